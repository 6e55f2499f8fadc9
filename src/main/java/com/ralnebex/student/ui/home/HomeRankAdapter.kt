/*
 * Shows a horizontally sized card for each HomeRankBean, and each card holds its own nested
 * RecyclerView of ranking rows driven by a new HomeRankListAdapter. convert sizes the card from
 * the screen width, then picks margins and a background color by position. It then rebuilds the
 * nested list from item.ranklist. Clicks on the "all" view and on nested rows are forwarded
 * through the optional onItemRecyItemClick listener, which setOnItemClick stores.
 */
package com.ralnebex.student.ui.home

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.HomeRankBean
import com.ralnebex.student.mvp.RankListBean
import com.ralnebex.student.utils.Utility

class HomeRankAdapter(val list: MutableList<HomeRankBean>, val mScreenWidth: Int) : BaseQuickAdapter<HomeRankBean, BaseViewHolder>(R.layout.home_fragment2_rank_item, list) {

    /**
     * Computed once from the width passed in. For example, a 1080 px screen gives (1080 /
     * 1.41).toInt() = 765 px per card when several cards are shown.
     */
    private var mItemWidth: Int = (mScreenWidth / 1.41).toInt()
    var click: onItemRecyItemClick? = null
    /**
     * Scratch list reused by every bind; it is cleared and refilled in convert and never handed
     * out directly.
     */
    private var itemList: ArrayList<RankListBean> = ArrayList()
    private var m16px: Int = ConvertUtils.dp2px(16f)
    private var m12px: Float = ConvertUtils.dp2px(12f).toFloat()

    /**
     * Five shared drawables, one per leading card position, each built with the same 12dp value
     * repeated four times.
     */
    val bg0 = Utility.createRectangleDrawable("#616A7F", floatArrayOf(m12px, m12px, m12px, m12px))
    val bg1 = Utility.createRectangleDrawable("#64A4D9", floatArrayOf(m12px, m12px, m12px, m12px))
    val bg2 = Utility.createRectangleDrawable("#86D1AB", floatArrayOf(m12px, m12px, m12px, m12px))
    val bg3 = Utility.createRectangleDrawable("#FB6D5B", floatArrayOf(m12px, m12px, m12px, m12px))
    val bg4 = Utility.createRectangleDrawable("#FED48B", floatArrayOf(m12px, m12px, m12px, m12px))



    override fun convert(helper: BaseViewHolder, item: HomeRankBean) {
        helper.setText(R.id.tv_title, item.classname)
        // With several cards each gets the fixed width and a 16dp left margin, and only the last
        // also gets a 16dp right margin. A single card instead fills the parent with 16dp on both
        // sides.
        if (list.size > 1) {
            val layoutItem = helper.getView<LinearLayout>(R.id.layout_item)
            layoutItem.layoutParams.width = mItemWidth
            if (helper.adapterPosition == list.size - 1) {
                Utility.setMargins(helper.getView<View>(R.id.layout_item), m16px, 0, m16px, 0)
            } else {
                Utility.setMargins(helper.getView<View>(R.id.layout_item), m16px, 0, 0, 0)
            }

        } else {
            val layoutItem = helper.getView<LinearLayout>(R.id.layout_item)
            layoutItem.layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            Utility.setMargins(helper.getView<View>(R.id.layout_item), m16px, 0, m16px, 0)
        }
        helper.getView<TextView>(R.id.tv_rankall).setOnClickListener {
            // The position is read when the click happens, not at bind time, so it follows later
            // moves. Nothing happens if no listener is set.
            click?.rankAllClick(helper.adapterPosition)
        }


        // Only adapter positions 0 to 4 are given a background here; positions 5 and up get no
        // assignment in this method.
        if (list.size >= 1 && helper.adapterPosition == 0) {
            helper.getView<LinearLayout>(R.id.layout_item).background = bg0;
        } else if (list.size >= 2 && helper.adapterPosition == 1) {
            helper.getView<LinearLayout>(R.id.layout_item).background = bg1;
        } else if (list.size >= 3 && helper.adapterPosition == 2) {
            helper.getView<LinearLayout>(R.id.layout_item).background = bg2;
        } else if (list.size >= 4 && helper.adapterPosition == 3) {
            helper.getView<LinearLayout>(R.id.layout_item).background = bg3;
        } else if (list.size >= 5 && helper.adapterPosition == 4) {
            helper.getView<LinearLayout>(R.id.layout_item).background = bg4;
        }

        itemList.clear()
        itemList.addAll(item.ranklist)

        // The nested adapter gets its own copy, so clearing itemList on the next bind does not
        // change rows already shown in this card.
        val homeRankListAdapter = HomeRankListAdapter(ArrayList(itemList))
        val rvRanklist = helper.getView<RecyclerView>(R.id.rv_ranklist)
        rvRanklist.adapter = homeRankListAdapter

        // Reports the card's current position together with the tapped row's position inside that
        // card.
        homeRankListAdapter.setOnItemClickListener { adapter, view, position ->
            click?.comItemClick(helper.adapterPosition, position)
        }


    }

    fun setOnItemClick(click1: onItemRecyItemClick) {
        click = click1
    }

    interface onItemRecyItemClick {
        fun comItemClick(parentPos: Int, pos: Int);
        fun rankAllClick(pos: Int);

    }

}
