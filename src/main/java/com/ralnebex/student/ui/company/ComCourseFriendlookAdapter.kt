/*
 * Sizes each course card from the screen width, then loads the card's rounded image, with a
 * placeholder, and the course name.
 */
package com.ralnebex.student.ui.company

import android.widget.ImageView
import android.widget.LinearLayout

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComClassCourseBean
import com.ralnebex.student.utils.GlideUtils

class ComCourseFriendlookAdapter(val list: List<ComClassCourseBean>, val screenWidth: Int) : BaseQuickAdapter<ComClassCourseBean, BaseViewHolder>(R.layout.company_activity_course_detail_item, list) {
    val m16px = ConvertUtils.dp2px(16f)
    val m8d3px = ConvertUtils.dp2px(8.3f)

    /**
     * With a screenWidth of 1080, 1080 / 2.89 truncates to a 373px card width, and 1080 / 4.8
     * gives a 225px image height.
     */
    val mLayoutWidth = (screenWidth / 2.89).toInt()
    val mImgHeight = (screenWidth / 4.8).toInt()
    override fun convert(helper: BaseViewHolder, item: ComClassCourseBean) {
        val params = LinearLayout.LayoutParams(mLayoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Only the first card gets the extra 16dp leading margin, and every card gets an 8.3dp
        // trailing margin.
        if (helper.adapterPosition == 0) {
            params.setMargins(m16px, 0, m8d3px, 0)
        } else {
            params.setMargins(0, 0, m8d3px, 0)
        }
        helper.getView<LinearLayout>(R.id.layout_item).layoutParams = params
        helper.getView<ImageView>(R.id.iv_course).layoutParams.height = mImgHeight
        GlideUtils.roundLoad(mContext, item.getSafeimg(), R.mipmap.moren, helper.getView<ImageView>(R.id.iv_course))
        helper.setText(R.id.tv_coursename, item.classname)
    }

}
