/*
 * Shows visited-company records read from a local database, grouped by visit date into an
 * expandable list whose groups are all expanded and cannot be collapsed. onCreate loads rows into
 * mList via getDbData, regroups them into mGroupList via changeData, and hands mGroupList to the
 * adapter. Later reloads therefore refill that same list and notify the adapter rather than
 * replacing it. An edit mode shows a bottom bar, and the item, group and select-all check states,
 * all held as editFlag on the beans, are kept consistent with each other. Deleting removes flagged
 * rows from the database and rebuilds the groups.
 */
package com.ralnebex.student.ui.home

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ExpandableListView

import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseActivity
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.R
import com.ralnebex.student.bean.VisitComHisBean
import com.ralnebex.student.db.VisitComDBHelper
import com.ralnebex.student.listener.OnRecyclerClick
import com.ralnebex.student.mvp.HistoryComBean
import com.ralnebex.student.ui.company.CompanyActivity
import com.ralnebex.student.utils.Utility
import com.kazy.fontdrawable.FontDrawable

import java.util.Collections

import kotlinx.android.synthetic.main.home_activity_history.*
import org.jetbrains.anko.textColor

/**
 * 浏览记录
 */
class HistoryActivity() : BaseActivity() {
    /**
     * Flat rows exactly as queried. Each getDbData call clears and refills this list, and
     * changeData groups it.
     */
    private var mList = ArrayList<VisitComHisBean>()

    private var hisDbHelper: VisitComDBHelper? = null
    private var mAdapter: HistoryExLvAdapter? = null
    private var mEditEnable = false
    private var dbhelper: VisitComDBHelper? = null
    /**
     * Date groups shown by the adapter. The adapter keeps this same instance, so the list is only
     * cleared and refilled, never reassigned.
     */
    private var mGroupList = ArrayList<HistoryComBean>()
    private var ignoreChange = false


