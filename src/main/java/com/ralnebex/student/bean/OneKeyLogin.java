/*
 * Starts phone-number one-key login through the JVerification SDK, and falls back to LoginActivity
 * when the feature is unavailable or has been used too often. Each public entry point stores the
 * caller's Fragment or Activity component and creates the shared LoginClaInner. It then either
 * runs callOnLogin or submits an online login directly. callOnLogin checks a stored count and SDK
 * availability; oneKeyCustomLogin then builds the custom auth page in oneKeyCustom and calls
 * loginAuth. The resulting token goes to LoginSubmitServer together with LoginClaInner, which
 * exposes this object's context, listener, components and progress dialog.
 */
package com.ralnebex.student.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.bumptech.glide.Glide;
import com.ralnebex.student.BaseApplication;
import com.ralnebex.student.LoginActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.di.component.ActivityComponent;
import com.ralnebex.student.di.component.FragmentComponent;
import com.ralnebex.student.listener.OnDialogClickListener;
import com.ralnebex.student.listener.OneKeyLoginListener;
import com.ralnebex.student.utils.LoginSubmitServer;
import com.ralnebex.student.utils.SpFileUtil;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.view.TipsDialog;

/**
 * 极光一键登录
 */
public class OneKeyLogin {

    /**
     * Used as the checkbox text (through Html.fromHtml) and as the privacy clause name in the SDK
     * config.
     */
    private String privacyText = "未注册手机号登录后自动注册账号成为会员，注册即为 同意《示例服务协议》《隐私政策》，如有问题可致电 400-000-0000";

    /**
     * Activity used to start LoginActivity, build views and dialogs, and returned by
     * LoginClaInner.getActivity.
     */
    private Activity context;

    private boolean isOnline;
    /**
     * Activity和Fragment都会使用
     */
    private OneKeyLoginListener oneKeyLoginListener;

    /**
     * An entry point assigns only its own component, so the other one keeps any earlier value or
     * stays null.
     */
    private FragmentComponent fragmentComponent;
    private ActivityComponent activityComponent;

    /**
     * Created lazily on the first showProgressDialog and reused afterwards, so one OneKeyLogin
     * holds at most one loading dialog.
     */
    private AppCompatDialog progressDialog2;

    /**
     * 供LoginSubmitServer类使用的
     */
    private LoginClaInner loginClaInner;


    /**
     * A Handler made with no arguments binds to the constructing thread's Looper. The verify
     * callbacks post through it so dialog and startActivity work runs on that thread.
     */
    private Handler handler = new Handler();

    public OneKeyLogin(Activity context, OneKeyLoginListener oneKeyLoginListener) {
        this.oneKeyLoginListener = oneKeyLoginListener;
        this.context = context;
    }

    /**
     * Each entry point must set its component before getLoginInner and the login call, because
     * everything after reads these fields.
     */
    public void customFragLogin(FragmentComponent fragmentComponent) {

        this.fragmentComponent = fragmentComponent;
        getLoginInner();
        callOnLogin();
    }

    public void customActLogin(ActivityComponent activityComponent) {
        this.activityComponent = activityComponent;
        getLoginInner();
        callOnLogin();
    }

    /**
     * Same as the one-argument form, but it also records isOnline.
     */
    public void customFragLogin(FragmentComponent fragmentComponent, boolean isOnline) {
        this.fragmentComponent = fragmentComponent;
        this.isOnline = isOnline;
        getLoginInner();
        callOnLogin();
    }

    public void customActLogin(ActivityComponent activityComponent, boolean isOnline) {
        this.activityComponent = activityComponent;
        this.isOnline = isOnline;
        getLoginInner();
        callOnLogin();
    }

    /**
     * Fragment直接提交在线登录
     *
     * @param fragmentComponent
     * @param minjOnlineUrl     在线课程地址
     */
    public void customFragOnlineLogin(FragmentComponent fragmentComponent, String minjOnlineUrl) {
        // Skips the count and availability checks and hands the URL straight to LoginSubmitServer.
        this.fragmentComponent = fragmentComponent;
        getLoginInner();
        LoginSubmitServer.getInstance().submitOnlineLogin(loginClaInner, minjOnlineUrl);
    }

