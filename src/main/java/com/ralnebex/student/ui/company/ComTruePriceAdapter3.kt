/*
 * Binds enrolment records into the rows of a course detail layout. Each row shows the user name
 * with a fixed enrolment phrase, a shortened enrolment date, a circular avatar and the price. With
 * a passport string the full price shows. Without one, only the price's last two characters show,
 * and a LinearLayout receives one masking image for each earlier character. Taps on the login
 * prompt go, with the row's adapter position, to a listener registered through
 * setOnCommentLoginClick.
 */
package com.ralnebex.student.ui.company

import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComTruePriceListBean
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility

import java.util.Random

class ComTruePriceAdapter3 : BaseQuickAdapter<ComTruePriceListBean, BaseViewHolder> {

    val list: List<ComTruePriceListBean>

    /**
     * Overwritten on each bind with that row's formatted price, so it only has meaning during one
     * convert call.
     */
    var price: String = "00"
    var mClick: OnTruePriceLoginClick? = null

    //金钱的字符的宽高
    val m10px = ConvertUtils.dp2px(10f)
    /**
     * Width and height of each masking image, converted from dp to pixels once per adapter.
     */
    val m22px = ConvertUtils.dp2px(22f)
    val iconArrays = intArrayOf(R.drawable.icon_head_boy, R.drawable.icon_head_girl)
    val random = Random()

    constructor(list: List<ComTruePriceListBean>) : super(R.layout.company_course_detail_trueprice_item, list) {
        this.list = list
    }

    override fun convert(helper: BaseViewHolder, item: ComTruePriceListBean) {
        helper.setText(R.id.tv_share_reward_class_name, item.user_name + "  " + "报名了此课程")
        // The date is cut after its first "/" if it has one, otherwise after its first "-". A
        // year-month-day value thus keeps only month-day. If neither character occurs, indexOf
        // returns -1, the start becomes 0, and the whole string is kept.
        val mBaomingTime = Utility.formatDate1(item.dt_baoming)
        if (mBaomingTime.indexOf("/") == -1) {
            helper.setText(R.id.tv_user_baoming, mBaomingTime.substring(mBaomingTime.indexOf("-") + 1))
        } else {
            helper.setText(R.id.tv_user_baoming, mBaomingTime.substring(mBaomingTime.indexOf("/") + 1))
        }
        GlideUtils.circleLoad(mContext, item.photo, iconArrays[random.nextInt(2)], helper.getView<ImageView>(R.id.img_appraise_user_head)) //头像
        helper.setText(R.id.tv_price_login_click, "登录查看")
        price = Utility.getDoubleString(item.service_price.toDouble())
        val passPortIdStr = ToolsUtil.getInstance().getPassport(mContext)
        if (!TextUtils.isEmpty(passPortIdStr)) {
            helper.setText(R.id.tv_money_price, price + "元")
            helper.setGone(R.id.tv_price_login_click, false)
            helper.setGone(R.id.layout_com_price_mixup, false)
        } else {
            //未登录时只显示价格末两位，前面的位数用图片遮挡
            val linearLayout = helper.getView<LinearLayout>(R.id.layout_com_price_mixup)
            if (linearLayout.childCount > 0) {
                linearLayout.removeAllViews()
            }
            if (price.length > 2) {
                // A formatted price of five characters shows its last two characters here, and the
                // loop adds three masking images.
                helper.setText(R.id.tv_money_price, price.substring(price.length - 2, price.length) + "元")
                for (i in 0 until price.length - 2) {
                    val imageView = ImageView(mContext)
                    val linearParams = LinearLayout.LayoutParams(m10px, m22px)
                    imageView.layoutParams = linearParams
                    imageView.setImageResource(R.mipmap.jg_zz_img)
                    linearLayout.addView(imageView)
                }
            } else {
                helper.setText(R.id.tv_money_price, price + "元")
            }
        }

        // The listener is reattached on every bind. mClick and adapterPosition are read when the
        // tap happens, so a listener set later still receives it.
        helper.getView<TextView>(R.id.tv_price_login_click).setOnClickListener {
            if (null != mClick)
                mClick!!.loginClick(helper.adapterPosition)
        }
    }

    interface OnTruePriceLoginClick {
        fun loginClick(pos: Int)
    }

    fun setOnCommentLoginClick(click: OnTruePriceLoginClick) {
        mClick = click
    }

}
