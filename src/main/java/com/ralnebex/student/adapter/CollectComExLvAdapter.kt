/*
 * Backs an expandable list of collected entries grouped by date: each group row shows a formatted
 * date, and each child row shows one item's logo, name, score, rating, counts, and either up to
 * three tags or area text. Both row kinds reuse inflated views through holder objects kept in the
 * view's tag. editEnable decides whether child checkboxes show, and setEditFlag changes it and
 * rebinds. Checkbox changes are passed to the click listener with group and child positions. The
 * labelItems text is parsed on every child bind: map-style text is rewritten into JSON for tags,
 * JSON is read directly for areas, and any other text is shown as it is.
 */
package com.ralnebex.student.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralnebex.student.R
import com.ralnebex.student.bean.VisitComHisBean
import com.ralnebex.student.listener.OnRecyclerClick
import com.ralnebex.student.mvp.CollectGroupComBean
import com.ralnebex.student.mvp.LabelItemArea
import com.ralnebex.student.mvp.LabelItemTag
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.kazy.fontdrawable.FontDrawable
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

/**
 * Group positions index mList, and child positions index that group's itemList. Changes to mList
 * are shown only after a notify call.
 */
class CollectComExLvAdapter(
    val context: Context,
    val mList: ArrayList<CollectGroupComBean>
) : BaseExpandableListAdapter() {

    /**
     * Receives checkbox changes from child rows. While null, those changes are not reported.
     */
    var click: OnRecyclerClick? = null
    /**
     * Replaced on every non-placeholder child bind, so it holds the adapter built for the most
     * recently bound row.
     */
    private var flowAdapter: TagAdapter<String>? = null

    /**
     * Both lists hold the parse result of the most recently bound child, not of any particular
     * item, and each bind overwrites them.
     */
    var labelTagL: ArrayList<LabelItemTag>? = null
    var labelAreaL: ArrayList<LabelItemArea>? = null

    /**
     * Read only in getChildView. Change it through setEditFlag so that visible rows are rebound.
     */
    var editEnable = false

    /**
     * Cleared at the start of each child's tag section and then filled with at most three label
     * names.
     */
    var tagList = ArrayList<String>()

    /**
     * 多个校区时拼接的校区名
     */
    var areaName = ""

    /**
     * 按下与常态两种状态的字体图标
     */
    val onePressDrawable = FontDrawable.Builder(context, 0xe69b.toChar(), "font/iconfont.ttf")
        .setSizeDp(20).setColor(context.resources.getColor(R.color.blue_1a)).build()
    val oneNormalDrawable = FontDrawable.Builder(context, 0xe691.toChar(), "font/iconfont.ttf")
        .setSizeDp(20).setColor(context.resources.getColor(R.color.gray_d9)).build()
    /**
     * Built once when the adapter is constructed from the two icons above.
     * Utility.CreatPressedSelector decides which icon appears in which state.
     */
    val oneDrawable: Drawable =
        Utility.CreatPressedSelector(
            context,
            onePressDrawable as Drawable,
            oneNormalDrawable as Drawable
        )

    /**
     * logo 宽高：屏幕宽度 / 4.41
     */
    val mImgWidHeg: Int = (ScreenUtils.getScreenWidth() / 4.41).toInt()


    /**
     * Returns the CollectGroupComBean at that index. An index outside mList throws.
     */
    override fun getGroup(groupPosition: Int): Any {
        return mList[groupPosition]
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Group and child ids are plain positions, which shift when mList changes, so they are not
     * reported as stable.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val holderFather: ViewHolderFather
        val fgView: View

        var view = convertView

        // A null convertView means a fresh row: the row is inflated and its views are cached in a
        // holder. Otherwise the holder is taken back from the tag, which must be a
        // ViewHolderFather.
        if (view == null) {
            holderFather = ViewHolderFather()
            fgView =
                LayoutInflater.from(context).inflate(R.layout.home_activity_history_item0, parent, false)
            holderFather.mFatherTimeTxt = fgView.findViewById<View>(R.id.tv_time) as TextView
            holderFather.mFatherCb = fgView?.findViewById(R.id.cb_father)

            fgView.tag = holderFather
            view = fgView
        } else {
            fgView = view
            holderFather = fgView.tag as ViewHolderFather
        }
        // Only the date text is rebound for a group row, formatted by Utility.formatDate3.
        holderFather?.mFatherTimeTxt?.setText(Utility.formatDate3(mList[groupPosition].date))

        return view!!
    }

    /**
     * Uses only childPosition, so the first child of every group gets id 0.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return mList[groupPosition].itemList.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return mList[groupPosition].itemList[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupCount(): Int {
        return mList.size
    }

    /**
     * Caches the group row's views so that recycled rows skip findViewById.
     */
    class ViewHolderFather {
        var mFatherTimeTxt: TextView? = null
        var mFatherCb: CheckBox? = null
    }

    /**
     * Caches every view a child row binds. A recycled row keeps whatever values the previous item
     * set unless the bind resets them.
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
        var rt_collect_ratingBar: RatingBar? = null
        var tv_collect_score: TextView? = null
        var linear_whole_collect: LinearLayout? = null
        var tv_com_flag_invalide: TextView? = null
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val holderChild: ViewHolderChild
        val childView: View

        var view = convertView
        // Same recycling pattern as getGroupView, with the tag holding a ViewHolderChild.
        if (view == null) {
            holderChild = ViewHolderChild()
            childView = LayoutInflater.from(context)
                .inflate(R.layout.home_activity_history_item1, parent, false)

            holderChild.mChildLayout = childView?.findViewById(R.id.layout_item)
            holderChild.mChildLogo = childView?.findViewById(R.id.iv_logo)
            holderChild.mChildNameTv = childView?.findViewById(R.id.tv_comname)
            holderChild.mChildScoreTv = childView?.findViewById(R.id.tv_score)
            holderChild.mChildFlowlayout = childView?.findViewById(R.id.flowlayout_his)
            holderChild.mChildUnit = childView?.findViewById(R.id.tv_unit1)
            holderChild.mChildViewNumTv = childView?.findViewById(R.id.tv_viewnum)
            holderChild.mChildCb = childView?.findViewById(R.id.cb_child)
            holderChild.mPlaceV = childView?.findViewById(R.id.v_place)
            holderChild.tv_collect_numpj = childView?.findViewById(R.id.tv_collect_numpj)
            holderChild.tv_collect_consult = childView?.findViewById(R.id.tv_collect_consult)
            holderChild.tv_collect_advantage = childView?.findViewById(R.id.tv_collect_advantage)
            holderChild.rt_collect_ratingBar = childView?.findViewById(R.id.rt_ratingBar)
            holderChild.tv_collect_score = childView?.findViewById(R.id.tv_collect_score)
            holderChild.tv_com_flag_invalide = childView?.findViewById(R.id.tv_com_flag_invalide)
            holderChild.linear_whole_collect = childView?.findViewById(R.id.linear_whole_collect)
            childView.tag = holderChild
            view = childView
        } else {
            childView = view
            holderChild = childView.tag as ViewHolderChild
        }

        val collectBean = mList[groupPosition].itemList[childPosition]

        // An invalid item shows its flag and dims the whole card to half opacity. The else branch
        // undoes both, because a recycled row may still carry the dimming.
        if (collectBean.isInValid) {
            holderChild.tv_com_flag_invalide?.visibility = View.VISIBLE
            holderChild.linear_whole_collect?.apply {
                alpha = 0.5f
            }
        } else {
            holderChild.tv_com_flag_invalide?.visibility = View.GONE
            holderChild.linear_whole_collect?.apply {
                alpha = 1f
            }
        }


        // Placeholder item: the header image is still loaded, but every text is emptied, the
        // rating is zeroed, the tags are hidden and the checkbox is gone, so no values from a
        // recycled row remain.
        if (collectBean.isInDemoNull) {
            GlideUtils.roundLoad(
                context,
                collectBean.header,
                R.mipmap.moren,
                holderChild.mChildLogo
            )
            holderChild.mChildNameTv?.text = ""
            holderChild.mChildScoreTv?.text = ""
            holderChild.mChildViewNumTv?.text = ""
            holderChild.tv_collect_numpj?.text = ""
            holderChild.tv_collect_consult?.text = ""
            holderChild.tv_collect_advantage?.text = ""
            holderChild.tv_collect_score?.text = ""
            holderChild.mChildUnit?.text = ""
            holderChild.mChildFlowlayout?.visibility = View.INVISIBLE
            holderChild.rt_collect_ratingBar?.rating = 0f
            holderChild.mChildCb?.visibility = View.GONE
        } else {
            holderChild.mChildNameTv?.text = collectBean.name
            holderChild.mChildScoreTv?.text = collectBean.score + "分"

            // Makes the logo square. For example, a 1080 px wide screen gives 1080 / 4.41 = 244.9,
            // which is truncated to 244 px per side.
            holderChild.mChildLogo?.layoutParams?.apply {
                height = mImgWidHeg
            }
            holderChild.mChildLogo?.layoutParams?.apply {
                width = mImgWidHeg
            }

            GlideUtils.roundLoad(
                context,
                collectBean.header,
                R.mipmap.moren,
                holderChild.mChildLogo
            )
            holderChild.mChildViewNumTv?.text = "共浏览" + collectBean.visit_num + "次"

            // Both null and "0" show nothing, while "12" shows "12条".
            if (collectBean.num_pj == null || collectBean.num_pj == "0") {
                holderChild.tv_collect_numpj?.text = ""
            } else {
                holderChild.tv_collect_numpj?.text = collectBean.num_pj + "条"
            }
            holderChild.tv_collect_consult?.text = collectBean.num_gz + "人咨询"
            holderChild.tv_collect_advantage?.text = collectBean.courseItems

            // score must be numeric text. For example, "4.5" gives 4.5 stars, and text that is not
            // a number throws NumberFormatException.
            holderChild.rt_collect_ratingBar?.rating = collectBean.score.toFloat()
            holderChild.tv_collect_score?.text = collectBean.score + ""


            if (editEnable) {
                //可编辑状态
                holderChild.mChildCb?.visibility = View.VISIBLE
            } else {
                holderChild.mChildCb?.visibility = View.GONE
            }

            // The child position travels in the tag and is read back by the listener.
            // groupPosition is captured by the listener object instead.
            holderChild.mChildCb?.tag = childPosition
            // The old listener is removed before isChecked is restored from editFlag, so the
            // restore does not fire a callback that belongs to the item this view showed before.
            holderChild.mChildCb?.setOnCheckedChangeListener(null)
            holderChild.mChildCb?.isChecked = collectBean.editFlag
            holderChild.mChildCb?.setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
                // Swaps the checkbox icon and reports to click with false, the group and the child
                // position. It does not write editFlag, so the checked state survives rebinding
                // only if the receiver updates the bean.
                override fun onCheckedChanged(button: CompoundButton?, isCheck: Boolean) {
                    val position = button!!.tag.toString().toInt()
                    if (isCheck) {
                        holderChild.mChildCb?.setButtonDrawable(
                            context.getDrawable(
                                R.drawable.icon_collect_yes
                            )
                        )
                    } else {
                        holderChild.mChildCb?.setButtonDrawable(
                            context.getDrawable(
                                R.drawable.icon_collect_cancel
                            )
                        )
                    }
                    click?.onCheckListener(false, groupPosition, position)
                }
            })

            // Sets the icon to match editFlag, because restoring isChecked while no listener was
            // attached did not swap it.
            if (collectBean.editFlag) {
                holderChild.mChildCb?.setButtonDrawable(context.getDrawable(R.drawable.icon_collect_yes))
            } else {
                holderChild.mChildCb?.setButtonDrawable(context.getDrawable(R.drawable.icon_collect_cancel))
            }

            // 标签
            tagList.clear()
            // Text starting with "[{" is treated as a list of objects: a "labelname" key means
            // tags and an "areaename" key means areas. If neither key is present, no branch runs
            // and both views keep their earlier visibility.
            if (collectBean.labelItems.startsWith("[{")) {
                if (collectBean.labelItems.contains("labelname")) {

                    holderChild.mChildUnit?.visibility = View.INVISIBLE
                    holderChild.mChildFlowlayout?.visibility = View.VISIBLE

                    // Rewrites the map-style text "[{labelname=Art, id=3}]" into JSON
                    // "[{"labelname":"Art","id":"3"}]". Between objects, "}, {" is parked as "*"
                    // so the comma quoting leaves it alone. The space after each field separator
                    // is then dropped. Values must not contain "=", ",", "*" or braces.
                    val sf =
                        collectBean.labelItems.replace("=", "\":\"").replace("{", "{\"")
                            .replace("}", "\"}")
                            .replace("}, {", "*").replace(",", "\",\"").replace("*", "}, {")
                            .replace(
                                "\",\" ",
                                "\",\""
                            )

                    val labelTagBean: ArrayList<LabelItemTag>
                    val listType = object : TypeToken<ArrayList<LabelItemTag>?>() {}.type
                    // The rewritten text is parsed by Gson. If the rewrite does not yield valid
                    // JSON, Gson throws JsonSyntaxException.
                    labelTagBean = Gson().fromJson(sf, listType)

                    labelTagL = labelTagBean

                    // Only the first three labels are kept. Five labels, for example, give three
                    // tags.
                    for (i in labelTagBean.indices) {
                        if (i >= 3) {
                            break
                        }
                        tagList.add(labelTagL!![i].labelname)
                    }

                    if (tagList.size > 3) {

                    } else {

                    }
                } else if (collectBean.labelItems.contains("areaename")) {

                    holderChild.mChildUnit?.visibility = View.VISIBLE
                    holderChild.mChildFlowlayout?.visibility = View.INVISIBLE

                    // Area text is expected to be real JSON already, so it is parsed without any
                    // rewriting.
                    val typeArea = object : TypeToken<ArrayList<LabelItemArea>?>() {}.type
                    val labelTagBean: ArrayList<LabelItemArea> =
                        Gson().fromJson(collectBean.labelItems, typeArea)
                    labelAreaL = labelTagBean

                    // One area shows "name: address". Otherwise every name gets "、" appended, so
                    // two areas A and B give "校区(2):A、B、", and an empty list gives "校区(0):".
                    if (labelAreaL!!.size == 1) {
                        holderChild.mChildUnit?.text =
                            labelAreaL!!.get(0).pointname + ": " + labelAreaL!!.get(0).pointaddress
                    } else {
                        areaName = ""
                        for (k in labelAreaL!!) {
                            areaName = areaName + k.pointname + "、"
                        }
                        holderChild.mChildUnit?.text = "校区(" + labelAreaL!!.size + "):" + areaName
                    }
                }
            } else {
                holderChild.mChildUnit?.visibility = View.VISIBLE
                holderChild.mChildFlowlayout?.visibility = View.INVISIBLE

                // "[]" shows nothing, and any other text is shown unchanged.
                if (collectBean.labelItems.equals("[]")) {
                    holderChild.mChildUnit?.text = ""
                } else {
                    holderChild.mChildUnit?.text = collectBean.labelItems?.toString()
                }
            }

            // Inflates one flowlayout_item TextView per tag, taking the text from tagList at that
            // position.
            flowAdapter = object : TagAdapter<String>(tagList) {

                override fun getView(parent: FlowLayout, position: Int, s: String): View {
                    val tv = LayoutInflater.from(context).inflate(
                        R.layout.flowlayout_item, holderChild.mChildFlowlayout, false
                    ) as TextView

                    tv.text = tagList[position]
                    return tv
                }
            }
            holderChild.mChildFlowlayout?.adapter = flowAdapter
        }
        return view!!
    }

    /**
     * notifyDataSetChanged rebinds the visible child rows, so their checkbox visibility follows
     * the new value.
     */
    fun setEditFlag(tag: Boolean) {
        editEnable = tag
        notifyDataSetChanged()
    }

    /**
     * Has the same effect as assigning click directly.
     */
    fun setRecyclerClickListener(mListener: OnRecyclerClick) {
        click = mListener
    }
}
