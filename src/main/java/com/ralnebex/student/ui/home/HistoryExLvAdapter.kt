/*
 * Backs an expandable list of browsing history, where each group is a HistoryComBean shown by its
 * formatted date and each child is a VisitComHisBean row with logo, name, score rating, visit
 * count and either label tags or campus text. Both view methods reuse recycled views through
 * holder objects stored in the view tag, and read mList by index. getChildView turns each child's
 * labelItems string into tag names for a TagFlowLayout or into campus text. setEditFlag switches
 * the row checkboxes on or off and rebinds, and checkbox toggles are passed to the listener given
 * to setRecyclerClickListener. tagList, labelTagL, labelAreaL and areaName are shared fields that
 * every child bind overwrites.
 */
package com.ralnebex.student.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralnebex.student.R
import com.ralnebex.student.bean.VisitComHisBean
import com.ralnebex.student.listener.OnRecyclerClick
import com.ralnebex.student.mvp.HistoryComBean
import com.ralnebex.student.mvp.LabelItemArea
import com.ralnebex.student.mvp.LabelItemTag
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.kazy.fontdrawable.FontDrawable
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * 浏览历史适配器
 */
class HistoryExLvAdapter(val context: Context, val mList: ArrayList<HistoryComBean>) : BaseExpandableListAdapter() {

    /**
     * Holds at most three tag names for the child being bound; it is cleared and refilled on every
     * getChildView call.
     */
    var tagList = ArrayList<String>()
    /**
     * Last list parsed from a "labelname" style labelItems string, replaced on each such bind.
     */
    var labelTagL: ArrayList<LabelItemTag>? = null
    var labelAreaL: ArrayList<LabelItemArea>? = null
    /**
     * Rebuilt from scratch whenever a child has more than one campus entry.
     */
    var areaName: String = ""
    private var flowAdapter: TagAdapter<String>? = null
    //记录是否为可编辑状态
    var editEnable = false
    var click: OnRecyclerClick? = null

    /**
     * Icon-font glyph drawn 20dp in blue for the pressed state; the line below draws the normal
     * state in gray.
     */
    val onePressDrawable = FontDrawable.Builder(context, '\ue69b', "font/iconfont.ttf").setSizeDp(20).setColor(context.resources.getColor(R.color.blue_1a)).build()
    val oneNormalDrawable = FontDrawable.Builder(context, '\ue691', "font/iconfont.ttf").setSizeDp(20).setColor(context.resources.getColor(R.color.gray_d9)).build()
    /**
     * Utility combines the two drawables into a selector that shows the blue icon while pressed.
     */
    val oneDrawable = Utility.CreatPressedSelector(context, onePressDrawable, oneNormalDrawable)

    override fun getGroup(groupPosition: Int): Any {
        return mList[groupPosition]
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Ids are plain positions, so they change when the list changes, and false reports that to the
     * list view.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Inflates the date header once per recycled view and caches its views in ViewHolderFather via
     * view.tag.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val holderFather: ViewHolderFather
        var view = convertView
        if (view == null) {
            holderFather = ViewHolderFather()
            view = LayoutInflater.from(context).inflate(R.layout.home_activity_history_item0, parent, false)
            holderFather.mFatherTimeTxt = view.findViewById<View>(R.id.tv_date_his) as TextView
            holderFather.mFatherCb = view.findViewById(R.id.cb_father) as CheckBox
            view.tag = holderFather
        } else {
            holderFather = view.tag as ViewHolderFather
        }
        holderFather.mFatherTimeTxt?.text = Utility.formatDate3(mList[groupPosition].date)

        // Stores the current group index on the recycled checkbox, replacing any index from an
        // earlier bind.
        holderFather.mFatherCb?.tag = groupPosition
        return view!!
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return mList[groupPosition].itemList.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return mList[groupPosition].itemList[childPosition]
    }

