/*
 * Loads one company's photos through the presenter, groups them into tabs with an all-photos tab
 * first, and shows the selected tab's photos in a two-column grid. onCreate reads the company key
 * from the arguments, onViewCreated asks the presenter for the list, and getComPhotoListSuccess
 * rebuilds mList through changeData, builds both adapters and only then attaches the click
 * listeners. Tab clicks refill mChildList in place and record mCurTabPos, which a later photo
 * click sends to ComPhotoDetailActivity together with every group.
 */
package com.ralnebex.student.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ralnebex.student.BaseInjectFragment
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComPhotoBean
import com.ralnebex.student.mvp.ComPhotoContract
import com.ralnebex.student.mvp.ComPhotoPresenter
import com.ralnebex.student.mvp.PhotoImg
import com.ralnebex.student.ui.company.ComPhotoDetailActivity
import com.ralnebex.student.ui.company.ComPhotoGvAdapter
import com.ralnebex.student.ui.company.ComPhotoTabAdapter
import kotlinx.android.synthetic.main.company_activity_photo.*

/**
 * 机构照片信息
 */
class ComPhotoListFragment  : BaseInjectFragment<ComPhotoPresenter>(),ComPhotoContract.View {

    //左侧年级导航栏
    private var mTabAdapter: ComPhotoTabAdapter? = null

    //右侧展示分类下照片列表
    private var mChildRvAdapter: ComPhotoGvAdapter? = null

    //当前点击了tab第几项
    private var mCurTabPos = 0

    // Company key read from the "comename" argument; stays empty when the fragment has no
    // arguments.
    private var comename: String = ""

    // Flat photo list from the last successful response, which changeData groups.
    private val mPhotoList = arrayListOf<PhotoImg>()


    //导航栏
    private val mList = arrayListOf<ComPhotoBean>()

    //单个项中图片列表
    private val mChildList = arrayListOf<PhotoImg>()


    companion object {
        fun newInstance(param1: String?) =
            ComPhotoListFragment().apply {
                arguments = Bundle().apply {
                    putString("comename", param1)
                }
            }
    }

    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId() = R.layout.company_activity_photo


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            comename = it.getString("comename", "")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The response arrives in getComPhotoListSuccess, which builds the tabs and grid.
        mPresenter.getComPhotoList("ComPhotoList",null,comename,99999,0)
    }


    private fun initListener(){

        // Marks only the clicked tab as selected, then refills mChildList with that tab's photos
        // instead of replacing it, and notifies both adapters.
        mTabAdapter?.setOnItemClickListener { adapter, view, i ->

            mList.forEachIndexed { index, comPhotoBean ->
                comPhotoBean.tabSelected = index == i
            }
            mTabAdapter?.notifyDataSetChanged()

            mChildList.clear()
            mChildList.addAll(mList[i].tabPhotoList!!)
            mChildRvAdapter?.notifyDataSetChanged()
            mCurTabPos = i

        }

        // i is the position inside the current tab, so a click on the third photo of tab 2 sends
        // clickPos 2 and tabPos 2 with the full group list.
        mChildRvAdapter?.setOnItemClickListener { adapter, view, i ->

            val intent = Intent(activity, ComPhotoDetailActivity::class.java)
            intent.putExtra("list",mList)
            intent.putExtra("clickPos",i)
            intent.putExtra("tabPos",mCurTabPos)
            startActivity(intent)

        }

    }

    // 按分组名归类照片，首项为包含全部照片的分组
    private fun changeData(){
        // mutableMapOf keeps keys in first-seen order, so photos with groups A, B, A give
        // A=[p1,p3] and B=[p2], and the tabs become all, A, B.
        val map = mutableMapOf<String,ArrayList<PhotoImg>>()
        mPhotoList.forEach {

            val list = map[it.groupname]
            if(null == list){
                val newList = arrayListOf<PhotoImg>()
                newList.add(it)
                map[it.groupname] = newList
            }else{
                list.add(it)
            }

        }

        val iterable: MutableSet<String> = map.keys
        iterable.forEach {
            // Each key comes from the map itself, so the lookup is not null and every group
            // becomes one unselected tab.
            map[it]?.let { it1 -> ComPhotoBean(it,it1,false) }?.let { it2 -> mList.add(it2) }
        }

        // Inserted last, at index 0, so the all tab leads and starts selected while holding the
        // whole flat list.
        mList.add(0,ComPhotoBean("全部",mPhotoList,tabSelected = true))

    }



    override fun getComPhotoListSuccess(list: List<PhotoImg>) {

        mPhotoList.clear()
        mPhotoList.addAll(list)
        // changeData only appends, so mList is cleared first to stop tabs from an earlier response
        // piling up.
        mList.clear()
        changeData()
        // changeData always adds the all tab, so the grid starts with every photo.
        if(mList.size > 0){
            mList[0].tabSelected = true
            mChildList.clear()
            mChildList.addAll(mList[0].tabPhotoList!!)
        }
        mTabAdapter = ComPhotoTabAdapter(mList)
        rv_tab.adapter = mTabAdapter

        rv_photo.layoutManager = GridLayoutManager(activity,2)
        mChildRvAdapter = ComPhotoGvAdapter(mChildList)
        rv_photo.adapter = mChildRvAdapter

        // Must run after both adapters are created, because initListener reaches them through ?.
        // and would attach nothing earlier.
        initListener()

    }

}
