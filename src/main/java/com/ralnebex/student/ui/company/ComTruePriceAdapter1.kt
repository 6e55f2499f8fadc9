/*
 * Binds enrolment records into list rows, either in full or with the name, date and price drawn
 * under a blur. The blurred form is used when the login status reports no true-price
 * certification, or when needVague has been turned on through setVague. setVague redraws every row
 * through notifyDataSetChanged. In both forms the login prompt is hidden and a circular avatar is
 * loaded with a random placeholder.
 */
package com.ralnebex.student.ui.company

import android.graphics.BlurMaskFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.style.MaskFilterSpan
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComTruePriceListBean
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mLoginStatus

import java.util.Random

class ComTruePriceAdapter1 : BaseQuickAdapter<ComTruePriceListBean, BaseViewHolder> {

    /**
     * Forces the blurred form even for certified users. Change it through setVague so the rows are
     * redrawn.
     */
    var needVague = false

    val list: List<ComTruePriceListBean>

    val iconArrays = intArrayOf(R.drawable.icon_head_boy, R.drawable.icon_head_girl)
    val random = Random()

    constructor(list: List<ComTruePriceListBean>) : super(R.layout.company_activity_company_trueprice_item, list) {
        this.list = list
    }

    override fun convert(helper: BaseViewHolder, item: ComTruePriceListBean) {
        // Either condition alone is enough to choose the blurred form.
        if (!mLoginStatus.isTruePriceCertification || needVague) {//未认证 隐藏信息
            //清空之前内容
            helper.setText(R.id.tv_share_reward_class_name, "")
            helper.setText(R.id.tv_user_baoming, "")
            helper.setText(R.id.tv_money_price, "")
            helper.setGone(R.id.tv_price_login_click, false)
            //模糊数据
            val str1 = SpannableString(item.user_name)
            // A NORMAL blur with radius 20, spanning from 0 to the string's length, so every
            // character of the name is blurred.
            val maskFilterSpan1 = MaskFilterSpan(BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL))
            str1.setSpan(maskFilterSpan1, 0, str1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            helper.getView<TextView>(R.id.tv_share_reward_class_name).append(str1)

            val str2 = SpannableString(Utility.formatDate1(item.dt_baoming))
            val maskFilterSpan2 = MaskFilterSpan(BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL))
            str2.setSpan(maskFilterSpan2, 0, str2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            helper.getView<TextView>(R.id.tv_user_baoming).append(str2)

            val str3 = SpannableString("报名课程：" + item.service_mc)
            val maskFilterSpan3 = MaskFilterSpan(BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL))
            str3.setSpan(maskFilterSpan3, 0, str3.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The price is formatted the same way as in the certified branch and is blurred
            // together with its 元 suffix.
            val str4 = SpannableString(Utility.getDoubleString(item.service_price.toDouble()) + "元")
            val maskFilterSpan4 = MaskFilterSpan(BlurMaskFilter(20f, BlurMaskFilter.Blur.NORMAL))
            str4.setSpan(maskFilterSpan4, 0, str4.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            helper.getView<TextView>(R.id.tv_money_price).append(str4)
        } else {//已认证
            // Plain setText replaces any blurred spans left on a recycled row, and the name and
            // course share one line.
            helper.setText(R.id.tv_share_reward_class_name, item.user_name + "  " + item.service_mc)
            helper.setText(R.id.tv_user_baoming, Utility.formatDate1(item.dt_baoming) + " " + "报名")
            helper.setText(R.id.tv_money_price, Utility.getDoubleString(item.service_price.toDouble()) + "元")
            helper.setGone(R.id.tv_price_login_click, false)
        }
        // The placeholder is chosen at random on each bind, in both branches.
        GlideUtils.circleLoad(mContext, item.photo, iconArrays[random.nextInt(2)], helper.getView<ImageView>(R.id.img_appraise_user_head))
    }

    /**
     * Pass true to blur all rows, or false to go back to the certification check alone. Either
     * call rebinds the rows.
     */
    fun setVague(tag: Boolean) {
        needVague = tag
        notifyDataSetChanged()
    }
}
