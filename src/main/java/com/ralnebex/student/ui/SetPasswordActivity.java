/*
 * Lets the user set a password by typing it twice. The OK button checks, in order, that the first
 * entry is not empty and is 6 to 12 characters long, then that the second entry is not empty and
 * equals the first. The first check that fails shows a toast and stops. When all pass, it calls
 * the presenter's changeInitPwd with "UserModifyPwd", the passport, both entries, the user's
 * mobile phone, an empty string, the device IP and 0. changePwdSuccess shows a toast and closes
 * the screen, and the other contract callbacks are empty.
 */
package com.ralnebex.student.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.mvp.UserBean;
import com.ralnebex.student.mvp.UserPwdContract;
import com.ralnebex.student.mvp.UserPwdPresenter;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;

public class SetPasswordActivity extends BaseInjectActivity<UserPwdPresenter> implements UserPwdContract.View {

    private LinearLayout layout_right;
    private EditText edt_set_psw;
    private EditText edt_set_psw_again;
    private TextView btn_set_ok;

    @Override
    public int getLayout() {
        return R.layout.activity_set_password;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_password);
        initView();
    }

    private void initView() {
        layout_right = (LinearLayout)findViewById(R.id.layout_right);
        // Hides the right-hand part of the title bar, which this screen does not use.
        layout_right.setVisibility(View.GONE);
        edt_set_psw = (EditText)findViewById(R.id.edt_set_psw);
        edt_set_psw_again = (EditText)findViewById(R.id.edt_set_psw_again);
        btn_set_ok = (TextView)findViewById(R.id.btn_set_ok);
        // The user is read once when the view is built, and its mobile phone is sent with every
        // later submit.
        UserBean userBean = ToolsUtil.getInstance().getUser();
        btn_set_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String psw = edt_set_psw.getText().toString();
                String pswAgain = edt_set_psw_again.getText().toString();
                // An empty first entry stops the submit with a toast.
                if (psw==null||psw.equals("")){
                    Toast.makeText(SetPasswordActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }else {
                    // Length limits are inclusive: "abc12" (5 characters) is rejected, "abc123"
                    // passes, and a 13-character entry is rejected.
                    if (psw.length()<6||psw.length()>12){
                        Toast.makeText(SetPasswordActivity.this, "密码必须是6-12位", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                if (pswAgain==null||pswAgain.equals("")){
                    Toast.makeText(SetPasswordActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }else {
                    if (psw.length()<6||psw.length()>12){
                        Toast.makeText(SetPasswordActivity.this, "密码必须是6-12位", Toast.LENGTH_LONG).show();
                        return;
                    }else {
                        // The first entry has already passed the length check, so a second entry
                        // that matches it is also 6 to 12 characters long.
                        if (!pswAgain.equals(psw)){
                            Toast.makeText(SetPasswordActivity.this, "两次输入密码不一致", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                // Both entries are sent, and by this point they are equal.
                mPresenter.changeInitPwd("UserModifyPwd", ToolsUtil.getInstance().getPassport(SetPasswordActivity.this),psw,pswAgain,
                        userBean.getMobilephone(),"", Utility.getIpAddress(),0);
            }
        });

    }

    private void initData() {

    }

    @Override
    public void getCodeSuccess() {

    }

    @Override
    public void getCodeFail() {

    }

    @Override
    public void checksmscodeSuccess() {

    }

    @Override
    public void checksmscodeFail(String message) {

    }

    @Override
    public void respResultSuccess() {

    }

    @Override
    public void respResultFail() {

    }

    @Override
    public void checkUserNameSuccess(int usreId, String message) {

    }

    @Override
    public void setNewMobilePhoneSuccess(int userid, String message) {

    }

    @Override
    public void setNewMobilePhoneFail(String message) {

    }

    @Override
    public void changePhoneSuccess() {

    }

    @Override
    public void changePwdSuccess() {
        // The toast and the close happen only on the success callback, so after a failure the user
        // stays on the form.
        Toast.makeText(SetPasswordActivity.this, "密码设置成功", Toast.LENGTH_LONG).show();
        finish();
    }
}
