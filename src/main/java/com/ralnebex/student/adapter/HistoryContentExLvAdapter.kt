/*
 * Backs an expandable list of article browsing history. Each HistoryContentBean in mList is a
 * group headed by its formatted date, and the entries in its itemList are the child rows. Rows are
 * recycled through view holders stored in each view's tag, so every bind resets visibility, color
 * and alpha explicitly. Checkbox changes and clicks on the organization name go to the
 * OnRecyclerClick set through setRecyclerClickListener, with a leading flag of true for a group
 * and false for a child. setEditFlag shows or hides the child checkboxes and redraws the whole
 * list.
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
import com.ralnebex.student.bean.VisitContentHisBean
import com.ralnebex.student.listener.OnRecyclerClick
import com.ralnebex.student.mvp.HistoryContentBean
import com.ralnebex.student.mvp.LabelItemArea
import com.ralnebex.student.mvp.LabelItemTag
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.Utility
import com.kazy.fontdrawable.FontDrawable
import com.zhy.view.flowlayout.TagAdapter
import org.jetbrains.anko.textColor

/**
 * 浏览历史 资讯
 */
class HistoryContentExLvAdapter(val context: Context, val mList: ArrayList<HistoryContentBean>) : BaseExpandableListAdapter() {


    // 标签 集合
    var tagList = ArrayList<String>()

    private var flowAdapter: TagAdapter<String>? = null
    var labelTagL: ArrayList<LabelItemTag>? = null
    var labelAreaL: ArrayList<LabelItemArea>? = null
    var areaName: String = ""

    /**
     * When true, child rows show their checkbox; change it through setEditFlag so the rows are
     * redrawn.
     */
    var editEnable: Boolean = false

    /**
     * Receives the check and click events from the rows; while it is null those events are
     * dropped.
     */
    var click: OnRecyclerClick? = null


    override fun getGroupCount(): Int {
        return mList.size
    }

    /**
     * The child count comes straight from the group's itemList, so an empty itemList gives a group
     * with no rows.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return mList[groupPosition].itemList.size
    }

    override fun getGroup(groupPosition: Int): Any {
        return mList[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return mList[groupPosition].itemList[childPosition]
    }

    /**
     * Group and child ids are just their positions, so a child id is unique only within its own
     * group.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    //子项id
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }


    /**
     * Holds the views of a group row so that a reused row skips findViewById.
     */
    class ViewHolderFather {
        var mFatherTimeTxt: TextView? = null
        var mFatherCb: CheckBox? = null
    }

    /**
     * Holds the views of a child row; it is stored in the row's tag on first inflation.
     */
    class ViewHolderChild {
        // 封装一个 item背景
        var mChildLayout: LinearLayout? = null
        var linear_collect_content: LinearLayout? = null
        var mChildLogo: ImageView? = null
        var mChildNameTv: TextView? = null
        var mChildCourseCom: TextView? = null
        var mChildCb: CheckBox? = null
        var mPlaceV: View? = null
        var tv_content_flag_invalide: TextView? = null

    }


