/*
 * Shows and edits the signed-in user's profile screen. It first renders the cached user held in
 * mUser, then asks the presenter for fresh data, and getUserInfoSuccess saves that data and
 * renders it again. Row taps open edit screens or bottom popups. Sex changes and avatar uploads go
 * through the presenter, and its success callbacks refetch the user or post EventMessage(7). The
 * avatar flow runs through onActivityResult: request 1 is the camera, 2 is the gallery, and 7 is
 * the result that triggers the base64 upload; localPath carries the chosen file from that step to
 * UserAvatarSuccess.
 */
package com.ralnebex.student.ui.mine

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.BaseInjectActivity
import com.ralnebex.student.R
import com.ralnebex.student.bean.OneKeyLogin
import com.ralnebex.student.evenbus.EventMessage
import com.ralnebex.student.listener.OnDialogClickListener
import com.ralnebex.student.mvp.MineContract
import com.ralnebex.student.mvp.MinePresenter
import com.ralnebex.student.mvp.UserBean
import com.ralnebex.student.photo.CropImageUI
import com.ralnebex.student.ui.ModifyPwdVerifyPhoneActivity
import com.ralnebex.student.utils.Constants
import com.ralnebex.student.utils.GlideUtils
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.FontIconView

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the MVP view for MinePresenter and as the PermissionUtils callback, so the presenter
 * result methods and onGranted/onDenied below all land on this activity.
 */
class PersonActivity : BaseInjectActivity<MinePresenter>(), MineContract.View, PermissionUtils.SimpleCallback {

    /**
     * Both popups are built anew on each tap, and these fields hold the latest one so the click
     * listeners and updatePopupView/updatePopupViewSex can reach it.
     */
    var mPopupView: View? = null
    var mPopupViewSex: View? = null
    var photoPop: PopupWindow? = null
    var photoPopSex: PopupWindow? = null
    /**
     * Read once when the activity is constructed and may be null; it is replaced only in
     * getUserInfoSuccess.
     */
    var mUser: UserBean? = ToolsUtil.getInstance().getUser()

    override fun getLayout(): Int {
        return R.layout.mine_activity_person
    }

    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initPresenter() {
        mPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets the title to "个人资料" (personal profile). INVISIBLE, unlike GONE, keeps the space of
        // the hidden menu and share icons.
        findViewById<TextView>(R.id.text_title).text = "个人资料"
        findViewById<FontIconView>(R.id.ftv_mainmenu).visibility = View.INVISIBLE
        findViewById<FontIconView>(R.id.ftv_share).visibility = View.INVISIBLE

        val className = componentName.shortClassName
        // For example, ".ui.mine.PersonActivity" becomes "PersonActivity". With no dot,
        // lastIndexOf gives -1, so the start is 0 and the whole name is kept.
        val activityName = className.substring(className.lastIndexOf(".") + 1)
        setUserAccess1(activityName)

        initListener()

        // Renders the cached user straight away, so the screen is filled before the network reply
        // arrives.
        setView()
        mPresenter.getUserInfo("UserDefaultInfo", ToolsUtil.getInstance().getPassport(this), Utility.getIpAddress())
    }

