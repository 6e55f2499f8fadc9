/*
 * List counterpart of ComKnowledgeDetailBean, with Int ids and without content or knowledgeclass.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * Serializable, so cominfo and every knowledgefiles entry must serialize too.
 */
data class ComKnowledgeListBean(
         val author:String="",
         val comid:Int=0,
         val cominfo:Cominfo=Cominfo(),
         val createtime:String="",
         val id:Int=0,
         val knowledgecount:Int=0,
         val knowledgefiles: List<ComKnowledgeFileBean> = listOf(),
         val publishtime:String="",
         val source:String="",
         val title:String=""
): Serializable
