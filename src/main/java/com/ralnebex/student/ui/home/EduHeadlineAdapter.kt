/*
 * Binds each HeadlineBean into a headline row, picking one of two layouts from the n_thumb list.
 * At least three thumbnails show the three-image layout, and the other layout is collapsed. Fewer
 * than three show the single-image layout, whose image is collapsed when there is no usable URL.
 * Image sizes are derived once from the screenWidth given at construction, and only the last row
 * hides its divider.
 */
package com.ralnebex.student.ui.home

import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.HeadlineBean
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility

class EduHeadlineAdapter(val list: List<HeadlineBean>, val screenWidth: Int) : BaseQuickAdapter<HeadlineBean, BaseViewHolder>(R.layout.home_fragment2_eduheadline_item, list)
{

    /**
     * E.g. a 1080 px screen gives 1080/3.44 ≈ 313 px wide, and ivHeight below gives 1080/5.28 ≈
     * 204 px high for both layouts.
     */
    val ivWidth: Int = (screenWidth / 3.44).toInt()
    /**
     * 16dp is taken off before dividing, e.g. at 3 px per dp: (1080 − 48)/3.44 = 300 px per image.
     */
    val iv3Width: Int = ((screenWidth - ConvertUtils.dp2px(16f)) / 3.44).toInt()
    val ivHeight: Int = (screenWidth / 5.28).toInt()

    val m16dp = ConvertUtils.dp2px(16f)
    val m15dp = ConvertUtils.dp2px(15f)
    val m5dp = ConvertUtils.dp2px(5f)

    override fun convert(helper: BaseViewHolder, item: HeadlineBean?)
    {
        // The margins are the same in both branches; only the divider differs, being invisible
        // (space kept) on the row at position list.size − 1.
        if (helper.adapterPosition == list.size - 1)
        {
            helper.setVisible(R.id.v_divider, false)
            Utility.setMargins(helper.getView(R.id.layout_item), m16dp, m15dp, m16dp, 0)
        } else
        {
            helper.setVisible(R.id.v_divider, true)
            Utility.setMargins(helper.getView(R.id.layout_item), m16dp, m15dp, m16dp, 0)
        }
        // A null item or null n_thumb counts as size 0 and falls to the single-image branch.
        if ((item?.n_thumb?.size?:0) >= 3)
        {
            helper.setText(R.id.tv_3name, item?.title)
            helper.setText(R.id.tv_3column_name, item?.column_name)
            helper.setVisible(R.id.layout_3img, true)
            helper.setGone(R.id.layout_1img, false)
            (helper.getView<View>(R.id.iv_1) as ImageView).layoutParams.width = iv3Width
            (helper.getView<View>(R.id.iv_1) as ImageView).layoutParams.height = ivHeight

            (helper.getView<View>(R.id.iv_2) as ImageView).layoutParams.width = iv3Width
            (helper.getView<View>(R.id.iv_2) as ImageView).layoutParams.height = ivHeight

            (helper.getView<View>(R.id.iv_3) as ImageView).layoutParams.width = iv3Width
            (helper.getView<View>(R.id.iv_3) as ImageView).layoutParams.height = ivHeight
            if (item!!.n_thumb!![0].startsWith("http"))
            {
                GlideUtils.roundLoad(mContext, item.n_thumb!![0], R.mipmap.moren, helper.getView<ImageView>(R.id.iv_1))
                GlideUtils.roundLoad(mContext, item.n_thumb!![1], R.mipmap.moren, helper.getView<ImageView>(R.id.iv_2))
                GlideUtils.roundLoad(mContext, item.n_thumb!![2], R.mipmap.moren, helper.getView<ImageView>(R.id.iv_3))
            } else
            {
                GlideUtils.roundLoad(mContext, "http:" + item.n_thumb!![0], R.mipmap.moren, helper.getView<ImageView>(R.id.iv_1))
                GlideUtils.roundLoad(mContext, "http:" + item.n_thumb!![1], R.mipmap.moren, helper.getView<ImageView>(R.id.iv_2))
                GlideUtils.roundLoad(mContext, "http:" + item.n_thumb!![2], R.mipmap.moren, helper.getView<ImageView>(R.id.iv_3))
            }
        } else
        {
            helper.setText(R.id.tv_name, item?.title)
            helper.setText(R.id.tv_column_name, item?.column_name)
            (helper.getView<View>(R.id.iv) as ImageView).layoutParams.width = ivWidth
            (helper.getView<View>(R.id.iv) as ImageView).layoutParams.height = ivHeight
            // setGone with false collapses the three-image layout, so a recycled row that showed
            // three images switches back cleanly.
            helper.setGone(R.id.layout_3img, false)
            helper.setVisible(R.id.layout_1img, true)
            // The && short-circuits, so item!! is reached only when the size is above 0, which
            // means the item is non-null. Unlike the three-image branch, a thumbnail without
            // "http" is not prefixed here; the image is hidden instead.
            if ((item?.n_thumb?.size?:0) > 0 && item!!.n_thumb!![0].startsWith("http"))
            {
                helper.setVisible(R.id.iv, true)
                GlideUtils.roundLoad(mContext, item.n_thumb!![0], R.mipmap.moren, helper.getView<ImageView>(R.id.iv))
            } else
            {
                // This path is taken for an empty or missing n_thumb list, or for a first entry
                // without "http".
                helper.setGone(R.id.iv, false)
            }
        }
    }

}
