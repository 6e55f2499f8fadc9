/*
 * Binds interest chips. Each chip shows its name, and its padding, text colour, size, weight and
 * check icon follow the item's isSelect flag and its position in list. Every branch sets all of
 * these properties, so a recycled view never keeps the styling of a previous item.
 */
package com.ralnebex.student.ui.home

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.InterestBean

class HomeSubAdapter(val list: List<InterestBean>) :
        BaseQuickAdapter<InterestBean, BaseViewHolder>(R.layout.home_fragment2_sub_item, list) {

    override fun convert(helper: BaseViewHolder, item: InterestBean?) {
        // The 10dp and 12dp values in pixels; both serve as horizontal sides, and padingRight is
        // also the top and bottom padding of unselected chips.
        val padingLeft = ConvertUtils.dp2px(10f)
        val padingRight = ConvertUtils.dp2px(12f)
        helper.setText(R.id.tv_text,item?.name)
        // Position 0 swaps the sides to 12dp left and 10dp right. Position list.size - 1 gets 10dp
        // left and 12dp right. All other positions get 10dp on both sides.
        if (helper.adapterPosition == 0) {
            // In every position branch, selected items get 8dp top and 4dp bottom padding, and
            // unselected ones 12dp on both; a null item counts as unselected.
            if (item?.isSelect ?: false) {
                helper.getView<LinearLayout>(R.id.layout_item).setPadding(padingRight,
                        ConvertUtils.dp2px(8f), padingLeft, ConvertUtils.dp2px(4f))
            } else {
                helper.getView<LinearLayout>(R.id.layout_item).setPadding(padingRight,
                        padingRight, padingLeft, padingRight)
            }
        } else if (helper.adapterPosition == list.size - 1) {
            if (item?.isSelect ?: false) {
                helper.getView<LinearLayout>(R.id.layout_item).setPadding(padingLeft,
                        ConvertUtils.dp2px(8f), padingRight, ConvertUtils.dp2px(4f))
            } else {
                helper.getView<LinearLayout>(R.id.layout_item).setPadding(padingLeft,
                        padingRight, padingRight, padingRight)
            }
        } else {
            if (item?.isSelect ?: false) {
                helper.getView<LinearLayout>(R.id.layout_item).setPadding(padingLeft,
                        ConvertUtils.dp2px(8f), padingLeft, ConvertUtils.dp2px(4f))
            } else {
                helper.getView<LinearLayout>(R.id.layout_item).setPadding(padingLeft,
                        padingRight, padingLeft, padingRight)
            }
        }

        // A selected chip gets black_26 text at 20dp in bold with iv_selected shown; otherwise the
        // text is gray_59 at 16dp in normal weight and iv_selected is gone.
        if (item?.isSelect ?: false) {
            helper.setTextColor(R.id.tv_text, mContext.resources.getColor(R.color.black_26))
            helper.setVisible(R.id.iv_selected, true)
            helper.getView<TextView>(R.id.tv_text).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            helper.getView<TextView>(R.id.tv_text).setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            helper.setTextColor(R.id.tv_text, mContext.resources.getColor(R.color.gray_59))
            helper.setGone(R.id.iv_selected, false)
            helper.getView<TextView>(R.id.tv_text).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            helper.getView<TextView>(R.id.tv_text).setTypeface(Typeface.DEFAULT)
        }
    }
}
