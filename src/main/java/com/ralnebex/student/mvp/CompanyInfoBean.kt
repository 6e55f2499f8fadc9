/*
 * Holds one company's display data as a Serializable value, with a default for every field so an
 * instance can be built with no arguments.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * Serializing an instance also serializes feature and schoolLocList, so CompanyFeature and
 * ComSchoolListBean elements must be Serializable too. addFlag, fixedCompany and schoolLocList are
 * var, so equals and hashCode change when these are reassigned or the list is modified.
 */
data class CompanyInfoBean(
    val titleList: List<String> = listOf(),
    var addFlag: Boolean = false,
    val comId: Int = 0,
    val comename: String = "",
    val comCityEname: String = "",
    val imageUrl: String = "",
    val comName: String = "",
    val kbValue: String = "",
    val tuitionInterval: String = "",
    val promotions: String = "",
    val highlights: String = "",
    val feature: List<CompanyFeature> = listOf(),
    val teacherCount: String = "",
    val schoolCount: String = "",
    val schoolPoint: String = "",
    val pjCount: String = "",
    val realTuition: String = "",
    val favoritesCount: String = "",
    val advisoryCount: String = "",
    val accessCount: String = "",
    var fixedCompany: Boolean = false,
    var schoolLocList: ArrayList<ComSchoolListBean> = ArrayList()
): Serializable
