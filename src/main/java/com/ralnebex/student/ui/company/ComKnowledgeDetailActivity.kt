/*
 * Shows one company knowledge item whose id arrives in the "knowledgeid" extra. onCreate reads the
 * extras, sets up the adapters and asks the presenter for the detail. getComKnowledgeDetailSuccess
 * fills the title and HTML body, records the visit in the local database, lists attached files and
 * checks collect state. When no "list" extra came in, it also fetches the company's item list,
 * which feeds up to five related items. The collect toggle keeps its state in img_collect.tag as a
 * drawable id. collectUnicode holds the server's collect id, which a later cancel needs.
 */
package com.ralnebex.student.ui.company

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.bean.VisitContentHisBean
import com.ralnebex.student.db.VisitComDBHelper
import com.ralnebex.student.evenbus.EventMessage
import com.ralnebex.student.listener.OnDialogClickListener
import com.ralnebex.student.listener.OneKeyLoginListener
import com.ralnebex.student.mvp.CollectResult
import com.ralnebex.student.mvp.ComKnowledgeDetailBean
import com.ralnebex.student.mvp.ComKnowledgeFileBean
import com.ralnebex.student.mvp.ComKnowledgeListBean
import com.ralnebex.student.mvp.ComKnowledgeNewContract
import com.ralnebex.student.mvp.ComKnowledgeNewPresenter
import com.ralnebex.student.mvp.ComTabBean
import com.ralnebex.student.mvp.VideoCompanyInfo
import com.ralnebex.student.ui.CollectRecordActivity
import com.ralnebex.student.utils.Constants
import com.ralnebex.student.utils.DownloadUtil
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.utils.mPreference
import com.ralnebex.student.view.SharePop

import java.io.Serializable

import kotlinx.android.synthetic.main.company_activity_knowledge_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jsoup.Jsoup

/**
 * Acts as the presenter's view for the detail, list and collect callbacks, and as the
 * PermissionUtils callback for the storage request. The presenter is injected in initInject and
 * bound in initPresenter.
 */
class ComKnowledgeDetailActivity : BaseInjectActivity<ComKnowledgeNewPresenter>(), ComKnowledgeNewContract.View, PermissionUtils.SimpleCallback {

    override fun getLayout() = R.layout.company_activity_knowledge_detail

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    /**
     * Null when the extra is missing. The detail is then never requested, and changeData excludes
     * nothing, because no id string equals null.
     */
    val knowledgeid by lazy { intent.getStringExtra("knowledgeid") }
    /**
     * Only passed through to showMenuPopup.
     */
    val sb by lazy { intent.getStringExtra("sb") }

