/*
 * Shows a paged list of YzxjgBean records loaded through YzxjgPresenter, with a swipe-out delete
 * button on each row and a tap that opens CompanyActivity. onCreate wires the swipe menu, adapter,
 * empty view and listeners, then shows a progress dialog and asks for page 1.
 * getUserLoadCourseSuccess appends each page to mList, and the load-more listener moves to the
 * next page while full pages keep arriving. A delete sends the row's ordercode, delCourseSuccess
 * removes the remembered row, and showErrorMsg clears the dialog and the pending-delete flag.
 */
package com.ralnebex.student.ui.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.MyRightsBean
import com.ralnebex.student.mvp.YzxjgBean
import com.ralnebex.student.mvp.YzxjgContract
import com.ralnebex.student.mvp.YzxjgPresenter
import com.ralnebex.student.ui.company.CompanyActivity
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.FontIconView
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import java.util.concurrent.CountDownLatch

class YzxjgActivity : BaseInjectActivity<YzxjgPresenter>(), YzxjgContract.View {
    /**
     * Sent as the page length with every request; a reply shorter than this ends paging.
     */
    var pagesize = 15
    /**
     * Page number starting at 1; a reply for page 1 replaces mList instead of appending to it.
     */
    var page = 1
    /**
     * The adapter is built on this same list, so every change here must be followed by a notify
     * call on mAdapter.
     */
    private val mList = ArrayList<YzxjgBean>()
    private var mAdapter: YzxjgAdapter? = null
    /**
     * Inflated once in onCreate and handed to the adapter only when mList ends up empty.
     */
    var mEmptyV: View? = null

