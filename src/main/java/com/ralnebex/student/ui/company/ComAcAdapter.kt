/*
 * Binds the institution's activity rows: the activity code picks a type icon and an action label
 * for tv_oper, and the isdetail flag can replace that label. Taps on tv_oper go to the optional
 * OnRecyclerClick with the row's adapter position, so nothing happens until setRecyclerClick has
 * been called.
 */
package com.ralnebex.student.ui.company

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComAcListBean
import com.ralnebex.student.utils.GlideUtils

/**
 * 机构活动
 */
class ComAcAdapter(val list:MutableList<ComAcListBean>):BaseQuickAdapter<ComAcListBean,BaseViewHolder>(R.layout.company_activity_company_ac_item,list){
    override fun convert(helper: BaseViewHolder, item: ComAcListBean) {
        helper.run {
            setText(R.id.tv_title,item.activityname)
            if ("012001001002" == item.activitycode) {//优惠券
                GlideUtils.drawableLoad(mContext,R.mipmap.jg_hd_yh,getView(R.id.iv_type))
                setText(R.id.tv_oper,"领取")
            } else if("012001001001" == item.activitycode){//折扣券
                GlideUtils.drawableLoad(mContext,R.mipmap.jg_hd_zk,getView(R.id.iv_type))
                setText(R.id.tv_oper,"领取")
            } else if("012001002001" == item.activitycode){//赠课
                GlideUtils.drawableLoad(mContext,R.mipmap.jg_hd_z,getView(R.id.iv_type))
                setText(R.id.tv_oper,"咨询")
            } else if ("901035005" == item.activitycode){
                GlideUtils.drawableLoad(mContext,R.mipmap.jg_hd_yh,getView(R.id.iv_type))
                setText(R.id.tv_oper,"点评")
            } else if ("901035006" == item.activitycode){
                GlideUtils.drawableLoad(mContext,R.mipmap.jg_hd_z,getView(R.id.iv_type))
                setText(R.id.tv_oper,"领取")
            }

            // This check comes after the code branches so that isdetail == 1 overrides whatever
            // label the code set; any other value keeps it.
            if (item.isdetail==1){
                setText(R.id.tv_oper,"查看")
            }

            // A new listener is attached on every bind, and adapterPosition is read when the tap
            // happens, so it gives the row's position at that moment.
            getView<TextView>(R.id.tv_oper).setOnClickListener {
                // The safe call means a tap is ignored while no listener is registered.
                click?.operClick(it,adapterPosition)
            }

        }
    }

    var click:OnRecyclerClick?= null

    fun setRecyclerClick(click1:OnRecyclerClick){
        click = click1
    }

    /**
     * The host gets the tapped tv_oper view and the row's adapter position.
     */
    interface OnRecyclerClick{

        fun operClick(view:View,pos:Int)

    }
}
