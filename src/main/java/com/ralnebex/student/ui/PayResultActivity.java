/*
 * Shows the outcome of a payment or booking and reports it back over EventBus when closing. The
 * intent's result_code chooses the text: 0 keeps the layout's default content, 1000 shows a
 * booking success, and any other value shows the failure UI. A result_code1 of 10 makes the screen
 * close itself one second after each resume. The button's tag, set from the shared online-payment
 * flag and the result, decides whether closing also opens MyOnlinePurchaseActivity.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnebex.student.R;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.view.FontIconView;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付结果展示页
 */
public class PayResultActivity extends AppCompatActivity {
    private TextView tv_pay_result;
    private TextView tv_pay_result_content;
    private ImageView img_pay_result;
    private TextView tv_pay_know;
    private IWXAPI api;
    private int resultCode;
    private int resultCode1;
    /**
     * Tag values stored on tv_pay_know; the click handler switches on them to choose where closing
     * leads.
     */
    private final int pay_normal_success = 0;
    private final int pay_normal_fail = 1;
    private final int pay_online_success = 2;
    private final int pay_online_fail = 3;
    private TextView tv_pay_finish_back;
    private final Handler handler = new Handler();
    private Runnable delayedFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_entry);
        TextView title = findViewById(R.id.tv_title);
        tv_pay_finish_back = findViewById(R.id.tv_pay_finish_back);
        FontIconView tv_right_icon = findViewById(R.id.tv_right_icon);
        tv_right_icon.setVisibility(View.INVISIBLE);
        FontIconView tv_finish_back = findViewById(R.id.tv_finish_back);
        tv_finish_back.setVisibility(View.INVISIBLE);
        img_pay_result = findViewById(R.id.img_pay_result);
        tv_pay_result = findViewById(R.id.tv_pay_result);
        tv_pay_result_content = findViewById(R.id.tv_pay_result_content);
        tv_pay_know = findViewById(R.id.tv_pay_know);
        // The flag is shared through ToolsUtil; OrderAlipayActivity clears it before its payment
        // flow.
        if (ToolsUtil.getInstance().isOnlineActPay()) {
            title.setText("确认订单");
            tv_pay_know.setText("去学习");
            tv_pay_know.setTag(pay_online_success);
            tv_pay_finish_back.setVisibility(View.VISIBLE);
        } else {
            tv_pay_know.setTag(pay_normal_success);
            title.setText("支付结果");
        }
        Intent intent = getIntent();
        // A missing extra defaults to 0, which both the text choice here and finishAct treat as
        // success.
        resultCode = intent.getIntExtra("result_code",0);
        resultCode1 = intent.getIntExtra("result_code1",0);
        if (resultCode == 1000) {//报名成功
            title.setText("");
            tv_pay_result.setText("预约成功");
            tv_pay_result_content.setText("您成功预约活动名额，确认结果将以短信形式 发送至您的手机");
        } else if (resultCode != 0) {
            // Runs after the tags were set above, so the failure tag overwrites the success tag.
            visibleFailedUI();
        }

        tv_pay_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (int) tv_pay_know.getTag();
                switch (tag) {
                    case pay_normal_success:
                    case pay_normal_fail:
                        finishAct();
                        break;
                    // Opens the purchases list first, then finishAct reports the result and closes
                    // this screen.
                    case pay_online_success: {
                        Intent intent = new Intent(PayResultActivity.this, MyOnlinePurchaseActivity.class);
                        startActivity(intent);
                        finishAct();
                        break;
                    }
                    case pay_online_fail:
                        finishAct();
                        break;
                }
            }
        });

        tv_pay_finish_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAct();
            }
        });
    }

    private void finishAct() {
        // Codes 0 and 1000 post EventMessage 1, and any other code posts 0; OrderAlipayActivity
        // closes on 1 and prepares a retry on anything else.
        if (resultCode == 0 || resultCode == 1000) {
            EventMessage msg = new EventMessage(1);
            EventBus.getDefault().post(msg);
        } else {
            EventMessage msg = new EventMessage(0);
            EventBus.getDefault().post(msg);
        }
        finish();
    }

    private void finishOnlineAct() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only result_code1 10 arms the auto-close. Clearing pending callbacks first leaves one
        // runnable after repeated resumes, and onPause cancels it while the screen is paused.
        if (resultCode1 == 10) {
            handler.removeCallbacksAndMessages(null);
            delayedFinish = new Runnable() {
                @Override
                public void run() {
                    // Posts success directly instead of calling finishAct, so the result code is
                    // not consulted on this path.
                    EventMessage msg = new EventMessage(1);
                    EventBus.getDefault().post(msg);
                    finish();
                }
            };
            handler.postDelayed(delayedFinish, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through finishAct so a result event is always posted, and returns
        // true to consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Public and taking a View so it can serve as a click handler; it closes the same way as the
     * back key.
     */
    public void onBackPress(View v) {
        finishAct();
    }

    private void visibleSuccessUI() {
        img_pay_result.setImageResource(R.mipmap.icon_pay_success);
        tv_pay_result.setText("支付成功");
        tv_pay_result_content.setText("您已完成支付，确认结果将以短信形式 发送至您的手机");
    }

    /**
     * Picks the failure tag from the shared online flag, then shows the failure image, message and
     * a retry label on the button.
     */
    private void visibleFailedUI() {
        if (ToolsUtil.getInstance().isOnlineActPay()) {//在线识别
            tv_pay_know.setTag(pay_normal_fail);
        } else {//线下识别
            tv_pay_know.setTag(pay_online_fail);
        }
        img_pay_result.setImageResource(R.mipmap.icon_pay_fail);
        tv_pay_result.setText("支付失败");
        tv_pay_know.setText("重新支付");
        tv_pay_result_content.setText("支付失败，请尝试返回上一级页面 重新提交订单支付");
    }
}
