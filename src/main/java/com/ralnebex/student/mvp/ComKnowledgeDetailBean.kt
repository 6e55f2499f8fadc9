/*
 * Immutable detail record for one knowledge entry, nesting cominfo, attached files and
 * knowledgeclass entries.
 */
package com.ralnebex.student.mvp

/**
 * Every field defaults to empty or zero except cominfo, so callers must always pass it.
 */
data class ComKnowledgeDetailBean(
          val id: String="",
          val comid: String="",
          val title: String="",
          val content: String="",
          val author: String="",
          val source: String="",
          val publishtime: String="",
          val createtime: String="",
          val cominfo: ComKnowledgeInfo,
          val knowledgecount: Int=0,
          val knowledgefiles: List<ComKnowledgeFileBean> = listOf(),
          val knowledgeclass: List<ComKnowledgeClassBean> = listOf()
)
