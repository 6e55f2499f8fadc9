/*
 * Asks for the account password before a phone change. It shows the password layer, prefilled with
 * the stored phone number. Confirm sends the password through the presenter, and only the
 * setNewMobilePhone callbacks act on the result: a code of 1 opens VerifyPhoneActivity with pwd=1
 * and no actCode, so it starts in new-number mode. Any ActivityMessage closes this screen,
 * including the code 0 that VerifyPhoneActivity posts on success.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.evenbus.ActivityMessage;
import com.ralnebex.student.mvp.UserPwdContract;
import com.ralnebex.student.mvp.UserPwdPresenter;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.view.FontIconView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VerifyPwdActivity extends BaseInjectActivity<UserPwdPresenter> implements UserPwdContract.View {

    private LinearLayout linear_layer1,linear_layer2;
    private EditText et_psw_phone,et_psw_set,et_new_phone,et_new_verifycode;
    private TextView text_title,tv_set_next;
    private FontIconView  ftv_mainmenu,ftv_share;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_pwd);
        // 注册EventBus
        EventBus.getDefault().register(this);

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

        tv_set_next = findViewById(R.id.tv_set_next);
        ftv_mainmenu = findViewById(R.id.ftv_mainmenu);
        ftv_share = findViewById(R.id.ftv_share);

        // Of the shared layout, only the password layer is shown, and the header icons are made
        // invisible.
        linear_layer1.setVisibility(View.VISIBLE);
        linear_layer2.setVisibility(View.GONE);
        ftv_mainmenu.setVisibility(View.INVISIBLE);
        ftv_share.setVisibility(View.INVISIBLE);

        text_title.setText("密码验证");

        // Reads the number from the cached user, so the user must be set before this screen opens.
        et_psw_phone.setText(ToolsUtil.getInstance().getUser().getMobilephone());



    }

    private void initData() {
        getIntent();
    }

    private void initListener() {

        tv_set_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String oldpwd = et_psw_set.getText().toString();
                // TextUtils.isEmpty rejects both null and "", so no request is made without a
                // password.
                if (TextUtils.isEmpty(oldpwd)) {
                    showToast("请输入密码", Gravity.CENTER);
                    return;
                }
                // Sends the passport, the typed password, two empty fields and the device IP; the
                // result arrives through the view callbacks below.
                mPresenter.checkOldPwd("CheckUserModifyPwd",ToolsUtil.getInstance().getPassport(VerifyPwdActivity.this),oldpwd,"","",Utility.getIpAddress());

            }
        });
    }
    @Override
    public void getCodeSuccess() {

    }

    @Override
    public void getCodeFail() {

    }

    @Override
    public void respResultSuccess() {

    }

    @Override
    public void respResultFail() {

    }

    @Override
    public void checkUserNameSuccess(int count, String message) {

    }

    @Override
    public void setNewMobilePhoneSuccess(int i, String info) {
        // Only a result of 1 moves on; other values do nothing, while a failure shows its message
        // through setNewMobilePhoneFail.
        if(i == 1) {
            Intent intent = new Intent(this, VerifyPhoneActivity.class);
            intent.putExtra("pwd", 1);
            startActivity(intent);
        }

    }

    @Override
    public void setNewMobilePhoneFail(String e) {
        showToast(e,Gravity.CENTER);
    }

    @Override
    public void changePwdSuccess() {

    }

    @Override
    public void changePhoneSuccess() {

    }

    @Override
    public void checksmscodeSuccess() {

    }

    @Override
    public void checksmscodeFail(String e) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishCurAct(ActivityMessage msg) {
        finishAct();
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishAct();
    }

    private void finishAct() {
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
