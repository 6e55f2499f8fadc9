/*
 * Binds school or point rows that show a 1-based number, name, address and distance. A row is
 * coloured blue with a blue marker when isSelect is set, and grey or black otherwise. The
 * VideoFlag given at construction decides which navigation and distance views are toggled. Taps on
 * the call and nav buttons pass the row's position to the OnRecyclerSchoolClick registered through
 * setOnSchoolRecyclerClick.
 */
package com.ralnebex.student.ui.company

import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.roundToInt

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.listener.VideoFlag
import com.ralnebex.student.mvp.ComSchoolListBean

class ComSchoolAdapter(val list: List<ComSchoolListBean>,val video: VideoFlag) : BaseQuickAdapter<ComSchoolListBean, BaseViewHolder>(R.layout.company_activity_company_school_item, list) {

    /**
     * The name and address columns get a fixed width of the screen width divided by 1.78; a
     * 1080px-wide screen gives 606px.
     */
    val txtWidth: Int = (ScreenUtils.getScreenWidth()/1.78).toInt()
    override fun convert(helper: BaseViewHolder, item: ComSchoolListBean) {
        helper.setText(R.id.tv_num,(helper.adapterPosition+1).toString())
        helper.getView<LinearLayout>(R.id.layout_name_distance).layoutParams.width = txtWidth
        helper.setText(R.id.tv_name,item.pointname)
        if(item.isSelect){
            helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.blue_1a))
            helper.setTextColor(R.id.tv_distance,mContext.resources.getColor(R.color.blue_1a))
            helper.setImageResource(R.id.iv_icon,R.mipmap.marker_blue1)
            helper.setTextColor(R.id.tv_num,mContext.resources.getColor(R.color.white))

        }else{
            helper.setTextColor(R.id.tv_name,mContext.resources.getColor(R.color.black_26))
            helper.setTextColor(R.id.tv_distance,mContext.resources.getColor(R.color.gray_ab))
            helper.setImageResource(R.id.iv_icon,R.drawable.icon_com_school)
            helper.setTextColor(R.id.tv_num,mContext.resources.getColor(R.color.gray_d9))
        }
        helper.getView<TextView>(R.id.tv_addr).layoutParams.width = txtWidth
        helper.setText(R.id.tv_addr,item.pointaddress.toString())
        // minlength is treated as kilometres. A value of 0 or below hides the distance, a value
        // under 1 is shown in rounded metres (0.4567 becomes 457m), and 1 or more is printed as is
        // with "km" (2.5 becomes 2.5km).
        if(item.minlength >0){
            helper.setVisible(R.id.tv_distance,true)
            if(item.minlength < 1){
                helper.setText(R.id.tv_distance,"距我${(item.minlength*1000).roundToInt()}m")
            }else{
                helper.setText(R.id.tv_distance,"距我${item.minlength}km")
            }

        }else{
            helper.setVisible(R.id.tv_distance,false)
        }

        if(video == VideoFlag.COMACTDETAIL){
            helper.setText(R.id.tv_nav,"导航")
            helper.setGone(R.id.frame_nav,false)
            // Only the first row passes true for tv_distance_most, so that view differs on
            // position 0 alone.
            if(helper.adapterPosition ==0){
                helper.setGone(R.id.tv_distance_most,true)
            }else{
                helper.setGone(R.id.tv_distance_most,false)
            }
        }else if(video == VideoFlag.SCHOOLONLYONE){
            helper.setGone(R.id.frame_nav,false)
            helper.setGone(R.id.tv_distance,false)
        }

        // The listeners are set on every bind and read adapterPosition at click time, so the
        // reported index follows the row's current place. Clicks do nothing until a listener has
        // been set.
        helper.getView<TextView>(R.id.tv_call).setOnClickListener {
            if(mClick !=null){
                mClick!!.telClick(helper.adapterPosition)
            }
        }

        helper.getView<TextView>(R.id.tv_nav).setOnClickListener {
            if(mClick !=null){
                mClick!!.naviClick(helper.adapterPosition)
            }
        }
    }

    var mClick:OnRecyclerSchoolClick? = null

    fun setOnSchoolRecyclerClick(click:OnRecyclerSchoolClick){
        this.mClick = click
    }
    interface OnRecyclerSchoolClick{
        fun telClick(pos:Int)
        fun naviClick(pos:Int)
    }

}