    /**
     * Requested at runtime by checkPermission, only on API 23 and above.
     */
    private val PERMISSIONS_STORAGE = arrayOf(
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE")

    /**
     * This list and the menu list are handed to the menu popup. An empty or missing menu list
     * hides the menu button.
     */
    private var subject_list = ArrayList<ComTabBean>()//业务分类
    private var subject_menu_list = ArrayList<ComTabBean>()//功能菜单

    /**
     * Pool of candidate related items, taken from the "list" extra or fetched after the detail
     * loads. It is forwarded to child detail screens so they skip the fetch.
     */
    private var mList = ArrayList<ComKnowledgeListBean>()
    private var mFileList = ArrayList<ComKnowledgeFileBean>()
    /**
     * Related items shown under the content. changeData caps this at five and leaves out the
     * current item.
     */
    private var mAboutList = ArrayList<ComKnowledgeListBean>()
    /**
     * Null until the detail arrives. Collect clicks and the login event do nothing while it is
     * null.
     */
    private var dataKnowLedge: ComKnowledgeDetailBean? = null

    private var mAboutKnowledgeAdapter: ComKnowledgeAdapter? = null
    private var mFileAdapter: ComKnowledgeFileAdapter? = null
    /**
     * Non-null only when the caller passed company info. It sets the title and is the only case in
     * which the menu click does anything.
     */
    var videoCompanyInfo: VideoCompanyInfo? = null
    private var menuPop: PopupWindow? = null  //功能菜单下拉框

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        text_title.text = "资料详情"
        // The menu starts visible and is hidden below when company info or menu entries are
        // missing.
        ftv_mainmenu.visibility = View.VISIBLE
        EventBus.getDefault().register(this)
        if (intent.hasExtra("list")) {
            mList = intent.getSerializableExtra("list") as ArrayList<ComKnowledgeListBean>
        }
        //进入知识库
        if (intent.getSerializableExtra("videoCompanyInfo") != null) {
            videoCompanyInfo = intent.getSerializableExtra("videoCompanyInfo") as VideoCompanyInfo
            text_title.text = videoCompanyInfo!!.companyName + "-知识库"
        } else {
            ftv_mainmenu.visibility = View.GONE
        }
        if (intent.getSerializableExtra("subject_menu_list") != null) {
            subject_menu_list = intent.getSerializableExtra("subject_menu_list") as ArrayList<ComTabBean>
            if (subject_menu_list.size <= 0) {
                ftv_mainmenu.visibility = View.GONE
                img_place_temp.visibility = View.INVISIBLE
            }
        } else {
            ftv_mainmenu.visibility = View.GONE
            img_place_temp.visibility = View.INVISIBLE
        }
        if (intent.getSerializableExtra("subject_list") != null) {
            subject_list = intent.getSerializableExtra("subject_list") as ArrayList<ComTabBean>
        }
        mFileAdapter = ComKnowledgeFileAdapter(mFileList)
        rv_file.adapter = mFileAdapter

        // Runs before the related adapter exists, so notifyDataSetChanged is skipped by the safe
        // call. The adapter is then built over the already filled list.
        changeData()
        mAboutKnowledgeAdapter = ComKnowledgeAdapter(mAboutList)
        rv_aboutknowledge.adapter = mAboutKnowledgeAdapter

        // The answer arrives asynchronously in getComKnowledgeDetailSuccess.
        knowledgeid?.let { mPresenter.getComKnowledgeDetail("ComKnowledgeDetail", it) }

        // Takes the text after the last dot of the short class name, for example
        // ".ui.company.ComKnowledgeDetailActivity" gives "ComKnowledgeDetailActivity". With no
        // dot, -1 + 1 = 0 keeps the whole name.
        val lastIndexOf = this.componentName.shortClassName.lastIndexOf(".") + 1
        setUserAccess1(this.componentName.shortClassName.substring(lastIndexOf) + "?comename=" + BaseApplication.instance.companyBean.ename + "&knowledgeid=" + knowledgeid)

        initListener() // 设置监听
    }