    /**
     * Activity直接提交在线登录
     *
     * @param activityComponent
     * @param minjOnlineUrl     在线课程地址
     */
    public void customActOnlineLogin(ActivityComponent activityComponent, String minjOnlineUrl) {
        this.activityComponent = activityComponent;
        getLoginInner();
        LoginSubmitServer.getInstance().submitOnlineLogin(loginClaInner, minjOnlineUrl);
    }

    /**
     * 公用的登录提交逻辑
     */
    private void callOnLogin() {
        //一键登录次数少于10次且验证功能可用时使用一键登录

        if(SpFileUtil.getInstance().getOneKeyCount(context) < 10){
            if (!JVerificationInterface.checkVerifyEnable(context)) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            } else {
                oneKeyCustomLogin();
            }
        }else {  // 跳到登录activity

            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }


    }


    /**
     * 跳转到登录activity并关闭授权页
     */
    private void startToLoginAct(){

        // Opens LoginActivity first and then closes the SDK auth page, so the user lands on the
        // normal login screen; the custom "other number" view calls this.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        JVerificationInterface.dismissLoginAuthActivity();

    }



    /**
     * Repeat calls reuse the same LoginClaInner, which in turn keeps the same progress dialog.
     */
    public void getLoginInner() {
        if (loginClaInner == null) {
            loginClaInner = new LoginClaInner();
        }
    }

    /**
     * 一键登录，认证成功后不提交后台
     *
     * @return
     */
    private boolean oneKeyLogin() {
        // Applies the custom UI before loginAuth so the auth page opens with that look. In the
        // result, only the 6001 branch acts, by showing the fallback dialog, and no token is
        // submitted.
        oneKeyCustom();
        LoginSettings settings = new LoginSettings();//授权登录具体属性设置，可通过该类，设置
        //自动关闭授权页后是否结束登录页
        settings.setAutoFinish(true);
        //拉起授权页超时时间
        settings.setTimeout(15 * 1000);
        // 设置授权页点击事件监听
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
            }
        });

        JVerificationInterface.loginAuth(context, settings, new VerifyListener() {
            @Override
            public void onResult(final int code, String token, String operator) {
                Log.e("MinJFragment", "onResult: code" + code + ",operator=" + operator);
                // Result handling is posted to handler so the dialog and startActivity calls run
                // on the handler's thread rather than the callback's.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 6000) {
                            Log.e("MinJFragment", "onResult: loginSuccess");
                        } else if (code == 6001) {
                            confirmDialog("一键登录认证失败,请使用其他登录方式", "其他登录方式", new OnDialogClickListener() {
                                @Override
                                public void onDialogClick() {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                    startToLoginAct();
                                }
                            });
                        }
                    }
                });
            }
        });
        return true;
    }

    /**
     * 使用自定义的登录界面，拿到token后提交后台验证
     */
    private boolean oneKeyCustomLogin() {

        // The loading dialog shows while the auth page is requested. The posted result handler
        // dismisses it first for every code, then shows it again only in the 6000 branch while the
        // token is submitted.
        loginClaInner.showProgressDialog();
        oneKeyCustom();
        LoginSettings settings = new LoginSettings();//授权登录具体属性设置，可通过该类，设置
        //自动关闭授权页后是否结束登录页
        settings.setAutoFinish(true);
        //拉起授权页超时时间
        settings.setTimeout(15 * 1000);
        // 设置授权页点击事件监听
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
            }
        });

        JVerificationInterface.loginAuth(context, settings, new VerifyListener() {
            @Override
            public void onResult(final int code, final String token, String operator) {
                Log.e("MinJFragment", "onResult: code" + code + ",operator=" + operator);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loginClaInner.dismissProgressDialog();
                        if (code == 6000) {
                            //登录成功的逻辑
                            Log.e("MinJFragment", "onResult: loginSuccess");
                            //把拿到的登录token提交后台
                            loginClaInner.showProgressDialog();
                            // The token is passed with loginClaInner so LoginSubmitServer can
                            // reach the Activity, listener, components and the same dialog;
                            // nothing here dismisses that dialog afterwards.
                            LoginSubmitServer.getInstance().submitOnekeyLogin(loginClaInner,token);
                        } else if (code == 6001) {
                            confirmDialog("一键登录认证失败,请使用其他登录方式", "其他登录方式", new OnDialogClickListener() {
                                @Override
                                public void onDialogClick() {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    context.startActivity(intent);
                                }
                            });

                        }
                    }
                });
            }
        });
        return true;
    }

    /**
     * 登录认证失败时的确认对话框
     */
    private void confirmDialog(String msg, String button, final OnDialogClickListener listener) {
        // Builds a two-button TipsDialog from the given layout. The ids below must exist in that
        // layout, otherwise findViewById returns null and the setText calls throw.
        final TipsDialog tipsDialog2 = TipsDialog.createTipsDialog(context, R.layout.dialog_message_btn_two);
        TextView tv_err_msg = (TextView) tipsDialog2.findViewById(R.id.tv_dialog_msg_info2);
        tv_err_msg.setText(msg);
        Button btnConfirm = (Button) tipsDialog2.findViewById(R.id.btnConfirm_exit);
        btnConfirm.setText(button);
        Button btnCancel = (Button) tipsDialog2.findViewById(R.id.btnCancel_exit);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling the listener. With a null listener, the confirm button
                // behaves like cancel.
                tipsDialog2.dismiss();
                if (listener != null) {
                    listener.onDialogClick();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog2.dismiss();
            }
        });

        // Cancelable, so the back key closes it without running the listener.
        tipsDialog2.setCancelable(true);
        tipsDialog2.show();
    }

    /**
     * Registers the auth page layout with the SDK through setCustomUIWithConfig, so it has to run
     * before loginAuth. It adds two centred text views: a slogan 126 down and an "other number"
     * link 320 down that goes to startToLoginAct.
     */
    private void oneKeyCustom() {
        TextView normalLoginWithWecha = new TextView(context);
        normalLoginWithWecha.setText("让教育更美好");
        normalLoginWithWecha.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        normalLoginWithWecha.setTextColor(context.getResources().getColor(R.color.gray_59));
        RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params11.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params11.setMargins(0, Utility.dp2Pix(context,126), 0, 0);
        normalLoginWithWecha.setLayoutParams(params11);



        TextView normalLogin2 = new TextView(context);
        normalLogin2.setText("其他手机号码登录");
        normalLogin2.setTextColor(context.getResources().getColor(R.color.gray_59));
        normalLogin2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params2.setMargins(0, Utility.dp2Pix(context, 320), 0, 0);
        normalLogin2.setLayoutParams(params2);

        CheckBox checkBoxImage = new CheckBox(context);
        checkBoxImage.setTextColor(context.getResources().getColor(R.color.gray_8c));
        checkBoxImage.setText(Html.fromHtml(privacyText));
        checkBoxImage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params3.setMargins(Utility.dp2Pix(context, 25), 0, Utility.dp2Pix(context, 25), Utility.dp2Pix(context, 50));
        checkBoxImage.setLayoutParams(params3);


        // Builder offsets stack the page from top to bottom: logo at 65, number field at 202,
        // login button at 255, with the slogan hidden. If BaseApplication's
        // getmPrivacyPolicyBean() returns null, the setAppPrivacyOne line throws a
        // NullPointerException.
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                .setAuthBGImgPath("main_bg") //设置背景图片
                .setNavColor(0xffffffff)  //导航栏颜色
                .setNavText("登录") //导航栏标题
                .setNavTextBold(true) //字体是否加粗
                .setNavTextSize(20) //导航栏字体大小
                .setStatusBarColorWithNav(true) //设置statusBar颜色与导航栏颜色一致
                .setStatusBarDarkMode(true) //设置状态栏深色模式
                .setNavTextColor(0xff333333) //导航栏标题颜色
                .setNavReturnImgPath("umcsdk_return_bg") //左返回键图片
                .setNavReturnBtnWidth(30)//设置导航栏返回按钮图片宽度,单位dp
                .setNavReturnBtnHeight(30)//设置返回键高,单位dp
                .setLogoWidth(100) //logo宽度
                .setLogoHeight(45) //logo高度
                .setLogoHidden(false) //是否隐藏logo
                .setLogoImgPath("dl_logo_new")
                .setLogoOffsetY(65) //logo纵向偏移量
                .setNumberColor(0xff333333) //手机号码字体颜色
                .setLogBtnText("本机号码一键登录") //登录按钮文本
                .setLogBtnTextColor(0xffffffff) //登录按钮文字颜色
                .setLogBtnTextSize(16) //登录按钮文字大小
                .setLogBtnHeight(50)//设置登录按钮高度,单位dp
                .setLogBtnImgPath("jiguang_login_bg") //登录按钮背景
                .setAppPrivacyOne(privacyText, BaseApplication.instance.getmPrivacyPolicyBean().getUserAgreementURI()) //设置隐私条款名称及对应链接
                .setAppPrivacyColor(0xff666666, 0xff0085d0) //隐私条款颜色
                .setPrivacyTextSize(14)//设置隐私条款字体大小
                .setUncheckedImgPath("umcsdk_uncheck_image")//设置取消CheckBox图片
                .setCheckedImgPath("umcsdk_check_image")//设置选中Checkbox图片
                .setPrivacyCheckboxSize(15)//CheckBox大小
                .enableHintToast(true, Toast.makeText(context, "请先阅读并同意协议", Toast.LENGTH_SHORT))
                .setSloganTextColor(0xff999999)//设置标语字体颜色
                .setSloganHidden(true) //隐藏标语
                .setNumFieldOffsetY(202)  //号码栏纵向偏移量
                .setSloganOffsetY(230) //标语纵向偏移量
                .setLogBtnOffsetY(255)//登录按钮纵向偏移量
                .setNumberSize(24)
                .setNavTransparent(false)
                .addCustomView(normalLoginWithWecha,false,null)
                .addCustomView(normalLogin2,false,  new JVerifyUIClickCallback() {
                    public void onClicked(Context context, View view) {

                        // The callback's context parameter shadows the field, but startToLoginAct
                        // uses the outer Activity field.
                        startToLoginAct();
                    }
                })
                .setPrivacyOffsetX(10)//设置条款相对屏幕左右居中的偏移量
                .setPrivacyOffsetY(20)
                .build();
        JVerificationInterface.setCustomUIWithConfig(uiConfig);
    }

    //===================================依赖注入==================================

    public class LoginClaInner extends LoginToolsCla {

        /**
         * As a non-static inner class, each getter reads the outer fields at call time, so a
         * component assigned after getLoginInner is still returned.
         */
        @Override
        public Activity getActivity() {
            return context;
        }

        @Override
        public OneKeyLoginListener getOneKeyListener() {
            return oneKeyLoginListener;
        }

        @Override
        public FragmentComponent getFragComponent() {
            return fragmentComponent;
        }

        @Override
        public ActivityComponent getActComponent() {
            return activityComponent;
        }

        @Override
        public void showProgressDialog() {

            // Builds the dialog only once: not cancelable, with the loading layout, a GIF loaded
            // by Glide and the loading text. Later calls just show it again if it is hidden, so
            // repeated calls never stack dialogs.
            if (progressDialog2 == null) {

                progressDialog2 = new AppCompatDialog(context);
                progressDialog2.setCancelable(false);
                progressDialog2.setContentView(R.layout.progress_loading);
                TextView message = (TextView) progressDialog2.findViewById(R.id.tv_progress_message);
                ImageView imageView = (ImageView) progressDialog2.findViewById(R.id.iv_frame_loading);
                Glide.with(context).asGif().load(R.drawable.loading).into(imageView);
                message.setText("加载中...");
            }
            if (!progressDialog2.isShowing()) {
                progressDialog2.show();
            }
        }

        @Override
        public void dismissProgressDialog() {
            // The null check covers a dismiss before any show, and isShowing skips dialogs already
            // hidden.
            if (progressDialog2 != null && progressDialog2.isShowing()) {
                progressDialog2.dismiss();
            }
        }
    }



}
