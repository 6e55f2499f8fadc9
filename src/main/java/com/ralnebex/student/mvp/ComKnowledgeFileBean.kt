/*
 * Describes one attached file and builds a fetchable URL from its path.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

data class ComKnowledgeFileBean(
          val id: String="",
          val filename: String="",
          val filepath: String=""
):Serializable{
     val safefilepath:String get(){
          return if(filepath.startsWith("http")){
               filepath
          }else{
               "http:"+filepath
          }
     }
}
