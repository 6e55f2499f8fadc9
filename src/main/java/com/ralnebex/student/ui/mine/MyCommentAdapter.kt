/*
 * Binds each of the user's reviews into one row of a list. The row shows the date, star rating,
 * text, tags, organisation logo and name, service name, a featured badge and a status label, plus
 * a failure panel for one status code. A nested image grid uses MyCommentImgAdapter, and tags go
 * into a TagFlowLayout. Taps on the status label and on images go to the OnRecyclerClick listener,
 * which is set through setOnRecyclerClick and checked with a null-safe call at tap time.
 */
package com.ralnebex.student.ui.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.CommentImage
import com.ralnebex.student.mvp.UserEvaluateBean
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

//我的点评适配器
class MyCommentAdapter(val list: MutableList<UserEvaluateBean>) :
    BaseQuickAdapter<UserEvaluateBean, BaseViewHolder>(
        R.layout.activity_appraise_detail,
        list
    ) {
    var mImgAdapter: MyCommentImgAdapter? = null
    /**
     * Shared by every row: convert clears it and refills it from the current item's labels.
     */
    var tagList = arrayListOf<String>()
    var mFlowLayout: TagFlowLayout? = null
    private  var flowAdapter: TagAdapter<String>? = null
    override fun convert(helper: BaseViewHolder, item: UserEvaluateBean?) {
        helper.setText(R.id.tv_comment_date, Utility.formatDate4(item?.dt_pj))
        var ratingBar = helper.getView<RatingBar>(R.id.ratingBar)
        // A missing star value falls back to 4.0, so the bar always gets a rating.
        var star = item?.star?.toFloat()
        if (star == null) {
            star = 4.0f
        }
        ratingBar.rating = star
        //评语
        if ("" == item?.content) {
            helper.setGone(R.id.tv_content, false)
        } else {
            helper.setVisible(R.id.tv_content, true)
            helper.setText(R.id.tv_content, item?.content)
        }
        //如果该条评价有标签，那就显示标签，如果没有就不显示
        var size = item?.label?.size ?: 0
        // A null label list counts as size 0 here, so the tag area is hidden for both null and
        // empty lists.
        if (size <= 0) {
            helper.setGone(R.id.flowlayout, false)
        } else {
            helper.setVisible(R.id.flowlayout, true)
        }

        GlideUtils.circleLoad(
            mContext,
            item?.safecompanyimg,
            R.mipmap.moren,
            helper.getView<ImageView>(R.id.iv_company)
        )
        //修复机构名称无分割团
        var safe_title = item?.company_mc
        // A null name skips the replacement and is passed on as null text.
        if (safe_title != null) {
            var string = "&#183;"
            // The "&#183;" entity in a name becomes a literal "·". The pattern has no regex
            // metacharacters, so it matches literally.
            if (safe_title.indexOf(string) != -1) {
                safe_title = safe_title.replace(string.toRegex(), "·")
            }
        }
        helper.setText(R.id.tv_teacher_name, safe_title)
        helper.setText(R.id.tv_servicename, item?.service_mc)
        //是否被评为精品   （0：未被评为精评；1：被评选为精品）
        if (item?.is_jingping == 1) {
            helper.setGone(R.id.img_show_quality, true)
        } else {
            helper.setGone(R.id.img_show_quality, false)
        }
        helper.setBackgroundRes(R.id.tv_if_verify, R.drawable.rectangle_gray_stroke_corner16)
        helper.setText(R.id.tv_if_verify, item?.giftstate)
        // The listener gets this row's adapter position; if no listener has been set, the tap does
        // nothing.
        helper.getView<View>(R.id.tv_if_verify).setOnClickListener { click?.setOperClick(helper.adapterPosition) }
        // The failure panel appears only when giftstatecode equals this exact string. Here dt_pj
        // is shown raw, not run through formatDate4.
        if ("901005003" == item?.giftstatecode) {
            helper.setGone(R.id.relative_appraise_fail, true)
            helper.setText(R.id.tv_appraise_fail_reason_time, item?.dt_pj)
            helper.setText(R.id.tv_appraise_fail_reason_content, item?.gifstatedemo)
        } else {
            helper.setGone(R.id.relative_appraise_fail, false)
        }
        //处理点评图片
        val photo = item?.photo!!
        // The full count photo.size is always passed as imgs, so the last tile can show the total.
        // For example, 12 photos give subList(0, 8), which is 8 tiles with imgs = 12.
        if (photo.size > 9) {
            var list = photo.subList(0, 8)
            mImgAdapter = MyCommentImgAdapter(list, photo.size)
        } else {
            mImgAdapter = MyCommentImgAdapter(photo, photo.size)
        }
        // A new image adapter and listener are built for each bound row, so the closure captures
        // this row's item.
        mImgAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder>?,
                view: View?,
                pos: Int
            ) {
                // pos is the index within the displayed images, and the item's full photo list
                // goes with it.
                click?.setImgClick(pos, item?.photo)
            }
        })
        var rvimg = helper.getView<RecyclerView>(R.id.rv_img)
        rvimg.adapter = mImgAdapter
        mFlowLayout = helper.getView<TagFlowLayout>(R.id.flowlayout)
        tagList.clear()

        item?.label?.forEach {
            tagList.add(it.name)
        }

        // Each tag view is inflated with mFlowLayout as parent for layout params, but it is not
        // attached (false); the flow layout adds the returned view itself.
        flowAdapter = object : TagAdapter<String>(tagList) {

            override fun getView(parent: FlowLayout, position: Int, t: String): View {
                var tv = LayoutInflater.from(mContext)
                    .inflate(R.layout.flowlayout_comment_item, mFlowLayout, false) as TextView
                tv.text = tagList[position]
                return tv
            }
        }
        mFlowLayout?.adapter = flowAdapter

    }

    private var click: OnRecyclerClick? = null

    fun setOnRecyclerClick(click: OnRecyclerClick) {
        this.click = click
    }

    /**
     * setOperClick is fired by the status label, and setImgClick by a tap on an image tile.
     */
    interface OnRecyclerClick {
        fun setOperClick(pos: Int)

        fun setImgClick(pos: Int, photoList: ArrayList<CommentImage>?)
    }

}
