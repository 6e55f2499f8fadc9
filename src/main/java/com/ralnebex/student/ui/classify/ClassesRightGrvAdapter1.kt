/*
 * Binds each ClassHotitem as a grid cell with a name and an optional icon. Padding and text size
 * change depending on whether the item has an image. The dp paddings are converted to pixels once
 * per adapter instance and reused across binds.
 */
package com.ralnebex.student.ui.classify

import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ClassHotitem
import com.ralnebex.student.utils.GlideUtils

class ClassesRightGrvAdapter1(
    mList: MutableList<ClassHotitem>
) : BaseQuickAdapter<ClassHotitem, BaseViewHolder>(R.layout.classify_fragment_right_gv_item, mList) {

    val m7px = ConvertUtils.dp2px(7F)
    val m125px = ConvertUtils.dp2px(12.5F)
    val m12px = ConvertUtils.dp2px(12F)
    val m20px = ConvertUtils.dp2px(20F)
    val m18px = ConvertUtils.dp2px(18F)
    override fun convert(helper: BaseViewHolder, item: ClassHotitem) {

        helper.setText(R.id.txt_gv_item, item.name)
        // When img is empty, the cell is text-only: the icon is set gone, the sides get 7dp of
        // padding, and the text is 12.5dip. Any other value shows the icon loaded from hotImg,
        // with default_class_blue passed to GlideUtils.normalLoad. That branch uses no side
        // padding and 11dip text. Both branches reset every property because holders are recycled.
        if ("" == item.img){
            helper.setGone(R.id.iv_gv,false)
            //顶部距离
            //左右的间距
            //底部的间距
            helper.getView<LinearLayout>(R.id.layout_gv_item).setPadding(m7px,m125px,m7px,m12px)
            helper.getView<TextView>(R.id.txt_gv_item).setTextSize(TypedValue.COMPLEX_UNIT_DIP,12.5F)
        }else{
            helper.setVisible(R.id.iv_gv, true)
            //加载图片
            GlideUtils.normalLoad(mContext, item.hotImg, R.mipmap.default_class_blue, helper.getView<ImageView>(R.id.iv_gv))
            //左右的间距设为0
            helper.getView<LinearLayout>(R.id.layout_gv_item).setPadding(0,m20px,0,m18px)
            helper.getView<TextView>(R.id.txt_gv_item).setTextSize(TypedValue.COMPLEX_UNIT_DIP,11F)
        }
    }
}
