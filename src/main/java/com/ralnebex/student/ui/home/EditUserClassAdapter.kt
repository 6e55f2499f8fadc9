/*
 * Binds each InterestBean into a dialog_edit_userclass_item cell, showing its name. Every cell's
 * root layout gets the same width, taken from the device screen width when the adapter is
 * constructed.
 */
package com.ralnebex.student.ui.home

import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.InterestBean

/**
 * 用户兴趣
 */
class EditUserClassAdapter(val list: List<InterestBean>) : BaseQuickAdapter<InterestBean, BaseViewHolder>(R.layout.dialog_edit_userclass_item, list)
{
    /**
     * Truncated to whole pixels, e.g. a 720 px screen gives 720/3.47 ≈ 207.5 → 207 px.
     */
    val itemWidth: Int = (ScreenUtils.getScreenWidth() / 3.47).toInt()
    override fun convert(helper: BaseViewHolder, item: InterestBean?)
    {
        (helper.getView<View>(R.id.layout_item) as FrameLayout).layoutParams.width = itemWidth
        helper.setText(R.id.tv_name, item?.name)
    }

}
