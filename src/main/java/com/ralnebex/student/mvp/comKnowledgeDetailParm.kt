/*
 * Holds module, sign, timestamp and knowledgeid as non-null mutable strings in one data class.
 */
package com.ralnebex.student.mvp

data class comKnowledgeDetailParm (var module: String, var sign: String, var timestamp: String, var knowledgeid: String)
