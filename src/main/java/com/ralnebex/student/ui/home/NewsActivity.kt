/*
 * Shows the user's paged message list with pull-to-refresh, load-more, read marking per item and a
 * bottom popup that marks all messages read. Every request goes to the injected presenter through
 * getList or the popup, and the passport is chosen by the stored isLogin flag. The presenter
 * answers through getUserPushMessageListsSuccess, setUserPushReadSuccess or showErrorMsg. mList is
 * the same list mAdapter displays, so it is changed in place and the adapter is then notified, and
 * page decides whether a response replaces it or is appended to it. On each resume a banner
 * appears while notifications are off and links to the system settings.
 */
package com.ralnebex.student.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.mvp.NewsBean
import com.ralnebex.student.mvp.NewsContract
import com.ralnebex.student.mvp.NewsData
import com.ralnebex.student.mvp.NewsPresenter
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility

import kotlinx.android.synthetic.main.home_activity_news.*

class NewsActivity : BaseInjectActivity<NewsPresenter>(), NewsContract.View {

    // Fills mPresenter by injection, and initPresenter relies on it being set.
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    // page counts from 1, and page 1 makes the next successful response replace mList instead of
    // extending it.
    var pagesize: Int = 15
    var page: Int = 1

    private var mList = ArrayList<NewsBean>()
    // The adapter wraps this same mList instance, so edits to mList appear once the adapter is
    // notified.
    private var mAdapter: NewsListAdapter? = NewsListAdapter(mList)
    private var tipPop: PopupWindow? = null
    private var mPopupView: View? = null

