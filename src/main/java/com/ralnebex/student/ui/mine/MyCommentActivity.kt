/*
 * Shows the signed-in user's paginated review list and routes taps on each review to image
 * viewing, a failure-reason screen or a web page for completing the review. onCreate wires the
 * adapter and listeners, then asks the presenter for page 1; results come back through
 * getUserLoadEvaluateSuccess or showErrorMsg, which also drive the adapter's load-more footer.
 * Navigation to a web page first passes checkPermission, and if a request is needed, onGranted
 * resumes it using operPos and toReplenishWeb.
 */
package com.ralnebex.student.ui.mine

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.CommentImage
import com.ralnebex.student.mvp.MyCommentContract
import com.ralnebex.student.mvp.MyCommentPresenter
import com.ralnebex.student.mvp.UserEvaluateBean
import com.ralnebex.student.mvp.UserEvaluateData
import com.ralnebex.student.ui.company.CommentPhotoShowActivity
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility

import kotlinx.android.synthetic.main.mine_activity_mycomment.*

class MyCommentActivity : BaseInjectActivity<MyCommentPresenter>(), MyCommentContract.View {

    // Backed by mList itself, so changes to mList show up after notifyDataSetChanged.
    private lateinit var mAdapter: MyCommentAdapter
    var mEmptyV: View? = null

    // Row index saved so onGranted can open the right review after the permission dialog.
    private var operPos:Int = 0
    // Set when a row tap starts navigation, so onGranted opens the completion page rather than the
    // generic comment page.
    private var toReplenishWeb = false

    var mList = ArrayList<UserEvaluateBean>()
    var pagesize = 15
    // One-based page sent with each request; pagesize is also used to infer whether more pages
    // exist.
    var page = 1

    override fun getLayout(): Int = R.layout.mine_activity_mycomment

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "我的评价"
        ftv_mainmenu.visibility = View.INVISIBLE
        ftv_share.visibility = View.INVISIBLE
        title_right.visibility = View.VISIBLE
        title_right.text = "新增"
        title_right.visibility = View.GONE

        mAdapter = MyCommentAdapter(mList)
        rv_comment.adapter = mAdapter
        // Inflated once and attached only when a response leaves the list empty.
        mEmptyV = context?.let {
            it.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }?.inflate(R.layout.emptyview_commentlist, null)

        initListener()

        showProgressDialog2("加载中...", true)
        getCommentLists()

