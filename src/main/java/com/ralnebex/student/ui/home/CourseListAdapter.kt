/*
 * Binds each CourseItem1 into one course row. The cover image is sized from the screen width
 * passed in, and the name, class and time texts are filled in. The price is shown in bold red when
 * it is above zero, and as a fixed gray placeholder text otherwise. Taps on the company name text
 * or the company icon open CompanyActivity for that item's companyename.
 */
package com.ralnebex.student.ui.home

import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.CourseItem1
import com.ralnebex.student.ui.company.CompanyActivity
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility

class CourseListAdapter(val list: List<CourseItem1>, val screenWidth: Int) : BaseQuickAdapter<CourseItem1, BaseViewHolder>(R.layout.home_activity_courselist_item, list)
{
    /**
     * Computed once at construction and truncated, e.g. a 1080 px screen gives 1080/3.44 ≈ 313.95
     * → 313 px wide, and 1080/5.77 ≈ 187.2 → 187 px high.
     */
    val mImgWidth = (screenWidth / 3.44).toInt()
    val mImgHeight = (screenWidth / 5.77).toInt()

    /**
     * Top margin in pixels for the first row only.
     */
    val m8Px = ConvertUtils.dp2px(8f)

    override fun convert(helper: BaseViewHolder, item: CourseItem1?)
    {
        // Both branches set margins because rows are recycled; a row reused from position 0 would
        // otherwise keep its 8dp top gap.
        if (helper.adapterPosition == 0)
            Utility.setMargins(helper.getView(R.id.layout_item), 0, m8Px, 0, 0)
        else
            Utility.setMargins(helper.getView(R.id.layout_item), 0, 0, 0, 0)

        (helper.getView<View>(R.id.iv) as ImageView).layoutParams.width = mImgWidth
        (helper.getView<View>(R.id.iv) as ImageView).layoutParams.height = mImgHeight
        GlideUtils.roundLoad(mContext, item?.safe_img, R.mipmap.moren, helper.getView<ImageView>(R.id.iv))
        helper.setText(R.id.tv_name, item?.classname)
        helper.setText(R.id.tv_bx, item?.class_mc)
        helper.setText(R.id.tv_time_mc, item?.time_mc)
        // Only an empty string hides the divider; a null class_mc or time_mc keeps it shown.
        helper.setGone(R.id.divider_bx, !("" == item?.class_mc || "" == item?.time_mc))
        // A null item or null price counts as 0.0, so it takes the placeholder branch, as does a
        // zero price.
        val price: Double = item?.price?.toDouble() ?: 0.0
        // Each branch sets the typeface, color, text and size, so a recycled row never keeps the
        // other branch's style.
        if (price > 0)
        {
            (helper.getView<View>(R.id.tv_price) as TextView).typeface = Typeface.DEFAULT_BOLD
            helper.setTextColor(R.id.tv_price, mContext.resources.getColor(R.color.red_ff2))
            helper.setText(R.id.tv_price, "￥" + item?.price)
            (helper.getView<View>(R.id.tv_price) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        } else
        {
            (helper.getView<View>(R.id.tv_price) as TextView).typeface = Typeface.DEFAULT
            helper.setTextColor(R.id.tv_price, mContext.resources.getColor(R.color.gray_8c))
            helper.setText(R.id.tv_price, "请询价")
            (helper.getView<View>(R.id.tv_price) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        }
        helper.setText(R.id.tv_comname, item?.companyname)
        helper.setOnClickListener(R.id.tv_comname, object : View.OnClickListener
        {
            override fun onClick(v: View)
            {
                // A null companyename is passed on as an empty string.
                toCompanyAc(item?.companyename ?: "")
            }
        })
        helper.setOnClickListener(R.id.iv_comname, object : View.OnClickListener
        {
            override fun onClick(v: View)
            {
                toCompanyAc(item?.companyename ?: "")
            }
        })
    }

    /**
     * Starts CompanyActivity from the adapter's context, passing the name under the "comename"
     * key.
     */
    private fun toCompanyAc(comename: String)
    {
        val intent = Intent(mContext, CompanyActivity::class.java)
        intent.putExtra("comename", comename)
        mContext.startActivity(intent)
    }

}
