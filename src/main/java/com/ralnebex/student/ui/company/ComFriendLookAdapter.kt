/*
 * Binds each ComListBean2 entry into one list row. Each row gets a cover image, name, score and
 * counts, then either the distance to its nearest school or its campus count, then a label area
 * built from labelItems. labelItems is turned into a Gson JsonArray, and the keys of its first
 * element decide what the label area shows: up to three tags in a TagFlowLayout, or one text line
 * of campus names or raw text. jsonArr, tagList, labelTagL, labelAreaL, areaName and mFlowLayout1
 * are shared by all rows and rewritten on every convert call, so they hold only the values of the
 * row bound last.
 */
package com.ralnebex.student.ui.company

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.LabelItemArea
import com.ralnebex.student.mvp.LabelItemTag
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.lang.reflect.Type

/**
 * 继承自QuickAdapter，需要传入JavaBean以及布局xml
 */
class ComFriendLookAdapter(list: List<ComListBean2>) : BaseQuickAdapter<ComListBean2, BaseViewHolder>(
    R.layout.company_activity_school_near_item, list) {
    /**
     * Holds the current row's labelItems as JSON; it is null when labelItems is not an ArrayList.
     */
    var jsonArr: JsonArray? = null
    var mFlowLayout1: TagFlowLayout? = null
    var labelTagL: ArrayList<LabelItemTag>? = null
    var labelAreaL: ArrayList<LabelItemArea>? = null
    private var flowAdapter: TagAdapter<String>? = null
    /**
     * The same list passed to the base adapter, kept here as a read-only reference.
     */
    val list: List<ComListBean2>

    init {
        this.list = list
    }

    /**
     * Texts for the flow layout; it is cleared at the start of each bind and filled with at most
     * three label names.
     */
    var tagList: ArrayList<String> = ArrayList<String>()
    /**
     * Fixed width for the core-advantage text, which is the screen width divided by 3.7; for
     * example, 1080px gives 291px after truncation.
     */
    val mAdvantageWidth = (ScreenUtils.getScreenWidth() / 3.7).toInt()

    /**
     * Left paddings for the distance text: 1dp when the school name is ellipsized, 8dp otherwise.
     */
    val m1px: Int = ConvertUtils.dp2px(1f)
    val m8px = ConvertUtils.dp2px(8f)
    var areaName = ""

    override fun convert(helper: BaseViewHolder, item: ComListBean2) {
        GlideUtils.normalLoad(mContext, item.company_cover.safeImageurl, R.mipmap.moren,
                              helper.getView<ImageView>(R.id.iv1))
        helper.setText(R.id.tv_name1,item.name)// 统校名称
        val ratingBar = helper.getView<View>(R.id.ratingBar) as RatingBar
        ratingBar.rating=item.score.toFloat()
        helper.setText(R.id.tv_score1, item.score)// 评分
        helper.setText(R.id.tv_num_pj1, "${item.num_pj}条")// 点评数
        helper.setText(R.id.tv_num_gz1, "${item.num_gz}人咨询")// 咨询人数
        // The distance block is shown only when a nearest school exists and the located city
        // equals the chosen city; otherwise it is hidden and the campus count is shown instead.
        if ((item.nearestSchool.size > 0) && (mPreference.cityNameLoc == mPreference.cityName)) {// 距离最近的学校
            helper.setVisible(R.id.layout_nearestAddress, true)
            helper.setGone(R.id.tv_num_menshi1, false) // 门市个数
            // minlength is read as metres: 850 gives 0.85, which is under 1, so the text is
            // "850m"; 2345 gives 2.345, formatted as "2.35km".
            var length = item.nearestSchool[0]!!.minlength
            length=length/1000
            if (length<1) {
                val minlength= item.nearestSchool[0]!!.minlength
                helper.setText(R.id.tv_school_minlength,"${minlength.toInt()}m")// 距离最近的学校
            } else {
                val format = String.format("%.2f",length)
                helper.setText(R.id.tv_school_minlength,"$format" + "km")// 距离最近的学校
            }
            helper.setText(R.id.tv_school_name_near1, item.nearestSchool[0]!!.pointname.toString())// 距离最近的学校、校区名称
            // 下面紧邻部分为优化名称过长时位置的处理（主要是tv_school_minlength 边框占位）-----------开始-------------
            helper.getView<TextView>(R.id.tv_school_name_near1)//此处操作主要是为了调整布局匹配
                    .post(object : Runnable {
                        override fun run() {
                            if (Utility
                                            .isTextEllipse(
                                                    helper.getView<TextView>(R.id.tv_school_name_near1))) {
                                helper.getView<TextView>(R.id.tv_school_minlength)// 距离最近的学校
                                        .setPadding(m1px, 0, 0, 0)// 左侧内边距
                            } else {
                                helper.getView<TextView>(R.id.tv_school_minlength)// 距离最近的学校
                                        .setPadding(m8px, 0, 0, 0)// 左侧内边距
                            }
                        }
                    })
// ----------------------结束--------------
        }else {
            helper.setGone(R.id.layout_nearestAddress, false)
            helper.setVisible(R.id.tv_num_menshi1, true)
            helper.setText(R.id.tv_num_menshi1, "${item.num_xq}个校区")
        }
        //下面部分为培训点核心优势
        if ( "" == item.courseItems ) {
            helper.setGone(R.id.tv_core_advantage, false)
        } else {
            helper.setVisible(R.id.tv_core_advantage, true)
        }
        helper.getView<TextView>(R.id.tv_core_advantage).layoutParams.width = mAdvantageWidth// 设置控件宽度
        helper.setText(R.id.tv_core_advantage, item.courseItems)// 门市核心优势
        mFlowLayout1 = helper.getView<View>(R.id.flowlayout1)as TagFlowLayout
        tagList.clear()
        // Round-tripping through Gson turns the untyped labelItems list into JSON objects whose
        // keys can be checked. Any other type yields null and falls to the last branch, which
        // prints labelItems as text.
        jsonArr = if (item.labelItems is ArrayList<*>) JsonParser().parse(Gson().toJson(item.labelItems)).asJsonArray else null
        // A first element with a labelname key marks the whole list as tags; this branch also
        // expects that first element to be a JSON object.
        if (jsonArr != null && jsonArr!!.size() > 0 && (jsonArr!![0] as JsonObject).has("labelname")) {
            jsonArr = JsonParser().parse(Gson().toJson(item.labelItems)).asJsonArray
            if (jsonArr != null && jsonArr!!.size() > 0) {
                val jsonObject = jsonArr!![0] as JsonObject
                if (jsonObject.has("labelname")) {// 对于标签formatter
                    helper.setVisible(R.id.tv_unit1, false)
                    helper.setVisible(R.id.flowlayout1, true)// 标签获取显示
                    val type: Type = object :
                            TypeToken<List<LabelItemTag>>() {}
                            .type
                    labelTagL= Gson()
                            .fromJson(jsonArr.toString(), type)
                    var i = 0
                    val size = labelTagL!!.size
                    // Only the first three tags are kept, so five labels give three chips.
                    while (i < size && i < 3) {
                        tagList.add(labelTagL!![i].labelname)
                        i++
                    }
                }
            }
        }else if (jsonArr != null) {
            if (jsonArr!!.size()>0){
                val jsonObject = jsonArr!![0] as JsonObject
                // A first element with an areaename key marks the list as campus entries, which
                // are decoded as LabelItemArea.
                if (jsonObject.has("areaename")) {// 对于校区格式化
                    helper.setVisible(R.id.tv_unit1, true)
                    helper.setVisible(R.id.flowlayout1, false)

                    val type: Type = object :
                            TypeToken<List<LabelItemArea>>() {}
                            .type
                    labelAreaL = Gson()
                            .fromJson(jsonArr.toString(), type)
                    // One campus shows "name: address". Several campuses show the count and every
                    // name followed by 、, so A and B give "校区(2):A、B、".
                    if (labelAreaL!!.size==1){
                        helper.setText(R.id.tv_unit1,
                                labelAreaL!![0].pointname
                                        +": "+labelAreaL!![0].pointaddress)
                    }else {
                        // Reset because areaName is a field and would otherwise keep the names
                        // from the previous row.
                        areaName = ""
                        for (areaL1: LabelItemArea in labelAreaL!!) {
                            areaName += areaL1.pointname+"、"
                        }
                        helper.setText(R.id.tv_unit1, "校区(" + labelAreaL!!.size + "):" + areaName)
                    }
                } else {
                    // Objects with neither key, and an empty array, show labelItems as its
                    // toString text.
                    helper.setVisible(R.id.tv_unit1, true)
                    helper.setVisible(R.id.flowlayout1, false)
                    helper.setText(R.id.tv_unit1, item.labelItems?.toString())
                }
            } else {
                helper.setVisible(R.id.tv_unit1, true)
                helper.setVisible(R.id.flowlayout1, false)
                helper.setText(R.id.tv_unit1, item.labelItems?.toString())
            }
        }  else {
            helper.setVisible(R.id.tv_unit1, true)
            helper.setVisible(R.id.flowlayout1, false)
            helper.setText(R.id.tv_unit1, item.labelItems?.toString()) // 培训专业单位
        }
        // 标签格式化
        flowAdapter = object : TagAdapter<String>(tagList) {
            override fun getView(parent: FlowLayout, position: Int, s: String): View {
                val tv = LayoutInflater.from(mContext)
                        .inflate(R.layout.flowlayout_item, mFlowLayout1, false) as TextView

                tv.text = tagList[position]
                return tv
            }
        }
        // Setting the adapter fills the TagFlowLayout with one view per entry of tagList.
        if (mFlowLayout1 != null) {
            mFlowLayout1!!.adapter = flowAdapter
        }
    }


}