    override fun getLayout(): Int = R.layout.home_activity_news

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "消息"
        btn_right.visibility = View.VISIBLE
        layout_right.visibility = View.GONE
        btn_right.setImageDrawable(resources.getDrawable(R.mipmap.icon_clean))
        rv_news.adapter = mAdapter
        // Loads the first page at start, before the listeners are registered.
        getList()
        initListener()
    }


    private fun initListener() {
        btn_right.setOnClickListener {
            showTipPop()
        }
        layout_tip.setOnClickListener {
            val intent = Intent()
            try {
                // Opens the per-app notification settings, passing the package and uid under both
                // the platform extra names and the app_package/app_uid names.
                intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)
                intent.putExtra("app_package", packageName)
                intent.putExtra("app_uid", applicationInfo.uid)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // 出现异常则跳转到应用设置界面
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.putExtra("package", packageName)
                intent.data = Uri.fromParts("package", packageName, null)
                startActivity(intent)
            }
        }
        ftv_closetip.setOnClickListener {
            // This only hides the banner, and the next onResume shows it again while notifications
            // stay off.
            layout_tip.visibility = View.GONE
        }
        refresh_news.setOnRefreshListener {
            // Resetting page to 1 makes the success callback clear mList, and loadMoreComplete
            // drops any ended or failed load-more state from the old list.
            page = 1
            mAdapter?.loadMoreComplete()
            getList()
        }
        //加载更多监听
        mAdapter?.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            //判断是否到了最后一页
            if (mList.size != 0 && mList.size % pagesize == 0) {
                // A size that is an exact multiple of pagesize means another page may exist: with
                // 30 items and pagesize 15 the next page is 3, while 22 items means the last page
                // was short and loading stops.
                page = mList.size / pagesize + 1
                getList()
            } else {
                // The flag is true only when the whole list is shorter than one page, for example
                // 8 items.
                mAdapter?.loadMoreEnd(mList.size < pagesize)
            }
        }, rv_news)

        mAdapter?.setOnItemClickListener { adapter, view, position ->
            //已读与未读
            val intent = Intent(this@NewsActivity, NewDetailActivity::class.java)
            intent.putExtra("newid", mList.get(position).id)
            startActivity(intent)
            // Marks the item read locally so its red dot disappears without a reload; the detail
            // screen receives only the id.
            if ("0".equals(mList.get(position).is_read)) {
                mList.get(position).is_read = "1"
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 请求列表数据
     */
    private fun getList() {
        // isLogin falls back to false when the preference is missing; logged-in users send
        // getPassport and everyone else sends getSilencepassport.
        var isLogin = activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)?.getBoolean("isLogin", false) ?: false
        if (isLogin) {
            mPresenter?.getUserPushMessageLists("UserPushMessageLists", ToolsUtil.getInstance().getPassport(this), Utility.getIpAddress(), pagesize, page)
        } else {
            mPresenter?.getUserPushMessageLists("UserPushMessageLists", ToolsUtil.getInstance().getSilencepassport(this), Utility.getIpAddress(), pagesize, page)
        }
    }

    /***
     * 显示全部已读pop
     */
    private fun showTipPop() {
        var inflater: LayoutInflater = LayoutInflater.from(this.activity);
        mPopupView = inflater?.inflate(R.layout.pop_news_readall, null)
        var layout_readall: TextView? = mPopupView?.findViewById(R.id.tv_readall)
        var layout_cancel: TextView? = mPopupView?.findViewById(R.id.layout_cancel)
        // A new popup and view are built on every tap of btn_right, and each one replaces the
        // previous tipPop.
        tipPop = PopupWindow(mPopupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置允许在外点击消失
        tipPop!!.setTouchable(true);
        tipPop!!.setOutsideTouchable(true);
        //设置获取焦点
        tipPop!!.setFocusable(true);
        // 设置背景透明
        tipPop!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        //设置动画
        tipPop!!.setAnimationStyle(R.style.BottomAnimation);
        tipPop!!.showAtLocation(activity?.findViewById<View>(R.id.layout_content), Gravity.BOTTOM, 0, 0);
        // The dismiss listener below calls backgroundAlpha(1f) to undo this, however the popup
        // closes.
        backgroundAlpha(0.5f);
        tipPop!!.setOnDismissListener(PopupWindow.OnDismissListener {
            if (tipPop != null) {
                tipPop!!.dismiss()
            }
            backgroundAlpha(1f)
        })
        layout_cancel?.setOnClickListener {
            if (tipPop != null) {
                tipPop!!.dismiss()
            }
            backgroundAlpha(1f)
        }
        layout_readall?.setOnClickListener {
            //设置全部已读
            var isLogin = activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)?.getBoolean("isLogin", false) ?: false
            if (isLogin) {
                // mList is not changed here; setUserPushReadSuccess reloads page 1 to show the new
                // read state.
                mPresenter?.setUserPushRead("UserPushMessageSetRead", ToolsUtil.getInstance().getPassport(this@NewsActivity), Utility.getIpAddress())
            } else {
                mPresenter?.setUserPushRead("UserPushMessageSetRead", ToolsUtil.getInstance().getSilencepassport(this@NewsActivity), Utility.getIpAddress())
            }
            if (tipPop != null) {
                // Dismissing triggers the listener set above, which resets the background alpha.
                tipPop!!.dismiss()
            }
        }
    }


    // Stops the refresh spinner and marks load-more failed, so a failure from either path leaves
    // no loading state running.
    override fun showErrorMsg(code: Int, msg: String) {
        ToastUtils.showShort(msg)
        refresh_news.isRefreshing = false
        mAdapter?.loadMoreFail()
    }

    /**
     * 消息列表返回请求成功
     */
    override fun getUserPushMessageListsSuccess(data: NewsData) {
        dismissProgressDialog2()
        refresh_news.isRefreshing = false
        // Page 1 means a first load or a refresh, so the old items are dropped before the new ones
        // are added.
        if (page == 1) {
            //刷新
            mList.clear()
        }
        if (data.data != null) {
            mList.addAll(data.data)
            mAdapter?.loadMoreComplete()
        } else {
            // A null data list ends paging.
            mAdapter?.loadMoreEnd()
        }
        mAdapter?.notifyDataSetChanged()
    }


    /**
     * 设置全部已读请求成功
     */
    override fun setUserPushReadSuccess() {
        // Reloads from the first page so that every item is replaced with its updated read state.
        page = 1
        mAdapter?.loadMoreComplete()
        getList()
    }


    override fun onResume() {
        super.onResume()
        // This check runs on every resume, so coming back from the settings screen updates the
        // banner.
        checkPushSwitchStatus()
    }


    /**
     * 检测push开关是否开启
     */
    private fun checkPushSwitchStatus() {
        val manager = NotificationManagerCompat.from(this)
        val isOpened = manager.areNotificationsEnabled()
        //判断push开关是否开启
        if (isOpened) {
            layout_tip.visibility = View.GONE
        } else {
            layout_tip.visibility = View.VISIBLE
        }
    }

}
