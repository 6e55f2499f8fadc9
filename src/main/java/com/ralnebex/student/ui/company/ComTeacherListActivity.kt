/*
 * Lists every teacher of the organization named by the comename intent extra and offers a share
 * popup for that list. onCreate sets up the header and the share button, asks the presenter for
 * the list, and reports the page path. The result arrives in getComTeacherListSuccess, which
 * builds the adapter and its click handling.
 */
package com.ralnebex.student.ui.company

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComTeacherContract
import com.ralnebex.student.mvp.ComTeacherListBean
import com.ralnebex.student.mvp.ComTeacherPresenter
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.SharePop
import kotlinx.android.synthetic.main.company_activity_teacher.*

class ComTeacherListActivity : BaseInjectActivity<ComTeacherPresenter>(),ComTeacherContract.View{

    private var mAdapter : ComTeacherListAdapter ?= null
    // Read from the intent on first use. It feeds the request, the access path, the share texts
    // and the detail intent.
    val comename by lazy { intent.getStringExtra("comename")}

    // Collects the teachers delivered so far. The share text reports its size as the teacher
    // count.
    private var mList = ArrayList<ComTeacherListBean>()

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "全部教师"
        btn_back.visibility = View.VISIBLE

        ftv_share.visibility = View.VISIBLE

        initListener()


        mPresenter.getComTeacherList("ComTeacherList",null,comename,null,null,null)

        // A short class name of .ui.company.ComTeacherListActivity becomes
        // ComTeacherListActivity?comename=…, because the substring starts after the last dot. With
        // no dot, lastIndexOf gives -1 and the whole name is kept.
        setUserAccess1("${componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".")+1)}?comename=$comename")
    }

    private fun initListener() {
        ftv_share?.setOnClickListener {
            val companyBean = BaseApplication.instance.companyBean
            //分享图片
            val pic = companyBean?.safePicurl ?: ""
            //标题
            val title = "【全部教师】" + companyBean?.name
            //内容
            val content = companyBean?.name+"授课教师共${mList.size}名教师"
            //分享地址
            val url = "https://m.school-site.example/" + mPreference.cityename +"/edu/" +comename +"/teacher.html"
            //小程序路径
            val path = "pages/teacher/index"+"?city="+mPreference.cityename+"&agency="+comename
            //请求路径
            val reqCode = "#${componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".")+1)}-Share?comename=$comename"
            val sharePop = SharePop(this, pic, title, content, url, path, reqCode)
            sharePop.showAsDropDown(it)
        }
    }

    override fun getComTeacherListSuccess(list: List<ComTeacherListBean>) {
        mList.addAll(list)
        // A new adapter is built for each result. The click handler indexes the same list the
        // adapter was given, so position maps straight to the teacher shown.
        mAdapter = ComTeacherListAdapter(list)
        rv_teacher.adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val comIntent = Intent(this@ComTeacherListActivity,ComTeacherDetailActivity :: class.java)
                // The detail screen receives the tapped teacher's id together with the
                // organization's comename.
                comIntent.putExtra("teacherid",list[position].id)
                comIntent.putExtra("comename",comename)
                startActivity(comIntent)
            }
        })
    }

    override fun getLayout(): Int {
        return R.layout.company_activity_teacher
    }
}