    /**
     * Child ids are only unique within their group, since they are the child position.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return mList.size
    }

    /**
     * Binds one visited-record row; every branch below sets visibility both ways because recycled
     * views keep state from the row they showed before.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        val holderChild: ViewHolderChild
        var view = convertView
        if (view == null) {
            holderChild = ViewHolderChild()
            view = LayoutInflater.from(context).inflate(R.layout.home_activity_history_item1, parent, false)
            holderChild.mChildLayout = view.findViewById(R.id.layout_item)
            holderChild.mChildLogo = view.findViewById(R.id.logo) as ImageView
            holderChild.mChildNameTv = view.findViewById(R.id.tv_comname)
            holderChild.mChildScoreTv = view.findViewById(R.id.tv_score)
            holderChild.mChildFlowlayout = view.findViewById(R.id.flowlayout_his)

            holderChild.mChildUnit = view.findViewById(R.id.tv_unit1)
            holderChild.mChildViewNumTv = view.findViewById(R.id.tv_viewnum)
            holderChild.mChildCb = view.findViewById(R.id.cb_son)
            holderChild.mPlaceV = view.findViewById(R.id.v_place)

            holderChild.tv_collect_numpj = view.findViewById(R.id.tv_collect_numpj)//评论数
            holderChild.tv_collect_consult = view.findViewById(R.id.tv_collect_consult)//预约数
            holderChild.tv_collect_advantage = view.findViewById(R.id.tv_collect_advantage)//访问数
            holderChild.rt_ratingBar = view.findViewById(R.id.rt_ratingBar) as RatingBar
            holderChild.tv_collect_score = view.findViewById(R.id.tv_collect_score)//分数
            view.tag = holderChild
        } else {
            holderChild = view.tag as ViewHolderChild
        }

        // The comment-count and appointment-count views are hidden on every row of this list.
        holderChild.tv_collect_numpj?.visibility = View.GONE
        holderChild.tv_collect_consult?.visibility = View.GONE

        val item: VisitComHisBean = mList[groupPosition].itemList[childPosition]
        holderChild.mChildNameTv?.text = item.name
        // A null score falls back to a 4.0 rating; a non-numeric score string makes toFloat throw.
        holderChild.rt_ratingBar?.rating = item?.score?.toFloat() ?: 4.0f
        // A null score shows only the unit suffix.
        holderChild.tv_collect_score?.text = (item.score ?: "") + "分"

        GlideUtils.circleLoad(context, item.header, R.mipmap.moren, holderChild.mChildLogo)
        // The visit count is shown for any value except exactly "1", so "5" is visible and "1"
        // hides the view.
        if ("1" != item.visit_num) {
            holderChild.tv_collect_advantage?.text = item.visit_num
            holderChild.tv_collect_advantage?.visibility = View.VISIBLE
        } else {
            holderChild.tv_collect_advantage?.visibility = View.GONE
        }
        if (editEnable) {
            holderChild.mChildCb?.visibility = View.VISIBLE
        } else {
            holderChild.mChildCb?.visibility = View.GONE
        }
        holderChild.mChildCb?.tag = childPosition
        // The old listener is removed first so that restoring editFlag on a recycled checkbox does
        // not fire the previous row's callback.
        holderChild.mChildCb?.setOnCheckedChangeListener(null)
        holderChild.mChildCb?.isChecked = item.editFlag
        // On a user toggle, swaps the icon and reports the captured group and the child index read
        // from the tag; item.editFlag itself is not changed here.
        holderChild.mChildCb?.setOnCheckedChangeListener { buttonView, isChecked ->
            val currentPo = buttonView.tag.toString().toInt()
            if (isChecked) {
                holderChild.mChildCb?.buttonDrawable = context.getDrawable(R.drawable.icon_collect_yes)
            } else {
                holderChild.mChildCb?.buttonDrawable = context.getDrawable(R.drawable.icon_collect_cancel)
            }
            click?.onCheckListener(false, groupPosition, currentPo)
        }
        // Sets the icon to match editFlag directly, because the isChecked assignment above ran
        // with no listener attached.
        if (item.editFlag) {
            holderChild.mChildCb?.buttonDrawable = context.getDrawable(R.drawable.icon_collect_yes)

        } else {
            holderChild.mChildCb?.buttonDrawable = context.getDrawable(R.drawable.icon_collect_cancel)
        }

        // The spacer shows only under the very last child of the last group, e.g. with 3 groups
        // whose last has 2 children, only group 2, child 1.
        if (groupPosition == mList.size - 1 && childPosition == mList[groupPosition].itemList.size - 1) {
            holderChild.mPlaceV?.visibility = View.VISIBLE
        } else {
            holderChild.mPlaceV?.visibility = View.GONE
        }

        // Emptied first so rows without labelname tags end up with no chips.
        tagList.clear()
        val labels = mList[groupPosition].itemList[childPosition].labelItems

        // Only text starting with "[{" is parsed; any other labelItems value is shown as raw text
        // in the else branch.
        if (labels.startsWith("[{")) {
            if (labels.contains("labelname")) {
                holderChild.mChildUnit?.visibility = View.INVISIBLE
                holderChild.mChildFlowlayout?.visibility = View.VISIBLE
                // turn the "key=value" list text into JSON
                val s = labels.replace("=", "\":\"")
                        .replace("{", "{\"")
                        .replace("}", "\"}")
                        .replace("}, {", "*")
                        .replace(",", "\",\"")
                        .replace("*", "}, {")
                        .replace("\",\" ", "\",\"")

                // s quotes keys and values, e.g. "[{labelname=A, id=1}]" becomes
                // [{"labelname":"A","id":"1"}], and the "*" step keeps "}, {" between objects from
                // being split by the comma rule; values must not contain "=", ",", "{" or "}".
                val listType = object : TypeToken<List<LabelItemTag>>() {

                }.type
                this.labelTagL = Gson().fromJson(s, listType)
                // Only the first three labels become chips; for five labels, indexes 0 to 2 are
                // added.
                for (i in 0 until labelTagL!!.size) {
                    if (i < 3) {
                        tagList.add(labelTagL!![i].labelname)
                    }
                }
                if (tagList.size > 3) {
                } else {
                }
            } else if (labels.contains("areaename")) {
                // Campus text replaces the chips for this row.
                holderChild.mChildUnit?.visibility = View.VISIBLE
                holderChild.mChildFlowlayout?.visibility = View.INVISIBLE
                val listType1 = object : TypeToken<List<LabelItemArea>>() {
                }.type
                // This form is parsed as JSON as it stands, without the rewriting used for
                // labelname.
                this.labelAreaL = Gson().fromJson(labels, listType1)
                // One campus shows "name: address"; otherwise the names are joined with "、", e.g.
                // two campuses A and B give "校区(2):A、B、", and an empty list gives "校区(0):".
                if (labelAreaL!!.size == 1) {
                    holderChild.mChildUnit?.text = labelAreaL!![0].pointname + ": " + labelAreaL!![0].pointaddress

                } else {
                    areaName = ""
                    for (item in labelAreaL!!) {
                        areaName += item.pointname + "、"
                    }
                    holderChild.mChildUnit?.text = "校区(" + labelAreaL!!.size.toString() + "):" + areaName
                }
            }
        } else {
            // Non-list labels show their text as is in the unit view.
            holderChild.mChildUnit?.visibility = View.VISIBLE
            holderChild.mChildFlowlayout?.visibility = View.INVISIBLE
            holderChild.mChildUnit?.text = (mList[groupPosition].itemList[childPosition] as VisitComHisBean?)?.labelItems?.toString()
        }

        // A fresh TagAdapter over tagList is built for each bind, and each chip is inflated from
        // flowlayout_item with the row's flow layout as parent.
        flowAdapter = object : TagAdapter<String>(tagList) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val tv = LayoutInflater.from(context).inflate(R.layout.flowlayout_item, holderChild.mChildFlowlayout as ViewGroup?, false) as TextView
                tv.text = tagList[position]
                return tv
            }
        }

        holderChild.mChildFlowlayout?.adapter = flowAdapter

        return view!!
    }

    /**
     * Rebinds every visible row so the checkboxes appear or disappear at once.
     */
    fun setEditFlag(tag: Boolean) {
        this.editEnable = tag
        notifyDataSetChanged()
    }

    fun setRecyclerClickListener(click: OnRecyclerClick) {
        this.click = click
    }

    /**
     * Cached in the group view's tag so getGroupView skips findViewById on reuse.
     */
    class ViewHolderFather {
        var mFatherTimeTxt: TextView? = null
        var mFatherCb: CheckBox? = null

    }

    /**
     * Cached in the child view's tag so getChildView only looks views up when it inflates a new
     * row.
     */
    class ViewHolderChild {
        var mChildLayout: LinearLayout? = null
        var mChildLogo: ImageView? = null
        var mChildNameTv: TextView? = null
        var mChildScoreTv: TextView? = null
        var mChildFlowlayout: TagFlowLayout? = null
        var mChildUnit: TextView? = null
        var mChildViewNumTv: TextView? = null
        var mChildCb: CheckBox? = null
        var mPlaceV: View? = null
        var tv_collect_numpj: TextView? = null
        var tv_collect_consult: TextView? = null
        var tv_collect_advantage: TextView? = null
        var rt_ratingBar: RatingBar? = null
        var tv_collect_score: TextView? = null

    }
}
