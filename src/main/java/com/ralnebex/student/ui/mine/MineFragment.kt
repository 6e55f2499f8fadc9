/*
 * Shows the "mine" profile tab: the user's name, avatar and badge counts, plus entry points to
 * login, profile, orders, history, comments and settings. The user is read from the ToolsUtil
 * singleton when the fragment is built and refreshed on every onResume through MinePresenter,
 * which calls back into getUserInfoSuccess. The login state comes from the "isLogin" flag in the
 * "user_info" shared preferences, read each time it is needed. The browsing-history badge is
 * reloaded from VisitComDBHelper on each resume.
 */
package com.ralnebex.student.ui.mine

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectFragment
import com.ralnebex.student.LoginActivity
import com.ralnebex.student.MainActivity
import com.ralnebex.student.R
import com.ralnebex.student.bean.VisitComHisBean
import com.ralnebex.student.db.VisitComDBHelper
import com.ralnebex.student.mvp.MineContract
import com.ralnebex.student.mvp.MinePresenter
import com.ralnebex.student.mvp.UserBean
import com.ralnebex.student.ui.home.HistoryActivity
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference

class MineFragment : BaseInjectFragment<MinePresenter>(),
    MineContract.View {
    /**
     * Snapshot taken when the fragment is constructed; it is replaced only in getUserInfoSuccess,
     * after the fetched user has been stored.
     */
    var mUser: UserBean? = ToolsUtil.getInstance().user
    /**
     * Holds the rows from the last history query; it is cleared before each reload so the badge
     * count never accumulates across resumes.
     */
    private val mHisList = arrayListOf<VisitComHisBean>()
    private var hisDbHelper: VisitComDBHelper? = null


    override fun initInject() {
        fragmentComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    /**
     * Fills the view from cached data first (street label, and the user view when a userid is
     * present), then asks the presenter for the nearby count keyed as latitude_longitude, e.g.
     * "31.2" and "121.4" give "31.2_121.4".
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var tv_locationname = requireView().findViewById<TextView>(R.id.tv_locationname)
        tv_locationname.text = mPreference.curStreet
        if (mUser!!.userid.length > 0) {
            setView()
        }
        // 门数
        mPresenter.getNearCount("UserNearCount", null, null, null, mPreference.curLati + "_" + mPreference.curLongi)
        initListener()
    }

    /**
     * The login flag is read at click time, not cached, so logging in or out elsewhere takes
     * effect without rebuilding the view; the history and settings entries open without any login
     * check.
     */
    private fun initListener() {

        requireView().findViewById<LinearLayout>(R.id.layout_tologin).setOnClickListener {
            val sp = activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)
            val isLogin = sp?.getBoolean("isLogin", false) ?: false
            if (isLogin) {
                val intent = Intent(activity, PersonActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(activity, LoginActivity::class.java)
                startActivity(intent)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.layout_yzxjg).setOnClickListener {
            val sp = activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)
            val isLogin = sp?.getBoolean("isLogin", false) ?: false
            if (isLogin) {
                val intent = Intent(activity, YzxjgActivity::class.java)
                startActivity(intent)
            } else {
                ToastUtils.showShort("请先登录")
            }
        }
        // Besides opening the history screen, this reports the visit to the hosting MainActivity
        // under the key "HistoryActivity".
        requireView().findViewById<LinearLayout>(R.id.layout_mine_history)?.setOnClickListener {
            val intent = Intent(activity, HistoryActivity::class.java)
            startActivity(intent)
            (activity as MainActivity)?.setUserAccess1("HistoryActivity")
        }
        requireView().findViewById<LinearLayout>(R.id.layout_mine_evaluate)?.setOnClickListener {
            val sp = activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)
            val isLogin = sp?.getBoolean("isLogin", false) ?: false
            if (isLogin) {
                val intent = Intent(activity, MyCommentActivity::class.java)
                startActivity(intent)
            } else {
                ToastUtils.showShort("请先登录")
            }
        }
        requireView().findViewById<LinearLayout>(R.id.layout_set).setOnClickListener {
            val intent = Intent(activity, SetActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Name priority is nickname, then realname, then the formatted mobile phone; only an exactly
     * empty string falls through to the next choice. A 12-character nickname shows its first 10
     * characters followed by "...".
     */
    private fun setView() {
        if ("".equals(mUser?.nickname)) {
            if ("".equals(mUser?.realname)) {
                requireView().findViewById<TextView>(R.id.tv_username).text = Utility.formatPhone(mUser?.mobilephone)
            } else {
                requireView().findViewById<TextView>(R.id.tv_username).text = mUser?.realname
            }
        } else {
            if ((mUser?.nickname?.length ?: 0) > 10) {
                requireView().findViewById<TextView>(R.id.tv_username).text = mUser?.nickname?.substring(0, 10) + "..."
            } else {
                requireView().findViewById<TextView>(R.id.tv_username).text = mUser?.nickname
            }
        }

        GlideUtils.circleLoad(
            activity,
            mUser?.photo,
            R.mipmap.default_person,
            requireView().findViewById<ImageView>(R.id.iv_header)
        )

        // The order badge is always shown, even when the count is zero, while the comment badge
        // below appears only for a positive count.
        requireView().findViewById<TextView>(R.id.tv_yzxjgnum).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_yzxjgnum).text = "${mUser?.OrderListCount}"
        // 评论数量
        val count = mUser?.EvaluateCount?.toInt() ?: 0
        if (count > 0) {
            requireView().findViewById<TextView>(R.id.tv_commentnum).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_commentnum).text = mUser?.EvaluateCount
        } else {
            requireView().findViewById<TextView>(R.id.tv_commentnum).visibility = View.INVISIBLE
        }

    }

    /**
     * Logged-out state: shows the login label and hides both count badges; the avatar and the
     * history badge are left as they were.
     */
    private fun setNullView() {
        requireView().findViewById<TextView>(R.id.tv_username).text = "登录"
        requireView().findViewById<TextView>(R.id.tv_yzxjgnum).visibility = View.INVISIBLE
        requireView().findViewById<TextView>(R.id.tv_commentnum).visibility = View.INVISIBLE
    }

    /**
     * A new helper is opened and closed on every call, and the badge shows the total number of
     * stored visits or is hidden when there are none.
     */
    private fun getDbData() {
        mHisList.clear()
        hisDbHelper = VisitComDBHelper(activity)
        val list = hisDbHelper!!.queryDatas()!!
        mHisList.addAll(list)
        hisDbHelper?.close()
        if (mHisList.size > 0) {
            requireView().findViewById<TextView>(R.id.tv_hisnum).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_hisnum).text = mHisList.size.toString()
        } else {
            requireView().findViewById<TextView>(R.id.tv_hisnum).visibility = View.INVISIBLE
        }
    }

    /**
     * Stores the user both in the ToolsUtil singleton and through BaseApplication, so later reads
     * from either source see this data.
     */
    fun saveLoginData(data: UserBean) {
        ToolsUtil.getInstance().setUser(data)
        BaseApplication.instance.saveUser(data)
    }

    @SuppressLint("SetTextI18n")
    override fun getNearCountSuccess(count: String) {
        requireView().findViewById<TextView>(R.id.tv_nearcount).text = "有" + count + "门课程"
    }

    /**
     * The user is saved first and then re-read from ToolsUtil, so mUser reflects the stored copy;
     * a null result switches the view to the logged-out state.
     */
    override fun getUserInfoSuccess(data: UserBean) {
        saveLoginData(data)
        mUser = ToolsUtil.getInstance().user
        if (mUser != null) {
            setView()
        } else {
            setNullView()
        }
    }

    /**
     * A logged-in user triggers an asynchronous refresh that returns through getUserInfoSuccess,
     * passing the passport and the device IP address; the history badge is refreshed on every
     * resume whatever the login state.
     */
    override fun onResume() {
        super.onResume()
        val sp = activity?.getSharedPreferences("user_info", Context.MODE_PRIVATE)
        val isLogin = sp?.getBoolean("isLogin", false) ?: false
        if (isLogin) {
            val passport: String = ToolsUtil.getInstance().getPassport(activity)
            val address: String = Utility.getIpAddress()
            mPresenter.getUserInfo("UserDefaultInfo", passport, address)
        } else {
            setNullView()
        }
        getDbData()
    }


}
