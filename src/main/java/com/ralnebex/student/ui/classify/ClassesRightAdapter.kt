/*
 * Binds each ClassChild as a titled group on the right side and nests a three-column grid of the
 * group's child items inside the row. A click on a grid cell opens ComListActivity with the cell's
 * url as "classename" and a display name as "classname". Every bind builds a fresh grid adapter
 * over a copy of that row's child list.
 */
package com.ralnebex.student.ui.classify

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ClassChild
import com.ralnebex.student.mvp.ClassHotitem
import com.ralnebex.student.ui.company.ComListActivity

class ClassesRightAdapter(
    val list: MutableList<ClassChild>

) : BaseQuickAdapter<ClassChild, BaseViewHolder>(R.layout.classify_fragment_right_item, list) {

    /**
     * These fields are reassigned on every convert call, so they only refer to the grid of the
     * most recently bound row. The click listener captures item, not these fields.
     */
    private var gvAdapter: ClassesRightGrvAdapter1? = null
    private var gvList: ArrayList<ClassHotitem>? = null

    override fun convert(helper: BaseViewHolder, item: ClassChild) {
        helper.setText(R.id.txt_right_title, item.name)

        val manager = GridLayoutManager(mContext, 3)
        helper.getView<RecyclerView>(R.id.gv).layoutManager = manager
        gvList = arrayListOf()
        // The copy keeps item.child's order, so a grid index maps directly onto item.child inside
        // the click handler below.
        gvList!!.addAll(item.child)
        gvAdapter = ClassesRightGrvAdapter1(gvList!!)
        helper.getView<RecyclerView>(R.id.gv).adapter = gvAdapter
        gvAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, BaseViewHolder>,
                childView: View,
                index: Int
            ) {
                val intent = Intent(mContext, ComListActivity::class.java)
                intent.putExtra("classename", item.child[index].url)
                // A cell named 全部 sends the group's own name instead of its own. The url still
                // comes from the clicked cell.
                if ("全部" == item.child[index].name) {
                    intent.putExtra("classname", item.name)
                } else {
                    intent.putExtra("classname", item.child[index].name)

                }
                mContext.startActivity(intent)
            }

        })
    }
}