    /**
     * 设置监听
     */
    private fun initListener() {
        // 功能菜单
        ftv_mainmenu?.setOnClickListener {
            // Without company info the click does nothing.
            if (videoCompanyInfo != null) {
                showMenuPopup(ftv_mainmenu, videoCompanyInfo, subject_menu_list, subject_list, sb)
            }
        }

        //编辑收藏
        img_collect?.setOnClickListener {
            // Nothing to collect until the detail has loaded.
            if (dataKnowLedge == null) return@setOnClickListener
            // With no passport it starts one-key login and stops. After login, updateLoginSuccess
            // re-checks collect state instead of this listener.
            if (ToolsUtil.getInstance().getPassport(this).isNullOrEmpty()) {
                OneKeyLogin(this, object : OneKeyLoginListener {
                    override fun oneKeyLogin(code: String) {}
                }).customActLogin(activityComponent)
                return@setOnClickListener

            } else {
                showProgressDialog2("正在加载", true)
                // The tag holds the drawable id last set by the collect callbacks, so the icon
                // decides whether this tap adds or cancels.
                val rscImgCollect = img_collect.tag.toString().toInt()//当前图片资源
                // The empty heart means not collected yet, so the tap adds a collect.
                if (rscImgCollect == R.drawable.icon_collectc_cancel) {// 添加收藏
                    mPresenter.addCollect("AddCollect", ToolsUtil.getInstance().getPassport(this),
                            "2", dataKnowLedge!!.cominfo.ename, dataKnowLedge!!.cominfo.cityename, dataKnowLedge?.id.toString() + "", "knowledge", Utility.getIpAddress(), "", "")

                } else if (rscImgCollect == R.drawable.icon_collectc) {// 取消收藏
                    // Cancelling needs the id stored by addCollectSuccess or checkCollectSuccess.
                    // When it is null, no request is sent.
                    collectUnicode?.let { it1 ->
                        mPresenter.cancelCollect("CancelCollect", ToolsUtil.getInstance().getPassport(this), "2",
                                Utility.getIpAddress(), "", "", it1)
                    }
                }
            }
        }

        //分享
        ftv_share?.setOnClickListener {
            val companyBean = BaseApplication.instance.companyBean
            val lastIndexOf = this.componentName.shortClassName.lastIndexOf(".") + 1
            // Arguments in order: company image (empty when missing), shown title, company name,
            // web page for this id, mini-program path with city and company, and a tracking tag of
            // the form "#ComKnowledgeDetailActivity-Share?comename=...&knowledgeid=...".
            val sharePop = SharePop(this
                    , companyBean?.safePicurl ?: ""
                    , tv_title.text.toString()
                    , companyBean?.name.toString()
                    , "https://m.eduportal.example/news/k${knowledgeid}.html",
                    "packageA/datasdetail/index?id=${knowledgeid}" + "&city=${mPreference.cityename}&agency=${companyBean.ename}"
                    , "#" + this.componentName.shortClassName.substring(lastIndexOf) + "-Share?comename=" + BaseApplication.instance.companyBean.ename + "&knowledgeid=" + knowledgeid)

            sharePop.showAsDropDown(it)
            sharePop.backgroundAlpha(1f)
        }
        //单独下载
        layout_download.setOnClickListener {
            //文件下载
            if (checkPermission()) {
                // Runs only if permission is already held. After a fresh grant onGranted does
                // nothing, so the user has to tap again.
                downloadFile()
            }
        }
        //文件打开
        mFileAdapter?.setOnItemClickListener { adapter, view, position ->
            if (checkPermission()) {
                // Also gated on storage permission. The viewer gets the file's path and display
                // name.
                startActivity(Intent(context, FileDisplayActivity::class.java).apply {
                    putExtra("path", mFileList[position].safefilepath)
                    putExtra("name", mFileList[position].filename)
                })
            }
        }

        // Opens another instance of this screen for the tapped item and passes mList, so the new
        // screen does not fetch the list again.
        mAboutKnowledgeAdapter?.setOnItemClickListener { adapter, view, position ->
            startActivity(Intent(this, ComKnowledgeDetailActivity::class.java).apply {
                putExtra("knowledgeid", mAboutList[position].id.toString())
                putExtra("list", mList as Serializable)

            })
        }
    }

    /**
     * 收藏取消收藏修改
     */
    private var collectUnicode: String? = ""

    /**
     * ToolsUtil.getInstance().getPassport(context) != null 登录成功 回调收藏和取消收藏
     */
    @Subscribe
    public fun updateLoginSuccess(eventMessage: EventMessage) {
        // Code 6 is handled as the login-success event. It is skipped while dataKnowLedge is not
        // loaded yet.
        if (eventMessage.code == 6 && dataKnowLedge != null) {
            // Re-checks collect state with the new passport. The answer sets the icon in
            // checkCollectSuccess.
            ToolsUtil.getInstance().getPassport(this)
            //检查是否已收藏【用于初始化收藏图标】
            mPresenter.checkCollect("WhetherCollected",
                    ToolsUtil.getInstance().getPassport(this),
                    "2",
                    dataKnowLedge!!.cominfo.ename,
                    dataKnowLedge!!.cominfo.cityename,
                    dataKnowLedge?.id.toString() + "",
                    "knowledge",
                    Utility.getIpAddress(),
                    "",
                    "")
        }
    }

