package com.ralnebex.student.ui.company

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.PermissionUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.bean.TabEntity
import com.ralnebex.student.bean.VisitComHisBean
import com.ralnebex.student.db.VisitComDBHelper
import com.ralnebex.student.evenbus.EventMessage
import com.ralnebex.student.listener.OnVideoClickListener
import com.ralnebex.student.mvp.ComCommentListBean
import com.ralnebex.student.mvp.ComCourseListBean
import com.ralnebex.student.mvp.ComDetailBean
import com.ralnebex.student.mvp.ComKnowledgeListBean
import com.ralnebex.student.mvp.ComNewsListBean
import com.ralnebex.student.mvp.CommentImage
import com.ralnebex.student.mvp.CompanyContract
import com.ralnebex.student.mvp.CompanyPresenter
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.FontIconView
import org.greenrobot.eventbus.Subscribe

/**
 * 公司首页.
 */
class CompanyActivity : BaseInjectActivity<CompanyPresenter>(), CompanyContract.View, PermissionUtils.SimpleCallback, OnVideoClickListener {
    var mCommentAdapter: ComCommentAdapter? = null

    private var mData: ComDetailBean? = null
    private lateinit var mCourseList: ArrayList<ComCourseListBean>
    private lateinit var mCommentList: ArrayList<ComCommentListBean>

    private lateinit var mKnowledgeList: ArrayList<ComKnowledgeListBean>
    private lateinit var mNewsList: ArrayList<ComNewsListBean>
    private var mTruePriceAdapter: ComTruePriceAdapter? = null


    private val dbhelper: VisitComDBHelper = VisitComDBHelper(this@CompanyActivity)

    private val TAB_KNOWLEDGE_STR = "机构知识"
    private val TAB_NEWS_STR = "机构动态"

    private fun setCommentView() {
        if (mCommentList.size > 0) {

            // Put the video snapshots in front of each comment's images
            mCommentList.forEach {
                if (it?.videos?.size!! > 0) {
                    val tempVideo = arrayListOf<CommentImage>()
                    it?.videos?.forEach {
                        // Each video becomes a CommentImage with an empty first field, so the
                        // comment's image list can hold the video snapshot, its URL, duration and
                        // size.
                        val data = CommentImage("", it.snapshoturl, it.safevideourl, it.videoduration, it.videodurationformat, it.videosize)
                        // The check runs before each add, so up to 10 snapshots are kept per
                        // comment: an add happens while the size is 0 through 9.
                        if (tempVideo.size <= 9) {
                            tempVideo.add(data)
                        }
                    }
                    // This changes each comment's images list in place, so it must run once per
                    // loaded comment list; a second pass would put the snapshots in front again.
                    it?.images?.addAll(0, tempVideo)
                }

            }
            findViewById<LinearLayout>(R.id.layout_comment_null).visibility = View.GONE
            findViewById<LinearLayout>(R.id.layout_comment).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rv_stucomment).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_stucomment).text = "学员评价(${mData?.num_pj})"
            findViewById<TextView>(R.id.tv_starnum)?.text = mData?.star
            // A star value that is not a number makes toFloat throw. A null star shows 4.
            findViewById<RatingBar>(R.id.appraise_ratingBar)?.rating = mData?.star?.toFloat() ?: 4.toFloat()
            findViewById<TextView>(R.id.tv_pj_desc)?.text = mData?.star_desc
            findViewById<TextView>(R.id.tv_pj_num)?.text = "${mData?.num_pj}人评价"
            if (mCommentList.size > 2) {
                findViewById<TextView>(R.id.tv_more_appraise).visibility = View.VISIBLE
                // Only the first two comments are shown here. subList is a view of mCommentList,
                // not a copy.
                mCommentAdapter = ComCommentAdapter(mCommentList.subList(0, 2))
                // The count leaves out the two comments already shown: 15 reviews gives
                // "查看更多13个评价".
                findViewById<TextView>(R.id.tv_more_appraise).text = "查看更多${mData?.num_pj?.minus(2)}个评价"
            } else {
                findViewById<TextView>(R.id.tv_more_appraise).visibility = View.GONE
                mCommentAdapter = ComCommentAdapter(mCommentList)
            }
            findViewById<RecyclerView>(R.id.rv_stucomment)?.adapter = mCommentAdapter

