/*
 * Runs the SMS-code step of changing a phone number, in one of two modes taken from the "actCode"
 * extra. In mode 0 the user types a new number, requests a code, and on confirm the presenter
 * checks the number and then submits the change. In any other mode the stored number is shown, and
 * the typed code is checked before PersonPwActivity opens. Presenter results come back through the
 * UserPwdContract.View callbacks. A shared Handler and the count field drive a 60-second resend
 * countdown, and EventBus is registered in onCreate and unregistered in onDestroy.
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyPhoneActivity extends BaseInjectActivity<UserPwdPresenter> implements UserPwdContract.View {

    private LinearLayout linear_layer1,linear_layer2,layout_right;
    private EditText et_psw_phone,et_psw_set,et_new_phone,et_new_verifycode;
    private TextView text_title,tv_phone_verifycode,tv_set_next;
    /**
     * Set to 1 through the "pwd" and "mobile_code" extras, and checked by checkUserNameSuccess to
     * pick which slot of the change request carries the flag.
     */
    private int pwd_code = 0;
    private int mobile_code = 0;

    private Handler timeHandler = new Handler();
    /**
     * Seconds left before another code may be requested; the runnable counts it down and puts it
     * back to 60.
     */
    private int count = 60;
    private UserBean user;
    /**
     * 0 means new-number mode; VerifyPwdActivity sends only "pwd", so its launches default to 0.
     */
    private int actCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_pwd);
        // 注册EventBus
        EventBus.getDefault().register(this);

        // Read before initData, because isUIVisible and the click handlers use the cached user.
        user = ToolsUtil.getInstance().getUser();

        initView();
        initListener();
        initData();
    }

    private void initView() {
        linear_layer1 = findViewById(R.id.linear_layer1);
        linear_layer2 = findViewById(R.id.linear_layer2);
        et_psw_phone = findViewById(R.id.et_psw_phone);
        et_psw_set = findViewById(R.id.et_psw_set);
        et_new_phone = findViewById(R.id.et_new_phone);
        et_new_verifycode = findViewById(R.id.et_new_verifycode);
        text_title = findViewById(R.id.text_title);
        tv_phone_verifycode = findViewById(R.id.tv_phone_verifycode);
        layout_right = findViewById(R.id.layout_right);
        tv_set_next = findViewById(R.id.tv_set_next);

        // Hides the right-hand header area and shows only the phone/code layer of the shared
        // layout.
        layout_right.setVisibility(View.GONE);

        linear_layer1.setVisibility(View.GONE);
        linear_layer2.setVisibility(View.VISIBLE);
        linear_layer2.setVisibility(View.VISIBLE);

    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, which selects new-number mode.
        actCode = intent.getIntExtra("actCode", 0);//0：设置新手机号，其他：验证原手机号
        pwd_code = intent.getIntExtra("pwd",0);
        mobile_code = intent.getIntExtra("mobile_code",0);
        isUIVisible();
    }

    private void isUIVisible() {
        if(actCode == 0){
            text_title.setText("设置新手机号");

            tv_set_next.setText("确定");

        }else {
            text_title.setText("验证手机号");
            // Fills the phone field with the stored number, formatted by Utility.formatPhone; an
            // empty stored number leaves the field blank.
            if(!"".equals(user.getMobilephone())){
                et_new_phone.setText(Utility.formatPhone(user.getMobilephone()));
            }
        }
    }

    private void initListener() {
        tv_phone_verifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String mobile = et_new_phone.getText().toString();
                // Mode 0 validates the typed number, while other modes validate the stored one, so
                // a formatted display value in the field is not what gets checked.
                if(!RegexUtils.isMobileSimple(actCode == 0 ? mobile : user.getMobilephone())){
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }



                if(actCode == 0 && (mobile==null || mobile.equals(""))){
                    showToast("请输入新手机号", Gravity.CENTER);
                    return;
                }

                if (actCode == 0) {

                    // The resend button is disabled before the request so repeated taps cannot
                    // send twice; getCodeFail enables it again, and on success the countdown keeps
                    // it disabled.
                    updateTvColor(false);
                    et_new_verifycode.requestFocus();
                    mPresenter.getCode("SmsVerifyCode", mobile, Utility.getIpAddress(), 4);

                } else {

                    updateTvColor(false);
                    et_new_verifycode.requestFocus();
                    mPresenter.getCode("SmsVerifyCode", mobile, Utility.getIpAddress(), 4);
                }
            }
        });

        tv_set_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(actCode == 0){
                    String mobile = et_new_phone.getText().toString();
                    if(mobile==null || mobile.equals("")){
                        showToast("请输入新手机号", Gravity.CENTER);
                        return;
                    }
                    String verifyCode = et_new_verifycode.getText().toString();
                    if(verifyCode==null || verifyCode.equals("")){
                        showToast("请输入新手机验证码", Gravity.CENTER);
                        return;
                    }

                    // Confirm stays disabled until checkUserNameSuccess enables it, which blocks
                    // duplicate submissions.
                    tv_set_next.setEnabled(false);
                    mPresenter.checkUserName("CheckUserName",mobile,Utility.getIpAddress());

                }else {

                    // A null stored number is sent as an empty string, so the presenter always
                    // gets a String.
                    String phone = user.getMobilephone();
                    if (phone == null){
                        phone = "";
                    }
                    mPresenter.checksmscode("CheckSmsCode", phone, et_new_verifycode.getText().toString());
                }
            }
        });

    }


    @Override
    public void getCodeSuccess() {
        // Posts the runnable at once, so the label shows 59s straight away rather than after a
        // second.
        timeHandler.post(runnable);
    }

    @Override
    public void getCodeFail() {
        updateTvColor(true);
    }

    // 验证码倒计时，每秒刷新一次
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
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

    @Override
    public void respResultSuccess() {

    }

    private final int SET_NEW_PHONE = 0,SET_NEW_PSW = 1;

    @Override
    public void respResultFail() {
        showToast("新手机号设置失败", Gravity.CENTER);
    }

    @Override
    public void checkUserNameSuccess(int count, String message) {
        tv_set_next.setEnabled(true);

        // A value of 200 stops the flow and shows the server message. Any other value submits the
        // change with the typed number and code. If both flags are 1, two requests go out; if
        // neither is, nothing is sent.
        if(200 == count){
            showToast(message, Gravity.CENTER);
            return;
        }else {
            String userName = et_new_phone.getText().toString();
            String checkCode = et_new_verifycode.getText().toString();
            if(pwd_code == 1){
                mPresenter.setNewMobilePhone("CheckUserPhoneChange",
                        ToolsUtil.getInstance().getPassport(this),
                        pwd_code+"",userName,"",checkCode,Utility.getIpAddress());

            }
            if(mobile_code == 1){
                mPresenter.setNewMobilePhone("CheckUserPhoneChange",
                        ToolsUtil.getInstance().getPassport(this),
                        "",userName,mobile_code+"",checkCode,Utility.getIpAddress());

            }
        }
    }

    @Override
    public void setNewMobilePhoneSuccess(int i, String info) {
        // Only 1 counts as success; any other value shows the failure toast.
        if(i == 1){
            notifyModifySuccess();
        }else {
            showToast("新手机号设置失败", Gravity.CENTER);
        }
    }

    @Override
    public void setNewMobilePhoneFail(String e) {
        showToast(e, Gravity.CENTER);
    }

    @Override
    public void changePwdSuccess() {

    }

    @Override
    public void changePhoneSuccess() {
        notifyModifySuccess();
    }

    /**
     * Shared success path: it stops the countdown and shows a dialog. On its click, the dialog
     * stores the new number on the cached user and posts code 0, which this activity's subscriber
     * ignores but VerifyPwdActivity treats as a close signal. Then it finishes.
     */
    private void notifyModifySuccess() {
        timeHandler.removeCallbacks(runnable);
        tv_set_next.setEnabled(true);

        showSuccessDialog(new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                ActivityMessage msg = new ActivityMessage();
                msg.setCode(0);
                user.setMobilephone(et_new_phone.getText().toString());
                EventBus.getDefault().post(msg);
                finish();
            }
        });

    }

    @Override
    public void checksmscodeSuccess() {
        tv_set_next.setEnabled(true);

        // Resets the countdown state so that a later request starts again from 60.
        timeHandler.removeCallbacks(runnable);
        tv_phone_verifycode.setText("获取验证码");
        updateTvColor(true);
        count = 60;
        if(actCode == 0){
            notifyModifySuccess();
        }else {
            Intent intent = new Intent(this, PersonPwActivity.class);
            // Hands the verified code to PersonPwActivity; this activity stays on the back stack
            // until a code-1 message closes it.
            intent.putExtra("verify_code", et_new_verifycode.getText().toString());
            startActivity(intent);

        }
    }

    @Override
    public void checksmscodeFail(String message) {

        showToast(message, Gravity.CENTER);
    }

    /**
     * Keeps the enabled state and the colour in step, so a disabled button always looks grey.
     */
    private void updateTvColor(boolean enable) {
        if (enable) {
            tv_phone_verifycode.setEnabled(true);
            tv_phone_verifycode.setTextColor(getResources().getColor(R.color.yellow_fe8a));
        } else {
            tv_phone_verifycode.setEnabled(false);
            tv_phone_verifycode.setTextColor(getResources().getColor(R.color.gray_ab));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishCurAct(ActivityMessage msg) {
        // Only code 1 closes this screen; the code 0 it posts itself on success is ignored here.
        if (msg.getCode() == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callbacks stops the countdown from updating views after destroy.
        timeHandler.removeCallbacks(runnable);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_verify_pwd;
    }

}