    /**
     * A null convertView inflates home_activity_history_item0 and stores a new holder in its tag.
     * Otherwise the holder is read back from the tag, and the date text is then bound either way.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        val holderFather: ViewHolderFather?

        var cView = convertView
        if (convertView == null) {
            holderFather = ViewHolderFather()
            cView = LayoutInflater.from(context).inflate(R.layout.home_activity_history_item0, parent, false)

            holderFather.mFatherTimeTxt = cView.findViewById(R.id.tv_father_name)
            holderFather.mFatherCb = cView.findViewById(R.id.cb_father)

            cView.tag = holderFather
        } else {
            holderFather = cView!!.tag as ViewHolderFather
        }

        holderFather.mFatherTimeTxt?.setText(Utility.formatDate3(mList[groupPosition].date))

        // The checkbox carries its group position in its tag, so the listener reports the row it
        // is currently bound to.
        holderFather.mFatherCb?.tag = groupPosition

        // Each bind replaces the previous listener, and the event is reported as (true,
        // groupPosition, 0).
        holderFather.mFatherCb?.setOnCheckedChangeListener { buttonView, isChecked ->

            val pos = buttonView.tag.toString().toInt()

            click?.onCheckListener(true, pos, 0)
        }

        return cView!!
    }

    /**
     * Inflates or reuses the child row the same way as getGroupView, then binds the invalid state,
     * title, logo, organization name and checkbox from itemList[childPosition].
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var holderChild: ViewHolderChild?
        var cView = convertView
        if (convertView == null) {
            holderChild = ViewHolderChild()
            cView = LayoutInflater.from(context).inflate(R.layout.item_child_history_content, parent, false)

            holderChild.mChildLayout = cView.findViewById(R.id.layout_content_item)
            holderChild.mChildLogo = cView.findViewById(R.id.iv_content_logo)
            holderChild.mChildNameTv = cView.findViewById(R.id.tv_content_comname)
            holderChild.mChildCourseCom = cView.findViewById(R.id.tv_content_com)
            holderChild.mChildCb = cView.findViewById(R.id.cb_content_child)
            holderChild.mPlaceV = cView.findViewById(R.id.v_content_place)

            holderChild.tv_content_flag_invalide = cView.findViewById(R.id.tv_content_flag_invalide)
            holderChild.linear_collect_content = cView.findViewById(R.id.linear_collect_content)


            cView.tag = holderChild
        } else {
            holderChild = cView!!.tag as ViewHolderChild
        }

        val dataChild = mList[groupPosition].itemList[childPosition]

        val detailBean = dataChild

        // 根据资讯 是否过期 来改变 item item logo/title/name


        if (detailBean.isInValid) {
            holderChild.tv_content_flag_invalide?.visibility = View.VISIBLE
            holderChild.mChildNameTv?.textColor = context.resources.getColor(R.color.half_alpha_black26)
            holderChild.linear_collect_content?.alpha = 0.5F
        } else {
            holderChild.tv_content_flag_invalide?.visibility = View.GONE
            holderChild.mChildNameTv?.textColor = context.resources.getColor(R.color.black_26)
            holderChild.linear_collect_content?.alpha = 1F
        }

        // 标题
        holderChild.mChildNameTv?.text = detailBean.title


        // 无资讯头像 的时候 加载默认图片
        if (detailBean.articleimage != null && detailBean.articleimage != "") {
            holderChild.mChildLogo?.visibility = View.VISIBLE
            GlideUtils.roundLoad(context, detailBean.articleimage, R.mipmap.moren, holderChild.mChildLogo)
        } else {
            if (detailBean.isInValid) {
                // 资讯过期
                holderChild.mChildLogo?.visibility = View.INVISIBLE
            } else {
                // 资讯有效但无头像
                holderChild.mChildLogo?.visibility = View.GONE
            }
        }

        holderChild.mChildCourseCom?.text = detailBean.com_name

        // 设置点击机构名
        holderChild.mChildCourseCom?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                click?.onViewClickListener(false, groupPosition, childPosition)
            }
        })

        /**
         * 是否可编辑
         */
        if (editEnable) {
            holderChild.mChildCb?.visibility = View.VISIBLE
        } else {
            holderChild.mChildCb?.visibility = View.GONE
        }

        // The tag supplies the child index, while the listener's closure captures groupPosition
        // from this bind.
        holderChild.mChildCb?.tag = childPosition

        holderChild.mChildCb?.setOnCheckedChangeListener { buttonView, isChecked ->

            val pos = buttonView.tag.toString().toInt()

            click?.onCheckListener(false, groupPosition, pos)


        }

        // 根据 editFlag 设置 checkbox 图标
        if (detailBean.editFlag) {
            holderChild.mChildCb?.buttonDrawable = context.getDrawable(R.drawable.icon_collect_yes)
        } else {
            holderChild.mChildCb?.buttonDrawable = context.getDrawable(R.drawable.icon_collect_cancel)
        }

        // tagList is emptied on every child bind.
        tagList.clear()

        return cView!!
    }

    /**
     * Redraws every row so that every child checkbox picks up the new visibility.
     */
    fun setEditFlag(tag: Boolean) {
        this.editEnable = tag
        notifyDataSetChanged()
    }

    fun setRecyclerClickListener(click: OnRecyclerClick) {
        this.click = click
    }


    /**
     * 自定义 颜色选择器
     * onePressDrawable 蓝色...oneNormalDrawable灰色
     */
    val onePressDrawable: FontDrawable = FontDrawable.Builder(context, 0xe69b.toChar(), "font/iconfont.ttf").setSizeDp(20).setColor(context.resources.getColor(R.color.blue_1a)).build()
    val oneNormalDrawable: FontDrawable = FontDrawable.Builder(context, 0xe691.toChar(), "font/iconfont.ttf").setSizeDp(20).setColor(context.resources.getColor(R.color.gray_d9)).build()
    val oneDrawable: Drawable = Utility.CreatPressedSelector(context, onePressDrawable, oneNormalDrawable)

}
