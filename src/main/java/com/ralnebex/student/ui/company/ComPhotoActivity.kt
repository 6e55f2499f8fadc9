/*
 * Shows a company's photo album as a row of group tabs above a two-column photo grid, for the
 * company named by the "comename" extra. onCreate reads optional extras and asks the presenter for
 * the photo list, and the result comes back in getComPhotoListSuccess. That callback groups the
 * photos into tabs with an all-photos tab first, then builds both adapters and only then attaches
 * the listeners. The grid adapter shares the mChildList instance, so a tab click refills that list
 * in place. A photo click opens ComPhotoDetailActivity with every tab plus the current tab and
 * photo positions.
 */
package com.ralnebex.student.ui.company

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComPhotoBean
import com.ralnebex.student.mvp.ComPhotoContract
import com.ralnebex.student.mvp.ComPhotoPresenter
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.PhotoImg
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.FontIconView
import com.ralnebex.student.view.SharePop

class ComPhotoActivity : BaseInjectActivity<ComPhotoPresenter>(),ComPhotoContract.View {
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }
    private var mPhotoList = ArrayList<PhotoImg>()
    private var mList = ArrayList<ComPhotoBean>()
    private val comename by lazy { intent.getStringExtra("comename") }
    /**
     * The grid adapter is given this same list instance, so it must be cleared and refilled rather
     * than reassigned, or the grid stops seeing changes.
     */
    private var mChildList=ArrayList<PhotoImg>()
    private var subject_menu_list=ArrayList<ComTabBean>()
    private var subject_list=ArrayList<ComTabBean>()
    private var videoCompanyInfo:VideoCompanyInfo?=null
    private var sb:String?=null
    private var mPopupView: View? = null
    private var menuPop: PopupWindow? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each extra is optional; when one is absent the field keeps its empty list or stays null.
        val subjectMenuList = intent.getSerializableExtra("subject_menu_list")
        if (subjectMenuList!=null){
            subject_menu_list=subjectMenuList as ArrayList<ComTabBean>
        }
        val subjectVideolList = intent.getSerializableExtra("videoCompanyInfo")
        if (subjectVideolList!=null){
            videoCompanyInfo=subjectVideolList as VideoCompanyInfo
        }
        val subjectList = intent.getSerializableExtra("subject_list")
        if (subjectList!=null){
            subject_list=subjectList as ArrayList<ComTabBean>
        }
        sb = intent.getStringExtra("sb")
        mPresenter.getComPhotoList("ComPhotoList",null,comename,99999,0)
        // Keeps the text after the last dot of the short class name, so
        // ".ui.company.ComPhotoActivity" gives "ComPhotoActivity?comename=<comename>"; with no
        // dot, lastIndexOf gives -1 and the whole name is kept.
        setUserAccess1(componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1)+"?comename="+comename)
    }

    /**
     * Must run only after both adapters exist, because the adapter listeners are set through safe
     * calls and would be skipped silently if an adapter were still null.
     */
    private fun initListener() {
        findViewById<FontIconView>(R.id.ftv_share)?.setOnClickListener{
            val comDetail = BaseApplication.instance?.companyBean
            val picurl = comDetail?.safePicurl?:""
            val tittle ="【校区环境】"+(comDetail?.name?:"")
            val subtittle = comDetail?.comDetail?:""
            val url = "https://m.eduportal.example/${mPreference.cityename}/edu/$comename/album/"
            val minipath = "pages/photo/index?city=${mPreference.cityename}&agency=$comename"
            val sharePath = "#"+(componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".") + 1))+"-Share?comename=$comename"
            SharePop(this,picurl,tittle,subtittle,url,minipath,sharePath).showAsDropDown(it)
        }
        // Marks only the clicked tab as selected, then swaps the grid contents for that tab's
        // photos and records the position for the detail screen.
        mTabAdapter?.setOnItemClickListener { _, _, position ->
            for (i in 0 until mList.size) {
                mList[i].tabSelected = i == position
            }
            mTabAdapter?.notifyDataSetChanged()
            mChildList.clear()
            mChildList.addAll(mList[position].tabPhotoList!!)
            mChildRvAdapter?.notifyDataSetChanged()
            mCurTabPos = position
        }
        // The position counts within the current tab's photos, so the detail screen needs tabPos
        // to find the right list inside mList.
        mChildRvAdapter?.setOnItemClickListener { _, _, position ->
            var intent = Intent(this, ComPhotoDetailActivity::class.java)
            intent.putExtra("list", mList)
            intent.putExtra("clickPos", position)
            intent.putExtra("tabPos", mCurTabPos)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.btn_subject_back).setOnClickListener {
            finish()
        }
    }

    private fun changeData() {
        // groupBy keeps groups in order of first appearance and keeps photo order inside each
        // group, so photos in groups A, B, A become tab A holding photos 1 and 3, then tab B
        // holding photo 2.
        var groupTempList = mPhotoList.groupBy {
            it.groupname
        }
        groupTempList.forEach { key, list ->
            mList.add(ComPhotoBean(key!!, ArrayList(list), false))
        }
        // Inserting at index 0 places the all-photos tab first, so tab positions, mCurTabPos and
        // tabPos all count it as tab 0.
        mList.add(0, ComPhotoBean("全部", mPhotoList, true))
    }

    override fun getComPhotoListSuccess(list: List<PhotoImg>) {
        mPhotoList.addAll(list)
        changeData()
        // changeData always adds the all-photos tab, so index 0 exists here and the grid starts
        // with every photo.
        if (mList.size > 0) {
            mList[0].tabSelected = true
            mChildList.clear()
            mChildList.addAll(mList[0].tabPhotoList!!)
        }
        mTabAdapter = ComPhotoTabAdapter(mList)
        findViewById<RecyclerView>(R.id.rv_tab).adapter = mTabAdapter
        findViewById<RecyclerView>(R.id.rv_photo).layoutManager = GridLayoutManager(this, 2)
        mChildRvAdapter = ComPhotoGvAdapter(mChildList)
        findViewById<RecyclerView>(R.id.rv_photo).adapter = mChildRvAdapter
        initListener()
    }

    private var mTabAdapter: ComPhotoTabAdapter? = null
    private var mChildRvAdapter: ComPhotoGvAdapter? = null
    /**
     * Starts at 0 to match the all-photos tab that is selected when the list first loads.
     */
    private var mCurTabPos = 0

    override fun getLayout() = R.layout.company_activity_photo
}
