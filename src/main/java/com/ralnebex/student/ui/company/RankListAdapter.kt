/*
 * Binds each ranking entry into a list row: rank badge, logo, name, a label area, nearest-school
 * distance, and then either an evaluation block or a popularity block chosen by the entry's
 * ranking type. The label items arrive untyped, so each bind turns them back into JSON with Gson
 * and checks the first element's keys to choose between a tag cloud and an area text. Working
 * values such as tagList, jsonArr and the parsed label lists are adapter fields that every bind
 * overwrites; they are not kept per row. Clicks on the name go to a listener set through
 * setOnRecyclerClick.
 */
package com.ralnebex.student.ui.company

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ralnebex.student.R
import com.ralnebex.student.mvp.LabelItemArea
import com.ralnebex.student.mvp.LabelItemTag
import com.ralnebex.student.mvp.RankListBean
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class RankListAdapter(val list: List<RankListBean>) :
    BaseQuickAdapter<RankListBean, BaseViewHolder>(R.layout.company_activity_ranklist_item, list) {
    /**
     * Position that indexOf returns for the comment's speaker marker; each evaluation bind
     * overwrites it.
     */
    var evalueateIndex=1
    var jsonArr: com.google.gson.JsonArray? = null
    var labelTagL: ArrayList<LabelItemTag>? = null
    var labelAreaL: ArrayList<LabelItemArea>? = null
    /**
     * Tag texts for the flow layout; each convert clears it and refills it with at most three
     * label names.
     */
    var tagList: ArrayList<String> = ArrayList()
    private var flowAdapter: TagAdapter<String>? = null
    var mFlowLayout1: TagFlowLayout? = null
    var areaName = ""

    /**
     * Pixel paddings for the distance text, chosen by whether the school name is ellipsized.
     */
    val m1px = ConvertUtils.dp2px(1f)
    val m8px = ConvertUtils.dp2px(8f)

    private var click: OnRecyclerClick? = null


    /**
     * Steps run in a fixed order: badge, logo and name, labels, school distance, then the
     * ranking-type block; most steps set visibility on both alternative views, since recycled rows
     * keep their earlier state.
     */
    override fun convert(helper: BaseViewHolder, item: RankListBean?) {

        // Positions 0 to 2 each get their own badge image; every later row shares one badge and
        // shows its 1-based rank, so position 5 reads "TOP6".
        if (helper.adapterPosition == 0) {
            helper.setBackgroundRes(R.id.tv_rank, R.mipmap.rank_top1)
            helper.setText(R.id.tv_rank, "TOP1")
        } else if (helper.adapterPosition == 1) {
            helper.setBackgroundRes(R.id.tv_rank, R.mipmap.rank_top2)
            helper.setText(R.id.tv_rank, "TOP2")
        } else if (helper.adapterPosition == 2) {
            helper.setBackgroundRes(R.id.tv_rank, R.mipmap.rank_top3)
            helper.setText(R.id.tv_rank, "TOP3")
        } else {
            helper.setBackgroundRes(R.id.tv_rank, R.mipmap.rank_top4)
            helper.setText(R.id.tv_rank, "TOP" + (helper.adapterPosition + 1).toString())
        }
        GlideUtils.normalLoad(mContext, item?.safePicurl, R.mipmap.moren, helper.getView(R.id.iv1))
        helper.setText(R.id.tv_name1, item?.comname)

        // The position is read at click time, not bind time, so it matches the row's current place
        // in the list.
        helper.setOnClickListener(R.id.tv_name1) {
            click?.toComDetail(helper.adapterPosition)
        }

        mFlowLayout1 = helper.getView(R.id.flowlayout1)
        tagList.clear()

        // Only an ArrayList is converted; turning it back into a JSON array lets the element keys
        // be checked before choosing a typed Gson parse.
        jsonArr = if (item?.labelItems is ArrayList<*>) JsonParser().parse(Gson().toJson(item.labelItems)).asJsonArray else null
        // An array whose first element has "labelname" is read as tags, and only the first three
        // names go into the flow layout.
        if (jsonArr != null && jsonArr?.size()!! > 0 && (jsonArr!![0] as JsonObject).has("labelname")) {
            helper.setVisible(R.id.tv_unit1, false)
            helper.setVisible(R.id.flowlayout1, true)
            val type = object : TypeToken<List<LabelItemTag>>() {}.type
            labelTagL = Gson().fromJson(jsonArr?.toString(), type)
            for (i in 0 until (labelTagL!!.size).coerceAtMost(3)) {
                tagList.add(labelTagL!![i].labelname)
            }
        } else if (jsonArr != null && jsonArr?.size()!! > 0 && (jsonArr!![0] as JsonObject).has("areaename")) {
            helper.setVisible(R.id.tv_unit1, true)
            helper.setVisible(R.id.flowlayout1, false)
            val type = object : TypeToken<List<LabelItemArea>>() {}.type
            labelAreaL = Gson().fromJson(jsonArr?.toString(), type)
            // One area shows "name: address"; several show the count and each name followed by
            // "、", so areas A and B give "校区(2):A、B、".
            if (labelAreaL!!.size == 1)
                helper.setText(R.id.tv_unit1, labelAreaL!![0].pointname + ": " + labelAreaL!![0].pointaddress)
            else {
                areaName = ""
                for (item in labelAreaL!!)
                    areaName += item.pointname + "、"
                helper.setText(R.id.tv_unit1, "校区(" + labelAreaL!!.size + "):" + areaName)
            }
        } else {
            // Any other shape shows its raw toString text; an empty or unknown list shows nothing.
            helper.setVisible(R.id.tv_unit1, true)
            helper.setVisible(R.id.flowlayout1, false)
            helper.setText(R.id.tv_unit1, if (jsonArr == null) item?.labelItems?.toString() else "")
        }

        // Rebuilt on each bind over the shared tagList; inflating with attachToRoot false leaves
        // each TextView unattached until the flow layout adds it.
        flowAdapter = object : TagAdapter<String>(tagList) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val flowviewtext1 = LayoutInflater.from(mContext).inflate(
                    R.layout.flowlayout_item2,
                    mFlowLayout1, false
                ) as TextView
                flowviewtext1.text = tagList[position]
                return flowviewtext1
            }
        }
        mFlowLayout1?.adapter = flowAdapter

        // Number of nearest schools; a null list counts as zero and switches the row to the
        // campus-count text.
        val i = item?.nearestSchool?.size ?: 0

        if (i > 0) {
            helper.setVisible(R.id.layout_school, true)
            helper.setGone(R.id.tv_close_dis, false)
            // The distance is divided by 1000 and printed with one decimal, so 1534.0 becomes
            // "1.5km".
            helper.setText(R.id.tv_school_minlength, String.format("%.1f", item!!.nearestSchool[0].minlength / 1000) + "km")

            helper.setText(R.id.tv_school_name, item.nearestSchool[0].pointname.toString())
            // Posted so the name is laid out before the ellipsis check; a truncated name gets 1dp
            // before the distance, otherwise 8dp.
            helper.getView<TextView>(R.id.tv_school_name).post {
                if (Utility.isTextEllipse(helper.getView<TextView>(R.id.tv_school_name)))
                    helper.getView<TextView>(R.id.tv_school_minlength).setPadding(m1px, 0, 0, 0)
                else
                    helper.getView<TextView>(R.id.tv_school_minlength).setPadding(m8px, 0, 0, 0)
            }
        } else {
            helper.setGone(R.id.layout_school, false)
            helper.setVisible(R.id.tv_close_dis, true)
            // With no nearest school the row shows the campus count instead, e.g. 3 gives "3个校区".
            helper.setText(R.id.tv_close_dis, item?.com_xq.toString() + "个校区")

        }

        // Ranking type 2 shows the review count and latest evaluation, and type 1 shows score,
        // order count and recommendation; any other value leaves these views unchanged.
        if (item != null && 2 == item.rankingtype) {//评价排名
            helper.setVisible(R.id.tv_score1, false)
            helper.setText(R.id.tv_ranktype, "评价")
            helper.setText(R.id.tv_num, item.num_pj.toString() + "条")

            if ("" != item.evaluate) {
                helper.setVisible(R.id.layout_evaluation, true)
                // A non-empty surname is shown as a text avatar; otherwise the photo is loaded as
                // a circle, with a default person image as fallback.
                if ("" != item.evaluatesurname) {
                    helper.setVisible(R.id.iv_commenter_head, false)
                    helper.setVisible(R.id.layout_commenter_header, true)
                    helper.setText(R.id.tv_commenter_headername, item.evaluatesurname)
                } else {
                    helper.setVisible(R.id.iv_commenter_head, true)
                    helper.setVisible(R.id.layout_commenter_header, false)
                    GlideUtils.circleLoad(
                        mContext,
                        item.safeEvaluatephoto,
                        R.mipmap.default_person,
                        helper.getView(R.id.iv_commenter_head)
                    )
                }

                // Text up to and including the two-character marker is coloured; if the marker is
                // absent, indexOf returns -1 and only the first character is coloured.
                evalueateIndex= item.evaluate.indexOf("说：", 0, false)
                helper.setText(
                    R.id.tv_comment,
                    Html.fromHtml("<font color=\"#C69E6D\">" + item.evaluate.substring(0, evalueateIndex + 2) + "</font>" + item.evaluate.substring(evalueateIndex + 2, item.evaluate.length))
                )

                helper.setText(R.id.tv_comment_time, Utility.formatDate5(item.evaluatetime).toString())
            } else
                helper.setGone(R.id.layout_evaluation, false)

            helper.setGone(R.id.layout_popularity, false)
        } else if (item != null && 1 == item.rankingtype) {//人气排名
            helper.setVisible(R.id.tv_score1, true)
            helper.setText(R.id.tv_score1, item.score.toString() + "分")

            helper.setText(R.id.tv_ranktype, "人气")
            helper.setText(R.id.tv_num, item.num_dd.toString() + "人")
            helper.setVisible(R.id.layout_popularity, true)
            helper.setGone(R.id.layout_evaluation, false)
            helper.setText(R.id.tv_recommend, Html.fromHtml("<font color=\"#C69E6D\">推荐理由                </font>" + item.recommend))
        }
    }


    /**
     * Callback that receives the clicked row's adapter position for opening company details.
     */
    interface OnRecyclerClick {
        fun toComDetail(pos: Int)

    }

    fun setOnRecyclerClick(click1: OnRecyclerClick) {
        click = click1
    }

}