    override fun getLayout(): Int {
        return R.layout.home_activity_history
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The select-all checkbox drawable is set before any data is read, so it is set whether or
        // not rows exist.
        initCbView()
        getDbData()

        // With no rows the adapter is never created. mAdapter then stays null, so the later
        // mAdapter?. calls in initListener, including registering the check listener, do nothing.
        if (mList.size <= 0) {
            layout_datanull.visibility = View.VISIBLE
            elv_history.visibility = View.INVISIBLE
        } else {
            text_title.text = "足迹"
            title_right.visibility = View.VISIBLE
            title_right.text = "全部清空"
            title_right.textColor = resources.getColor(R.color.black_26)

            title_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            layout_right.visibility = View.INVISIBLE
            layout_datanull.visibility = View.INVISIBLE
            elv_history.visibility = View.VISIBLE
            changeData()
            mAdapter = HistoryExLvAdapter(this, mGroupList!!)

            elv_history.setAdapter(mAdapter)
            //全部展开
            val count = elv_history.count
            // The count is read right after setAdapter, while every group is still collapsed, so
            // it matches the group count. For example, 3 date groups expand indices 0 to 2.
            for (i in 0 until count) {
                elv_history.expandGroup(i)//参数为group的位置
            }
            // Returning true consumes group clicks, so the groups expanded above never collapse.
            elv_history.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
                override fun onGroupClick(parent: ExpandableListView?, v: View?, groupPosition: Int, id: Long): Boolean {
                    return true
                }
            })
            elv_history.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
                override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                    val intent = Intent(this@HistoryActivity, CompanyActivity::class.java)
                    // Group and child positions index mGroupList directly, which matches the
                    // adapter because both share the same list.
                    intent.putExtra("comename", mGroupList!!.get(groupPosition).itemList.get(childPosition).ename)
                    startActivity(intent)
                    return true
                }

            })
        }


        initListener()

    }


    private fun initCbView() {
        val blueicon = FontDrawable.Builder(this, '\ue69b', "font/iconfont.ttf")
                .setSizeDp(20).setColor(resources.getColor(R.color.blue_1a)).build()
        val grayicon = FontDrawable.Builder(this, '\ue691', "font/iconfont.ttf").setSizeDp(20).setColor(resources.getColor(R.color.gray_d9)).build()
        val selector = Utility.CreatPressedSelector(this, blueicon, grayicon)
        cb_all.setCompoundDrawablesWithIntrinsicBounds(selector, null, null, null)
    }

    private fun initListener() {
        tv_gohome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BaseApplication.instance.setToMainView(true)
                finish()

            }
        })

        //搜索
        layout_search.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(activity, SearchActivity::class.java)
                intent.putExtra("searchType", "1")
                startActivity(intent)
                finish()

            }
        })

        tvDel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // delflag records whether any item was selected. Rows are deleted one at a time by
                // id while walking every group.
                var delflag = false
                hisDbHelper = VisitComDBHelper(this@HistoryActivity)
                for (group in mGroupList) {
                    for (item in group.itemList) {
                        if (item.editFlag) {
                            delflag = true
                            hisDbHelper?.delete(item.id)
                        }
                    }
                }
                hisDbHelper?.close()
                // When nothing was selected, the helper was still opened and closed, but the
                // database and the shown list stay unchanged.
                if (!delflag) {
                    ToastUtils.showShort("请选择数据")
                    return
                }
                // Remaining rows are read back from the database rather than removed from
                // mGroupList in memory, then regrouped by changeData.
                getDbData()

                // An empty result hides the list and the bottom bar and shows the empty layout.
                if (mList.size <= 0) {
                    layout_datanull.visibility = View.VISIBLE
                    elv_history.visibility = View.INVISIBLE
                    vBottom.visibility = View.INVISIBLE
                } else {

                    changeData()

                    mAdapter?.notifyDataSetChanged()
                }

            }
        })


        title_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Toggles edit mode and its bottom bar, and passes the new state to the adapter.
                if (mEditEnable) {
                    vBottom.visibility = View.INVISIBLE
                    title_right.text = "编辑"
                    mEditEnable = false
                } else {
                    vBottom.visibility = View.VISIBLE
                    title_right.text = "完成"
                    mEditEnable = true
                }
                mAdapter?.setEditFlag(mEditEnable)
            }

        })
        mAdapter?.setRecyclerClickListener(object : OnRecyclerClick {
            override fun onViewClickListener(groupclick: Boolean, grouppos: Int, childpos: Int) {
                TODO("Not yet implemented")
            }

            // For a child click, one item is flipped, and the group becomes flagged only if every
            // child is now flagged. For example, in a group of 3 with 2 flagged, checking the
            // third sets the group editFlag to true. For a group click, the group flag is flipped
            // and copied to all of its children.
            override fun onCheckListener(groupclick: Boolean, grouppos: Int, childpos: Int) {
                if (!groupclick) {
                    mGroupList.get(grouppos).itemList.get(childpos).editFlag =
                        !mGroupList.get(grouppos).itemList.get(childpos).editFlag
                    var flag = true
                    for (item in mGroupList.get(grouppos).itemList) {
                        if (!item.editFlag) {
                            flag = false
                            break

                        }
                    }
                    mGroupList.get(grouppos).editFlag = flag

                } else {
                    mGroupList.get(grouppos).editFlag = !mGroupList.get(grouppos).editFlag
                    for (i in 0 until mGroupList.get(grouppos).itemList.size) {
                        mGroupList.get(grouppos).itemList.get(i).editFlag = mGroupList.get(grouppos).editFlag

                    }

                }


                mAdapter?.notifyDataSetChanged()
                // Select-all ends up checked only when every group is fully flagged. With an empty
                // mGroupList, flag stays true.
                var flag = true
                for (group in mGroupList) {
                    if (!group.editFlag) {
                        flag = false
                        break
                    }
                }
                // keep the programmatic change from triggering the select-all listener
                ignoreChange = true
                cb_all.isChecked = flag
                ignoreChange = false
            }

        })
        // When the user toggles cb_all, every group and item is flagged or unflagged. Changes made
        // from onCheckListener are skipped through ignoreChange.
        cb_all.setOnCheckedChangeListener { buttonView, isChecked ->
            if (ignoreChange) {

            } else {
                for (group in mGroupList) {
                    group.editFlag = isChecked
                    for (item in group.itemList) {
                        item.editFlag = group.editFlag
                    }
                }
                mAdapter?.notifyDataSetChanged()

            }
        }
    }


    /**
     * 全部删除数据库信息
     */
    private fun deleteAllData() {
        hisDbHelper = VisitComDBHelper(this)
        for (group in mGroupList) {
            for (item in group.itemList) {
                hisDbHelper?.delete(item.id)
            }
        }
        hisDbHelper?.close()
        getDbData()

        if (mList.size <= 0) {
            layout_datanull.visibility = View.VISIBLE
            elv_history.visibility = View.INVISIBLE
            vBottom.visibility = View.INVISIBLE
        } else {

            changeData()

            mAdapter?.notifyDataSetChanged()
        }
    }


    /**
     * 查询数据库
     */
    private fun getDbData() {
        // Clearing first keeps repeated calls from duplicating rows. A new helper is opened and
        // closed on each call, and a null query result throws at the !! assertion.
        mList.clear()
        //查询数据库信息
        hisDbHelper = VisitComDBHelper(this)
        mList.addAll(hisDbHelper!!.queryDatas()!!)
        hisDbHelper?.close()
    }

    /**
     * 根据日期，分组数据
     */
    private fun changeData() {
        // Rows are bucketed by visit_date in a LinkedHashMap, which keeps first-seen order. For
        // example, rows dated A, B, A become group A with the 1st and 3rd rows and group B with
        // the 2nd.
        mGroupList.clear()
        val map = LinkedHashMap<String, ArrayList<VisitComHisBean>>()
        for (bean in mList) {
            var temps = map.get(bean.visit_date)
            if (temps == null) {
                temps = ArrayList()
                temps.add(bean)
                map.put(bean.visit_date, temps)
            } else {
                temps.add(bean)
            }
        }

        for ((key, value) in map) {
            mGroupList.add(HistoryComBean(key, value, false))
        }
        // The final group order comes from HistoryComBean's natural ordering, which
        // Collections.sort requires, not from query order.
        Collections.sort(mGroupList)
    }

}
