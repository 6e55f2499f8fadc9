/*
 * Everything is built in code inside init: the view tree, both grids filled, the taps wired and
 * the popup shown, all within the constructor. mUserList starts as a copy of the application's
 * user subjects and is the only list that taps change. refresh rebuilds mOtherList from it and
 * updates the count in the title, so no code appears in both grids at once. The listener is set
 * only after construction; while it is null, overflow warnings and the 完成 result are dropped,
 * though the popup still closes.
 */
package com.ralnebex.student.view

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.R
import com.ralnebex.student.mvp.InterestBean
import com.ralnebex.student.ui.home.EditClassAdapter
import com.ralnebex.student.ui.home.EditUserClassAdapter
import com.ralnebex.student.utils.EventBusUtil
import org.greenrobot.eventbus.EventBus

/**
 * Bottom popup that edits "my interests", shown as soon as it is built. The user's subjects
 * (BaseApplication.userSubjectList) are on top and the other subjects of
 * BaseApplication.subjectList below; a tap moves a subject across, up to MAX_COUNT chosen. 完成
 * hands the chosen codes, each followed by "|" (e.g. "a|b|"), to the listener.
 */
class EditClassPop(activity: FragmentActivity, anchor: View) {

    /**
     * Only overflowToast has to be implemented, since finishClick comes with a default.
     */
    interface SubjectChangeListener {
        /** By default the codes go to the home page, which saves them (EventBusUtil 273). */
        fun finishClick(subjectcodes: String) {
            EventBus.getDefault().post(EventBusUtil(273, subjectcodes))
        }

        fun overflowToast(tip: String)
    }

    /**
     * Checked only when a subject is added, so a starting list longer than this is kept as it is.
     */
    private val MAX_COUNT = 5

    private var mListener: SubjectChangeListener? = null
    /**
     * A copy, so taps never change the application's own list.
     */
    private val mUserList = ArrayList<InterestBean>(BaseApplication.instance.userSubjectList)
    /**
     * Filled only by refresh, never edited directly.
     */
    private val mOtherList = ArrayList<InterestBean>()
    private val mUserAdapter = EditUserClassAdapter(mUserList)
    private val mOtherAdapter = EditClassAdapter(mOtherList)
    /**
     * Created as a property so refresh can set its text during init.
     */
    private val mTitleTv = TextView(activity)
    private val mPopupWindow: PopupWindow

    init {
        // 15 dp in pixels, used for all the padding.
        val m15px = ConvertUtils.dp2px(15f)
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(m15px, m15px, m15px, m15px)
        }
        val header = LinearLayout(activity).apply { gravity = Gravity.CENTER_VERTICAL }
        mTitleTv.setTypeface(null, Typeface.BOLD)
        mTitleTv.setTextColor(activity.resources.getColor(R.color.black_26))
        // Width 0 with weight 1 lets the title take the free space and push 完成 to the end.
        header.addView(mTitleTv, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val finishTv = TextView(activity).apply {
            text = "完成"
            setTextColor(activity.resources.getColor(R.color.blue_1a))
            setPadding(m15px, 0, 0, 0)
        }
        header.addView(finishTv)
        content.addView(header)
        content.addView(newGrid(activity, mUserAdapter))
        val otherTitleTv = TextView(activity).apply {
            text = "全部兴趣"
            setTypeface(null, Typeface.BOLD)
            setTextColor(activity.resources.getColor(R.color.black_26))
            setPadding(0, m15px, 0, 0)
        }
        content.addView(otherTitleTv)
        content.addView(newGrid(activity, mOtherAdapter))
        // The first fill runs before the click listeners and the popup exist.
        refresh()

        // Removing by position and then refreshing puts the subject back below at its place in
        // subjectList, if that list holds its code.
        mUserAdapter.setOnItemClickListener { _, _, position ->
            mUserList.removeAt(position)
            refresh()
        }
        // With MAX_COUNT already chosen, a tap only asks the listener to warn, and the lists stay
        // as they were; otherwise the subject is appended, so the top grid keeps the order of
        // choosing.
        mOtherAdapter.setOnItemClickListener { _, _, position ->
            if (mUserList.size >= MAX_COUNT) {
                mListener?.overflowToast("最多可选择五项感兴趣主题")
            } else {
                mUserList.add(mOtherList[position])
                refresh()
            }
        }

        mPopupWindow = PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focusable and outside-touchable, so a tap outside or the back key closes the popup
        // without calling the listener.
        mPopupWindow.isFocusable = true
        mPopupWindow.isOutsideTouchable = true
        mPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopupWindow.animationStyle = R.style.BottomAnimation
        // An empty choice gives an empty string; the popup is dismissed before the listener is
        // called.
        finishTv.setOnClickListener {
            var subjectcodes = ""
            for (bean in mUserList) {
                subjectcodes += bean.code + "|"
            }
            mPopupWindow.dismiss()
            mListener?.finishClick(subjectcodes)
        }
        // Shown at the bottom of the anchor's window.
        mPopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Replaces any earlier listener; there is no way to clear it.
     */
    fun setOnMySubjectChangeListener(listener: SubjectChangeListener) {
        mListener = listener
    }

    private fun newGrid(activity: FragmentActivity, gridAdapter: RecyclerView.Adapter<*>): RecyclerView {
        return RecyclerView(activity).apply {
            // Three columns in each grid.
            layoutManager = GridLayoutManager(activity, 3)
            adapter = gridAdapter
        }
    }

    /** The lower grid always holds the subjects not chosen, in subjectList's order. */
    private fun refresh() {
        // Rebuilt in full on every change, keeping each subjectList entry unless some chosen bean
        // has the same code.
        mOtherList.clear()
        for (bean in BaseApplication.instance.subjectList) {
            if (mUserList.none { it.code == bean.code }) {
                mOtherList.add(bean)
            }
        }
        // For example, three chosen reads 我的兴趣(3/5).
        mTitleTv.text = "我的兴趣(${mUserList.size}/$MAX_COUNT)"
        // Both grids are redrawn in full, so positions in later clicks refer to the rebuilt lists.
        mUserAdapter.notifyDataSetChanged()
        mOtherAdapter.notifyDataSetChanged()
    }
}