    /**
     * 获取相应权限
     */
    private fun checkPermission(): Boolean {
        // Below API 23 storage permissions are granted at install time, so the check passes at
        // once.
        return if (Build.VERSION.SDK_INT >= 23) {
            if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                true
            } else {
                // The request is asynchronous, so this returns false and the caller does not
                // proceed. The outcome arrives in onGranted or onDenied.
                PermissionUtils.permission(*PERMISSIONS_STORAGE)
                        .callback(this)
                        .request()
                false
            }
        } else {
            true
        }
    }

    /**
     * Starts one download per attached file into the shared download folder. The dialog closes and
     * one toast shows once every file has reported back. Example: with 3 files where 1 fails, the
     * third callback brings the finished count to 3 with failNum 1, and the "some files failed"
     * toast appears.
     */
    private fun downloadFile() {
        showProgressDialog2("正在下载", true)
        var successNum = 0
        var failNum = 0
        for (i in 0 until mFileList.size) {
            DownloadUtil.download(mFileList[i].safefilepath, Constants.DOWNLOAD_FILE_PATH, mFileList[i].filename, object : DownloadUtil.OnDownloadListener {
                override fun onDownloadSuccess(path: String) {
                    // Despite its name, this counts finished downloads of either outcome, so it
                    // can reach the file count.
                    successNum++
                    if (successNum == mFileList.size) {
                        dismissProgressDialog2()
                        ToastUtils.showShort(if (failNum > 0) "部分文件下载失败" else "下载成功,可在 文件管理 中查看")
                    }
                }

                override fun onDownloading(progress: Int) {
                }

                // A failure bumps both counters: failNum picks the final toast and the finished
                // count still reaches the total.
                override fun onDownloadFailed() {
                    failNum++
                    successNum++
                    if (successNum == mFileList.size) {
                        dismissProgressDialog2()
                        ToastUtils.showShort("部分文件下载失败")
                    }
                }
            })
        }
    }

    /**
     * Appends from mList to mAboutList, skipping the current id and stopping at five. Example:
     * with seven items and the current one third, it takes items 1, 2, 4, 5 and 6. It does not
     * clear first. On the fetch path mList starts empty, so the first call adds nothing.
     */
    private fun changeData() {
        for (bean in mList) {
            if (bean.id.toString() == knowledgeid) {//排除自身的情况
                continue
            }
            if (mAboutList.size == 5) {
                break
            }
            mAboutList.add(bean)
        }
        mAboutKnowledgeAdapter?.notifyDataSetChanged()
    }

    /**
     * Parses the body, forces every img and video to full width with auto height, then loads it
     * with a fixed font and colour style in front.
     */
    private fun setWebDetail(originStr: String) {
        // Content containing "&lt;" is treated as escaped markup. Html.fromHtml decodes it first,
        // so "&lt;p&gt;hi&lt;/p&gt;" becomes "<p>hi</p>" before Jsoup parses it.
        val doc = if (originStr.contains("&lt;")) {
            Jsoup.parse(Html.fromHtml(originStr).toString())
        } else {
            Jsoup.parse(originStr)
        }
        val imageElements = doc.getElementsByTag("img")
        val videoElements = doc.getElementsByTag("video")
        if (imageElements.size != 0) {
            for (element in imageElements) {
                element.attr("width", "100%").attr("height", "auto").attr("style", "width:100%;height:auto")
            }
        }
        if (videoElements.size != 0) {
            for (element in videoElements) {
                element.attr("width", "100%").attr("height", "auto").attr("style", "width:100%;height:auto")
            }
        }
        val html = doc.toString()
        // The base URL is null, so relative resource paths in the content have no site to resolve
        // against.
        web_knowledgedetail.loadDataWithBaseURL(null
                , "<style>* {font-size:16px;line-height:26px;}p {color:#262626;}</style>" + html
                , "text/html", "utf-8", null)
    }

    /**
     * Fills the header, stores the visit and renders the body. It then starts the collect check
     * and, when needed, the list fetch.
     */
    override fun getComKnowledgeDetailSuccess(t: ComKnowledgeDetailBean) {
        dataKnowLedge = t
        tv_title.text = t.title
        // An empty author or source hides its row rather than showing a bare label.
        if ("" == t.author) {

            tv_author.visibility = View.GONE
        } else {
            tv_author.text = "作者：${t.author}"
        }
        if ("" == t.source) {
            tv_from.visibility = View.GONE
        } else {
            tv_from.text = "来源：${t.source}"
        }

        // Ids are turned into strings by prefixing "", and company fields are read null-safely for
        // the stored record.
        val visitContentHisBean = VisitContentHisBean(
                "" + t.id.toString(),
                "" + t.comid.toString(),
                "" + t.title,
                "",
                t.cominfo?.name,
                t.cominfo?.ename,
                t.cominfo?.cityid,
                t.cominfo?.cityename,
                "")
        // Records this item in the article visit table, replacing an existing row when present.
        dbhelper.insertOrUpdateContent(visitContentHisBean, "tb_visit_article")

        var content = t.content
        // Null content renders as an empty page that only carries the style block.
        setWebDetail(content ?: "")

        // For example, 3 files show "文件(共包含3个)". The files are appended to mFileList without
        // clearing it.
        if (t.knowledgefiles.size > 0) {
            layout_file.visibility = View.VISIBLE
            tv_filenum.text = "文件(共包含${t.knowledgefiles.size}个)"
            mFileList.addAll(t.knowledgefiles)
            mFileAdapter?.notifyDataSetChanged()
        } else {
            layout_file.visibility = View.GONE
        }
        // 收藏
        if (ToolsUtil.getInstance().getPassport(this).isNullOrEmpty()) {
            img_collect.visibility = View.VISIBLE
            img_collect.setImageResource(R.drawable.icon_collectc_cancel)
            img_collect.tag = R.drawable.icon_collectc_cancel
            showCollectAlert(null)
        } else {
            //检查是否已收藏【用于初始化收藏图标】
            mPresenter.checkCollect("WhetherCollected",
                    ToolsUtil.getInstance().getPassport(this),
                    "2",
                    t.cominfo.ename,
                    t.cominfo.cityename,
                    "" + t.id,
                    "knowledge",
                    Utility.getIpAddress(),
                    "",
                    "")
        }

        // Fetches the company's items by its ename only when the caller supplied no list.
        if (!intent.hasExtra("list")) {
            mPresenter.getComKnowledgeList("ComNewsList", null, t.cominfo?.ename)
        }
    }

    /**
     * An empty result leaves the related list as it is.
     */
    override fun getComKnowledgeListSuccess(list: List<ComKnowledgeListBean>) {
        if (list.size > 0) {
            mList.addAll(list)
            changeData()
        }
    }

    /**
     * ---------------------------------收藏功能-------------------------------------------
     */

    /**
     * 取消收藏成功回调
     */
    override fun cancelCollectSuccess(t: CollectResult) {
        // The dialog closes and the toast shows whatever the status is. The icon and tag go back
        // to uncollected only when status is true.
        dismissProgressDialog2()
        showToast("取消收藏", Gravity.CENTER)
        if (t.status) {// 取消收藏成功
            img_collect.setImageResource(R.drawable.icon_collectc_cancel)
            img_collect.tag = R.drawable.icon_collectc_cancel
            callCollectAlertDialog(linear_knowledge_top, false, null)
        }
    }

    /**
     * 添加收藏异常
     */
    override fun addCollectFail() {
        // Only the add path reports its failure to the user. collectFail just closes the dialog.
        dismissProgressDialog2()
        showToast("收藏失败", Gravity.CENTER)
    }

    override fun collectFail() {
        dismissProgressDialog2()
    }

    /**
     * 添加收藏成功回调
     */
    override fun addCollectSuccess(t: CollectResult) {
        dismissProgressDialog2()
        Log.e("collect---success", t.toString())
        // Keeps the returned id so a later tap can cancel this collect.
        collectUnicode = t.extra
        img_collect.setImageResource(R.drawable.icon_collectc)
        img_collect.tag = R.drawable.icon_collectc
        // The confirmation dialog can open the collect records screen on its second tab type, 2.
        callCollectAlertDialog(linear_knowledge_top, true, object : OnDialogClickListener {
            override fun onDialogClick() {
                startActivity(Intent(this@ComKnowledgeDetailActivity, CollectRecordActivity::class.java).apply {
                    putExtra("collect_frag_type", 2)
                })
            }
        })
    }

    /**
     * 检查是否收藏回调
     */
    override fun checkCollectSuccess(t: CollectResult) {
        dismissProgressDialog2()
        Log.e("collect---文章", t.toString())
        img_collect.visibility = View.VISIBLE
        // A non-null extra means the item is already collected. It is the id needed for
        // cancelling.
        if (t.extra != null) {
            collectUnicode = t.extra
            img_collect.setImageResource(R.drawable.icon_collectc)//已收藏
            img_collect.tag = R.drawable.icon_collectc
        } else {// 没有收藏,显示空❤
            img_collect.setImageResource(R.drawable.icon_collectc_cancel)
            img_collect.tag = R.drawable.icon_collectc_cancel
            showCollectAlert(null)
        }
    }

    /**
     * 权限回调start
     */
    override fun onGranted() {
    }

    /**
     * Grant or deny is only reported here. No pending download or file open is resumed.
     */
    override fun onDenied() {
        ToastUtils.showShort("请授予读写权限，以便查看文档")
    }

    /**
     * Created with the activity itself and first used when the detail result arrives.
     */
    private val dbhelper = VisitComDBHelper(this)
}