    private fun setView() {
        // 头像
        GlideUtils.circleLoad(this, mUser?.photo, R.drawable.header_default, findViewById(R.id.iv_header) as ImageView)

        findViewById<TextView>(R.id.tv_yhm).text = mUser?.useraccount

        // 真实姓名
        if ("" == mUser?.realname) {
            // If mUser is null, the "" comparison is false, so the else branch sets null and the
            // field shows empty.
            findViewById<TextView>(R.id.tv_realname).text = "未设置真实姓名"
        } else {
            findViewById<TextView>(R.id.tv_realname).text = mUser?.realname
        }

        // 学员昵称
        if ("" == mUser?.nickname) {
            // An empty nickname falls back to the formatted mobile number.
            findViewById<TextView>(R.id.tv_nickname).text = Utility.formatPhone(mUser?.mobilephone)
        } else {
            findViewById<TextView>(R.id.tv_nickname).text = mUser?.nickname
        }

        // 性别
        if ("" == mUser?.sex) {
            // Only the exact values "男" and "女" are shown. Empty, null or any other value shows
            // "未设置" (not set).
            findViewById<TextView>(R.id.tv_sex).text = "未设置"
        } else if (mUser?.sex == "男") {
            findViewById<TextView>(R.id.tv_sex).text = "男"
        } else if (mUser?.sex == "女") {
            findViewById<TextView>(R.id.tv_sex).text = "女"
        } else {
            findViewById<TextView>(R.id.tv_sex).text = "未设置"
        }

        // 个性签名
        if ("" == mUser?.sign) {
            findViewById<TextView>(R.id.tv_per_signature).text = "未设置签名"
        } else {
            findViewById<TextView>(R.id.tv_per_signature).text = mUser?.sign
        }

        // 手机号码
        findViewById<TextView>(R.id.tv_phone).text = Utility.formatPhone(mUser?.mobilephone)

        // 邮箱
        if ("" == mUser?.mailbox) {
            findViewById<TextView>(R.id.tv_email).text = "未设置邮箱"
        } else {
            findViewById<TextView>(R.id.tv_email).text = mUser?.mailbox
        }

        // 修改密码
        if (mUser?.setpassword == true) {
            // Only a true setpassword shows the change-password label. False or a null user shows
            // "未设置密码".
            findViewById<TextView>(R.id.tv_pw).text = "修改密码"
        } else {
            findViewById<TextView>(R.id.tv_pw).text = "未设置密码"
        }
    }

    private fun initListener() {
        // 头像
        findViewById<LinearLayout>(R.id.layout_header).setOnClickListener {
            //点击事件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runtime permission checks apply only from Android M. Below that, the else branch
                // opens the popup directly.
                if (PermissionUtils.isGranted(*PERMISSIONS_STORAGE)) {
                    showChangeImgPopupWindow()
                } else {
                    // The result comes back through onGranted, which opens the popup, or onDenied,
                    // which shows a toast.
                    PermissionUtils.permission(*PERMISSIONS_STORAGE)
                            .callback(this)
                            .request()
                }
            } else {
                showChangeImgPopupWindow()
            }
        }

        // 性别
        findViewById<LinearLayout>(R.id.layout_sex).setOnClickListener {
            //点击事件
            showSexPopupWindow()
        }

        // 昵称
        findViewById<LinearLayout>(R.id.layout_nickname).setOnClickListener {
            //点击事件
            val intent = Intent(this@PersonActivity, PersonNicknameActivity::class.java)
            // Request code 291 is checked in onActivityResult to refresh the nickname label.
            startActivityForResult(intent, 291)
        }

        // 真实姓名
        findViewById<LinearLayout>(R.id.layout_realname).setOnClickListener {
            //点击事件
            val intent = Intent(this@PersonActivity, PersonRealnameActivity::class.java)
            startActivity(intent)
        }

        // 个性签名
        findViewById<LinearLayout>(R.id.layout_per_signature).setOnClickListener {
            //点击事件
            val intent = Intent(this@PersonActivity, PersonSignatureActivity::class.java)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.layout_phone).setOnClickListener {
            //点击事件
            val intent = Intent(this@PersonActivity, PersonMobilePhoneActivity::class.java)
            // Request code 292 is checked in onActivityResult to refresh the phone label.
            startActivityForResult(intent, 292)
        }

        // 邮箱
        findViewById<LinearLayout>(R.id.layout_email).setOnClickListener {
            //点击事件
            val intent = Intent(this@PersonActivity, PersonMailboxActivity::class.java)
            startActivity(intent)
        }

        // 密码
        findViewById<LinearLayout>(R.id.layout_pw).setOnClickListener {
            //点击事件
            val intent = Intent(this@PersonActivity, ModifyPwdVerifyPhoneActivity::class.java)
            // Passes actCode 1 to the verify-phone screen.
            intent.putExtra("actCode", 1)
            startActivity(intent)
        }

