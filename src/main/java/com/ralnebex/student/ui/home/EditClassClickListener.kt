/*
 * Each click opens a new EditClassPop for the given CourseListActivity, passing it the activity's
 * layout_course view. It hands the popup a CourseSubjectChangeListener that reaches back to the
 * activity through this listener.
 */
package com.ralnebex.student.ui.home

import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import com.ralnebex.student.R
import com.ralnebex.student.view.EditClassPop

class EditClassClickListener(val activity: CourseListActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        EditClassPop(activity as FragmentActivity, activity.findViewById<LinearLayout>(R.id.layout_course)).setOnMySubjectChangeListener(CourseSubjectChangeListener(this@EditClassClickListener))
    }

}
