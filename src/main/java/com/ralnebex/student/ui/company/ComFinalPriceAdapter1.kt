/*
 * Draws price rows that compare a minimum and an average price, using sized TextView bars and two
 * progress bars. Real figures appear only when mLoginStatus.isTruePriceCertification is true and
 * needVague is false; otherwise the figures are cleared and the name is drawn blurred. The bar
 * widths scale each price against the item's own maxprice, while the progress bars scale against
 * the maxAvgPrice passed in. A delayed task widens the name block to the average mark, and
 * setVague rebinds every row.
 */
package com.ralnebex.student.ui.company

import android.graphics.BlurMaskFilter
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.MaskFilterSpan
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComFinalPriceBean
import com.ralnebex.student.utils.Constants
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mLoginStatus

class ComFinalPriceAdapter1 : BaseQuickAdapter<ComFinalPriceBean, BaseViewHolder> {

    /**
     * Set only through setVague; when true it forces the blurred view even for certified users.
     */
    var needVague:Boolean = false//是否模糊
    val m15px = ConvertUtils.dp2px(15f)
    val list:List<ComFinalPriceBean>
    val maxAvgPrice: Int
    val needBlurry :Boolean //是否需要给Item加模糊布局

    constructor(list: List<ComFinalPriceBean>,maxAvgPrice:Int,needBlurry :Boolean) : super(
        R.layout.company_activity_trueprice_item1,
        list
    ) {
        this.list = list
        this.maxAvgPrice = maxAvgPrice
        this.needBlurry = needBlurry
    }


    override fun convert(helper: BaseViewHolder, item: ComFinalPriceBean) {
        // Clearing tv_name first keeps append from adding to a recycled row's old text. The name
        // then goes in as a span with a radius-20 normal blur, so it keeps its width but cannot be
        // read.
        if (!(mLoginStatus.isTruePriceCertification&&!needVague)){
            helper.setText(R.id.tv_name,"")
            helper.setText(R.id.tv_min_value,"")
            helper.setText(R.id.tv_average_value,"")
            var spannableString = SpannableString(item.name);
            spannableString.setSpan(MaskFilterSpan(BlurMaskFilter(20f,BlurMaskFilter.Blur.NORMAL)),0,spannableString.length,SPAN_EXCLUSIVE_EXCLUSIVE)
            helper.getView<TextView>(R.id.tv_name).append(spannableString)

        }else{
            helper.setText(R.id.tv_name, item.name)
            helper.setText(R.id.tv_min_value,item.minprice.toString())
            helper.setText(R.id.tv_average_value,item.avgprice.toString())
        }

        // The width is the ratio of the price to the item's maxprice, times
        // Constants.SCREEN_WIDTH, truncated to Int; the height is a fixed 12dp.
        var layoutParams =
            LinearLayout.LayoutParams(((item.minprice/item.maxprice)*Constants.SCREEN_WIDTH).toInt(), Utility.dp2Pix(mContext,12f));
        helper.getView<TextView>(R.id.tv_min_progress).layoutParams =layoutParams

        Log.e("屏幕宽度："+Constants.SCREEN_WIDTH,""+(item.avgprice / item.maxprice))
        layoutParams =
            LinearLayout.LayoutParams(((item.avgprice / item.maxprice)*Constants.SCREEN_WIDTH).toInt(), Utility.dp2Pix(mContext,12f));
        helper.getView<TextView>(R.id.tv_avg_progress).layoutParams =layoutParams

        helper.getView<ProgressBar>(R.id.progress_bar_pink)?.max =maxAvgPrice
        helper.getView<ProgressBar>(R.id.progress_bar_pink )?.progress = item.minprice.toInt()
        helper.getView<ProgressBar>(R.id.progress_bar_red)?.max =maxAvgPrice
        helper.getView<ProgressBar>(R.id.progress_bar_red)?.progress = item.avgprice.toInt()
        // This runs 20 ms later so that progress_bar_red has a laid-out width to scale against.
        helper.getView<ProgressBar>(R.id.progress_bar_pink).postDelayed(object:Runnable{
            override fun run() {
                var layout_name= helper.getView<LinearLayout>(R.id.layout_name)
                layout_name.measure(
                    View.MeasureSpec.UNSPECIFIED,
                    View.MeasureSpec.UNSPECIFIED)
                val width1 = layout_name.measuredWidth

                var width = helper.getView<ProgressBar>(R.id.progress_bar_red).width
                val layoutParams = helper.getView<LinearLayout>(R.id.layout_name).layoutParams
                val avgValue   =(item.avgprice/maxAvgPrice *width).toInt()
                // If the name is wider than the average mark, the block becomes the name width
                // plus m15px. Otherwise it spans to the mark and is stretched so at least m15px
                // lies past the name. With m15px = 15, mark 200 and name 190, the gap of 10 gives
                // 205; a name of 100 gives 200.
                if (width1>avgValue){
                    layoutParams.width = width1+ m15px
                }else {
                    val i = avgValue - width1
                    if (i <m15px){
                       layoutParams.width = avgValue+ (m15px-i)
                    }else layoutParams.width = avgValue
                }
                helper.getView<LinearLayout>(R.id.layout_name).layoutParams = layoutParams
            }

        },20)

        // With needBlurry set, only adapter position 3 shows the v_blurry overlay. Every other
        // case hides it, so recycled rows drop a stale overlay.
        if (needBlurry){
            if (helper.adapterPosition==3)helper.setVisible(R.id.v_blurry,true) else helper.setVisible(R.id.v_blurry,false)
        }else  helper.setVisible(R.id.v_blurry,false)

    }

    /**
     * This rebinds all rows so that each one picks up the new blur state in convert.
     */
    fun setVague(tag:Boolean){
        needVague = tag
        notifyDataSetChanged()
    }
}
