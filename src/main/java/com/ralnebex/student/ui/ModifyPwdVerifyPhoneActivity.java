/*
 * Verifies the current user's phone number by SMS before opening PersonPwActivity. The number is
 * read once in onCreate and shown formatted in et_new_phone. Tapping the code button asks the
 * presenter for an SMS code, and on success a one-second Runnable counts down on
 * tv_phone_verifycode. Next sends the typed code for checking, and a successful check stops the
 * countdown and opens PersonPwActivity with that code. The presenter replies through the
 * UserPwdContract.View callbacks, and EventBus messages let other screens close this one.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.evenbus.ActivityMessage;
import com.ralnebex.student.listener.OnDialogClickListener;
import com.ralnebex.student.mvp.UserBean;
import com.ralnebex.student.mvp.UserPwdContract;
import com.ralnebex.student.mvp.UserPwdPresenter;
import com.ralnebex.student.ui.mine.PersonPwActivity;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.view.FontIconView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证手机号
 */

public class ModifyPwdVerifyPhoneActivity extends BaseInjectActivity<UserPwdPresenter> implements UserPwdContract.View {
    private EditText et_new_phone, et_new_verifycode, et_psw_phone, et_psw_set;
    private LinearLayout linear_layer1, linear_layer2, layout_right;
    private TextView tv_phone_verifycode, text_title, tv_set_next;
    private UserBean user;
    /**
     * Handler created along with the activity; it drives the countdown, and runnable is removed
     * from it on success and in onDestroy.
     */
    private Handler timeHandler = new Handler();
    /**
     * Seconds left in the resend countdown; 60 is both the start value and the value restored
     * whenever the countdown stops.
     */
    private int count = 60;
    private final int SET_NEW_PHONE = 0, SET_NEW_PSW = 1; //开始设置新手机号 / 更改密码
    /**
     * Intent flags: a value of 1 chooses which setNewMobilePhone call checkUserNameSuccess makes,
     * and the default 0 makes neither call.
     */
    private int pwd_code = 0;
    private int mobile_code = 0;
    private int actCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_pwd);
        // Registered so that finishCurAct can close this screen when an ActivityMessage with code
        // 1 is posted.
        EventBus.getDefault().register(this);
        // Read once; isUIVisible, the code request and the code check all take the number from
        // this object, not from the text field.
        user = ToolsUtil.getInstance().getUser();
        initView();
        initListener();
        initData();
    }

    private void initView() {
        FontIconView finish_act = (FontIconView) findViewById(R.id.finish_act);
        finish_act.setVisibility(View.INVISIBLE);
        linear_layer1 = (LinearLayout) findViewById(R.id.linear_layer1);
        linear_layer2 = (LinearLayout) findViewById(R.id.linear_layer2);
        et_psw_phone = (EditText) findViewById(R.id.et_psw_phone);
        et_psw_set = (EditText) findViewById(R.id.et_psw_set);
        et_new_phone = (EditText) findViewById(R.id.et_new_phone);
        et_new_verifycode = (EditText) findViewById(R.id.et_new_verifycode);
        text_title = (TextView) findViewById(R.id.text_title);
        tv_phone_verifycode = (TextView) findViewById(R.id.tv_phone_verifycode);
        layout_right = (LinearLayout) findViewById(R.id.layout_right);
        tv_set_next = (TextView) findViewById(R.id.tv_set_next);
        layout_right.setVisibility(View.INVISIBLE);
        // Only the second layer is used here; the first is hidden.
        linear_layer1.setVisibility(View.GONE);
        linear_layer2.setVisibility(View.VISIBLE);
        linear_layer2.setVisibility(View.VISIBLE);
    }

    private void initData() {
        Intent intent = getIntent();
        actCode = intent.getIntExtra("actCode", 0);
        pwd_code = intent.getIntExtra("pwd", 0);
        mobile_code = intent.getIntExtra("mobile_code", 0);
        isUIVisible();
    }

    // 设置标题，并显示当前用户的手机号
    private void isUIVisible() {
        text_title.setText("验证手机号");
        if (!"".equals(user.getMobilephone())) {
            et_new_phone.setText(Utility.formatPhone(user.getMobilephone()));
        }
    }

    private void initListener() {
        tv_phone_verifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is checked with the library's simple mobile pattern; on a match the
                // button is disabled at once, before the server replies, and getCodeFail
                // re-enables it.
                if (RegexUtils.isMobileSimple(user.getMobilephone())) {
                    updateTvColor(false);
                    et_new_verifycode.requestFocus();
                    mPresenter.getCode("SmsVerifyCode", user.getMobilephone(), Utility.getIpAddress(), 1);
                } else {
                    ToastUtils.showShort("请输入正确的手机号");
                }
            }
        });
        tv_set_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null number is sent as an empty string, and the typed code is sent as entered.
                mPresenter.checksmscode("CheckSmsCode", user.getMobilephone() == null ? "" : user.getMobilephone(), et_new_verifycode.getText().toString());
            }
        });
    }

    @Override
    public void checksmscodeSuccess() {
        tv_set_next.setEnabled(true);
        // Stopping the countdown early repeats the reset that run performs when count reaches 0:
        // text, colour and count go back to their start values.
        timeHandler.removeCallbacks(runnable);
        tv_phone_verifycode.setText("获取验证码");
        updateTvColor(true);
        count = 60;
        Intent intent = new Intent(this, PersonPwActivity.class);
        // PersonPwActivity receives the verified code as the verify_code extra; this activity does
        // not finish itself here.
        intent.putExtra("verify_code", et_new_verifycode.getText().toString());
        startActivity(intent);
    }

    @Override
    public void checkUserNameSuccess(int resultCode, String message) {
        tv_set_next.setEnabled(true);
        // A result of 200 only shows the server message; any other result triggers the phone
        // change once for each flag set to 1, so two flags at 1 send two requests.
        if (200 == resultCode) {
            showToast(message, Gravity.CENTER);
        } else {
            String new_phone = et_new_phone.getText().toString();
            String new_verifycode = et_new_verifycode.getText().toString();
            if (pwd_code == 1) {
                // The pwd flag goes in the third argument and the mobile flag in the fifth, each
                // as a string, with the other slot left empty.
                mPresenter.setNewMobilePhone("CheckUserPhoneChange", ToolsUtil.getInstance().getPassport(this), pwd_code + "", new_phone, "", new_verifycode, Utility.getIpAddress());
            }
            if (mobile_code == 1) {
                mPresenter.setNewMobilePhone("CheckUserPhoneChange", ToolsUtil.getInstance().getPassport(this), "", new_phone, mobile_code + "", new_verifycode, Utility.getIpAddress());
            }
        }
    }

    @Override
    public void setNewMobilePhoneSuccess(int result, String returnMsg) {
        // Only result 1 counts as success; any other value shows the failure toast.
        if (result == 1) {
            notifyModifySuccess();
        } else {
            showToast("新手机号设置失败", Gravity.CENTER);
        }
    }

    @Override
    public void setNewMobilePhoneFail(String returnMsg) {

    }

    @Override
    public void changePhoneSuccess() {
        notifyModifySuccess();
    }

    /**
     * Shared by both success callbacks: it stops the countdown, then waits for the dialog's button
     * before updating the cached user and closing.
     */
    private void notifyModifySuccess() {
        timeHandler.removeCallbacks(runnable);
        tv_set_next.setEnabled(true);
        showSuccessDialog(new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                ActivityMessage message = new ActivityMessage();
                // Code 0 goes to other subscribers, but this activity's own finishCurAct acts only
                // on 1, so the finish call below is what closes the screen.
                message.setCode(0);
                // The cached user's number becomes the field text, which holds the formatted
                // number set in isUIVisible unless the user has edited it.
                user.setMobilephone(et_new_phone.getText().toString());
                EventBus.getDefault().post(message);
                finish();
            }
        });
    }

    @Override
    public void changePwdSuccess() {

    }

    @Override
    public void respResultSuccess() {

    }

    @Override
    public void respResultFail() {
        showToast("新手机号设置失败", Gravity.CENTER);
    }

    @Override
    public void checksmscodeFail(String message) {
        showToast(message, Gravity.CENTER);
    }

    private void updateTvColor(boolean clickAble) {
        if (clickAble) {
            tv_phone_verifycode.setEnabled(true);
            tv_phone_verifycode.setTextColor(getResources().getColor(R.color.yellow_fe8a));
        } else {
            tv_phone_verifycode.setEnabled(false);
            tv_phone_verifycode.setTextColor(getResources().getColor(R.color.gray_ab));
        }
    }

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Worked count: from 60, successive runs show 59s down to 0s one second apart, and the
            // next run sees 0 and resets, so the button comes back after about 60 seconds.
            if (count == 0) {
                timeHandler.removeCallbacks(this);
                tv_phone_verifycode.setText("获取验证码");
                updateTvColor(true);
                count = 60;
            } else {
                count--;
                tv_phone_verifycode.setText("已发送" + count + "s");
                timeHandler.postDelayed(this, 1000);
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishCurAct(ActivityMessage actCode) {
        int code = actCode.getCode();
        if (code == 1) {
            finish();
        }
    }

    @Override
    public void getCodeSuccess() {
        // post runs the first tick right away, and each tick schedules the next.
        timeHandler.post(runnable);
    }

    @Override
    public void getCodeFail() {
        // Re-enables the button that the click handler disabled; no countdown was started.
        updateTvColor(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops pending ticks from touching views after the activity is
        // destroyed.
        timeHandler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_verify_pwd;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Attaches this view to the injected presenter so that its results reach the callbacks
        // above.
        this.mPresenter.attachView(this);
    }
}
