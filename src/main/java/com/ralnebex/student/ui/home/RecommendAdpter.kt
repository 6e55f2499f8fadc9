/*
 * Binds each RecommendBean into a section card with a title, a gradient strip, a "more" button and
 * a nested GridView of that bean's EduClassItems. A tap on the more button passes EduClassParam to
 * the listener stored in click by setMoreLayoutClick, and with no listener the tap does nothing.
 */
package com.ralnebex.student.ui.home

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.EduClassItem
import com.ralnebex.student.mvp.RecommendBean

class RecommendAdpter(mCtx: Context, val list: List<RecommendBean>) : BaseQuickAdapter<RecommendBean, BaseViewHolder>(R.layout.home_fragment_recommend_item, list) {

    /**
     * These fields are overwritten on every convert call, so they only hold the values from the
     * most recently bound row.
     */
    private var gradientColors: IntArray = intArrayOf()
    private var gradientD: GradientDrawable? = null
    private var itemList: ArrayList<EduClassItem>? = null
    private var adapter: RecommendGvAdapter? = null
    var click: onMoreLayoutClick? = null

    interface onMoreLayoutClick {
        fun moreClicked(title: String)
    }

    override fun convert(helper: BaseViewHolder, item: RecommendBean) {
        helper.setText(R.id.tv_class_title, item.EduClassTitle)
        // Color.parseColor throws IllegalArgumentException on a malformed GradientStart or
        // GradientEnd, so both must be valid color strings.
        gradientColors = intArrayOf(Color.parseColor(item.GradientStart), Color.parseColor(item.GradientEnd))
        gradientD = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top-left corner is rounded, by 12 pixels.
        gradientD!!.cornerRadii = floatArrayOf(
                12f, 12f, 0f, 0f, 0f, 0f, 0f, 0f)
        helper.getView<ImageView>(R.id.iv_line).setBackgroundDrawable(gradientD)
        helper.getView<LinearLayout>(R.id.layout_more).setOnClickListener {
            if (click != null) {
                click!!.moreClicked(item.EduClassParam)
            }
        }
        // A fresh copy of the items and a new grid adapter are made on every bind, so each row's
        // grid shows only its own bean's items.
        itemList = ArrayList()
        itemList!!.addAll(item.EduClassItems)
        adapter = RecommendGvAdapter(mContext, itemList!!)
        helper.getView<GridView>(R.id.gv).adapter = adapter
    }

    fun setMoreLayoutClick(onClick: onMoreLayoutClick) {
        this.click = onClick
    }
}
