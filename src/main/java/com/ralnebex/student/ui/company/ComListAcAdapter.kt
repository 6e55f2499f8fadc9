/*
 * Binds each ActiveItem to a list row: title and type texts, an icon label on a rounded background
 * built from its bgcolor, and an icon text color chosen by the color string's length. Two fixed
 * widths are computed once from the screen width and written into every row's layout params.
 * resetData replaces the list property that listTest returns.
 */
package com.ralnebex.student.ui.company

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ActiveItem
import com.ralnebex.student.utils.Utility

class ComListAcAdapter(var list: List<ActiveItem>) : BaseQuickAdapter<ActiveItem, BaseViewHolder>(R.layout.company_activity_comlist_item_ac_item, list) {
    /**
     * Computed once per adapter; on a 1080-pixel-wide screen this is 1080 / 4.41 ≈ 244.9,
     * truncated to 244.
     */
    val mLayoutTypeWidth = (ScreenUtils.getScreenWidth() / 4.41).toInt()
    /**
     * On the same screen, 1080 / 1.63 ≈ 662.6, giving 662.
     */
    val mTvTitleWidth = (ScreenUtils.getScreenWidth() / 1.63).toInt()
    override fun convert(helper: BaseViewHolder, item: ActiveItem?) {
        val layout = helper.getView<View>(R.id.layout_type) as FrameLayout
        val layoutLayoutParams = layout.layoutParams
        // The params object is changed in place, so each recycled row gets the fixed width again
        // on every bind.
        layoutLayoutParams.width = mLayoutTypeWidth
        val textView = helper.getView<View>(R.id.tv_title) as TextView
        val layoutParams = textView.layoutParams
        layoutParams.width = mTvTitleWidth
        helper.setText(R.id.tv_title, item?.title)
        // Only an exact empty string hides the type; a null item or null type compares unequal and
        // leaves tv_type visible with null text.
        if ("" == item?.type) {
            helper.setVisible(R.id.tv_type, false)
        } else {
            helper.setVisible(R.id.tv_type, true)
            helper.setText(R.id.tv_type, item?.type)
        }
        val tvIcon: String? = item?.icon?.text
        helper.setText(R.id.tv_icon, tvIcon)
        val tvIconBgColor: String? = item?.icon?.bgcolor
        val radius = floatArrayOf(2f, 2f, 2f, 2f)
        val drawable = Utility.createRectangleDrawable(tvIconBgColor, radius)
        val icon = helper.getView<View>(R.id.tv_icon) as TextView
        icon.background = drawable
        // 4-character colors are widened by appending their last three characters
        if ((item?.icon?.color?.length != 4)) {
            // A 7-character value such as "#1a2b3c" is parsed as given; any other length,
            // including a null color, falls back to white.
            if (item?.icon?.color?.length != 7) {
                helper.setTextColor(R.id.tv_icon, Color.parseColor("#ffffff"))
            } else {
                helper.setTextColor(R.id.tv_icon, Color.parseColor(item?.icon?.color))
            }
        } else {
            // "#abc" becomes "#abcabc"; Color.parseColor throws IllegalArgumentException if the
            // result is not a valid color.
            helper.setTextColor(R.id.tv_icon, Color.parseColor(item?.icon?.color + item?.icon?.color?.substring(1, 4)))
        }
    }

    /**
     * Swaps the list read back by listTest and redraws every row.
     */
    fun resetData(list1: List<ActiveItem>) {
        this.list = list1
        // Rebinds every row rather than updating single items.
        notifyDataSetChanged()
    }

    val listTest: List<ActiveItem> get() {
        return list
    }

}
