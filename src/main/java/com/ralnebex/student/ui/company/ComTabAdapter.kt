/*
 * Lays out tabs as equal-width cells that share the screen width minus 30dp. A selected ComTabBean
 * shows its name in red with a visible indicator bar, and any other shows black text with the bar
 * hidden. setWhiteBgFlag stores colorFlag and rebinds every row. setRecyclerClickListener stores a
 * click callback in click.
 */
package com.ralnebex.student.ui.company

import android.view.View
import android.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.utils.Utility

class ComTabAdapter(val list : List<ComTabBean>) : BaseQuickAdapter<ComTabBean,BaseViewHolder>(R.layout.company_activity_company_tab_item,list) {
    val mLayoutWidth = (ScreenUtils.getScreenWidth()/5.6).toInt()
    //recyclerview的手动计算宽度
    val width = ScreenUtils.getScreenWidth() - Utility.dp2Pix(mContext,30f)
    //由setWhiteBgFlag设置
    private var colorFlag = false
    override fun convert(helper: BaseViewHolder, item: ComTabBean) {
        // Each cell gets width divided by the item count. For example, a 1080px screen where
        // Utility.dp2Pix turns 30dp into 90px leaves 990px, so five tabs get 198px each.
        helper.getView<LinearLayout>(R.id.layout_item).layoutParams = LinearLayout.LayoutParams(width/list.size, LinearLayout.LayoutParams.WRAP_CONTENT)
        helper.setText(R.id.tv_name,item.name)
        if (colorFlag){
            // Each branch sets both the indicator visibility and the text color, because holders
            // are recycled between selected and unselected items.
            if (item.isSelect){
                helper.setVisible(R.id.v_indicator,true)
                helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.red_fe5))
                helper.getView<View>(R.id.v_indicator).setBackgroundColor(mContext.resources.getColor(R.color.red_fe5))
            }else{
                helper.setVisible(R.id.v_indicator,false)
                helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.black_26))
            }

        }else{
            if (item.isSelect){
                helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.red_fe5))
                helper.setVisible(R.id.v_indicator,true)
                helper.getView<View>(R.id.v_indicator).setBackgroundColor(mContext.resources.getColor(R.color.red_fe5))
            }else{
                helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.black_26))
                helper.setVisible(R.id.v_indicator,false)
            }
        }

    }

    fun setWhiteBgFlag(tag : Boolean){
        // notifyDataSetChanged makes convert run again for the bound rows, so each one reads the
        // new flag.
        colorFlag = tag
        notifyDataSetChanged()
    }

    var click : onRecyclerClick ?= null
    fun setRecyclerClickListener(cli : onRecyclerClick){
        click = cli
    }

    interface onRecyclerClick{
        fun onItemLayoutClick(pos: Int)
    }
}
