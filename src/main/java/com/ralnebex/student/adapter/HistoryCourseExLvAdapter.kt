/*
 * Backs an expandable list of history entries: each group is one HistoryCourseBean, shown with its
 * formatted date and a checkbox, and each child is one element of that bean's itemList, shown as a
 * course row. Rows are recycled through the ViewHolderFather and ViewHolderChild objects stored as
 * view tags. Checkbox changes and company-name taps are passed to the OnRecyclerClick set through
 * setRecyclerClickListener. setEditFlag shows or hides the child checkboxes and redraws the list
 * with notifyDataSetChanged. mList is read directly on every call, so the caller must notify the
 * adapter after changing it.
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
import android.widget.TextView
import com.ralnebex.student.R
import com.ralnebex.student.bean.VisitCourseHisBean
import com.ralnebex.student.listener.OnRecyclerClick
import com.ralnebex.student.mvp.HistoryCourseBean
import com.ralnebex.student.mvp.LabelItemArea
import com.ralnebex.student.mvp.LabelItemTag
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.kazy.fontdrawable.FontDrawable
import com.zhy.view.flowlayout.TagAdapter
import java.util.ArrayList
import org.jetbrains.anko.textColor

class HistoryCourseExLvAdapter(val context: Context, val mList: ArrayList<HistoryCourseBean>) : BaseExpandableListAdapter() {
    var labelTagL: ArrayList<LabelItemTag>? = null//标签显示list
    var tagList: ArrayList<String> = ArrayList()//tag的存
    private var flowAdapter: TagAdapter<String>? = null
    var areaName = "";
    var labelAreaL: ArrayList<LabelItemArea>? = null//地区list
    /**
     * Icon for the pressed state, drawn from the bundled icon font at 20dp and tinted blue_1a; it
     * is paired with oneNormalDrawable below.
     */
    val onePressDrawable = FontDrawable.Builder(context, '\ue69b', "font/iconfont.ttf")
            .setSizeDp(20)
            .setColor(context.getResources().getColor(R.color.blue_1a))
            .build()
    val oneNormalDrawable = FontDrawable.Builder(context, '\ue691', "font/iconfont.ttf")
            .setSizeDp(20)
            .setColor(context.getResources().getColor(R.color.gray_d9))
            .build()
    /**
     * Joins the two font icons into one drawable through Utility.CreatPressedSelector, with the
     * pressed icon first and the normal icon second; it is built once, when the adapter is
     * created.
     */
    val oneDrawable: Drawable =
            Utility.CreatPressedSelector(context, onePressDrawable, oneNormalDrawable);
    /**
     * getChildView reads this on every bind, so change it through setEditFlag so that visible rows
     * are redrawn.
     */
    var editEnable = false//是否显示编辑按钮
    /**
     * Stays null until setRecyclerClickListener is called; every callback goes through ?., so
     * events are dropped while it is unset.
     */
    var click: OnRecyclerClick? = null
    override fun getGroup(groupPosition: Int): Any {
        return mList[groupPosition]
    }

    override fun getGroupCount(): Int {
        return mList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return mList[groupPosition].itemList.size
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return mList[groupPosition].itemList[childPosition]
    }

    /**
     * A group id is its position, and child ids restart at 0 in each group, so a child id is only
     * unique within its group.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Cached as the group row's tag so that a recycled row does not look up its views again.
     */
    class ViewHolderFather {
        var mFatherTimeTxt: TextView? = null
        var mFatherCb: CheckBox? = null
    }

    /**
     * Inflates home_activity_history_item0 only when no recycled view is passed in; otherwise it
     * reuses the holder from the tag. The date, the checkbox tag and the listener are bound again
     * on every call.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holderFather: ViewHolderFather
        if (null == convertView) {
            holderFather = ViewHolderFather();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_activity_history_item0, parent, false)
            holderFather.mFatherTimeTxt = convertView!!.findViewById<View>(R.id.tv_father_time) as TextView
            holderFather.mFatherCb = convertView.findViewById(R.id.cb_father)
            convertView.setTag(holderFather)
        } else {
            holderFather = convertView.getTag() as ViewHolderFather
        }
        holderFather?.mFatherTimeTxt?.text =Utility.formatDate3(mList[groupPosition].date)
        // The group position is stored on the checkbox itself, and the listener reads it back from
        // the view; for example, a row recycled from group 0 to group 3 reports 3.
        holderFather?.mFatherCb?.setTag(groupPosition)
        // Reports (true, group, 0): true marks a group event, the child index is always 0, and
        // isChecked is not passed on.
        holderFather?.mFatherCb?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                val tag = buttonView!!.getTag().toString().toInt()
                click?.onCheckListener(true, tag, 0)
            }

        })
        return convertView
    }

    /**
     * Holds every view a child row toggles, so a recycled row can be fully reset on each bind.
     */
    class ViewHolderChild {
        var mChildLayout: LinearLayout? = null
        var mChildLogo: ImageView? = null
        var mChildNameTv: TextView? = null
        var mChildUnit: TextView? = null
        var mChildCoursePrice: TextView? = null
        var mChildCourseCom: TextView? = null
        var mChildCb: CheckBox? = null
        var mChildCourseDistance: TextView? = null
        var mPlaceV: View? = null
        var tv_flag_invalide: TextView? = null
        var linear_collect_course: LinearLayout? = null
        var tv_online_flag: TextView? = null
        var tv_online_course_count: TextView? = null
        var linear_item_com_collect: LinearLayout? = null

    }

    /**
     * Inflates item_child_history_course only when no view is recycled, then fills the row by
     * entry type, then applies the edit-mode checkbox state that every row shares.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        var convertView = convertView
        val holderChild: ViewHolderChild
        if (null == convertView) {
            holderChild = ViewHolderChild();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_child_history_course, parent, false)
            holderChild.mChildLayout = convertView.findViewById(R.id.layout_course_item)
            holderChild.mChildLogo = convertView.findViewById(R.id.iv_course_logo)
            holderChild.mChildNameTv = convertView.findViewById(R.id.tv_course_comname)
            holderChild.mChildUnit = convertView.findViewById(R.id.tv_course_unit1)
            holderChild.mChildCoursePrice = convertView.findViewById(R.id.tv_course_price)
            holderChild.tv_online_course_count = convertView.findViewById(R.id.tv_online_course_count)
            holderChild.mChildCourseCom = convertView.findViewById(R.id.tv_course_com)
            holderChild.mChildCourseDistance = convertView.findViewById(R.id.tv_course_distance)
            holderChild.mChildCb = convertView.findViewById(R.id.cb_course_child)
            holderChild.mPlaceV = convertView.findViewById(R.id.v_course_place)
            holderChild.tv_flag_invalide = convertView.findViewById(R.id.tv_flag_invalide)
            holderChild.linear_collect_course = convertView.findViewById(R.id.linear_collect_course)
            holderChild.tv_online_flag=convertView.findViewById(R.id.tv_online_flag)
            holderChild.linear_item_com_collect=convertView.findViewById(R.id.linear_item_com_collect)
            convertView.setTag(holderChild)
        } else {
            holderChild = convertView.getTag() as ViewHolderChild;
        }
        // An entry whose getEname() is exactly "zxke" takes this branch; any other value, null
        // included, takes the else branch, because "zxke".equals(null) is false.
        if("zxke".equals(mList[groupPosition].itemList[childPosition].getEname())){
            //视频课程
            GlideUtils.roundLoad(context, mList[groupPosition].itemList[childPosition].getImg(),R.mipmap.moren,holderChild.mChildLogo)
            holderChild.mChildNameTv?.text=mList[groupPosition].itemList[childPosition].class_name
            holderChild.mChildUnit?.text=mList[groupPosition].itemList[childPosition].class_mc
            holderChild.mChildCoursePrice?.text=mList[groupPosition].itemList[childPosition].price
            // Both branches set the visibility, color and alpha of every toggled view, because a
            // recycled row may come from the other branch; for example, a video row reused for an
            // invalid course must show linear_item_com_collect again.
            holderChild.tv_online_flag?.visibility=View.VISIBLE
            holderChild.linear_item_com_collect?.visibility=View.GONE
            holderChild.tv_flag_invalide?.visibility=View.GONE
            holderChild.mChildNameTv?.textColor = context.getResources().getColor(R.color.black_26)
            holderChild.linear_collect_course?.setAlpha(1f)
            holderChild.tv_online_course_count?.visibility=View.VISIBLE
            // Puts banxing_mc between the two fixed characters, so "5" becomes "共5节".
            holderChild.tv_online_course_count?.text="共"+mList[groupPosition].itemList[childPosition].banxing_mc+"节"
        }else {
            //非视频课程
            holderChild.linear_item_com_collect?.visibility=View.VISIBLE
            holderChild.tv_online_flag?.visibility=View.GONE
            holderChild.tv_online_course_count?.visibility=View.GONE
            // An invalid entry shows tv_flag_invalide, a half-alpha name color and 0.5 alpha on
            // linear_collect_course; a valid entry restores full alpha and black_26.
            if (mList[groupPosition].itemList[childPosition].isInValid){
                holderChild.tv_flag_invalide?.visibility=View.VISIBLE
                holderChild.mChildNameTv?.textColor = context.getResources().getColor(R.color.half_alpha_black26)
                holderChild.linear_collect_course?.setAlpha(0.5f)
            }else{
                holderChild.tv_flag_invalide?.visibility=View.GONE
                holderChild.mChildNameTv?.textColor = context.getResources().getColor(R.color.black_26)
                holderChild.linear_collect_course?.setAlpha(1f)
            }
            holderChild.mChildNameTv?.text = mList[groupPosition].itemList[childPosition].class_name
            GlideUtils.roundLoad(context, mList[groupPosition].itemList[childPosition].img,R.mipmap.moren,holderChild.mChildLogo)
            holderChild.mChildUnit?.text = mList[groupPosition].itemList[childPosition].class_mc
            // Only a price string of exactly "0" is replaced by "请询价"; anything else, such as
            // "0.00", is shown as it is.
            if ("0".equals(mList[groupPosition].itemList[childPosition].price)) {
                holderChild.mChildCoursePrice?.text = "请询价"
            } else {
                holderChild.mChildCoursePrice?.text = mList[groupPosition].itemList[childPosition].price
            }
            holderChild.mChildCourseCom?.text = mList[groupPosition].itemList[childPosition].cp_name
            // The distance is turned into text with toString, with no formatting applied.
            holderChild.mChildCourseDistance?.text = mList[groupPosition].itemList[childPosition].distance.toString()
            // A tap on the company name reports (false, groupPosition, childPosition), using the
            // positions captured when this row was bound.
            holderChild.mChildCourseCom?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    click?.onViewClickListener(false, groupPosition, childPosition)
                }

            })
            // Empties the shared tagList on each non-video bind; video rows leave it as it is.
            tagList.clear()
        }
        // The checkbox appears only while edit mode is on and is removed from the layout
        // otherwise.
        if (editEnable) {
            holderChild.mChildCb?.visibility = View.VISIBLE
        } else {
            holderChild.mChildCb?.visibility = View.GONE
        }
        // The child index comes from the view tag, while the group comes from the captured
        // groupPosition; the listener reports (false, group, child).
        holderChild.mChildCb?.setTag(childPosition)
        holderChild.mChildCb?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                val tag = buttonView!!.getTag().toString().toInt()
                click?.onCheckListener(false, groupPosition, tag)
            }

        })
        // The button image follows the entry's editFlag, choosing between icon_collect_yes and
        // icon_collect_cancel, rather than following the checkbox's own checked state.
        if (mList[groupPosition].itemList[childPosition].editFlag) {
            holderChild.mChildCb?.setButtonDrawable(context.getDrawable(R.drawable.icon_collect_yes))
        } else {
            holderChild.mChildCb?.setButtonDrawable(context.getDrawable(R.drawable.icon_collect_cancel))
        }
        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Switches edit mode and forces every visible child row to be bound again, so the checkboxes
     * appear or disappear at once.
     */
    fun setEditFlag(tag: Boolean) {
        editEnable = tag
        notifyDataSetChanged()
    }

    /**
     * Replaces any earlier listener; only one receiver gets the group, child and company-name
     * events.
     */
    fun setRecyclerClickListener(click: OnRecyclerClick) {
        this.click = click
    }
}
