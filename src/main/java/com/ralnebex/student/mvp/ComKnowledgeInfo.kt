/*
 * Names and city ids nested as cominfo in ComKnowledgeDetailBean; every field defaults to empty.
 */
package com.ralnebex.student.mvp

 data class ComKnowledgeInfo(
          val name: String="",
          val ename: String="",
          val cityid: String="",
          val cityename: String=""
)
