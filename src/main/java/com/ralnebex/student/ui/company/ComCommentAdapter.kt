/*
 * Binds each comment row: avatar, name, text, star score, course and date, price, a quality badge,
 * up to three photo thumbnails and a detail button. How the price shows depends on ToolsUtil's
 * passport. With a passport, the full price shows and the detail button is hidden. Without one,
 * only the last two characters show, with one mask image for each hidden character. The detail
 * button then passes the row position to the OnCommentLoginClick set through
 * setOnCommentLoginClick.
 */
package com.ralnebex.student.ui.company

import android.content.Intent
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComCommentListBean
import com.ralnebex.student.ui.mine.MyCommentImgAdapter
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility

import java.io.Serializable
import java.util.Random

class ComCommentAdapter(val list: List<ComCommentListBean>) : BaseQuickAdapter<ComCommentListBean, BaseViewHolder>(R.layout.company_activity_company_comment_item,list) {
    /**
     * Pixel sizes are converted from dp once per adapter; m10px by m22px is the size of each price
     * mask image.
     */
    val m15px = ConvertUtils.dp2px(15f)
    val m10px = ConvertUtils.dp2px(10f)
    val m22px = ConvertUtils.dp2px(22f)
    val m2px = ConvertUtils.dp2px(2f)
    val m4px = ConvertUtils.dp2px(4f)
    val m6px = ConvertUtils.dp2px(6f)
    /**
     * Both values come from the screen width: on a 1080 px screen the width is 864 and the height
     * is 545 (1080 / 1.98 = 545.45, truncated).
     */
    val mItemWidth = (ScreenUtils.getScreenWidth() / 1.25).toInt()
    val mItemHeight = (ScreenUtils.getScreenWidth() / 1.98).toInt()

    private val iconArrays = intArrayOf(R.drawable.icon_head_boy, R.drawable.icon_head_girl)
    private val random = Random()

    var mClick: OnCommentLoginClick? = null

    var price :String ="00"

    override fun convert(helper: BaseViewHolder, item: ComCommentListBean) {
        // The placeholder avatar is picked at random on every bind, so the same row can show a
        // different placeholder after it is rebound.
        GlideUtils.circleLoad(mContext, item.safePhoto, iconArrays[random.nextInt(2)], helper.getView(R.id.imgIcon))
        helper.setText(R.id.tv_name, item.user_name)
        helper.setText(R.id.tv_content, item.content)
        // star is divided by 10 for both the label and the bar, so a star value of 45 shows as
        // 4.5.
        helper.setText(R.id.tv_comment_score, (item.star/10).toString()+"")
        val ratingBar = helper.getView<RatingBar>(R.id.ratingBar)
        ratingBar.rating = item.star / 10f
        helper.setText(R.id.tv_comment_sign_course, "报名课程：" + item.service_mc)
        helper.setText(R.id.tv_comment_sign_time, "报名时间：" + Utility.formatDate1(item.dt_pj) + " 学费:")
        // The price field is shared by all rows and overwritten on each bind, so it holds the
        // price of the row bound last.
        price = Utility.getDoubleString(item.service_price.toDouble())

        // A non-empty passport counts as logged in; setGone(id, false) hides a view, so the detail
        // button and the mask row are hidden here.
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(mContext))){
            helper.setGone(R.id.tv_comment_click_detail, false)
            helper.setText(R.id.tv_comment_sign_price, price)
            helper.setGone(R.id.layout_comment_price_mixup, false)
        }else{
            helper.setGone(R.id.tv_comment_click_detail, true)

            // Not logged in: show only the last two digits, mask the rest with images
            if (price.length > 2) {
                // Example: a price string "12345" shows its last two characters "45" plus the
                // unit, and three mask images are added for the hidden part.
                helper.setText(R.id.tv_comment_sign_price, "${price.substring(price.length - 2, price.length)}元")

                val priceMixupLayout: LinearLayout = helper.getView(R.id.layout_comment_price_mixup)
                // Rows are recycled, so old mask images are cleared before new ones are added;
                // otherwise they would pile up across binds.
                if (priceMixupLayout.childCount > 0) {
                    priceMixupLayout.removeAllViews()
                }

                val repeat = price.length - 2
                for (index in 0 until repeat) {
                    val image = ImageView(mContext)
                    image.layoutParams = LinearLayout.LayoutParams(m10px, m22px)

                    image.setImageResource(R.mipmap.jg_zz_img)
                    priceMixupLayout.addView(image)
                }
            } else {
                // With two characters or fewer, nothing is masked: the whole price shows and any
                // leftover mask images are removed.
                helper.setText(R.id.tv_comment_sign_price, "${price}元")
                helper.getView<LinearLayout>(R.id.layout_comment_price_mixup).removeAllViews()
            }
        }


        if (item.is_jingping == 1) {
            helper.setGone(R.id.img_comment_show_quality, true)
        } else {
            helper.setGone(R.id.img_comment_show_quality, false)
        }
        if (item.images.isEmpty()) {
            helper.setGone(R.id.rv_comment_img, false)
        } else {
            helper.setGone(R.id.rv_comment_img, true)
            val adapter =
                if (item.images.size > 3) {
                    MyCommentImgAdapter(item.images.subList(0, 3), item.images.size)
                } else {
                    MyCommentImgAdapter(item.images, item.images.size)
                }
            val recyclerView: RecyclerView = helper.getView(R.id.rv_comment_img)
            recyclerView.adapter = adapter
            // The viewer gets the full image list; the tapped position falls within the first
            // three, which are also the first three of the full list, so it points at the same
            // image.
            adapter.setOnItemClickListener { _, _, position ->
                val intent = Intent(mContext, CommentPhotoShowActivity::class.java)
                intent.putExtra("list", item.images as Serializable)
                intent.putExtra("selectPos", position)
                mContext.startActivity(intent)
            }
        }
        helper.getView<TextView>(R.id.tv_comment_click_detail).setOnClickListener {
            if (mClick != null) {
                // adapterPosition is read when the button is clicked, so the listener gets the
                // row's current position.
                mClick?.loginClick(helper.adapterPosition)
            }
        }
    }

    fun setOnCommentLoginClick(click: OnCommentLoginClick) {
        this.mClick = click
    }

    /**
     * Implemented by the host to react to the detail button of a row.
     */
    interface OnCommentLoginClick {
        fun loginClick(pos: Int)
    }
}