        // 注销用户
        findViewById<LinearLayout>(R.id.layout_user_logoff).setOnClickListener {
            // 点击事件
            confirmDialog("注销后账号无法恢复，请谨慎操作", "注销", true, object : OnDialogClickListener {
                override fun onDialogClick() {
                    // The progress dialog opened here is closed by logoffUserSuccess,
                    // logoffUserFail or showErrorMsg.
                    showMsgProgressDialog()

                    mPresenter.logoffUser(ToolsUtil.getInstance().getPassport(this@PersonActivity))
                }
            })
        }
    }

    /**
     * Includes CAMERA as well as storage, so the single check in initListener covers both the
     * camera and the gallery choices.
     */
    private val PERMISSIONS_STORAGE = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
    /**
     * Equals 1 MiB (1024 × 1024 bytes). Gallery GIFs must be strictly smaller to be uploaded.
     */
    private val GIF_MAX_LENGTH = 1048576L

    /**
     * 选择头像
     */
    fun showChangeImgPopupWindow() {
        //设置contentView
        val inflater = LayoutInflater.from(this)
        // Inflated without a parent, because PopupWindow supplies the window it is attached to.
        mPopupView = inflater.inflate(R.layout.pop_img, null)
        val albumImg = mPopupView?.findViewById<TextView>(R.id.txt_album)
        val takePhoto = mPopupView?.findViewById<TextView>(R.id.txt_takephoto)
        val cancel = mPopupView?.findViewById<TextView>(R.id.txt_cancel)

        photoPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        photoPop?.isTouchable = true
        photoPop?.isOutsideTouchable = true
        photoPop?.isFocusable = true
        // ColorDrawable(0) is a fully transparent background.
        photoPop?.setBackgroundDrawable(ColorDrawable(0))

        // With clipping off, the popup window may extend past the screen bounds, so it can reach
        // the very bottom edge.
        photoPop?.isClippingEnabled = false
        // 设置动画
        photoPop?.animationStyle = R.style.BottomAnimation
        // Anchored at the bottom of the root layout. backgroundAlpha is called with 0.5 here and
        // with 1 again when the popup is dismissed.
        photoPop?.showAtLocation(findViewById<View>(R.id.layout_person), Gravity.BOTTOM, 0, 0)
        backgroundAlpha(0.5f)

        // 设置底部边框
        updatePopupView()

        /* 驳回 */
        photoPop?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                photoPop?.dismiss()
                backgroundAlpha(1f)
            }
        })

        /* 拍照 */
        takePhoto?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                photoPop?.dismiss()
                try {
                    // The camera app writes into TEMPIMG_PATH, so its directory must exist before
                    // the capture intent starts.
                    val imgFile = File(Constants.TEMPIMG_DIR_PATH)
                    if (!imgFile.exists()) {
                        imgFile.mkdirs()
                    }
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    if (Build.VERSION.SDK_INT >= 24) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, "com.ralnebex.student.fileProvider", File(Constants.TEMPIMG_PATH)))
                    } else {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(File(Constants.TEMPIMG_PATH)))
                    }
                    (context as Activity).startActivityForResult(intent, 1)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })

        /* 从相册中选取 */
        albumImg?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                photoPop?.dismiss()
                try {
                    // If no app handles the pick, ActivityNotFoundException is swallowed and
                    // nothing happens.
                    val intent = Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    (context as Activity).startActivityForResult(intent, 2)
                } catch (e: ActivityNotFoundException) {
                }
            }
        })
        /* 取消退出 */
        cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                photoPop?.dismiss()
            }
        })
    }

    fun showSexPopupWindow() {
        //设置contentView
        val inflater = LayoutInflater.from(this)
        mPopupViewSex = inflater.inflate(R.layout.pop_img, null)
        // Reuses the photo popup layout, relabelling the album row as male and the take-photo row
        // as female.
        val sexMan = mPopupViewSex?.findViewById<TextView>(R.id.txt_album)
        val sexWoman = mPopupViewSex?.findViewById<TextView>(R.id.txt_takephoto)
        val cancel = mPopupViewSex?.findViewById<TextView>(R.id.txt_cancel)

        sexMan?.text = "男"
        sexWoman?.text = "女"

        photoPopSex = PopupWindow(mPopupViewSex, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        photoPopSex?.isTouchable = true
        photoPopSex?.isOutsideTouchable = true
        photoPopSex?.isFocusable = true

        photoPopSex?.isClippingEnabled = false
        // 设置动画
        photoPopSex?.animationStyle = R.style.BottomAnimation
        photoPopSex?.showAtLocation(findViewById<View>(R.id.layout_person), Gravity.BOTTOM, 0, 0)

        updatePopupViewSex()
        backgroundAlpha(0.5f)

        /* 驳回 */
        photoPopSex?.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                photoPopSex?.dismiss()
                backgroundAlpha(1f)
            }
        })

        /* 女 */
        sexWoman?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                photoPopSex?.dismiss()
                // The label changes before the request completes. postUserBasicSuccess reloads
                // the user, so the edit screens send the new sex.
                findViewById<TextView>(R.id.tv_sex).text = "女"

                // "1" is female and "0" is male, as UserBean.sexcode reads them. The nickname is
                // sent as null, which leaves it unchanged.
                mPresenter.postUserBasic("UserBasic", ToolsUtil.getInstance().getPassport(this@PersonActivity), Utility.getIpAddress(), null, null, null, "1")
            }
        })

        /* 男 */
        sexMan?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                photoPopSex?.dismiss()
                findViewById<TextView>(R.id.tv_sex).text = "男"

                mPresenter.postUserBasic("UserBasic", ToolsUtil.getInstance().getPassport(this@PersonActivity), Utility.getIpAddress(), null, null, null, "0")
            }
        })

        /* 取消退出 */
        cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(arg0: View) {
                photoPopSex?.dismiss()
            }
        })
    }

    /**
     * Clears the local login state with logoutSuccess before opening the one-key login flow, so
     * the login screen starts signed out.
     */
    override fun logoffUserSuccess() {
        dismissProgressDialog2()

        // 更新登录状态
        logoutSuccess()

        // 注销用户跳转去登陆
        OneKeyLogin(this, null).customActLogin(activityComponent)
    }

    /**
     * The failure path only closes the progress dialog and leaves the user on this screen.
     */
    override fun logoffUserFail() {
        dismissProgressDialog2()
    }

    override fun postUserBasicSuccess() {
        super.postUserBasicSuccess()
        // Posts EventMessage(7) and then refetches the user info. getUserInfoSuccess then saves
        // the fresh data and calls setView again.
        EventBus.getDefault().post(EventMessage(7))
        mPresenter.getUserInfo("UserDefaultInfo", ToolsUtil.getInstance().getPassport(this), Utility.getIpAddress())
    }

    private fun updatePopupView() {
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        var view: View? = null
        view = mPopupView
        if (view != null) {
            val rlContent = view.findViewById<LinearLayout>(R.id.rlContent)
            // Deferred with post until the popup content is laid out, so its layout params belong
            // to the attached FrameLayout parent.
            view.post {
                val mWindowManager = windowManager
                val display = mWindowManager.defaultDisplay
                // Rotation 0 or 180 counts as portrait. Only then does the navigation bar sit
                // below the content.
                val isPortrait = display.rotation == Surface.ROTATION_0 || display.rotation == Surface.ROTATION_180
                // Precondition: rlContent in pop_img must be a direct child of a FrameLayout, or
                // this cast throws.
                val contentLp = rlContent.layoutParams as FrameLayout.LayoutParams

                if (isPortrait) {
                    // For example, a navigation bar 126 px high gives a 126 px bottom margin,
                    // which lifts the popup content above the bar. Landscape keeps the margins
                    // from the layout.
                    contentLp.setMargins(0, 0, 0, navigationBarHeight) //setMargins 生效
                }

                // Assigning the params back is what makes the changed margin take effect in the
                // layout.
                rlContent.layoutParams = contentLp
                rlContent.setBackgroundResource(R.drawable.rectangle_transparent_solid_corner15)
            }
        }
    }

    /**
     * Does the same as updatePopupView, but for the sex popup held in mPopupViewSex.
     */
    private fun updatePopupViewSex() {
        val navigationBarHeight = ImmersionBar.getNavigationBarHeight(this)
        var view: View? = null
        view = mPopupViewSex
        if (view != null) {
            val rlContent = view.findViewById<LinearLayout>(R.id.rlContent)
            view.post {
                val mWindowManager = windowManager
                val display = mWindowManager.defaultDisplay
                val isPortrait = display.rotation == Surface.ROTATION_0 || display.rotation == Surface.ROTATION_180
                val contentLp = rlContent.layoutParams as FrameLayout.LayoutParams

                if (isPortrait) {
                    contentLp.setMargins(0, 0, 0, navigationBarHeight) //setMargins 生效
                }

                rlContent.layoutParams = contentLp
                rlContent.setBackgroundResource(R.drawable.rectangle_transparent_solid_corner15)
            }
        }
    }

    /**
     * Set when a request-7 result arrives and read again in UserAvatarSuccess to show the new
     * avatar from the local file.
     */
    var localPath: String = ""
    var localName: String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Shows mUser's nickname and, like 292, does not return, so control still reaches the when
        // below and falls into its else branch.
        if (requestCode == 291 && resultCode == Activity.RESULT_OK) {
            findViewById<TextView>(R.id.tv_nickname).text = mUser!!.nickname
            EventBus.getDefault().post(EventMessage(7))
        }
        if (requestCode == 292 && resultCode == Activity.RESULT_OK) {
            findViewById<TextView>(R.id.tv_phone).text = Utility.formatPhone(mUser?.mobilephone)
            EventBus.getDefault().post(EventMessage(7))
        }

        // RESULT_CANCELED is 0, so a cancelled camera, gallery or crop stops here. Result 8 stops
        // here as well.
        if (resultCode == 8 || resultCode == 0) {
            return
        }
        when (requestCode) {
            1 -> {
                // 拍照
                val intent = Intent(this@PersonActivity, CropImageUI::class.java)
                // Camera images go to CropImageUI at the fixed temp path. Its reply comes back as
                // request 7.
                intent.putExtra("index", 4)
                intent.putExtra("height", 180)
                intent.putExtra("filepath", Constants.TEMPIMG_PATH)
                startActivityForResult(intent, 7)
            }
            2 -> {
                //读取相册图片
                val uri = (data ?: return).data
                // Asks the media provider for the DATA column, which holds the file path of the
                // picked image.
                val proj = arrayOf(MediaStore.Images.Media.DATA)
                // The activity manages the cursor returned by managedQuery, so it is not closed
                // here.
                val cursor = managedQuery(uri, proj, null, null, null)
                val filePath = if (cursor != null) {
                    //如果ContentProvider返回的cursor不为空，则解析出图片的路径String
                    val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    // A missing cursor or an empty result gives "", which leads to the retry toast
                    // below.
                    if (cursor.count > 0 && cursor.moveToFirst()) {
                        cursor.getString(column_index)
                    } else ""
                } else {
                    ""
                }
                if (filePath != "") {
                    // GIFs skip CropImageUI and go straight to the upload handled under
                    // request code 7.
                    if (filePath.endsWith(".gif")) {
                        try {
                            //判断文件流
                            val fis = FileInputStream(filePath)
                            // use closes the stream once its available byte count has been read.
                            val fisLength = fis.use { it.available().toLong() }
                            // For example, a 900,000-byte GIF is uploaded, while a 2,000,000-byte
                            // one only shows the "over 1M" toast.
                            if (fisLength < GIF_MAX_LENGTH) {
                                // Calls this method again with request 7, result 7 and a "path"
                                // extra, the same shape CropImageUI returns, so GIFs reach the
                                // upload branch unchanged.
                                onActivityResult(7, 7, Intent().putExtra("path", filePath))
                            } else {
                                Toast.makeText(this, "gif 图片不能超过1M", Toast.LENGTH_LONG).show()
                            }
                        } catch (e: FileNotFoundException) {
                            // Any other exception while reading the GIF is ignored with no
                            // message.
                            Toast.makeText(this, "无法读取图片路径", Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                        }

                    } else {
                        val intent = Intent(this@PersonActivity, CropImageUI::class.java)
                        intent.putExtra("index", 4)
                        intent.putExtra("height", 180)
                        intent.putExtra("filepath", filePath)
                        startActivityForResult(intent, 7)
                    }
                } else {
                    // Shown whenever no file path could be resolved from the picked Uri.
                    Toast.makeText(this, "图片选择失败，请重试", Toast.LENGTH_SHORT).show()
                }
            }
            // Uploads only when CropImageUI, or the GIF shortcut, finishes with result code 7.
            7 -> if (resultCode == 7) {
                var path = ""
                if (null != data) {
                    // A missing intent or extra leaves the path as "".
                    path = data.getStringExtra("path") ?: ""
                }
                localPath = path

                //上传图片
                val file = File(localPath)
                val sFile = file.toString()
                val start = sFile.lastIndexOf("/") + 1
                val length = sFile.length
                // Takes the text after the last "/". For example, "/sdcard/tmp/a.jpg" gives
                // "a.jpg", and a path with no slash is kept whole.
                localName = sFile.substring(start, length)

                // The dialog is closed by UserAvatarSuccess or showErrorMsg.
                showProgressDialog2("正在上传...", true)

                // The whole image is base64-encoded in memory and sent as a data URI string in a
                // single request.
                val imageData = "data:image/jpeg;base64," + Utility.imageToBase64(localPath)
                mPresenter.UserAvatar("UserAvatar", ToolsUtil.getInstance().getPassport(this), imageData, Utility.getIpAddress())
            }
            else -> {
            }
        }
    }

    override fun UserAvatarSuccess(url: String) {
        dismissProgressDialog2()

        ToastUtils.showShort("头像修改成功")

        // 上传头像成功保存到全局变量里面
        val util = ToolsUtil.getInstance()
        val userBean = util.getUser()
        // Stores the server URL on the bean returned by getUser, so later reads of the user see
        // the new photo.
        userBean.photo = url
        // Loads the avatar from localPath instead of the returned URL, so the image shows without
        // another download.
        GlideUtils.circleLoad(this, localPath, R.drawable.header_default, findViewById(R.id.iv_header) as ImageView)

        // Posts the same EventMessage(7) used after the nickname, phone and sex updates.
        EventBus.getDefault().post(EventMessage(7))
    }

    override fun getUserInfoSuccess(data: UserBean) {
        dismissProgressDialog2()

        // Saves the data first, so the next line reads the fresh user back from ToolsUtil.
        saveLoginData(data)

        mUser = ToolsUtil.getInstance().getUser()

        setView()
    }

    override fun showErrorMsg(code: Int, msg: String) {
        // The super call must name MineContract.View, because Kotlin needs an explicit qualifier
        // when more than one supertype provides this method. The dialog is closed afterwards, so a
        // failed request does not leave it open.
        super<MineContract.View>.showErrorMsg(code, msg)
        dismissProgressDialog2()
    }

    /**
     * Runs after the user grants the permissions requested in initListener, finishing the tap that
     * prompted the request.
     */
    override fun onGranted() {
        showChangeImgPopupWindow()
    }

    override fun onDenied() {
        ToastUtils.showLong("请授予应用读取存储和拍照权限")
    }

    /**
     * Writes the user to two places, the ToolsUtil instance and BaseApplication.saveUser, so both
     * hold the same data.
     */
    fun saveLoginData(data: UserBean) {
        //保存到ToolsUtil中
        val util = ToolsUtil.getInstance()
        util.user = data
        val mApplication = BaseApplication.instance
        mApplication.saveUser(data)
    }

}