        // Passes only the text after the last dot, e.g. ".ui.mine.MyCommentActivity" becomes
        // "MyCommentActivity".
        setUserAccess1(componentName.shortClassName.substring(componentName.shortClassName.lastIndexOf(".")+1))
    }

    private fun initListener() {
        title_right.setOnClickListener {
            if(checkPermission()){
                toCommentWebAc()
            }
        }
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // A full multiple of pagesize suggests another page exists; e.g. 30 items with
            // pagesize 15 requests page 3.
            if(!(mList.size==0) && ((mList.size%pagesize)==0)){//数据未请求完，继续加载更多
                page=page+1
                getCommentLists()
            }else{//数据已全部加载
                // Passes true only when less than one page was loaded, e.g. 7 items, and false for
                // partial later pages such as 20.
                mAdapter?.loadMoreEnd(mList.size < pagesize)
            }
        },rv_comment)

        mAdapter.setOnRecyclerClick(object : MyCommentAdapter.OnRecyclerClick {
            override fun setOperClick(pos: Int) {
                // stepnumber 1 takes priority over any gift state code.
                if(mList[pos].stepnumber==1){
                    toReplenishWeb = true
                    operPos = pos
                    if(checkPermission()){
                        toReplenishCommentWebAc(pos)
                    }
                }else if("901005001"==mList[pos].giftstatecode){

                }else if("901005002"==mList[pos].giftstatecode){

                }else if("901005003"==mList[pos].giftstatecode){
                    // Only state code 901005003 has an action; it passes gifstatedemo under the
                    // "reason" key.
                    startActivity(Intent(this@MyCommentActivity,MyCommentFailuerActivity::class.java)
                            .putExtra("reason",mList[pos].gifstatedemo))
                    setUserAccess1("MyCommentFailuerActivity")
                }else if("901005005"==mList[pos].giftstatecode){

                }
            }

            override fun setImgClick(pos: Int,photoList:ArrayList<CommentImage>?) {
                //跳转查看图片界面
                this@MyCommentActivity.startActivity(Intent(this@MyCommentActivity, CommentPhotoShowActivity::class.java)
                        .putExtra("list",photoList).putExtra("selectPos",pos))
            }
        })
    }

    // Returns false when a request was started; the outcome then arrives in onGranted or onDenied
    // through the callback. Below API 23 it always returns true.
    private fun checkPermission():Boolean{
        var permisSucc = true
        if (Build.VERSION.SDK_INT >=23 ) {
            if(!PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                permisSucc = false
                PermissionUtils.permission(*PERMISSIONS_STORAGE)
                        .callback(this@MyCommentActivity)
                        .request()
            }
        }
        return permisSucc
    }

    // The review id and passport are appended as query parameters to dianPingURI and logged with
    // the same URL.
    private fun toReplenishCommentWebAc(pos:Int){
        startActivity(Intent(activity, ReplenishCommentWebActivity::class.java)
                .putExtra("title","完善评价")
                .putExtra("url",BaseApplication.instance.getmPrivacyPolicyBean()?.dianPingURI+"?pjid="+
                        mList[pos].id+ "&userlogin="+ToolsUtil.getInstance().getPassport(this)))
        setUserAccess1(
                "ReplenishCommentWebActivity?url="+BaseApplication.instance.getmPrivacyPolicyBean()?.dianPingURI+"?pjid="+
                        mList[pos].id+ "&userlogin="+ToolsUtil.getInstance().getPassport(this))
    }

    private fun toCommentWebAc(){
        startActivity(Intent(activity, CommonWebActivity::class.java)
                .putExtra("title","学习港-点评领红包")
                .putExtra("url",BaseApplication.instance.getmPrivacyPolicyBean()?.dianPingURI)
                .putExtra("param1", 1))
    }

    private val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)

    // page and pagesize must be set before this call, since the response handler relies on page to
    // decide whether to clear the list.
    private fun getCommentLists() {
        mPresenter.getUserLoadEvaluate("UserLoadEvaluate", ToolsUtil.getInstance().getPassport(this), Utility.getIpAddress(),pagesize,page,null)
    }

    override fun getUserLoadEvaluateSuccess(data: UserEvaluateData) {
        dismissProgressDialog2()
        // Page 1 replaces the list; later pages append to it.
        if(page==1)
            mList.clear()
        if(data.data != null) {
            var items = ArrayList<UserEvaluateBean>()
            data.data?.map {
                // Videos are converted into CommentImage entries and added to photo before img, so
                // they come first in the image list.
                if (it?.video!!.size > 0) {
                    val pList = ArrayList<CommentImage>()
                    it?.video!!.map { it1 ->
                        val cimg = CommentImage("", it1!!.snapshoturl, it1.safevideourl,it1.videoduration,it1.videodurationformat,it1.videosize)
                        // Stops adding once ten entries are held, so at most ten videos per review
                        // are kept.
                        if(pList.size>9){

                        }else{
                            pList.add(cimg)
                        }
                    }
                    it.photo.addAll(pList)
                }

                it?.photo!!.addAll(it!!.img!!)
                items.add(it)
            }

            mList.addAll(items)
            mAdapter.loadMoreComplete()
        }else{
            // A null data payload is treated as the end of the list.
            mAdapter.loadMoreEnd()
        }

        mAdapter.notifyDataSetChanged()
        if(mList.size<=0){
            mAdapter.setEmptyView(mEmptyV)
        }
    }

    override fun showErrorMsg(code: Int, msg: String) {
        super<MyCommentContract.View>.showErrorMsg(code, msg)
        dismissProgressDialog2()
        // Rolls back the increment made by the load-more listener, so a retry requests the same
        // page again.
        if(page>1){
            page=page-1
            mAdapter.loadMoreFail()
        }
    }

    // Resumes whichever navigation checkPermission interrupted.
    override fun onGranted() {
        if(toReplenishWeb){
            toReplenishCommentWebAc(operPos)
        }else{
            toCommentWebAc()
        }
    }

    // No extra handling, so the pending navigation does not happen.
    override fun onDenied() {
        super.onDenied()
    }
}
