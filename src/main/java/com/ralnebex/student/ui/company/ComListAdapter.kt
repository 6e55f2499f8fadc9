/*
 * Binds each ComListBean2 into a row of the company list through BaseQuickAdapter's convert, which
 * the library calls for every row it shows. convert sizes the cover from the screen width given to
 * the constructor, then fills in the rating, the counts, either the nearest campus or the campus
 * count, label tags or campus text, the ranking and a collapsible list of activities. Pixel sizes
 * are computed once at construction. The JSON, label and tag fields are adapter-wide scratch state
 * that every bind overwrites. Taps on the review count and the ranking go to the OnRecyclerClick
 * set through setOnRecyclerClick, along with the row's adapter position.
 */
package com.ralnebex.student.ui.company

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ActiveItem
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.LabelItemArea
import com.ralnebex.student.mvp.LabelItemTag
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.FontIconView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * screenWidth is the pixel width that every derived size below is divided from.
 */
class ComListAdapter(val list: List<ComListBean2>,val screenWidth:Int) : BaseQuickAdapter<ComListBean2, BaseViewHolder>(
        R.layout.company_activity_comlist_item, list) {

    var mImg : ImageView? = null
    var mPhotoViewList: Array<ImageView>? = null
    var jsonArr: JsonArray? = null
    var jsonObj: JsonObject? = null
    var mFlowLayout:TagFlowLayout? = null

    var areaName = ""
    var classesName = ""
    var mFlowLayout1:TagFlowLayout? = null
    var labelTagL:ArrayList<LabelItemTag>? = null
    var labelAreaL:ArrayList<LabelItemArea>? = null
    private  var flowAdapter:TagAdapter<String>? = null
    var tagList:ArrayList<String> = ArrayList()

    /**
     * For a 1080-pixel screen, 1080/4.41 truncates to 244 for the square cover, 1080/3.7 to 291
     * for the advantage text, and 1080/1.45 to 744 for the activities divider.
     */
    val mImgWidHeg = (screenWidth/4.41).toInt()
    val mAdvantageWidth = (screenWidth/3.7).toInt()
    val mLayoutSchoolWidth = (screenWidth/5.5).toInt()
    val mDividerActivitiesWidth = (screenWidth/1.45).toInt()
    /**
     * These are the left paddings for the distance text: 1dp when the address beside it is
     * truncated, 8dp otherwise.
     */
    val m1px = ConvertUtils.dp2px(1f)
    val m8px = ConvertUtils.dp2px(8f)

    fun setOnRecyclerClick(click1: OnRecyclerClick) {
        click = click1
    }

    /**
     * This stays null until setOnRecyclerClick is called, and each handler checks it, so taps made
     * before then do nothing.
     */
    private  var click: OnRecyclerClick? = null

    /**
     * Both callbacks receive the adapter position read at tap time rather than at bind time, so
     * the position stays current after rows move.
     */
    open interface OnRecyclerClick {
        fun toCommentClick(pos: Int)
        fun toRankClick(pos: Int)
    }

    override fun convert(helper: BaseViewHolder, item: ComListBean2) {
        // Width and height are both set to the same value, so the cover is square before Glide
        // loads into it.
        helper.getView<ImageView>(R.id.iv1).layoutParams.height = mImgWidHeg
        helper.getView<ImageView>(R.id.iv1).layoutParams.width = mImgWidHeg

        // A video cover loads its snapshot URL and shows the play tag. Any other cover loads the
        // image URL and hides the tag, because recycled rows keep the previous state.
        if ("video".equals(item.company_cover.covertype)){
            GlideUtils.roundLoad(mContext, item.company_cover.safeSnapshoturl, R.mipmap.moren,
                    helper.getView(R.id.iv1))
            helper.setVisible(R.id.iv_videot_tag,true)
        }else{
            GlideUtils.roundLoad(mContext, item.company_cover.safeImageurl, R.mipmap.moren,
                    helper.getView(R.id.iv1))
            helper.setVisible(R.id.iv_videot_tag,false)
        }

        // The setGone branches show or collapse the video flag, so the collapsed case takes no
        // space.
        if (item.have_video_school){
            helper.setGone(R.id.tv_video_flag,true)
        }else{
            helper.setGone(R.id.tv_video_flag,false)
        }

        //机构名称
        helper.setText(R.id.tv_name1, item.name)
        //评分
        val ratingBar = helper.getView<RatingBar>(R.id.ratingBar)
        // The score string is parsed for the stars, so "4.5" gives 4.5 stars, and the same text is
        // shown beside them.
        ratingBar.rating =  item.score.toFloat()
        helper.setText(R.id.tv_score1, item.score  )
        //评论数量
        if (item.num_pj>0){
            helper.setVisible(R.id.tv_num_pj1,true)
            helper.setVisible(R.id.tv_num_pj1_next,true)
            helper.setText(R.id.tv_num_pj1, item.num_pj.toString()+"条")
            helper.setOnClickListener(R.id.tv_num_pj1, View.OnClickListener {
                click?.let {
                    it.toCommentClick(helper.adapterPosition)
                }
            })
        }else{
            helper.setGone(R.id.tv_num_pj1,false)
            helper.setGone(R.id.tv_num_pj1_next,false)
        }
        //关注人数 num_gz
        if (item.num_gz>0){
            helper.setVisible(R.id.tv_num_gz1,true)
            helper.setText(R.id.tv_num_gz1, item.num_gz.toString()+"人咨询")
        }else{
            helper.setGone(R.id.tv_num_gz1,false)
        }
        //核心优势
        if("".equals(item.courseItems)){
            helper.setGone(R.id.tv_core_advantage,false)
        }else{
            helper.setVisible(R.id.tv_core_advantage,true)
        }
        // The width is set on every bind, whether or not the text is visible.
        helper.getView<TextView>(R.id.tv_core_advantage).layoutParams.width = mAdvantageWidth//核心优势文本
        helper.setText(R.id.tv_core_advantage, item.courseItems  )

        // The nearest campus is shown only when the list is non-empty and the cityNameLoc and
        // cityName preferences are equal, and then the campus count is collapsed. Otherwise the
        // count is shown instead, so 4 gives "4个校区".
        if (item.nearestSchool.size>0 && mPreference.cityNameLoc.equals(mPreference.cityName)){//最近
            helper.setVisible(R.id.layout_nearestAddress,true)
            helper.setGone(R.id.tv_num_xq, false)
            // minlength is in metres. A value of 850 gives 0.85, which is under 1, so the text is
            // "850m". A value of 2340 gives 2.34 and "2.34km".
            var distanceKm = item.nearestSchool[0].minlength / 1000
            if (distanceKm < 1) {
                helper.setText(R.id.tv_school_minlength, item.nearestSchool[0].minlength.toInt().toString() + "m")
            } else {
                val s = String.format("%.2f", distanceKm)
                helper.setText(R.id.tv_school_minlength, s + "km")
            }

            helper.setText(R.id.tv_school_address, item.nearestSchool[0].pointname.toString())
            // post waits until the address TextView is laid out, so that its truncation can be
            // measured before the distance padding is chosen.
            helper.getView<TextView>(R.id.tv_school_address).post {
                if (Utility.isTextEllipse(helper.getView<TextView>(R.id.tv_school_address))) {
                    helper.getView<TextView>(R.id.tv_school_minlength).setPadding(m1px, 0, 0, 0)
                } else {
                    helper.getView<TextView>(R.id.tv_school_minlength).setPadding( m8px , 0, 0, 0)
                }
            }

        }else{
            helper.setGone(R.id.layout_nearestAddress,false)
            helper.setVisible(R.id.tv_num_xq, true)
            helper.setText(R.id.tv_num_xq, item.num_xq.toString()+"个校区")
        }

        //课程
        //移出全部数据
        mFlowLayout1 = helper.getView<TagFlowLayout>(R.id.flowlayout1)
        // tagList is refilled on every bind. It stays empty for the area and plain-text cases, so
        // the flow layout gets no tags there.
        tagList.clear()
        // An ArrayList goes through Gson as JSON so that the keys of its first element can be
        // inspected. A "labelname" key means tag objects, which are shown in the flow layout.
        if (item.labelItems is ArrayList<*>) {
            jsonArr = JsonParser().parse(Gson().toJson(item.labelItems)).asJsonArray
           if (jsonArr!=null&&jsonArr!!.size()>0) {
               if ((jsonArr!!.get(0) as JsonObject).has("labelname")) {
                   helper.setVisible(R.id.tv_unit1,false)
                   helper.setVisible(R.id.flowlayout1,true)
                   var type =
                           object : TypeToken<List<LabelItemTag>>() {}.type
                   labelTagL= Gson().fromJson(jsonArr.toString(), type)
                   // Only the first three names are added, so 5 tags show 3.
                   for(i in labelTagL!!.indices){
                       if (i < 3) {//只添加3个
                           tagList.add(labelTagL!![i].labelname)
                       }
                   }
               } else {
                   helper.setGone(R.id.tv_unit1, false)
               }
           }else{
               helper.setGone(R.id.tv_unit1, false)
           }
        }else{
            // Any other shape is serialized too. JSON that is not an array becomes null and falls
            // through to showing the raw toString text.
            jsonArr = JsonParser().parse(Gson().toJson(item.labelItems)).let { if (it.isJsonArray) it.asJsonArray else null }
            if (jsonArr!=null&&jsonArr!!.size()>0) {
                if ((jsonArr!!.get(0) as JsonObject).has("areaename")) {
                    helper.setVisible(R.id.tv_unit1,true)
                    helper.setVisible(R.id.flowlayout1,false)
                    var type =
                            object : TypeToken<List<LabelItemArea>>() {}.type
                    labelAreaL= Gson().fromJson(jsonArr.toString(), type)
                    // A single campus shows "name: address". Several are joined with "、", so
                    // campuses A and B give "校区(2):A、B、", with a trailing separator.
                    if (labelAreaL!!.size==1){
                        helper.setText(R.id.tv_unit1,labelAreaL!![0].pointname +": " +labelAreaL!![0].pointaddress)
                    }else{
                        areaName = ""
                        for (area in labelAreaL!!){
                            areaName += area.pointname + "、"
                        }
                        helper.setText(R.id.tv_unit1,"校区(${labelAreaL!!.size}):"+areaName)
                    }
                }else{
                    helper.setVisible(R.id.tv_unit1,true)
                    helper.setVisible(R.id.flowlayout1,false)
                    helper.setText(R.id.tv_unit1, item.labelItems?.toString())
                }
            }else{
                helper.setVisible(R.id.tv_unit1,true)
                helper.setVisible(R.id.flowlayout1,false)
                helper.setText(R.id.tv_unit1, item.labelItems?.toString())
            }
        }

        // A new TagAdapter is built over tagList on every bind. Each tag inflates a
        // flowlayout_item2 TextView without attaching it, and the flow layout adds it itself.
        flowAdapter = object : TagAdapter<String>(tagList) {
            override fun getView(parent: FlowLayout, position: Int, t: String): View {

                var textView = LayoutInflater.from(mContext).inflate(R.layout.flowlayout_item2,
                        mFlowLayout1, false) as TextView
                textView.text = tagList[position]
                return textView
            }

        }
        mFlowLayout1?.apply {
            adapter = flowAdapter
        }

        //机构排名
        if (item.rankItem!=null && !item.rankItem?.rank_title.isNullOrEmpty()){
            helper.setVisible(R.id.layout_rankItem,true)
            helper.setText(R.id.tv_rankItem, item.rankItem?.rank_title  )
        }else{//无排名
            helper.setGone(R.id.layout_rankItem,false)
        }
        helper.setOnClickListener(R.id.layout_rankItem, View.OnClickListener {
            click?.let {
                it.toRankClick(helper.adapterPosition)
            }
        })

        //机构活动
        var list1 = ArrayList<ActiveItem>()
        list1?.clear()
        if (item.activeItems.size>3){
            helper.getView<FontIconView>(R.id.ftv_ac_more).visibility = View.VISIBLE
            list1?.addAll(item.activeItems.subList(0,3))
            helper.setText(R.id.ftv_ac_more, mContext.getResources().getString(R.string.jt_down))
        }else{
            helper.getView<FontIconView>(R.id.ftv_ac_more).visibility = View.INVISIBLE
            list1?.addAll(item.activeItems)
        }

        if(list1.size>0)  {
            helper.setVisible(R.id.layout_activities,true)
            helper.setVisible(R.id.divider_activities,true)
            helper.getView<View>(R.id.divider_activities).layoutParams.width = mDividerActivitiesWidth
            // A new nested ComListAcAdapter is set on every bind, so the collapsed three-item
            // state is restored whenever a row is rebound.
            var adapter = ComListAcAdapter(list1 as List<ActiveItem>)
            var recyclerView: RecyclerView = helper.getView(R.id.rv_aclist)
            recyclerView.adapter = adapter


            // The arrow toggles by comparing its current text with jt_down. It clears the nested
            // adapter's list in place, refills it with all activities or the first three, and
            // calls resetData. With 5 activities, taps go 3 → 5 → 3.
            helper.getView<FontIconView>(R.id.ftv_ac_more).setOnClickListener(object:View.OnClickListener{
                override fun onClick(p0: View?) {

                    var recyclerView = helper.getView<RecyclerView>(R.id.rv_aclist)
                    var acAdapter = recyclerView.adapter as ComListAcAdapter
                    var list1 = acAdapter.listTest as ArrayList<ActiveItem>
                    list1.clear()
                    if((p0 as FontIconView).getText().equals(mContext.getResources().getString(R.string.jt_down))){
                        list1.addAll( item.activeItems)
                        acAdapter.resetData(list1)
                        helper.setText(R.id.ftv_ac_more, mContext.getResources().getString(R.string.jt_up))
                    }else{
                        list1.addAll( item.activeItems.subList(0,3))
                        acAdapter.resetData(list1)
                        helper.setText(R.id.ftv_ac_more, mContext.getResources().getString(R.string.jt_down))
                    }
                }
            })

        }else{
            // When there are no activities, both the section and its divider are collapsed.
            helper.setGone(R.id.layout_activities,false)
            helper.setGone(R.id.divider_activities,false)
        }

    }

}
