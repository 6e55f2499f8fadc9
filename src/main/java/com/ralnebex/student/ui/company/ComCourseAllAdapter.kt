/*
 * Shows a flat list of course beans as two kinds of row: beans flagged isHeader become group title
 * rows, and all others become course rows. getItemViewType maps each bean to type 0 or 1,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder tags the row with its
 * position and has the holder fill it from the shared list. Both holders read the outer list and
 * send clicks to the one OnRecyclerChildClick set on the adapter. Course rows also look at the
 * next bean to choose their bottom padding.
 */
package com.ralnebex.student.ui.company

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.utils.GlideUtils

import java.util.ArrayList

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.company_activity_course_item_head.view.*
import kotlinx.android.synthetic.main.company_activity_course_item_normal.view.*

class ComCourseAllAdapter(val context: Context, val list: ArrayList<ComCourseListBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    // onCreateViewHolder compares against this value, so it must stay different from
    // TYPE_NORMAL_ITEM.
    var TYPE_HEADER_ITEM = 0
        private set
    val TYPE_NORMAL_ITEM = 1
    // Stays null until setOnRecyclerChildClick is called, and the ?. calls drop clicks until then;
    // a later call replaces the earlier listener.
    private var mClick: OnRecyclerChildClick? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than the header type falls through to the course layout.
        if (viewType == TYPE_HEADER_ITEM) {
            val headView = LayoutInflater.from(context).inflate(R.layout.company_activity_course_item_head, parent, false)
            return MyHolderHeader(headView)
        }
        val normalView = LayoutInflater.from(context).inflate(R.layout.company_activity_course_item_normal, parent, false)
        return MyHolderNormal(normalView)
    }

    override fun getItemViewType(position: Int): Int {
        return if (list[position].isHeader) TYPE_HEADER_ITEM else TYPE_NORMAL_ITEM
    }

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyHolderHeader) {
            // The tag is set again on every bind because recycled views move between positions.
            holder.itemView.tag = position
            holder.setData(position)
        } else if (holder is MyHolderNormal) {
            holder.itemView.tag = position
            holder.setData(position)
        }
    }

    fun setOnRecyclerChildClick(click: OnRecyclerChildClick) {
        mClick = click
    }

    // Both callbacks get the index into list that was captured when the row was bound.
    interface OnRecyclerChildClick {
        fun onTitleClick(pos: Int)
        fun onNormalClck(pos: Int)
    }

    inner class MyHolderHeader(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun setData(pos: Int) {
            // An empty group name falls back to the fixed label plus the count, so progroupcount 3
            // shows 其他(3); any other name shows as name(count).
            if ("" == list[pos].progroupname) {
                containerView.tv_groupname.text = "其他(${list[pos].progroupcount})"
            } else {
                containerView.tv_groupname.text = "${list[pos].progroupname}(${list[pos].progroupcount})"
            }
            containerView.tv_groupname.setOnClickListener {
                mClick?.onTitleClick(pos)
            }
        }
    }

    inner class MyHolderNormal(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Read once when the holder is created, before setData changes it, so the last row can
         * restore the layout's own padding after the view was used elsewhere.
         */
        private val defaultBottomPadding = containerView.layout_normal.paddingBottom

        fun setData(pos: Int) {
            GlideUtils.roundLoad(context, list[pos].safeImg, R.drawable.icon_img_no, containerView.iv)
            containerView.tv_name.text = list[pos].class_name
            containerView.tv_stype.text = list[pos].class_mc + "•" + list[pos].banxing_mc
            // The consult count shows only when it is positive; GONE also frees its space.
            if (list[pos].service_num_gz > 0) {
                containerView.tv_viewed.visibility = View.VISIBLE
                containerView.tv_viewed.text = "${list[pos].service_num_gz}次咨询"
            } else {
                containerView.tv_viewed.visibility = View.GONE
            }
            // A price above zero shows in red at 14dp after a ¥ sign, e.g. 99 gives "¥ 99"; zero
            // or less shows the inquiry label in gray at 12dp.
            if (list[pos].price.toDouble() > 0) {
                containerView.tv_price.setTextColor(context.resources.getColor(R.color.red_ff2))
                containerView.tv_price.text = "\u00A5 ${list[pos].price}"
                containerView.tv_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            } else {
                containerView.tv_price.setTextColor(context.resources.getColor(R.color.gray_8c))
                containerView.tv_price.text = "请询价"
                containerView.tv_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
            // Bottom padding depends on the next row: 8dp if the next row is a header, 24dp if it
            // is another course, and the layout's own padding for the last row.
            if (pos < list.size - 1) {
                if (list[pos + 1].isHeader) {
                    // This branch and the next one zero the left, top and right padding, but the
                    // last-row branch keeps the current values.
                    containerView.layout_normal.setPadding(0, 0, 0, ConvertUtils.dp2px(8f))
                } else {
                    containerView.layout_normal.setPadding(0, 0, 0, ConvertUtils.dp2px(24f))
                }
            } else {
                val layout = containerView.layout_normal
                layout.setPadding(layout.paddingLeft, layout.paddingTop, layout.paddingRight, defaultBottomPadding)
            }
            // Only the value 1 shows the recommend tag; INVISIBLE keeps its space so the row
            // layout does not shift.
            if (list[pos].productrecommend == 1) {
                containerView.tv_recommend.visibility = View.VISIBLE
            } else {
                containerView.tv_recommend.visibility = View.INVISIBLE
            }
            containerView.layout_normal.setOnClickListener {
                mClick?.onNormalClck(pos)
            }
        }
    }

}
