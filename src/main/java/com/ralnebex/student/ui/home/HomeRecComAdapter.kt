/*
 * Binds each company entry into one list row: cover image with a video marker, name and score,
 * review and consultation counts, nearest-campus distance, a label area, a rank banner and up to
 * three recent activities with an expand toggle. The label area's layout is chosen by turning
 * labelItems back into JSON with Gson and checking the keys of its first object. Fields such as
 * tagList, jsonArr, labelTagL and mFlowLayout1 are shared by every convert call and overwritten on
 * each bind, so they only hold the most recently bound row. Rank and review-count clicks go to the
 * listener set through setOnRecyclerClick.
 */
package com.ralnebex.student.ui.home

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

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
import com.ralnebex.student.mvp.ActiveItem
import com.ralnebex.student.mvp.ComListBean2
import com.ralnebex.student.mvp.LabelItemArea
import com.ralnebex.student.mvp.LabelItemTag
import com.ralnebex.student.ui.company.ComListAcAdapter
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.FontIconView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class HomeRecComAdapter(val list: List<ComListBean2>) : BaseQuickAdapter<ComListBean2, BaseViewHolder>(R.layout.home_fragment2_comlist_item, list) {
  var mFlowLayout: TagFlowLayout? = null
  var mFlowLayout1: TagFlowLayout? = null
  private var flowAdapter: TagAdapter<String>? = null
  var mImg: ImageView? = null
  var jsonArr: JsonArray? = null
  var jsonObj: JsonObject? = null
  var labelAreaL: ArrayList<LabelItemArea>? = null
  var labelTagL: ArrayList<LabelItemTag>? = null
  /**
   * Cleared at the start of every bind and filled with at most three tag names; the TagAdapter
   * built in convert reads this same list instance.
   */
  var tagList: ArrayList<String> = ArrayList()
  var mPhotoViewList: Array<ImageView>? = null
  var areaName = ""
  var classesName = ""
  /**
   * Computed once from the screen width, e.g. a 1080 px screen gives (1080 / 1.45).toInt() = 744
   * px, and reused as the activities divider width.
   */
  val mDividerActivitiesWidth = (ScreenUtils.getScreenWidth() / 1.45).toInt()

  override fun convert(helper: BaseViewHolder, item: ComListBean2) {

    // BaseViewHolder.setGone(id, true) shows the view and false makes it GONE, so only the row at
    // adapter position 1 shows the section title.
    if (helper.adapterPosition == 1) {
      helper.setGone(R.id.tv_home_title, true)
    } else {
      helper.setGone(R.id.tv_home_title, false)
    }

    // Video covers load the snapshot URL and show the play marker; any other covertype loads the
    // image URL and hides the marker.
    if ("video" == item.company_cover.covertype) {
      GlideUtils.roundLoad(mContext, item.company_cover.safeSnapshoturl, R.mipmap.moren, helper.getView(R.id.iv1))
      helper.setVisible(R.id.iv_videot_tag, true)
    } else {
      GlideUtils.roundLoad(mContext, item.company_cover.safeImageurl, R.mipmap.moren, helper.getView(R.id.iv1))
      helper.setVisible(R.id.iv_videot_tag, false)
    }

    //helper是填充的数据条目的布局
    helper.setText(R.id.tv_name1, item.name)

    (helper.getView<RatingBar>(R.id.ratingBar)).rating = item.score.toFloat()
    helper.setText(R.id.tv_score1, item.score)
    if (item.have_video_school) {
      helper.setVisible(R.id.tv_video_home_flag, true)
    } else {
      helper.setVisible(R.id.tv_video_home_flag, false)
    }
    // A count of 12 shows "12条" and makes it clickable; the callback receives adapterPosition
    // minus one.
    if (item.num_pj > 0) {
      helper.setVisible(R.id.tv_num_pj1, true)
      helper.setVisible(R.id.tv_num_pj1_next, true)
      helper.setText(R.id.tv_num_pj1, item.num_pj.toString() + "条")
      helper.setOnClickListener(R.id.tv_num_pj1) {
        click?.toCommentClick(helper.adapterPosition - 1)
      }
    } else {
      helper.setGone(R.id.tv_num_pj1, false)
      helper.setGone(R.id.tv_num_pj1_next, false)
    }
    if (item.num_gz > 0) {
      helper.setVisible(R.id.tv_num_gz1, true)
      helper.setText(R.id.tv_num_gz1, item.num_gz.toString() + "人咨询")
    } else {
      helper.setGone(R.id.tv_num_gz1, false)
    }
    // An empty courseItems string hides the advantage text, but its width is still set to a
    // third-ish of the screen (width / 3.7) on every bind.
    if ("" == item.courseItems) {
      helper.setGone(R.id.tv_core_advantage, false)
    } else {
      helper.setVisible(R.id.tv_core_advantage, true)
    }
    helper.getView<TextView>(R.id.tv_core_advantage).layoutParams.width = (ScreenUtils.getScreenWidth() / 3.7).toInt()
    helper.setText(R.id.tv_core_advantage, item.courseItems)
    (helper.getView<LinearLayout>(R.id.layout_school)).layoutParams.width = (ScreenUtils.getScreenWidth() / 5.5).toInt()
    //最近校区
    if (item.nearestSchool.size > 0 && mPreference.cityNameLoc.equals(mPreference.cityName)) {
      helper.setVisible(R.id.layout_school_minlength, true)
      helper.setGone(R.id.tv_num_xq1, false)
      // Divides minlength by 1000 to get kilometres, then formats it with one decimal place and a
      // "km" suffix.
      val d = (item.nearestSchool[0].minlength / 1000).toDouble()
      helper.setText(R.id.tv_school_minlength, String.format("%.1f", d) + "km")
      helper.setText(R.id.tv_school_name, item.nearestSchool[0].pointname.toString())
      // Posting defers the check until after layout, when the ellipsis state is known: the
      // distance gets 8 dp of left padding if the name fits and 1 dp if it is truncated.
      helper.getView<TextView>(R.id.tv_school_name).post {
        //layout完成后
        if (!Utility.isTextEllipse(helper.getView<TextView>(R.id.tv_school_name))) {
          helper.getView<TextView>(R.id.tv_school_minlength).setPadding(ConvertUtils.dp2px(8f), 0, 0, 0)
        } else {
          helper.getView<TextView>(R.id.tv_school_minlength).setPadding(ConvertUtils.dp2px(1f), 0, 0, 0)
        }
      }
    } else {
      helper.setGone(R.id.layout_school_minlength, false)
      helper.setVisible(R.id.tv_num_xq1, true)
      helper.setText(R.id.tv_num_xq1, item.num_xq.toString() + "个校区")
    }
    //核心优势 labelItems=====
    mFlowLayout1 = helper.getView<View>(R.id.flowlayout1) as TagFlowLayout
    tagList.clear()
    // When labelItems is a list, it is serialized back to JSON so its first element's keys can
    // decide whether it holds tags or campuses.
    if (item.labelItems is ArrayList<*>) {
      jsonArr = JsonParser().parse(Gson().toJson(item.labelItems)).asJsonArray
      if (jsonArr != null && jsonArr!!.size() > 0) {
        // A "labelname" key means tag items: the flow layout is shown and at most the first three
        // names are copied into tagList.
        if ((jsonArr!!.get(0) as JsonObject).has("labelname")) {//标签
          helper.setVisible(R.id.tv_unit1, false)
          helper.setVisible(R.id.flowlayout1, true)
          val listType = object : TypeToken<List<LabelItemTag>>() {

          }.type
          labelTagL = Gson().fromJson(jsonArr.toString(), listType)
          val size = labelTagL!!.size
          for (i in 0 until size) {
            if (i >= 3) break
            tagList.add(labelTagL!![i].labelname)
          }
        } else if ((jsonArr!!.get(0) as JsonObject).has("areaename")) { // 校区
          helper.setVisible(R.id.tv_unit1, true)
          helper.setVisible(R.id.flowlayout1, false)
          val listType = object : TypeToken<List<LabelItemArea>>() {

          }.type
          labelAreaL = Gson().fromJson(jsonArr.toString(), listType)
          if (labelAreaL!!.size == 1) {
            val unitStr = labelAreaL!![0].pointname + ": " + labelAreaL!![0].pointaddress
            helper.setText(R.id.tv_unit1, unitStr)
          } else {
            areaName = ""
            for (area in labelAreaL!!) {
              areaName += area.pointname + "、"
            }
            helper.setText(R.id.tv_unit1, "校区(" + labelAreaL!!.size + "):" + areaName)
          }
        } else {
          // An unrecognised first object hides the text line and leaves the flow layout's
          // visibility as it was.
          helper.setGone(R.id.tv_unit1, false)
        }
      } else {
        // An empty list hides the text line the same way.
        helper.setGone(R.id.tv_unit1, false)
      }
    } else {
      // 其他情况直接显示 labelItems 的文本
      helper.setVisible(R.id.tv_unit1, true)
      helper.setVisible(R.id.flowlayout1, false)
      helper.setText(R.id.tv_unit1, item.labelItems?.toString())
    }

    // A new adapter is built on every bind over the shared tagList, inflating one flowlayout_item2
    // TextView per tag.
    flowAdapter = object : TagAdapter<String>(tagList) {
      override //填充每一个条目
      fun getView(parent: FlowLayout, position: Int, s: String): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.flowlayout_item2, mFlowLayout1, false)
        val tv = view as TextView//向下转型，找到textview
        tv.text = tagList[position]
        return tv
      }
    }
    mFlowLayout1?.adapter = flowAdapter
    //排名
    if (item.rankItem != null && !(item.rankItem?.rank_title.isNullOrEmpty())) {
      helper.setVisible(R.id.layout_rankItem, true)
      helper.setText(R.id.tv_rankItem, item.rankItem?.rank_title)
    } else {
      helper.setGone(R.id.layout_rankItem, false)
    }
    // The listener is attached even when the banner is GONE and reports adapterPosition minus one.
    helper.setOnClickListener(R.id.layout_rankItem) {
      click?.toRankClick(helper.adapterPosition - 1)
    }
    // 近期活动
    val listAllActivities = ArrayList<ActiveItem>()
    listAllActivities.clear()
    // With more than three activities, only the first three are listed and the arrow starts in the
    // jt_down state. Otherwise the arrow is INVISIBLE, which keeps its space but takes no clicks.
    if (item.activeItems.size > 3) {// 大于三条显示更多
      helper.getView<FontIconView>(R.id.ftv_ac_more).visibility = View.VISIBLE
      listAllActivities.addAll(item.activeItems.subList(0, 3))
      helper.setText(R.id.ftv_ac_more, mContext.resources.getString(R.string.jt_down))
    } else {
      helper.getView<FontIconView>(R.id.ftv_ac_more).visibility = View.INVISIBLE
      listAllActivities.addAll(item.activeItems)
    }
    // With no activities, both the divider and the activity block are removed from layout.
    if (listAllActivities.size <= 0) {
      helper.setGone(R.id.divider_activities, false)
      helper.setGone(R.id.layout_activities, false)
    } else {
      helper.setVisible(R.id.layout_activities, true)
      helper.setVisible(R.id.divider_activities, true)
      helper.getView<View>(R.id.divider_activities).layoutParams.width = mDividerActivitiesWidth
      //活动
      val aclistAdapter = ComListAcAdapter(listAllActivities)
      helper.getView<RecyclerView>(R.id.rv_aclist).adapter = aclistAdapter
      // The arrow's current text decides the direction. jt_down refills the child adapter's list
      // with every activity and switches to jt_up; any other text cuts it back to the first three.
      helper.getView<FontIconView>(R.id.ftv_ac_more).setOnClickListener(View.OnClickListener { view ->
        val acliste = helper.getView<RecyclerView>(R.id.rv_aclist).adapter as ComListAcAdapter
        val listAcliste: ArrayList<ActiveItem> = acliste.listTest as ArrayList<ActiveItem>
        listAcliste.clear()
        if ((view as FontIconView).text == mContext.resources.getString(R.string.jt_down)) {
          listAcliste.addAll(item.activeItems)
          acliste.resetData(listAcliste)
          helper.setText(R.id.ftv_ac_more, mContext.resources.getString(R.string.jt_up))
        } else {
          listAcliste.addAll(item.activeItems.subList(0, 3))
          acliste.resetData(listAcliste)
          helper.setText(R.id.ftv_ac_more, mContext.resources.getString(R.string.jt_down))
        }
      })
    }
  }

  /**
   * Optional listener; the safe calls above make clicks do nothing while it is null.
   */
  private var click: OnRecyclerClick? = null
  fun setOnRecyclerClick(click1: OnRecyclerClick) {
    this.click = click1
  }

  /**
   * Both callbacks receive adapterPosition minus one rather than the raw adapter position.
   */
  interface OnRecyclerClick {
    fun toRankClick(pos: Int)
    fun toCommentClick(pos: Int)
  }
}