            findViewById<TextView>(R.id.tv_more_appraise).setOnClickListener {
                if (null != mData) {
                    startToSubjectDetail(4, 0)
                }
            }
            mCommentAdapter?.setOnCommentLoginClick(CommentLoginClick(this@CompanyActivity))
        } else {
            findViewById<TextView>(R.id.tv_stucomment).text = "学员评价"
            findViewById<LinearLayout>(R.id.layout_comment_null).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.layout_comment).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_stucomment).visibility = View.GONE
            findViewById<TextView>(R.id.tv_more_appraise).visibility = View.GONE
        }

    }

    @Subscribe
    fun updateLoginSuccess(eventMessage: EventMessage) {
        // Code 6 refreshes both adapters, checks the collect state again with a progress dialog
        // and reloads the courtesy list. Code 8 only refreshes the adapters and resets the
        // receive-rights state to 0.
        if (eventMessage.code == 6) {
            mCommentAdapter?.notifyDataSetChanged()
            mTruePriceAdapter?.notifyDataSetChanged()
            checkCollectState(true)
            getMyUserCourtesyList()
        } else if (eventMessage.code == 8) {
            mCommentAdapter?.notifyDataSetChanged()
            mTruePriceAdapter?.notifyDataSetChanged()
            setReceiveRightsState(0)
        }
    }

    private fun getMyUserCourtesyList() {
        // Without a passport no request is sent and the receive-rights view is shown instead.
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this@CompanyActivity))) {
            showProgressDialog2("正在加载", false)
            mPresenter.getUserCourtesyList(ToolsUtil.getInstance().getLoginExistPassport(this@CompanyActivity), 0)
        } else {
            findViewById<TextView>(R.id.tv_receive_rights).visibility = View.VISIBLE
        }
    }

    private fun checkCollectState(isShowDialog: Boolean) {
        val comename = getComename()
        // Without a comename nothing happens, not even the progress dialog.
        if (comename != null) {
            if (isShowDialog) {
                showProgressDialog2("正在加载", false)
            }
            if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this@CompanyActivity))) {
                // mData must already be set here, or the non-null assertion on it throws.
                mPresenter.checkCollect("WhetherCollected", ToolsUtil.getInstance().getPassport(this@CompanyActivity), "2", comename, mData!!.cityename, "0", "home", Utility.getIpAddress(), "", "")
            }
        }
    }

    private fun setTabView() {
        val mTabEntities = ArrayList<CustomTabEntity>()

        if (mNewsList.size > 0) {
            mTabEntities.add(TabEntity(TAB_NEWS_STR, 0, 0))
            // The more icon appears only when a list has more than 3 items.
            if (mNewsList.size > 3) {
                findViewById<FontIconView>(R.id.ftv_tab).visibility = View.VISIBLE
            } else {
                findViewById<FontIconView>(R.id.ftv_tab).visibility = View.INVISIBLE
            }
        }
        if (mKnowledgeList.size > 0) {
            mTabEntities.add(TabEntity(TAB_KNOWLEDGE_STR, 0, 0))

            // With no news, knowledge is the only tab, so its list is shown without waiting for a
            // tab to be selected.
            if (mNewsList.size <= 0) {
                findViewById<RecyclerView>(R.id.rv_knowledge).visibility = View.VISIBLE
            }
        }
        if (mTabEntities.size > 0) {
            findViewById<CommonTabLayout>(R.id.tab).setTabData(mTabEntities)
            // With a single tab, the selected color is the plain text color and the indicator is
            // transparent.
            if (mTabEntities.size == 1) {
                findViewById<CommonTabLayout>(R.id.tab).setTextSelectColor(resources.getColor(R.color.black_26))
                findViewById<CommonTabLayout>(R.id.tab).setIndicatorColor(resources.getColor(R.color.transparent))
            }
        } else {
            findViewById<LinearLayout>(R.id.layout_knowledge_news).visibility = View.GONE
        }


        findViewById<CommonTabLayout>(R.id.tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                generateChildViews()
                findViewById<CommonTabLayout>(R.id.tab).setTextBold(2)
                // Tabs are matched by title, not position, because position 0 is news or knowledge
                // depending on which lists are empty.
                if (mTabEntities[position].tabTitle == TAB_KNOWLEDGE_STR) {
                    findViewById<RecyclerView>(R.id.rv_knowledge).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_news).visibility = View.GONE
                    if (mKnowledgeList.size > 3) {
                        findViewById<FontIconView>(R.id.ftv_tab).visibility = View.VISIBLE
                    } else {
                        findViewById<FontIconView>(R.id.ftv_tab).visibility = View.GONE
                    }
                } else if (mTabEntities[position].tabTitle == TAB_NEWS_STR) {
                    findViewById<RecyclerView>(R.id.rv_knowledge).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_news).visibility = View.VISIBLE
                    if (mNewsList.size > 3) {
                        findViewById<FontIconView>(R.id.ftv_tab).visibility = View.VISIBLE
                    } else {
                        findViewById<FontIconView>(R.id.ftv_tab).visibility = View.GONE
                    }
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })

        findViewById<FontIconView>(R.id.ftv_tab).setOnClickListener {
            // Whichever list is visible decides the page: 7 opens knowledge and 6 opens news.
            if (findViewById<RecyclerView>(R.id.rv_knowledge).visibility == View.VISIBLE) {
                startToSubjectDetail(7, 0)
            } else {
                startToSubjectDetail(6, 0)
            }
        }

    }


    private fun toComTruePriceAc() {
        val intent = Intent(this, ComTruePriceActivity::class.java)
        intent.putExtra("comename", getComename())
        intent.putExtra("call400", mData?.safeCall400)
        intent.putExtra("callcode", mData?.callcode)
        // This goes into the Intent as a Serializable, so every course bean in the list must
        // serialize.
        intent.putExtra("courseList", mCourseList)
        startActivity(intent)
    }

    private fun saveToDb(mData: ComDetailBean, courseItem: String) {
        var picurl = mData.picurl
        if (picurl != null) {
            if ("" != picurl && !picurl.startsWith("http")) {
                picurl = "http:" + picurl
            }
        }
        val data = VisitComHisBean(mData.id.toString(), mData.name, picurl, mData.star, courseItem, Utility.getDay(), mData.label.toString(), mData.ename)
        dbhelper?.insertOrUpdate(data, "visit_company")
        // The helper is closed after every save.
        dbhelper?.close()
    }
}
