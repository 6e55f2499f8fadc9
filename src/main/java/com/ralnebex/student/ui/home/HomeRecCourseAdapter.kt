/*
 * Binds each course entry into a card. It sets margins by position, sizes the cover image from the
 * screen width and fills the name, class and time labels. It then shows either the price or an
 * alternative price label. Tapping the organisation name opens CompanyActivity, and the last label
 * shows either a distance or a campus count, depending on the stored cities.
 */
package com.ralnebex.student.ui.home

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.CourseItem1
import com.ralnebex.student.ui.company.CompanyActivity
import com.ralnebex.student.utils.ButtonUtils
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference

class HomeRecCourseAdapter(val list: List<CourseItem1>,
                           val mScreenWidth: Int) :
        BaseQuickAdapter<CourseItem1, BaseViewHolder>(R.layout.home_fragment2_reccourse_item, list) {

    val layoutWidth: Int = (mScreenWidth / 2.26).toInt()
    /**
     * Cover height in pixels as a fraction of the screen width, e.g. a width of 1080 gives 1080 /
     * 3.75 = 288.
     */
    val imgHeight: Int = (mScreenWidth / 3.75).toInt()


    override fun convert(helper: BaseViewHolder, item: CourseItem1?) {
        // Odd positions get a 12dp left margin and even positions none; both get 16dp on top. For
        // example, position 3 gives 3 rem 2 = 1, so it gets 12dp on the left.
        if (helper.adapterPosition.rem(2) == 1) {
            Utility.setMargins(helper.getView<View>(R.id.layout_item), ConvertUtils.dp2px(12f), ConvertUtils.dp2px(16f), 0, 0)
        } else {
            Utility.setMargins(helper.getView<View>(R.id.layout_item), 0, ConvertUtils.dp2px(16f), 0, 0)
        }
        val mImg = helper.getView<ImageView>(R.id.iv)
        mImg.layoutParams.height = imgHeight
        //设置课程图片
        GlideUtils.roundLoad(mContext, item?.safe_img, R.mipmap.moren1, helper.getView(R.id.iv))

        helper.setText(R.id.tv_coursename, item?.classname)
        helper.setText(R.id.tv_bx, item?.class_mc)
        helper.setText(R.id.tv_time_mc, item?.time_mc)
        // Only exact empty strings hide the divider; a null class_mc or time_mc does not equal ""
        // and leaves the divider shown.
        if("" == item?.class_mc  ||  "" == item?.time_mc){
            helper.setGone(R.id.divider_bx,false)
        } else {
            helper.setGone(R.id.divider_bx,true)
        }
        //显示价格
        if (item?.price?.toDouble() ?: 0.0 > 0) {
            helper.setVisible(R.id.tv_price_tag, true)
            helper.setVisible(R.id.tv_price, true)
            helper.setVisible(R.id.tv_price_zx, false)
            helper.setText(R.id.tv_price, item?.price.toString())
        } else {
            // The tag is removed from the layout, while tv_price is only made invisible and keeps
            // its space.
            helper.setGone(R.id.tv_price_tag, false)
            helper.setVisible(R.id.tv_price, false)
            helper.setVisible(R.id.tv_price_zx, true)
        }
        helper.setText(R.id.tv_jg, item?.companyname)
        //进入机构
        helper.getView<TextView>(R.id.tv_jg).setOnClickListener {
            if(!ButtonUtils.isFastDoubleClick(R.id.tv_jg)) {
                val intent = Intent(mContext, CompanyActivity::class.java)
                intent.putExtra("comename", item?.companyename)
                mContext.startActivity(intent)
            }
        }

        //显示科目
        if ("" == item?.subject_name) {
            helper.setGone(R.id.tv_subject_name, false)
        } else {
            helper.setVisible(R.id.tv_subject_name, true)
            helper.setText(R.id.tv_subject_name, item?.subject_name)
        }
        //是否显示距离
        if (item?.minlength ?: 0f > 0 && mPreference.cityNameLoc == mPreference.cityName) {
            helper.setText(R.id.tv_minlength, StringBuilder().append(String.format("%.1f", item?.minlength)).append("km").toString())
        } else {
            helper.setText(R.id.tv_minlength, StringBuilder().append(item?.xq_num).append("个校区").toString())
        }

    }

}
