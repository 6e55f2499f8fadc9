/*
 * Settings screen that hides the toolbar's menu and share icons, shows the app version, and drives
 * a notification toggle, several navigation rows and a logout confirmation popup. onCreate paints
 * the toggle from ToolsUtil's stored notify flag and then wires all clicks through initListener.
 * After that, the toggle's view tag, not the stored flag, decides what the next tap does. Tapping
 * logout builds a bottom PopupWindow, dims the screen through backgroundAlpha and pads the popup
 * above the navigation bar. onResume shows the logout button only while a passport is stored, so
 * coming back from another screen refreshes it.
 */
package com.ralnebex.student.ui.mine

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.view.LayoutInflater

import com.gyf.immersionbar.ImmersionBar
import com.ralnebex.student.BaseActivity
import com.ralnebex.student.BaseApplication
import com.ralnebex.student.CommonWebActivity
import com.ralnebex.student.R
import com.ralnebex.student.ui.service.MineFeedbackActivity
import com.ralnebex.student.utils.ToolsUtil
import com.ralnebex.student.utils.Utility
import com.ralnebex.student.view.FontIconView
import com.qiyukf.unicorn.api.Unicorn

class SetActivity : BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.mine_activity_set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val textTitle = findViewById<TextView>(R.id.text_title)
        textTitle.text = "设置"
        val ftvMainmenu = findViewById<FontIconView>(R.id.ftv_mainmenu)
        ftvMainmenu.visibility = View.INVISIBLE
        val ftvShare = findViewById<FontIconView>(R.id.ftv_share)
        ftvShare.visibility = View.INVISIBLE

        val tvVersion = findViewById<TextView>(R.id.tv_version)
        tvVersion.text = "V" + Utility.getVerName(BaseApplication.context)

        // Tag 0 marks the toggle as on and tag 1 as off. The click listener reads this tag, so
        // both branches must set it along with the text, color and background.
        if (ToolsUtil.getInstance().isNotifyState) {
            val tvClose = findViewById<TextView>(R.id.tv_close)
            tvClose.tag = 0
            tvClose.text = "打开"
            tvClose.setTextColor(resources.getColor(R.color.white))
            tvClose.setBackgroundResource(R.drawable.rectangle_orangeff8_solid1_corner8)
        } else {
            val tvClose = findViewById<TextView>(R.id.tv_close)
            tvClose.tag = 1
            tvClose.text = "关闭"
            tvClose.setTextColor(resources.getColor(R.color.black_26))
            tvClose.setBackgroundResource(R.drawable.rectangle_grayab_corner8)

            ToolsUtil.getInstance().isNotifyState = false
        }

        initListener()
    }

    private fun initListener() {
        // Each tap flips the state. Tag 0 becomes 1, stores false and turns Unicorn notifications
        // off; tag 1 becomes 0, stores true and turns them on. This keeps the stored flag and the
        // SDK call in step with the label.
        findViewById<TextView>(R.id.tv_close).setOnClickListener {
            if (findViewById<TextView>(R.id.tv_close).tag == 0) {
                findViewById<TextView>(R.id.tv_close).tag = 1
                findViewById<TextView>(R.id.tv_close).text = "关闭"
                findViewById<TextView>(R.id.tv_close).setTextColor(resources.getColor(R.color.black_26))
                findViewById<TextView>(R.id.tv_close).setBackgroundResource(R.drawable.rectangle_grayab_corner8)

                ToolsUtil.getInstance().isNotifyState = false
                Unicorn.toggleNotification(false)
            } else {
                findViewById<TextView>(R.id.tv_close).tag = 0
                findViewById<TextView>(R.id.tv_close).text = "打开"
                findViewById<TextView>(R.id.tv_close).setTextColor(resources.getColor(R.color.white))
                findViewById<TextView>(R.id.tv_close).setBackgroundResource(R.drawable.rectangle_orangeff8_solid1_corner8)

                ToolsUtil.getInstance().isNotifyState = true
                Unicorn.toggleNotification(true)
            }
        }

        // The About and Contact rows open CommonWebActivity with a title and a URL read from the
        // privacy policy bean held by BaseApplication.
        findViewById<LinearLayout>(R.id.layout_aboutus).setOnClickListener {
            val intent = Intent(this, CommonWebActivity::class.java)
            intent.putExtra("title", "关于我们")
            intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().aboutUsURI)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.layout_contactus).setOnClickListener {
            val intent = Intent(this, CommonWebActivity::class.java)
            intent.putExtra("title", "联系我们")
            intent.putExtra("url", BaseApplication.instance.getmPrivacyPolicyBean().contactURI)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.layout_joinus).setOnClickListener {
            val intent = Intent(activity, CommonWebActivity::class.java)
            intent.putExtra("title", "品牌合作")
            // The stored passport is joined to joinURI as a query parameter; for example, a
            // joinURI of .../join with passport abc gives .../join?passport=abc.
            intent.putExtra(
                "url",
                BaseApplication.instance.getmPrivacyPolicyBean().joinURI
                        + "?passport=" + ToolsUtil.getInstance().getPassport(this)
            )
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.layout_feedback).setOnClickListener {
            val intent = Intent(this, MineFeedbackActivity::class.java)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.layout_private).setOnClickListener {
            val intent = Intent(this, PrivateActivity::class.java)
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.layout_version).setOnClickListener {
            val intent = Intent(this, VersionActivity::class.java)
            startActivity(intent)
        }

        findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            initPopupWindow()
        }
    }

    /**
     * Both fields are reassigned on every logout tap, because initPopupWindow inflates a fresh
     * view and builds a new window each time.
     */
    var logoutPop: PopupWindow? = null
    var mPopupView: View? = null
    fun initPopupWindow() {
        val mInflater = LayoutInflater.from(this)
        mPopupView = mInflater.inflate(R.layout.pop_logout, null)
        val txtLogout = mPopupView?.findViewById<TextView>(R.id.txt_logout)
        //获取控件
        val txtCancel = mPopupView?.findViewById<TextView>(R.id.txt_cancel)
        //弹出框控制
        logoutPop = PopupWindow(mPopupView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Touchable, outside-touchable and focusable together let a tap outside the popup or the
        // back key close it, and this goes through the dismiss listener.
        logoutPop?.isTouchable = true
        logoutPop?.isOutsideTouchable = true
        logoutPop?.isFocusable = true
        logoutPop?.setBackgroundDrawable(ColorDrawable(0x0000))
        logoutPop?.isClippingEnabled = false
        logoutPop?.animationStyle = R.style.BottomAnimation
        // The popup is anchored to layout_parents at the bottom edge. Its animation style is set
        // before it is shown so that it applies.
        logoutPop?.showAtLocation(findViewById<View>(R.id.layout_parents), Gravity.BOTTOM, 0, 0)
        //设置背景阴影
        backgroundAlpha(0.5f)
        updatePopupView()
        logoutPop?.setOnDismissListener(PopupWindow.OnDismissListener {
            logoutPop?.dismiss()
            //设置背景色为不透明
            backgroundAlpha(1f)
        })
        if (txtLogout != null) {
            // Confirming dismisses the popup first, which also restores the alpha, and then calls
            // setUserAccess3 and logoutSuccess in that order.
            txtLogout.setOnClickListener {
                logoutPop?.dismiss()
                setUserAccess3("#LoginActivity-sign out")
                logoutSuccess()
            }
        }
        if (txtCancel != null) {
            txtCancel.setOnClickListener {
                logoutPop?.dismiss()
            }
        }
    }

    /**
     * 设置底部适配问题
     */
    private fun updatePopupView() {
        // navH is read at once, but the margin is changed inside post so that it applies after the
        // popup view has been attached.
        val navH = ImmersionBar.getNavigationBarHeight(this)
        val layout: LinearLayout? = mPopupView?.findViewById(R.id.rlContent)
        if (mPopupView != null) {
            mPopupView?.post(object : Runnable {
                override fun run() {
                    val display = windowManager.defaultDisplay
                    // 横屏（rotation 为 1 或 3）时不加底部边距
                    val hasNavigationBar = display.rotation != 1 && display.rotation != 3
                    // The cast requires rlContent's parent to be a FrameLayout. In portrait, with
                    // rotation 0 or 2, the bottom margin becomes navH; in landscape, the params
                    // are reassigned unchanged.
                    val p = layout?.layoutParams as FrameLayout.LayoutParams
                    //设置Margin值
                    if (hasNavigationBar) {
                        //如果有navigationBar再加上NavHeight
                        p.setMargins(0, 0, 0, navH)
                    }
                    layout?.layoutParams = p
                }
            })
        }

    }

    override fun onResume() {
        super.onResume()
        // INVISIBLE rather than GONE keeps the button's space in the layout when no passport is
        // stored.
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(activity))) {
            findViewById<TextView>(R.id.tv_logout).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_logout).visibility = View.INVISIBLE
        }
    }
}
