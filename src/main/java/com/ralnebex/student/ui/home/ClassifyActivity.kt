/*
 * Shows a two-pane category screen. The left list holds ClassBean categories loaded by the
 * presenter. The right list holds one "热门推荐" group of at most six hot items, followed by the
 * chosen category's child groups. onCreate wires the adapters and requests "ClassPageData".
 * getClassListSuccess then selects either the category named by the "title" extra or the first
 * one, and left-list taps redo that selection. The adapters share mList and mRightList, so these
 * lists are changed in place and then notified.
 */
package com.ralnebex.student.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ClassBean
import com.ralnebex.student.mvp.ClassChild
import com.ralnebex.student.mvp.ClassifyContract
import com.ralnebex.student.mvp.ClassifyPresenter
import com.ralnebex.student.ui.classify.ClassesLeftAdapter
import com.ralnebex.student.ui.classify.ClassesRightAdapter
import kotlinx.android.synthetic.main.classify_fragment.*

class ClassifyActivity : BaseInjectActivity<ClassifyPresenter>(), ClassifyContract.View {
    var mList: ArrayList<ClassBean> = arrayListOf()
    var mRightList: ArrayList<ClassChild> = arrayListOf()
    // The adapters are built lazily around the same list objects, so reassigning mList or
    // mRightList would detach them.
    val mLeftAdapter by lazy { ClassesLeftAdapter(mList) }
    val mRightAdapter by lazy { ClassesRightAdapter(mRightList) }
    // The value may be null when the extra is absent.
    val title by lazy { intent.getStringExtra("title") }
    var hasMatchItem :Boolean = false


    override fun getLayout(): Int {
        return R.layout.classify_fragment
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init()

        rv_class_left.adapter = mLeftAdapter
        rv_class_right.adapter = mRightAdapter
        // The loaded categories come back through getClassListSuccess.
        mPresenter.getClassList("ClassPageData")
        // pageName keeps the text after the last dot of the short class name. For example,
        // ".ui.home.ClassifyActivity" becomes "ClassifyActivity". With no dot, lastIndexOf gives
        // -1, so the whole name is kept.
        val className = getComponentName().shortClassName
        val startIndex = getComponentName().shortClassName.lastIndexOf(".") + 1
        val pageName = className.substring(startIndex)
        setUserAccess1(pageName)

        initListener()
    }

    fun initListener() {
        mLeftAdapter?.setOnItemClickListener { adapter, view, position ->
            for (i in 0..mList.size - 1) {
                if (i == position) {
                    mList[i].isCheck = true
                } else {
                    mList[i].isCheck = false
                }
            }
            mLeftAdapter?.notifyDataSetChanged()

            mRightList.clear()
            // With 9 hot items, subList(0, 6) keeps indices 0 to 5. That sublist is a view backed
            // by the original list.
            if (mList[position].hotitem.size > 6) {
                mRightList.add(ClassChild(mList[position].hotitem.subList(0, 6), "热门推荐"))
            } else {
                mRightList.add(ClassChild(mList[position].hotitem, "热门推荐"))
            }

            mRightList.addAll(mList[position].child)
            mRightAdapter?.notifyDataSetChanged()
            // Scrolls back to the top so the new category's hot group is visible.
            rv_class_right.scrollToPosition(0)
        }

        layout_search?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                val intent = Intent(activity, SearchActivity::class.java)
                intent.putExtra("searchType", "1")
                startActivity(intent)
            }

        })
    }

    fun setCurClass(title: String) {
        hasMatchItem = false
        // The loop does not stop at the first match. If several categories share the name, all of
        // them are checked, and the last one fills the right list.
        for (i in 0..mList.size - 1) {
            if (title == mList[i].name) {
                hasMatchItem = true
                mList[i].isCheck = true
                mRightList.clear()
                if (mList[i].hotitem.size > 6) {
                    mRightList.add(ClassChild(mList[i].hotitem.subList(0, 6), "热门推荐"))//六个
                } else {
                    mRightList.add(ClassChild(mList[i].hotitem, "热门推荐"))
                }
                mRightList.addAll(mList[i].child)
            } else {
                mList[i].isCheck = false
            }
        }

        // Falls back to the first category when no name matched. An empty list leaves the right
        // side unchanged.
        if (!hasMatchItem && mList.size > 0){
            mList[0].isCheck = true
            mRightList.clear()
            if (mList[0].hotitem.size > 6) {
                mRightList.add(ClassChild(mList[0].hotitem.subList(0, 6), "热门推荐"))//六个
            } else {
                mRightList.add(ClassChild(mList[0].hotitem, "热门推荐"))
            }
            mRightList.addAll(mList[0].child)

        }

        mRightAdapter?.notifyDataSetChanged()
        mLeftAdapter?.notifyDataSetChanged()
    }

    override fun getClassListSuccess(list: List<ClassBean>) {
        mList.clear()
        mList.addAll(list)
        mLeftAdapter.notifyDataSetChanged()
        // title is a lazy delegate and cannot be smart-cast, hence the !!.
        if(title != null && "" != title){
            setCurClass(title!!)
        } else if (mList.size > 0) {
            mList[0].isCheck = true
            mRightList.clear()
            if (mList[0].hotitem.size > 6) {
                mRightList.add(ClassChild(mList[0].hotitem.subList(0, 6), "热门推荐"))
            } else {
                mRightList.add(ClassChild(mList[0].hotitem, "热门推荐"))
            }
            mRightList.addAll(mList[0].child)
            mRightAdapter?.notifyDataSetChanged()
        }

    }
}
