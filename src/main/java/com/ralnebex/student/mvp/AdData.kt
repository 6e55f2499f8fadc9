/*
 * Pairs a list of advertisement records with a Logo, both defaulting to empty or default values.
 */
package com.ralnebex.student.mvp

data class AdData(
        val advert: List<AdBean> = listOf(),
        val logo: Logo = Logo()
)