    /**
     * Runs for each row and adds one red delete item, dp_72 wide, to the right menu only; leftMenu
     * is left empty.
     */
    val swipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, position ->
        //创建右侧侧滑菜单
        val width = resources.getDimensionPixelSize(R.dimen.dp_72)
        val item = SwipeMenuItem(activity)
            .setBackground(R.color.red_ff4)
            .setText("删除")
            .setTextColor(Color.WHITE)
            /*指定宽度，必须指定*/
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        /*必须添加在自RightMenu或LeftMenu上*/
        rightMenu?.addMenuItem(item)
    }
    /**
     * 菜单监听器
     */
    val mMenuItemClickListener = OnItemMenuClickListener { menuBridge, adapterPosition ->
        /*关闭菜单*/
        menuBridge?.closeMenu()

        // Only one delete request is outstanding at a time, so delPos still names this request's
        // row when delCourseSuccess runs.
        if (delPending) return@OnItemMenuClickListener
        delPending = true
        // adapterPosition is used directly as an index into mList, both to read the ordercode here
        // and to remove the row later.
        delPos = adapterPosition
        mPresenter.delCourse(
            "UserDelCourse",
            ToolsUtil.getInstance().getPassport(this@YzxjgActivity), Utility.getIpAddress(),
            mList[delPos].ordercode
        )

    }

    /**
     * Index of the row waiting for deletion; it is meaningful only while delPending is true.
     */
    private var delPos = 0
    private var delPending = false
    /**
     * Size of the latest reply. For example, 15 records with pagesize 15 lets load-more ask for
     * the next page, while 9 records stops it.
     */
    private var lastPageSize = 0

    /**
     *获取已咨询机构的数据成功
     */
    override fun getUserLoadCourseSuccess(list: List<YzxjgBean>) {
        dismissProgressDialog2()

        if (page == 1) {
            mList.clear()
        }

        mList.addAll(list)
        lastPageSize = list.size
        // Resets the adapter's loading state so that the next scroll to the end can trigger
        // load-more again.
        mAdapter?.loadMoreComplete()
        mAdapter?.notifyDataSetChanged()
        if (mList.size > 0) {

        } else {
            // The empty view is set only when no records exist after the merge.
            mAdapter?.setEmptyView(mEmptyV)
        }
    }

    /**
     *获取已咨询机构的数据失败
     */
    override fun getUserLoadCourseFail() {
        TODO("Not yet implemented")
    }

    override fun delCourseSuccess() {
        delPending = false
        // The row is removed from mList before notifyItemRemoved, so the adapter reads the
        // shortened list.
        mList.removeAt(delPos)
        mAdapter?.notifyItemRemoved(delPos)

        if (mList.size > 0) {

        } else {
            mAdapter?.setEmptyView(mEmptyV)
        }
    }

    override fun getUserRightsFail() {
        TODO("Not yet implemented")
    }

    override fun getUserRightsSuccess(list: List<MyRightsBean>) {
        TODO("Not yet implemented")
    }

    override fun getComSchoolListSuccess(list: List<ComSchoolListBean>, pos: Int) {
        TODO("Not yet implemented")
    }

    override fun getComSchoolListSuccess(list: List<ComSchoolListBean>, pos: Int, countDownLatch: CountDownLatch) {
        TODO("Not yet implemented")
    }

    override fun getComSchoolListFail() {
        TODO("Not yet implemented")
    }

    override fun getComSchoolListFail(countDownLatch: CountDownLatch) {
        TODO("Not yet implemented")
    }

    override fun showErrorMsg(code: Int, msg: String) {
        // Runs the contract's default handling first, then closes the dialog and clears delPending
        // so that a failed delete does not block later deletes.
        super<YzxjgContract.View>.showErrorMsg(code, msg)
        dismissProgressDialog2()
        delPending = false
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        findViewById<TextView>(R.id.text_title).text = "已咨询的机构"
        findViewById<FontIconView>(R.id.ftv_share).visibility = View.INVISIBLE
        findViewById<FontIconView>(R.id.ftv_mainmenu).visibility = View.INVISIBLE


        findViewById<SwipeRecyclerView>(R.id.srv_yzxjg).setSwipeMenuCreator(swipeMenuCreator)

        findViewById<SwipeRecyclerView>(R.id.srv_yzxjg).setOnItemMenuClickListener(mMenuItemClickListener);


        mAdapter = YzxjgAdapter(mList)
        findViewById<SwipeRecyclerView>(R.id.srv_yzxjg).adapter = mAdapter
        // Inflated with no parent because the adapter attaches it itself when it is used as the
        // empty view.
        mEmptyV = context?.run { (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.emptyview_yzxjg, null) }

        initListener()
        showProgressDialog2("加载中...", true)
        getData()

        //获取当前Activity的类名
        val fullClazzName = componentName.shortClassName
        // Both values take shortClassName; the text after the last dot is the bare name, for
        // example ".ui.mine.YzxjgActivity" becomes "YzxjgActivity".
        val simpleClazzName = componentName.shortClassName
        val startIndex = simpleClazzName.lastIndexOf(".") + 1
        setUserAccess1(fullClazzName.substring(startIndex))

        // position indexes mList, and the row's companyename and companyid go to CompanyActivity
        // as extras.
        mAdapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            var mIntent = Intent(this@YzxjgActivity, CompanyActivity::class.java)
            mIntent.putExtra("comename", mList[position].companyename)
            mIntent.putExtra("companyUqId", mList[position].companyid)
            startActivity(mIntent)
        })
    }

    private fun initListener() {
        mAdapter?.setRecyclerClickListener(object : YzxjgAdapter.onRecyclerClick {

            override fun setCommentClick(pos: Int) {
                // The web page opens only when checkTakePhotoPermission returns true; its URL is
                // dianPingURI from the application's privacy-policy bean.
                if (checkTakePhotoPermission()) {
                    val mintent = Intent(activity, CommonWebActivity::class.java)
                    mintent.putExtra("title", "教育宝-点评领红包")
                    mintent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().dianPingURI)

                    startActivity(mintent)
                }

            }
        })

        mAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Another page is requested only when the list is nonempty and the last page came
            // back full; a page shorter than pagesize means loading ends.
            if (mList.size != 0 && lastPageSize == pagesize) {
                page++
                getData()
            } else {
                // Passes true when the whole list is shorter than one page. For example, 9 rows
                // against pagesize 15 gives true.
                mAdapter?.loadMoreEnd(mList.size < pagesize)
            }
        }, findViewById<SwipeRecyclerView>(R.id.srv_yzxjg))
    }

    private fun getData() {

        // Always requests the current value of page, so page must already be advanced before this
        // call.
        mPresenter.getUserLoadCourse("UserLoadCourse", ToolsUtil.getInstance().getPassport(this@YzxjgActivity), Utility.getIpAddress(), -1, -1, 0, -1, pagesize, page)

    }

    override fun getLayout(): Int {
        return R.layout.mine_activity_yzxjg

    }


}
