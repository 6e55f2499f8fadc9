/*
 * Wrapping label strip: setLables fills mLables and refresh rebuilds one TextView per label;
 * onMeasure then wraps the children by width and stores each offset in mPositions, which onLayout
 * applies. Folded-away labels get a null position and a zero-size layout. mOverflowReported limits
 * the unfold prompt to one call per setLables, since measuring repeats.
 */
package com.ralnebex.student.mutilist

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.ralnebex.student.R
import com.ralnebex.student.listener.OnCallbackClickListener
import com.ralnebex.student.mvp.ComSchoolData
import com.ralnebex.student.mvp.CommentLabel

/**
 * Lays tab labels (ComSchoolData campus areas or CommentLabel comment labels) out in rows that
 * wrap. Folded, it shows only the first row and calls the listener's onCallback() when labels are
 * left out, so the caller can offer to unfold. A tapped label becomes the only selected one and
 * goes to onCallback(item).
 */
class LineBreakLayout(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    /**
     * Eight dp in pixels, used as the gap between labels and between rows and as the base of label
     * padding; at density 2.0 it is 16 px.
     */
    private val mSpace = Math.round(8 * resources.displayMetrics.density)
    private val mLables = ArrayList<Any?>()
    /**
     * One entry per child in child order: {x, top} inside the padding, or null when folded away;
     * written by onMeasure, read by onLayout.
     */
    private val mPositions = ArrayList<IntArray?>()
    private var mUnfolded = false
    private var mOverflowReported = false
    private var mListener: OnCallbackClickListener<Any>? = null

    fun setOnCallbackClickListener(listener: OnCallbackClickListener<Any>) {
        mListener = listener
    }

    /**
     * add appends the labels to those shown, otherwise they replace them; unfold shows every row
     * instead of the first one.
     */
    fun setLables(lables: List<*>, add: Boolean, unfold: Boolean) {
        if (!add) {
            mLables.clear()
        }
        mLables.addAll(lables)
        mUnfolded = unfold
        // Cleared so a new label set can report overflow again.
        mOverflowReported = false
        refresh()
    }

    private fun refresh() {
        removeAllViews()
        for (item in mLables) {
            val tv = TextView(context)
            tv.gravity = Gravity.CENTER
            tv.setPadding(mSpace * 2, mSpace / 2, mSpace * 2, mSpace / 2)
            // An empty tabName shows as 其他 with the tab count in brackets: "" with three tabs
            // gives 其他(3); a null tabList prints null as the count.
            tv.text = when (item) {
                is ComSchoolData -> "${if ("" == item.tabName) "其他" else item.tabName}(${item.tabList?.size})"
                is CommentLabel -> "${item.name}(${item.count})"
                else -> item.toString()
            }
            if (isSelected(item)) {
                tv.setBackgroundResource(R.drawable.rectangle_blue1a_solid_corner20)
                tv.setTextColor(resources.getColor(R.color.white))
            } else {
                tv.setBackgroundResource(R.drawable.rectangle_grayf5_solid_corner20)
                tv.setTextColor(resources.getColor(R.color.gray_59))
            }
            tv.setOnClickListener {
                for (other in mLables) {
                    // Identity comparison selects only the tapped object even if another label
                    // equals it; labels of other types never show as selected.
                    setSelected(other, other === item)
                }
                // Views are rebuilt so every label's colours match the new selection before the
                // listener hears of it.
                refresh()
                mListener?.onCallback(item)
            }
            addView(tv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        }
    }

    private fun isSelected(item: Any?): Boolean = when (item) {
        is ComSchoolData -> item.tabSelected
        is CommentLabel -> item.tabSelected
        else -> false
    }

    private fun setSelected(item: Any?, selected: Boolean) {
        when (item) {
            is ComSchoolData -> item.tabSelected = selected
            is CommentLabel -> item.tabSelected = selected
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no width limit, a quarter of Int.MAX_VALUE keeps all labels in one row while
        // leaving room for x plus widths to add up without overflow.
        val width = if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE shr 2
                    else MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight
        mPositions.clear()
        var x = 0
        var rowTop = 0
        var rowHeight = 0
        var bottom = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            // A label wraps only when it is not first in its row, so no empty rows open. With a
            // 300 px row, 120 px labels and a 16 px gap, the third starts at x 272, and 272 + 120
            // > 300 moves it down.
            if (x > 0 && x + child.measuredWidth > width) {
                x = 0
                rowTop += rowHeight + mSpace
                rowHeight = 0
            }
            // Folded, the labels after the first row are left out.
            if (!mUnfolded && rowTop > 0) {
                mPositions.add(null)
            } else {
                mPositions.add(intArrayOf(x, rowTop))
                rowHeight = Math.max(rowHeight, child.measuredHeight)
                bottom = Math.max(bottom, rowTop + child.measuredHeight)
            }
            x += child.measuredWidth + mSpace
        }
        // post calls onCallback() after this measure pass instead of inside it.
        if (mPositions.contains(null) && !mOverflowReported) {
            mOverflowReported = true
            post { mListener?.onCallback() }
        }
        // Height is the lowest shown label plus padding, so only the padding when there are no
        // labels.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(bottom + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // getOrNull also covers children not yet measured, which are laid out empty like
            // folded ones.
            val position = mPositions.getOrNull(i)
            if (position == null) {
                child.layout(0, 0, 0, 0)
            } else {
                val left = paddingLeft + position[0]
                val top = paddingTop + position[1]
                child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            }
        }
    }
}
