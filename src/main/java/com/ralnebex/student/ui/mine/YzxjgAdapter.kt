/*
 * Binds each YzxjgBean into a card with a circular company picture, name, star score, a label area
 * and a state text. A tap on the state text goes to the registered onRecyclerClick with the row's
 * adapter position. The label area is chosen by reading labelItems as JSON: labelname objects
 * become tags in a TagFlowLayout, areaename objects become text in tv_unit, and anything else is
 * shown as its string. tagList, jsonArr, labelTagL, labelAreaL and areaName are adapter-wide
 * fields that each bind overwrites.
 */
package com.ralnebex.student.ui.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ralnebex.student.R
import com.ralnebex.student.mvp.LabelItemArea
import com.ralnebex.student.mvp.LabelItemTag
import com.ralnebex.student.mvp.YzxjgBean
import com.ralnebex.student.utils.GlideUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class YzxjgAdapter(val list: List<YzxjgBean>) : BaseQuickAdapter<YzxjgBean, BaseViewHolder>(R.layout.mine_activity_yzxjg_item, list) {
    /**
     * Stays null until setRecyclerClickListener is called, so earlier taps do nothing through the
     * safe call.
     */
    private var click: onRecyclerClick? = null
    var tagList = ArrayList<String>()
    var mFlowLayout: TagFlowLayout? = null
    private var flowAdapter: TagAdapter<String>? = null
    var jsonArr: JsonArray? = null
    var labelTagL: ArrayList<LabelItemTag>? = null
    var labelAreaL: ArrayList<LabelItemArea>? = null
    var areaName: String = ""
    override fun convert(helper: BaseViewHolder, item: YzxjgBean) {
        GlideUtils.circleLoad(mContext, item.safeCompanypic, R.mipmap.moren, helper.getView<ImageView>(R.id.iv_schoolphoto))
        helper.setText(R.id.tv_comname, item.companyname)
        helper.setText(R.id.tv_score, "${item.star}分")
        mFlowLayout = helper.getView(R.id.flowlayout)
        // Emptied before each row so earlier tags are not carried over; the flow adapter built
        // below reads this same list.
        tagList.clear()
        var tag = 0
        // A list of label objects is shown as tags (at most three); otherwise campus areas or plain text are shown
            // labelItems has no fixed type, so a list is round-tripped through Gson to inspect its
            // elements as JSON.
            jsonArr = if (item.labelItems is ArrayList<*>) JsonParser().parse(Gson().toJson(item.labelItems)).asJsonArray else null
            // Only the first element is checked for labelname, so an empty array falls through to
            // the other branches.
            if (jsonArr != null && jsonArr!!.size() > 0 && (jsonArr!![0] as JsonObject).has("labelname")) {
                helper.setVisible(R.id.tv_unit, false)
                helper.setVisible(R.id.flowlayout, true)
                var type = object : TypeToken<List<LabelItemTag>>() {}.type
                labelTagL = Gson().fromJson(jsonArr.toString(), type)
                tag = 3
                var i = 0
                val size = labelTagL!!.size
                // Stops at the end of the list or after three tags, so five labels give three tags
                // and two labels give two.
                while (i < size && tag != 0) {
                    tagList.add(labelTagL!![i].labelname)
                    i++
                    tag--
                }
            } else {
            // jsonArr was parsed from this row's labelItems above, or is null when they are not a list.
            if (jsonArr != null && jsonArr!!.size() > 0 && (jsonArr!![0] as JsonObject).has("areaename")) {
                helper.setVisible(R.id.tv_unit, true)
                helper.setVisible(R.id.flowlayout, false)
                var type = object : TypeToken<List<LabelItemArea>>() {}.type
                labelAreaL = Gson().fromJson(jsonArr.toString(), type)

                // One area shows its name and address; several show the count and every name, each
                // followed by a separator.
                if (labelAreaL!!.size == 1) {
                    var pointname = labelAreaL!![0].pointname
                    helper.setText(R.id.tv_unit, "${pointname}: ${labelAreaL!![0].pointaddress}")
                } else {
                    // areaName is a field, so without this reset it would keep names from rows
                    // bound earlier.
                    areaName = ""
                    for (i in labelAreaL!!) {
                        areaName += i.pointname + "、"
                    }
                    helper.setText(R.id.tv_unit, "校区(${labelAreaL!!.size}):${areaName}")
                }
            } else {
                helper.setVisible(R.id.tv_unit, true)
                helper.setVisible(R.id.flowlayout, false)
                // Reached when neither key is found or labelItems is not a list; a null labelItems
                // gives null text.
                helper.setText(R.id.tv_unit, item.labelItems?.toString())
            }
        }

        // A new TagAdapter is built on each bind; getView inflates a TextView without attaching
        // it, leaving placement to the FlowLayout.
        flowAdapter = object : TagAdapter<String>(tagList) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val tv = LayoutInflater.from(mContext).inflate(R.layout.flowlayout_item, mFlowLayout, false) as TextView
                tv.text = tagList[position]
                return tv
            }
        }
        mFlowLayout?.adapter = flowAdapter

        // Only an exact match of statename gets the first pair of texts; every other value, null
        // included, gets the second.
        if ("未报名" == item.statename) {
            helper.setText(R.id.tv_statename, "若已报名")
            helper.setText(R.id.tv_state, "写评价领红包")
        } else {
            helper.setText(R.id.tv_statename, "已报名")
            helper.setText(R.id.tv_state, "完善评价")
        }
        helper.getView<TextView>(R.id.tv_state).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // adapterPosition is read when tapped, not when bound, so it matches the row's
                // current position.
                click?.setCommentClick(helper.adapterPosition)
            }
        })
    }

    interface onRecyclerClick {
        fun setCommentClick(pos: Int)
    }

    fun setRecyclerClickListener(click1: onRecyclerClick) {
        this.click = click1
    }
}
