/*
 * Groups a company's name, logo, contact codes and counts with its video school and video group
 * lists.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * Being Serializable, the object serializes only if every element of its lists is serializable
 * too.
 */
data class VideoCompanyInfo(val companyName: String,
                            val companyLogo: String?,
                            var groupname: String,//视频分组名称
                            val comename: String,
                            val comId: Int,
                            val videoschool: ArrayList<VideoSchool>?= ArrayList(),
                            var videoschoolgroup: ArrayList<VideoGroup>?= ArrayList(),//企业下视频分组名列表 班型分组
                            val num_pj: Int = 0,//视频评价数量
                            val num_kc: Int = 0,//视频专题分组数量
                            val call400: String? ="",
                            val callcode: String? =""
                            ):Serializable
