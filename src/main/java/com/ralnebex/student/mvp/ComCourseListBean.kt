/*
 * Models one entry of a course list, serializable as a whole. isHeader and the progroup fields let
 * the same type stand for a group heading row, isSelect holds changeable selection state, and
 * safeImg derives an image address from img.
 */
package com.ralnebex.student.mvp

import java.io.Serializable

/**
 * Every field has a default, so a partly filled instance is still valid; pre_price and price are
 * kept as text that defaults to "0".
 */
data class ComCourseListBean(
        /**
         * 标记是否为分组头部
         */
        var isHeader: Boolean = false,
        val progroupname: String = "",
        var progroupcount: Int = 0,
        val progroupid: Int = 0,
        val activitycount: Int = 0,
        val banxing_mc: String = "",
        val class_bh: String = "",
        val class_mc: String = "",
        val class_name: String = "",
        val company_id: Int = 0,
        val description: String = "",
        val fitpeople: String = "",
        val id: Int = 0,
        val img: String = "",
        val imgt1: String = "",
        val imgt2: String = "",
        val pre_price: String = "0",
        val price: String = "0",
        val productrecommend: Int = 0,
        val productrecommendweight: Int = 0,
        val school_wd: String = "",
        val service_id: Int = 0,
        val service_num_cj: Int = 0,
        val service_num_dd: Int = 0,
        val service_num_gz: Int = 0,
        val service_num_pj: Int = 0,
        val service_product_tab_weight: Int = 0,
        val simpledesc: String = "",
        val time_bh: String = "",
        val time_mc: String = "",
        val timespan: String = "",
        val xu: Int = 0,
        val yh_description: String = "",
        /**
         * 是否被选中
         */
        var isSelect: Boolean = false
): Serializable {
        /**
         * Worked out again on each read and never stored.
         */
        val safeImg: String get() {
                return if (img.startsWith("http")){
                        img
                } else {
                        "http:${img}"
                }
        }
}
