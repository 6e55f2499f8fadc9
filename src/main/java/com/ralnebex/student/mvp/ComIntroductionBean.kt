/*
 * Pairs IntroductionContent entries with a description, and both default to empty.
 */
package com.ralnebex.student.mvp

data class ComIntroductionBean(
    val content: List<IntroductionContent> = listOf(),
    val description: String = ""
)
