package com.ralnebex.student.ui.company

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.blankj.utilcode.util.PermissionUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.adapter.CompanyVideoListAdapter
import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.listener.OnCallbackClickListener
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.listener.OneKeyLoginListener
import com.ralnebex.student.listener.TrafficCallbackListener
import com.ralnebex.student.mvp.ComComment
import com.ralnebex.student.mvp.ComCommentListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComKnowledgeListBean
import com.ralnebex.student.mvp.ComSchoolListBean
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.ComTruePrice
import com.ralnebex.student.mvp.ComTruePriceListBean
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.utils.DownloadUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.MoneyScrollTextView
import com.umeng.analytics.MobclickAgent
import java.util.concurrent.CountDownLatch

/**
 * Screen for one company. The presenter callbacks chain, so each success handler also fills tabs
 * shared across sections, and the comment result starts the introduction request.
 */
class CompanyActivity : BaseInjectActivity<CompanyPresenter>(), CompanyContract.View, PermissionUtils.SimpleCallback, OnVideoClickListener {
    private var mData: ComDetailBean? = null
    private var curLocation: BDLocation? = null
    private var mTruePriceAdapter: ComTruePriceAdapter? = null
    private var mKnowledgeAdapter: ComKnowledgeAdapter? = null
    private var companyVideoAdapter: CompanyVideoListAdapter? = null
    private var mTabList: ArrayList<ComTabBean> = ArrayList()
    private var mSubjectMenuList: ArrayList<ComTabBean> = ArrayList()
    private var mSubjectList: ArrayList<ComTabBean> = ArrayList()
    /**
     * Declared after mTabList because property initializers run top to bottom; placed above it,
     * the adapter would receive a null list.
     */
    private val mTabAdapter: ComTabAdapter = ComTabAdapter(mTabList)
    private var mSchoolList: ArrayList<ComSchoolListBean> = ArrayList()
    private var mSchoolAllList: ArrayList<ComSchoolListBean> = ArrayList()
    private var mCommentList: ArrayList<ComCommentListBean> = ArrayList()
    private var mTruePriceList: ArrayList<ComTruePriceListBean> = ArrayList()
    private var mKnowledgeList: ArrayList<ComKnowledgeListBean> = ArrayList()
    override fun getComSchoolListSuccess(list: List<ComSchoolListBean>) {
        if (findViewById<FrameLayout>(R.id.frame_com_near_school).visibility != View.VISIBLE) {
            findViewById<FrameLayout>(R.id.frame_com_near_school).visibility = View.VISIBLE
        }
        Log.e("校区size:", mSchoolAllList.size.toString() + "")
        // Rebuilt from scratch on every call, so the log above prints the size left from the
        // previous call.
        mSchoolAllList.clear()
        if ((mData?.videoschool?.size?:0) > 0) {
            val videoSchoolList = mData?.videoschool!!
            // Give each video the name of the school whose id matches its point id
            for (videoIndex in videoSchoolList.indices) {
                val videoschool = videoSchoolList[videoIndex]
                val pointid = videoschool.pointid.toInt()
                // A point id of zero or below links the video to no school. There is no break, so
                // when several schools share an id the last one's name wins.
                if (pointid > 0) {
                    for (i in list.indices) {
                        if (pointid == list[i].id) {
                            videoschool.pointSchoolName = list[i].pointname
                        }
                    }
                }
            }
            // At most 10 videos are shown
            if (videoSchoolList.size > 10) {
                companyVideoAdapter?.addMoreData(videoSchoolList.subList(0, 10), mData?.videoschoolgroup)
            } else {
                companyVideoAdapter?.addMoreData(videoSchoolList, mData?.videoschoolgroup)
            }
        }
        mSchoolAllList.addAll(list)

        // With 5 schools the header reads "校区(5)" and the link reads "查看更多2个校区".
        if (list.size > 0) {
            findViewById<TextView>(R.id.tv_com_more_schools).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_school).text = "校区(" + list.size + ")"
            findViewById<TextView>(R.id.tv_com_school_count).text = list.size.toString() + "个校区"
            if (list.size > 3) {
                findViewById<TextView>(R.id.tv_com_more_schools).text = "查看更多" + (list.size - 3) + "个校区"
            }
            // Only the first school gets the distance, address and bus and driving lookups, and
            // only when its minlength is positive.
            if (list[0].minlength > 0) {
                findViewById<TextView>(R.id.tv_nearschool).text = list[0].pointname.toString() + "(距您" + list[0].minlength + "km)"
                findViewById<TextView>(R.id.tv_appoint_school).text = list[0].pointname.toString()
                findViewById<TextView>(R.id.tv_consult_com_address).text = list[0].pointaddress.toString()
                findViewById<TextView>(R.id.tv_consult_address_way).text = "距我" + list[0].minlength + "km"
                getBusTime(list[0])
                getDrivdingTime(list[0])
            } else {
                findViewById<TextView>(R.id.tv_nearschool).text = list[0].pointname.toString()
            }
        } else {
            findViewById<View>(R.id.view_school_area).visibility = View.GONE
            findViewById<TextView>(R.id.tv_school).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear_school_layout).visibility = View.GONE
            findViewById<TextView>(R.id.tv_com_more_schools).visibility = View.GONE
        }
        mSchoolList.clear()

        // At most three schools go into mSchoolList. With 7 schools, 3 are listed and the link
        // offers 4 more.
        if (list.size > 3) {
            mSchoolList.addAll(list.subList(0, 3))
        } else {
            mSchoolList.addAll(list)
        }


        if (list.size > 0) {
            // The 校区 tab (id 8) is appended only when tabs already exist and the last one is not
            // 校区. This stops repeated calls from adding it twice.
            if (mTabList.size > 0) {
                if (mTabList[mTabList.size - 1].name != "校区") {
                    mTabList.add(ComTabBean(8, "校区", false))
                    mSubjectMenuList.add(ComTabBean(8, "校区", false))
                    mSubjectList.add(ComTabBean(8, "校区", false))
                    mTabAdapter.notifyDataSetChanged()
                }
            }
            // Up to three schools fit in the short list, so the "more" link shown earlier is
            // hidden again.
            if (list.size < 4) {
                findViewById<TextView>(R.id.tv_com_more_schools).visibility = View.GONE
            }
            setSchoolView(list)
        }
    }

    fun getBusTime(schoolBean: ComSchoolListBean) {
        // The destination goes in as map_y then map_x, in the same slots as the origin's latitude
        // and longitude.
        DownloadUtil.directionlite_transit1(1, curLocation?.latitude.toString() + "", curLocation?.longitude.toString() + ""
                , schoolBean.map_y.toString() + "", schoolBean.map_x.toString() + "", 0, null, object : TrafficCallbackListener {
            override fun trafficCallback(bus: Int, overTime: Int, latch: CountDownLatch) {
                val busTime = Utility.secToTime(bus)
                findViewById<TextView>(R.id.tv_consult_bus_time).text = "公交${busTime}分钟"
            }
        })
    }

    fun getDrivdingTime(schoolBean: ComSchoolListBean) {
        DownloadUtil.directionlite_driving1(2, curLocation?.latitude.toString() + "", curLocation?.longitude.toString() + ""
                , schoolBean.map_y.toString() + "", schoolBean.map_x.toString() + "", 0, null, object : TrafficCallbackListener {
            override fun trafficCallback(driving: Int, overTime: Int, latch: CountDownLatch) {
                val busTime = Utility.secToTime(driving)
                findViewById<TextView>(R.id.tv_consult_driving_time).text = "驾车${busTime}分钟"
            }
        })

    }

    override fun getComCommentListSuccess(data: Any) {
        // A list payload means no comments, and mCommentList is left as it was. Any other payload
        // is round-tripped through JSON so Gson can map it onto ComComment.
        if (data is ArrayList<*>) {
            setCommentView()
        } else {
            val jsonObject = JsonParser().parse(Gson().toJson(data)).asJsonObject
            val comCommentBean = Gson().fromJson(jsonObject, ComComment::class.java)
            mCommentList.clear()
            mCommentList.addAll(comCommentBean.data)
            setCommentView()
        }
        // The 评价 tab (id 4) is added only when comments exist.
        if (mCommentList.size > 0) {
            mTabList.add(ComTabBean(4, "评价", false))
            mSubjectMenuList.add(ComTabBean(4, "评价", false))
            mSubjectList.add(ComTabBean(4, "评价", false))
        }
        if (mTruePriceList.size > 0) {

        }
        mTabAdapter.notifyDataSetChanged()
        generateChildViews()
        // Requested only here, so the introduction loads after the comment tabs are in place.
        mPresenter.getComIntroduction("ComIntroduction", null, getComename())
    }

    override fun getComTruePriceListSuccess(data: Any) {
        // A list payload means no price data. The section is hidden and the shared flag in
        // BaseApplication is cleared.
        if (data is ArrayList<*>) {
            findViewById<TextView>(R.id.tv_viewprice).visibility = View.GONE
            findViewById<View>(R.id.divider_viewprice).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_viewprice).visibility = View.GONE
            findViewById<MoneyScrollTextView>(R.id.st_com_scroll_money).visibility = View.GONE
            BaseApplication.instance.hasTruePirceList = false

        } else {
            findViewById<TextView>(R.id.tv_viewprice).visibility = View.VISIBLE
            BaseApplication.instance.hasTruePirceList = true
            val jsonObject = JsonParser().parse(Gson().toJson(data)).asJsonObject
            val comTruePriceBean = Gson().fromJson(jsonObject, ComTruePrice::class.java)
            mTruePriceList.clear()
            // The count shown comes from rec, not from the size of data.
            findViewById<TextView>(R.id.tv_viewprice).text = "学费数据(" + comTruePriceBean.rec + ")"
            // More than 3 prices scroll in the ticker instead of the list
            if (comTruePriceBean.data.size > 3) {
                findViewById<RecyclerView>(R.id.rv_viewprice).visibility = View.GONE
                findViewById<MoneyScrollTextView>(R.id.st_com_scroll_money).setList(comTruePriceBean.data)
                findViewById<MoneyScrollTextView>(R.id.st_com_scroll_money).startScroll()
            } else {
                // Only three or fewer prices reach mTruePriceList. With more, it stays empty and
                // the adapter below has no rows.
                findViewById<RecyclerView>(R.id.rv_viewprice).visibility = View.VISIBLE
                findViewById<MoneyScrollTextView>(R.id.st_com_scroll_money).visibility = View.GONE
                mTruePriceList.addAll(comTruePriceBean.data)
            }
            mTruePriceAdapter = ComTruePriceAdapter(mTruePriceList)
            findViewById<RecyclerView>(R.id.rv_viewprice).adapter = mTruePriceAdapter
            mTruePriceAdapter?.setOnItemClickListener { _, _, _ ->
                MobclickAgent.onEvent(this@CompanyActivity, "Jigouzhuye_xuefei_chakanjiage")
                startToTruePrice(0)
            }
            mTruePriceAdapter?.setOnCommentLoginClick(object : ComTruePriceAdapter.OnTruePriceLoginClick {
                override fun loginClick(pos: Int) {
                    OneKeyLogin(activity, OneKeyLoginListener { }).customActLogin(activityComponent)
                }
            })
            findViewById<MoneyScrollTextView>(R.id.st_com_scroll_money).setOnLoginClickListener(OnCallbackClickListener {
                OneKeyLogin(activity, OneKeyLoginListener { }).customActLogin(activityComponent)
            })
        }

        // Set in both branches, so the header opens the price screen even when there is no price
        // data.
        findViewById<TextView>(R.id.tv_viewprice).setOnClickListener { view ->
            MobclickAgent.onEvent(this@CompanyActivity, "Jigouzhuye_xuefei_chakanjiage")
            startToTruePrice(0)
        }
    }

    override fun getComKnowledgeListSuccess(list: List<ComKnowledgeListBean>) {
        mKnowledgeList.clear()
        // At most four entries are kept. With 6 items, only the first 4 are shown.
        if (list.size > 4) {
            mKnowledgeList.addAll(list.subList(0, 4))
        } else {
            mKnowledgeList.addAll(list)
        }
        if (mKnowledgeList.size <= 0) {
            // INVISIBLE keeps the list's space in the layout, where GONE would collapse it.
            findViewById<RecyclerView>(R.id.rv_knowledge).visibility = View.INVISIBLE
        }
        mKnowledgeAdapter = ComKnowledgeAdapter(mKnowledgeList)
        findViewById<RecyclerView>(R.id.rv_knowledge).adapter = mKnowledgeAdapter
        if (mKnowledgeList.size > 0) {
            // 知识库 (id 7) goes only into mSubjectMenuList, not into mTabList or mSubjectList.
            mSubjectMenuList.add(ComTabBean(7, "知识库", false))
        }
        // Location is requested only once the knowledge list has arrived.
        startLocation()
        mKnowledgeAdapter?.setOnItemClickListener { adapter, view, position ->
            startToComKnowledgeDetail(position, list)
        }
        setTabView()
        generateChildViews()

    }


}
