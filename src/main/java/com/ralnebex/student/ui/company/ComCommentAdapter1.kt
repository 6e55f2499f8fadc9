/*
 * Binds each comment row in a second style: either an avatar or the first character of the user
 * name, then course, text, date and star rating. It also shows the first entry of explain when
 * there is one, and a photo strip backed by ComCommentImgAdapter. Tapping a photo opens
 * ComCommentPhotoDetailActivity at that image.
 */
package com.ralnebex.student.ui.company

import android.content.Intent
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComCommentListBean
import com.ralnebex.student.mvp.CommentImage
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility

import java.io.Serializable

class ComCommentAdapter1(val list: List<ComCommentListBean>) : BaseQuickAdapter<ComCommentListBean, BaseViewHolder>(R.layout.company_activity_comment_item,list) {


    override fun convert(helper: BaseViewHolder, item: ComCommentListBean) {
        // Only the exact empty string selects the initial letter; any other value, blank text
        // included, goes to Glide.
        if ("" == item.photo) {
            // No photo: show the first character of the user name instead
            helper.setVisible(R.id.layoutIcon, true)
            helper.setVisible(R.id.imgIcon, false)
            helper.setText(R.id.tv_headername, item.user_name.substring(0,1))
        } else {
            helper.setVisible(R.id.layoutIcon, false)
            helper.setVisible(R.id.imgIcon, true)
            GlideUtils.circleLoad(mContext, item.safePhoto, R.mipmap.default_person, helper.getView(R.id.imgIcon))

        }

        helper.setText(R.id.tv_name, item.user_name)
        helper.setText(R.id.tv_course, "报名课程：" + item.service_mc)
        helper.setText(R.id.tv_content, item.content)
        helper.setText(R.id.tv_time, Utility.formatDate1(item.dt_pj))
        // The flag is local to this bind and captured by the click listener, so each binding
        // starts at false and toggles on its own.
        var isAll = false
        Utility.showOrHideContent(helper.getView(R.id.tv_content), helper.getView(R.id.tv_flag), 6, "全文")
        helper.getView<TextView>(R.id.tv_flag).setOnClickListener {
            if (!isAll) {
                // Raising the max height to the screen height lets the full text show, and the
                // flag is then hidden.
                helper.getView<TextView>(R.id.tv_content).maxHeight = mContext.resources.displayMetrics.heightPixels
                helper.setGone(R.id.tv_flag, false)
                isAll = true
            } else {
                // Collapses the text back to five lines and shows the flag again with its label.
                helper.getView<TextView>(R.id.tv_content).maxLines = 5
                helper.setVisible(R.id.tv_flag, true)
                helper.setText(R.id.tv_flag, "展开")
                isAll = false
            }
        }
        val ratingbar = helper.getView<RatingBar>(R.id.ratingBar)
        // Uses the same scale as the other list: a star value of 45 gives 4.5 on the bar.
        ratingbar.rating = (item.star / 10)

        // Only the first reply in explain is shown, however many there are.
        if (item.explain.size>0){
            helper.setVisible(R.id.tv_explain, true)
            helper.setText(R.id.tv_explain, "[机构回复]：" + item.explain[0].content)
        }else{
            helper.setGone(R.id.tv_explain, false)
        }

        // The strip adapter is backed by a fresh copy of the images, not by item.images itself.
        val list = ArrayList<CommentImage>()
        list.clear()
        list.addAll(item.images)
        var adapter = ComCommentImgAdapter(list)
        var recyclerView: RecyclerView = helper.getView(R.id.rv_img)
        recyclerView.adapter = adapter
        // The viewer gets the full list and the tapped index under "clickPos".
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(mContext, ComCommentPhotoDetailActivity::class.java)
            intent.putExtra("list", item.images as Serializable)
            intent.putExtra("clickPos", position)
            mContext.startActivity(intent)
        }
}
}
