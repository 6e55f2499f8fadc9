/*
 * Base screen for the app's activities: onCreate inflates the subclass layout from getLayout, sets
 * up the status bar, runs the setListener and initWeight hooks in that order, and registers the
 * screen with BaseApplication. On top of that it offers shared UI pieces (collect popups, confirm
 * dialogs, a loading dialog, toasts, a reward countdown dialog, a full-screen main menu). It also
 * offers shared actions: logout, company comparison, phone call, access logging, push alias and
 * customer-service chat. Background work is tracked in three places: mCompositeDisposable for Rx
 * streams, the calls list for Retrofit calls and rightsSubscription for the countdown. onDestroy
 * dismisses the popups and dialogs kept in fields and cancels all three before the activity goes.
 * Runtime permission requests share one callback, so mPermissionTag records which flow asked
 * before onGranted or onDenied runs.
 */
package com.ralnebex.student;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.ralnebex.student.adapter.MainMenuAdapter;
import com.ralnebex.student.bean.MainMenuBean;
import com.ralnebex.student.bean.VisitComHisBean;
import com.ralnebex.student.db.VisitComDBHelper;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.listener.OnDialogClickListener;
import com.ralnebex.student.mvp.BaseResponseBean;
import com.ralnebex.student.mvp.ComDetailBean;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.WebIDBean;
import com.ralnebex.student.mvp.param;
import com.ralnebex.student.mvp.userParam;
import com.ralnebex.student.push.TagAliasOperatorHelper;
import com.ralnebex.student.rx.RxUtilsKt;
import com.ralnebex.student.ui.CompanyPkActivity;
import com.ralnebex.student.ui.MyRightsActivity;
import com.ralnebex.student.ui.company.MapActivity;
import com.ralnebex.student.ui.home.ClassifyActivity;
import com.ralnebex.student.ui.service.MineFeedbackActivity;
import com.ralnebex.student.utils.SpFileUtil;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.utils.mLoginStatus;
import com.ralnebex.student.utils.mPreference;
import com.ralnebex.student.view.BlurringView;
import com.ralnebex.student.view.FontIconView;
import com.ralnebex.student.view.TipsDialog;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Implements PermissionUtils.SimpleCallback so the results of the requests made in
 * toCheckCallPermission1 and checkTakePhotoPermission come back to onGranted and onDenied below.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements PermissionUtils.SimpleCallback {

    /**
     * Set to this in onCreate before the setListener and initWeight hooks run, and null until
     * then, which showProgressDialog2 checks for.
     */
    public Activity activity;

    /**
     * Same object as activity, kept as a Context for calls such as the dp conversion and the chat
     * launcher.
     */
    public Context context;
    public ProgressDialog progressDialog;

    public ProgressDialog progressDialog1;
    /**
     * Loading dialog created lazily by showProgressDialog2 and reused afterwards; onDestroy
     * dismisses it through dismissProgressDialog2.
     */
    private AppCompatDialog progressDialog2;
    // 1、 为了避免内存泄漏，进行一系列的优化；2、 RxJava2 - 订阅关系的管理；
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * The two feedback popups from callCollectAlertDialog; each show stores a new window in its
     * field, and showing one dismisses the other if it is still up.
     */
    private PopupWindow collectPop,cancelCollectPop;
    /**
     * Built once by the first confirmDialog call and reused; later calls only show it again.
     */
    private TipsDialog tipsDialog;
    /**
     * Subscription of the countdown stream in showReceiveRightsDialog; cancelled when that dialog
     * is dismissed and again in onDestroy.
     */
    private Subscription rightsSubscription;


    /**
     * Timer that replays the tab animation; cancelled in onDestroy.
     */
    private CountDownTimer countDownTimer;


    /**
     * Records which permission flow asked last: "1" for the phone call, "2" for the review page
     * that needs storage and camera. onGranted and onDenied branch on it.
     */
    private String mPermissionTag;
    // 权限
    private String[] PERMISSIONS_CALL = {Manifest.permission.CALL_PHONE};
    /**
     * All three must be granted for checkTakePhotoPermission to pass.
     */
    private String[] PERMISSIONS_TAKEPHOTO = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("onCreate", "savedInstanceState:" + savedInstanceState);
        // A non-null bundle means the system is recreating this screen from saved state; the app
        // is then restarted from SplashActivity in a cleared task, while the rest of onCreate
        // still runs for this instance.
        if(savedInstanceState!= null){
            Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        //添加布局文件
        setContentView(getLayout());
        // activity and context are set after setContentView but before the hooks, so subclasses
        // can use both fields and find their views in setListener and initWeight.
        activity = this;
        context = this;

        //初始化状态栏
        ImmersionBar.with( this ).statusBarDarkFont( true, 0.2f ).init();

        //初始化监听器
        setListener();
        //初始化控件
        initWeight();
        /**
         * 添加到集合管理类中
         */
        BaseApplication.getInstance().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Has the (View) signature that android:onClick handlers take, and performs the normal back
     * action.
     */
    public void onBackPress(View view) {
        super.onBackPressed();

    }

    /**
     * Opens the full-screen menu with a blurred screenshot behind it; if building that throws any
     * exception, it falls back to the plain layout without blur.
     */
    public void showMainMenu(View view) {

        try {
            showTipPopupWindow(view);

        }catch (Exception e){
            showTipPopupWindow1(view);
        }
    }

    /**
     * Delegates to BaseApplication.exitOther, the same call that the menu's first item and
     * logoutSuccess make.
     */
    public void clickGoMain(View view) {
        BaseApplication.getInstance().exitOther();

    }


    public void clickFinishCurAct(View view) {
        finish();
    }


    /**
     * Wiggles the tab icon around its centre: CycleInterpolator(1) runs one sine cycle, so the
     * angle goes out to +20 degrees, back, out to -20 and back, and repeat count 1 plays that
     * twice, about 600 ms per burst. The layout must contain tv_bottom_tab_animation.
     */
    protected void showTabbarAnimation(){
        final TextView tvAnimation = findViewById(R.id.tv_bottom_tab_animation);
        final Animation animation = new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setInterpolator(new CycleInterpolator(1));
        animation.setRepeatCount(1);
        animation.setDuration(300);
        tvAnimation.setAnimation(animation);

        // Runs for 24 hours with a tick every 10 s; CountDownTimer also ticks once right at start,
        // so the first wiggle is immediate and then repeats every 10 seconds.
        countDownTimer =  new CountDownTimer(24 * 60 * 60* 1000, 10000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("Animation----11----","Animation--------");
                tvAnimation.startAnimation(animation);

            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }


    /**
     * Opens MapActivity aimed at a school point: map_y is passed as the latitude and map_x as the
     * longitude, and the address is the area name directly followed by the point address, with no
     * separator.
     */
    protected void navigateToSchool(ComSchoolListBean schoolListBean){
        //1.开启一个Activity
        Intent intent = new Intent(BaseActivity.this, MapActivity.class);
        //2.将需要的数据存储到intent的键值对中
        intent.putExtra("target_lat", schoolListBean.getMap_y());
        intent.putExtra("target_lon", schoolListBean.getMap_x());
        intent.putExtra("addr", schoolListBean.getAreaname()+schoolListBean.getPointaddress());
        intent.putExtra("comname", schoolListBean.getPointname());
        //3.开启Activity
        startActivity(intent);
    }

    /**
     * Layout resource id inflated first thing in onCreate; every subclass must supply one.
     */
    public abstract int getLayout();

    /**
     * 因为要设置控件和监听器先做布局文件初始化
     */
    public void setListener() {

    }

    /**
     * 因为初始化内容形式复杂，最后留给子类实现
     */
    protected void initWeight() {

    }

    /**
     * Shows a cancelable tip dialog and calls the listener one second later through a Handler on
     * the calling thread. The listener is called without a null check, so it must not be null, and
     * this method does not dismiss the dialog itself.
     */
    public void showSuccessDialog( final OnDialogClickListener listener) {
        final TipsDialog dialog = TipsDialog.createTipsDialog(BaseActivity.this,R.layout.single_textview);
        dialog.setCancelable(true);
        dialog.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onDialogClick();
            }
        }, 1000);

    }


    /**
     * true shows the "collected" popup with a link that calls the listener; false shows the
     * "cancelled" popup with the link hidden, so the listener can only be reached in the first
     * case.
     */
    public void callCollectAlertDialog(View view,boolean isCollect,final OnDialogClickListener listener){

        if(isCollect){
            showCollectAlertDialog( view, isCollect, listener);
        }else{
            showCancelCollectDialog(view,isCollect,listener);
        }

    }

    /**
     * The stored alias is read before mLoginStatus is reset and is passed to setJpushAlias with
     * action 3. User data is cleared first; then event code 8 is posted on the default EventBus,
     * web cookies and databases are wiped, and this screen finishes.
     */
    protected void logoutSuccess(){

        SpFileUtil.getInstance().clearAuthentication(BaseActivity.this,"");
        ToolsUtil.getInstance().setUser(null);
        BaseApplication.getInstance().clearUserInfo();
        BaseApplication.getInstance().exitOther();
        setJpushAlias(mPreference.INSTANCE.getAlias(),3);
        mLoginStatus.INSTANCE.reset();

        EventBus.getDefault().post(new EventMessage(8));
        clearCache();
        finish();

    }

    /**
     * Removes the two WebView database files and all cookies, so web pages opened later start
     * without the old session.
     */
    private void clearCache(){

        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");

        // createInstance must come before CookieSyncManager.getInstance in the older branch below,
        // which throws if no instance was created.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();

        // 清除cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, removeSessionCookies takes an optional callback (none here) and
            // flush writes the cleared store to disk; older systems use the legacy calls and
            // persist them with sync.
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }


    }

    /**
     * Builds a new popup on each call, after first dismissing a visible "cancelled" popup so the
     * two never overlap. It is non-focusable, so the screen below keeps receiving input; it sits
     * centred 80 dp below the top of the window and closes itself after 3 seconds.
     */
    private void showCollectAlertDialog(View view, boolean isCollect,final OnDialogClickListener listener){

        View contentView = LayoutInflater.from(this).inflate(R.layout.collect_textview, null);
        collectPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView tvCollectAlert = contentView.findViewById(R.id.tv_collect_state);
        final TextView tvCollectList = contentView.findViewById(R.id.tv_to_collect_list);
        View line = contentView.findViewById(R.id.view_collect_divide);

        if(cancelCollectPop != null && cancelCollectPop.isShowing()){
            cancelCollectPop.dismiss();;
        }

        tvCollectAlert.setText("收藏成功");
        line.setVisibility(View.VISIBLE);
        tvCollectList.setVisibility(View.VISIBLE);

        collectPop.setTouchable(true);
        collectPop.setOutsideTouchable(false);
        collectPop.setFocusable(false);
        collectPop.setClippingEnabled(true);
        collectPop.showAtLocation(view, Gravity.TOP| Gravity.CENTER_HORIZONTAL, 0,Utility.dp2Pix(context,80));
        collectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Tapping the link closes the popup before handing control to the listener, so whatever
        // the listener opens is not covered by it.
        tvCollectList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectPop.dismiss();
                listener.onDialogClick();

            }
        });

        // Auto-close after 3 s; if the link already closed the popup, dismiss does nothing because
        // the window is no longer showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collectPop.dismiss();
            }
        }, 3000);


    }

    /**
     * Same layout and placement as showCollectAlertDialog, but the divider and link are GONE so
     * only the status text shows; a visible "collected" popup is dismissed first, and this one
     * closes itself after 3 seconds.
     */
    private void showCancelCollectDialog(View view, boolean isCollect,final OnDialogClickListener listener){

        View contentView = LayoutInflater.from(this).inflate(R.layout.collect_textview, null);
        cancelCollectPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView tvCollectAlert = contentView.findViewById(R.id.tv_collect_state);

        final TextView tvCollectList = contentView.findViewById(R.id.tv_to_collect_list);
        View line = contentView.findViewById(R.id.view_collect_divide);


        if(collectPop != null && collectPop.isShowing()){
            collectPop.dismiss();
        }

        tvCollectAlert.setText("已取消收藏");
        line.setVisibility(View.GONE);
        tvCollectList.setVisibility(View.GONE);

        cancelCollectPop.setTouchable(true);
        cancelCollectPop.setOutsideTouchable(false);
        cancelCollectPop.setFocusable(false);
        cancelCollectPop.setClippingEnabled(true);
        cancelCollectPop.showAtLocation(view, Gravity.TOP| Gravity.CENTER_HORIZONTAL, 0,Utility.dp2Pix(context,80));
        cancelCollectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        tvCollectList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCollectPop.dismiss();
                listener.onDialogClick();

            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelCollectPop.dismiss();
            }
        }, 3000);

    }


    /**
     * The dialog is built only on the first call. Later calls re-show the cached dialog when it is
     * hidden and do not apply their msg, btnText, isSingle or listener; confirmSingleDialog builds
     * a fresh dialog each time instead.
     */
    public void confirmDialog(String msg, String btnText, boolean isSingle, final OnDialogClickListener listener) {
        if (tipsDialog == null) {
            tipsDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_message_btn_two);
            TextView tvMsg = tipsDialog.findViewById(R.id.tv_dialog_msg_info2);
            TextView tvTitle = tipsDialog.findViewById(R.id.tv_dialog_title);
            // isSingle hides the title row, leaving only the message and the two buttons.
            if(isSingle) {
                tvTitle.setVisibility(View.GONE);
            }
            tvMsg.setText(msg);
            Button btnOk = tipsDialog.findViewById(R.id.btnConfirm_exit);
            btnOk.setText(btnText);
            Button btnCancel = tipsDialog.findViewById(R.id.btnCancel_exit);

            // OK closes the dialog first, then calls the listener if one was given; Cancel only
            // closes it.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsDialog.dismiss();
                    if (listener != null) {
                        listener.onDialogClick();
                    }

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsDialog.dismiss();
                }
            });

            tipsDialog.setCancelable(true);
            tipsDialog.show();
        }else if(!tipsDialog.isShowing()){
            tipsDialog.show();
        }

    }



    /**
     * Same dialog as confirmDialog but created anew on every call, so each call's text, title mode
     * and listener take effect, and repeated calls can stack several dialogs.
     */
    public void confirmSingleDialog(String msg, String btnText, boolean isSingle, final OnDialogClickListener listener) {

        final TipsDialog tipsSingleDialog = TipsDialog.createTipsDialog(this, R.layout.dialog_message_btn_two);
        TextView tvMsg = tipsSingleDialog.findViewById(R.id.tv_dialog_msg_info2);
        TextView tvTitle = tipsSingleDialog.findViewById(R.id.tv_dialog_title);
        if(isSingle) {
            tvTitle.setVisibility(View.GONE);
        }
        tvMsg.setText(msg);
        Button btnOk = tipsSingleDialog.findViewById(R.id.btnConfirm_exit);
        btnOk.setText(btnText);
        Button btnCancel = tipsSingleDialog.findViewById(R.id.btnCancel_exit);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
                if (listener != null) {
                    listener.onDialogClick();
                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsSingleDialog.dismiss();
            }
        });

        tipsSingleDialog.setCancelable(true);
        tipsSingleDialog.show();
    }

    /**
     * Changes the alpha of the whole activity window from 0.0 (fully transparent) to 1.0 (opaque);
     * it is not a dim layer, and passing 1.0 restores the normal look.
     */
    public void backgroundAlpha(float bgAlpha){
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Full-screen dialog counting down to endTime, which Utility.getStringToMills turns into epoch
     * milliseconds. The link opens MyRightsActivity, and dismissing the dialog by any route
     * cancels the countdown through the dismiss listener.
     */
    public void showReceiveRightsDialog(String endTime){
        final TipsDialog dialog = TipsDialog.createFullScreenTipsDialog(BaseActivity.this,R.layout.dialog_receive_rights);
        ImageView imgCancel = dialog.findViewById(R.id.img_cancel_dialog);
        TextView tvGoRights = dialog.findViewById(R.id.tv_go_rights);
        TextView tv_dialog_days = dialog.findViewById(R.id.tv_dialog_days);
        TextView tv_dialog_hours = dialog.findViewById(R.id.tv_dialog_hours);
        TextView tv_dialog_minutes = dialog.findViewById(R.id.tv_dialog_minutes);
        TextView tv_dialog_seconds = dialog.findViewById(R.id.tv_dialog_seconds);
        tvGoRights.setOnClickListener(new View.OnClickListener() {
             @Override
                public void onClick(View view) {
                 //1.开启一个Activity
                 Intent intent = new Intent(BaseActivity.this, MyRightsActivity.class);
                 //3.开启Activity
                 startActivity(intent);
                 dialog.dismiss();
                 }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 dialog.dismiss();
            }
        });

        //设置窗口消失监听
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (rightsSubscription != null) {
                    rightsSubscription.cancel();
                }
            }
        });

        long startTime = 0;
        // Remaining milliseconds, clamped at 0 so an end time already past yields an empty range
        // instead of a negative count, which intervalRange would reject.
        final long count = Math.max(0L, (Utility.getStringToMills(endTime))- System.currentTimeMillis());
       // n是倒计时的间隔和intervals每次应用的增量
       final long n = 10;
       // Emits 0, 1, … count/n − 1, one every 10 ms starting at once, so each item stands for a 10
       // ms step, 100 per second.
       Flowable
               .intervalRange(startTime, (count / n) - startTime, 0, n, TimeUnit.MILLISECONDS)
                // 反压处理,IO速度不匹配
               .onBackpressureBuffer()
               // 时间转换处理
               .map(new Function<Long, Long>() {
                   @Override
                   public Long apply(Long aLong) throws Exception {
                       // Turns the rising index into remaining steps, from count/n down to 1; the
                       // last label update therefore shows one step left, and onComplete leaves
                       // the labels as they are.
                       return count / n - aLong;
                   }
               })
               // 切换到主线程更新UI
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Subscriber<Long>() {
                   @Override
                   public void onSubscribe(Subscription s) {
                       // Requests as many items as intervalRange will emit, at least one (request(0) is an error).
                       rightsSubscription = s;
                       s.request(Math.max(1L, count / n));
                   }

                   @Override
                   public void onNext(Long aLong) {
                       // Example: with 1 day 1 h 1 min 1 s left, count is 90,061,000 ms and the
                       // first value is 9,006,100 steps.
                       long timeStemp = aLong;
                       // 将时间戳转化为时间
                       final long day =  timeStemp/ (60 * 60 * 100);
                       // Only more than 24 whole hours updates the days label, 25 / 24 = 1 in the
                       // example; otherwise that label keeps its previous text.
                       if(day>24){
                           long days = day /24;
                           tv_dialog_days.setText( "剩"+days+"天");
                       }


                       // Hours within the current day: 25 % 24 = 1 in the example.
                       final String hours = day%24 + "";
                       // Minutes: steps left after whole hours, 9,006,100 % 360,000 = 6,100,
                       // divided by 6,000 steps per minute gives 1.
                       final String minutes = timeStemp% (60 * 60 * 100)/(60 * 100)+ "";
                       // Seconds: steps left after whole minutes, 6,100 % 6,000 = 100, divided by
                       // 100 steps per second gives 1.
                       final String seconds = timeStemp% (60 * 60 * 100)%(60 * 100)/ 100 + "";
                       final String milli = timeStemp%(60 * 60 * 100)%(60 * 100)% 100 + "";

                       // 赋值
                       if(hours.length()>1){
                           // Values of two or more digits are shown as they are, and single digits
                           // get a leading 0, so the example reads 01, 01, 01.
                           tv_dialog_hours.setText(hours);
                       }else{
                           tv_dialog_hours.setText("0"+hours);
                       }
                       if(minutes.length()>1){
                           tv_dialog_minutes.setText(minutes);
                       }else{
                           tv_dialog_minutes.setText("0"+minutes);
                       }

                        if(seconds.length()>1){
                           tv_dialog_seconds.setText(seconds);
                       }else{
                            tv_dialog_seconds.setText("0"+seconds);
                       }


                   }

                   @Override
                   public void onError(Throwable t) {

                   }

                   @Override
                   public void onComplete() {

                   }
               });

        dialog.setCancelable(true);
        dialog.show();

    }


    /**
     * Long toast at the given gravity with no offset.
     */
    public void showToast(String msg,int gravity){
        Toast toast = Toast.makeText(this,msg, Toast.LENGTH_LONG);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * Like showToast, but moved 50 px away from the gravity edge vertically.
     */
    public void showToastOffset(String msg,int gravity){
        Toast toast = Toast.makeText(this,msg, Toast.LENGTH_LONG);
        toast.setGravity(gravity, 0, 50);
        toast.show();
    }

    /**
     * Marks a company for comparison in the local visit database, then opens CompanyPkActivity
     * with request code 18. With a bean, the record is inserted or updated from its fields. With
     * no bean, the row for entryname is flagged instead; with neither, a toast appears but the
     * comparison screen still opens.
     */
    public void onCompanyPk(ComDetailBean companyBean, String entryname) {
        VisitComDBHelper visitComDBHelper = new VisitComDBHelper(this);
        //删除和添加
        if(companyBean == null){
            if (entryname != null) {
                visitComDBHelper.updateTBVcCheckedYes(entryname);
            } else {
                showToast("暂时无法进行对比",Gravity.BOTTOM);

            }
        }else{
            String safePicurl = companyBean.getSafePicurl();
            // companyBean.getLabel() must not be null here, since toString is called on it; the id
            // is stored as a string.
            VisitComHisBean hisBean = new VisitComHisBean(companyBean.getId()+"", companyBean.getName(), safePicurl , companyBean.getStar(), "1", Utility.getDay(), companyBean.getLabel().toString(),companyBean.getEname(),1);
            visitComDBHelper.updateOrInsertTBcheckType(hisBean);
        }


        Intent intent = new Intent(BaseActivity.this, CompanyPkActivity.class);
        startActivityForResult(intent, 18);
    }


    /**
     * Short-duration variant of showToast.
     */
    public void showShortToast(String msg,int gravity){
        Toast toast = Toast.makeText(this,msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * 功能: 显示进度条对话框
     *
     */
    public void showMsgProgressDialog() {
        // Reuses an existing loading dialog as it is, keeping whatever message it last had; only
        // the first call goes through showProgressDialog2 with the default text.
        if (progressDialog2 != null) {
            if (!progressDialog2.isShowing())
                progressDialog2.show();
        } else {
            String loadstr = "加载中……";
            showProgressDialog2(loadstr, false);
        }

    }

    /**
     * Returns early when the activity is missing or finishing, since a dialog cannot be shown on a
     * closing window. Each call resets the content view, restarts the GIF through Glide and keeps
     * the dialog non-cancelable, so the back key and outside taps do not close it. An empty
     * message leaves the layout's own text.
     */
    public void showProgressDialog2(String message, Boolean isCanle) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog2 == null) {
            progressDialog2 = new AppCompatDialog(activity);
        }
        progressDialog2.setCancelable(false);
        progressDialog2.setContentView(R.layout.progress_loading);
        TextView tvProgressMessage = (TextView) progressDialog2
                .findViewById(R.id.tv_progress_message);
        ImageView ivFrameLoading = progressDialog2
                .findViewById(R.id.iv_frame_loading);
        Glide.with(this)
                .asGif()
                .load(R.drawable.loading)
                .into(ivFrameLoading);
        if (!TextUtils.isEmpty(message)) {
            tvProgressMessage.setText(message);
        }
        if (!progressDialog2.isShowing()) {
            progressDialog2.show();
        }

    }

    /**
     *
     * 功能： 取消加载对话框
     *
     */
    public void dismissProgressDialog2() {
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismiss();
        }
    }


    /**
     * MobclickAgent session tracking runs only while mLoginStatus.isAgreementPrivate() is true;
     * onPause uses the same check, so the calls stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(mLoginStatus.INSTANCE.isAgreementPrivate()) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mLoginStatus.INSTANCE.isAgreementPrivate()) {
            MobclickAgent.onPause(this);
        }
    }

    /**
     * Closes the popups and dialogs held in fields before super.onDestroy, so no window stays
     * attached to a destroyed activity. It then stops the countdown, the tab timer, pending
     * Retrofit calls and Rx streams.
     */
    @Override
    protected void onDestroy() {

        if(collectPop != null){
            collectPop.dismiss();
        }
        if(cancelCollectPop != null){
            cancelCollectPop.dismiss();
        }
        if(tipsDialog != null && tipsDialog.isShowing()){
            tipsDialog.dismiss();
        }
        dismissProgressDialog2();
        if(rightsSubscription != null){
            rightsSubscription.cancel();
        }

        if(countDownTimer!=null) {
            countDownTimer.cancel();
        }
        //activity销毁时，相关的call也要关掉
        this.callCancel();
        //解订阅
        this.onUnsubscribe();
        //清空所有订阅
        if(mCompositeDisposable != null){
            // onUnsubscribe has already disposed the composite, so clear has nothing left; a
            // disposed CompositeDisposable also disposes at once anything added to it later.
            mCompositeDisposable.clear();
        }

        super.onDestroy();
    }

    //把请求放到calls变量中，回收时可以进行取消
    private List<retrofit2.Call> calls;

    /**
     * Creates the list on first use; every call added here is cancelled in onDestroy unless it was
     * already cancelled, and duplicates are kept.
     */
    public void addCalls(retrofit2.Call call) {
        if (calls == null) {
            calls = new ArrayList<>();
        }
        calls.add(call);
    }

    /**
     * 功能： 取消网络联系
     */
    private void callCancel() {
        // Cancels only calls not yet cancelled, then empties the list, so a second run finds
        // nothing to do.
        if (calls != null && calls.size() > 0) {
            for (retrofit2.Call call : calls) {
                if (!call.isCanceled()) {
                    call.cancel();
                }
            }
            calls.clear();
        }
    }

    /**
     * Adds the observer to the composite before subscribing, so onDestroy can dispose it while it
     * is still running; work runs on the io scheduler and results arrive on the main thread.
     */
    public  <T> void addSubscription(Observable<T> observable, DisposableObserver<T> subscriber){
        if (mCompositeDisposable == null){
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscriber);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

    }

    /**
     * For streams already subscribed elsewhere with their own schedulers; only tracking for
     * onDestroy is added.
     */
    public  void addSubscription(Disposable subscriber){
        if (mCompositeDisposable == null){
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(subscriber);
    }

    /**
     * dispose, unlike clear, leaves the composite unusable, and anything added later is disposed
     * immediately.
     */
    public  void onUnsubscribe(){
        if (mCompositeDisposable != null){
            mCompositeDisposable.dispose();
        }
    }


    private void showTipPopupWindow(View view) {
        // When the screenshot succeeds, it is shown under BlurringView as the popup's backdrop; a
        // null screenshot leaves the layout's own background.
        final Bitmap blurBitmap = Utility.screenShot(this);

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_spreadweb_tip, null);

        FontIconView                     ftv_guanbi = contentView.findViewById(R.id.ftv_guanbi);
        GridView gv_menu = contentView.findViewById(R.id.gv_menu);

        BlurringView blurringView = contentView.findViewById(R.id.blurring_view);
        ImageView                       iv_blur = contentView.findViewById(R.id.iv_blur);
        if(blurBitmap!=null) {
            iv_blur.setImageBitmap(blurBitmap);
            blurringView.setBlurredView(iv_blur);
        }

        // Full-screen and focusable, so it takes the back key; a background drawable, here
        // transparent, is what lets outside touches and back close a PopupWindow on older platform
        // versions.
        final PopupWindow mPopWindowTip = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindowTip.setTouchable(true);
        mPopWindowTip.setOutsideTouchable(true);
        mPopWindowTip.setFocusable(true);
        mPopWindowTip.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopWindowTip.showAtLocation(view, Gravity.TOP, 0, 0);
        //添加pop窗口关闭事件
        mPopWindowTip.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopWindowTip.dismiss();
            }
        });

        ftv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindowTip.dismiss();
            }
        });


        // Menu entries in display order; the click handler below maps positions 0 to 7 onto this
        // exact order, so adding, removing or reordering entries means changing both.
        List<MainMenuBean> mainMenuBeanList = new ArrayList<>();
        MainMenuBean mainMenuBean = new MainMenuBean();
        mainMenuBean.setIconstr(R.string.zhuye);
        mainMenuBean.setName("首页");
        mainMenuBeanList.add(mainMenuBean);
        MainMenuBean mainMenuBean6 = new MainMenuBean();
        mainMenuBean6.setIconstr(R.string.fenlei);
        mainMenuBean6.setName("培训行业");
        mainMenuBeanList.add(mainMenuBean6);

        MainMenuBean mainMenuBean2 = new MainMenuBean();
        mainMenuBean2.setIconstr(R.string.bangxuanke);
        mainMenuBean2.setName("帮选课");
        mainMenuBeanList.add(mainMenuBean2);

        MainMenuBean mainMenuBean3 = new MainMenuBean();
        mainMenuBean3.setIconstr(R.string.qianbi);
        mainMenuBean3.setName("我要点评");
        mainMenuBeanList.add(mainMenuBean3);

        MainMenuBean mainMenuBean4 = new MainMenuBean();
        mainMenuBean4.setIconstr(R.string.kecheng);
        mainMenuBean4.setName("品牌合作");
        mainMenuBeanList.add(mainMenuBean4);

        MainMenuBean mainMenuBean5 = new MainMenuBean();
        mainMenuBean5.setIconstr(R.string.pingjia);
        mainMenuBean5.setName("意见反馈");
        mainMenuBeanList.add(mainMenuBean5);

        MainMenuBean mainMenuBea7 = new MainMenuBean();
        mainMenuBea7.setIconstr(R.string.jianjie);
        mainMenuBea7.setName("关于我们");
        mainMenuBeanList.add(mainMenuBea7);

        MainMenuBean mainMenuBea8 = new MainMenuBean();
        mainMenuBea8.setIconstr(R.string.yinliang);
        mainMenuBea8.setName("联系我们");
        mainMenuBeanList.add(mainMenuBea8);


        MainMenuAdapter mainMenuAdapter = new MainMenuAdapter(this,mainMenuBeanList);
        gv_menu.setAdapter(mainMenuAdapter);

        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions: 0 首页, 1 培训行业, 2 帮选课, 3 我要点评, 4 品牌合作, 5 意见反馈, 6 关于我们, 7 联系我们; the web
                // entries take their URLs from the privacy policy bean held by BaseApplication.
                if(position == 0){
                    BaseApplication.getInstance().exitOther();

                }else if(position == 1){
                    // 分类
                    Intent intent = new Intent(activity, ClassifyActivity.class);
                    intent.putExtra("title", "");
                    startActivity(intent);
                }else if(position == 2){
                    // 帮选课
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("title", "帮选课");
                    intent.putExtra("url", BaseApplication.getInstance().getmPrivacyPolicyBean().getSelectCourse());
                    startActivity(intent);
                }else if(position == 3){
                    // Opens the review page only if storage and camera are already granted;
                    // otherwise a request starts, and onGranted opens the same page once the user
                    // agrees.
                    if(checkTakePhotoPermission()){
                        Intent intent = new Intent(activity, CommonWebActivity.class);
                        intent.putExtra("title", "示例学堂-点评领红包");
                        intent.putExtra("url", BaseApplication.getInstance().getmPrivacyPolicyBean().getDianPingURI());
                        startActivity(intent);
                    }

                }else if(position == 4){
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("title", "品牌合作");
                    intent.putExtra("url", BaseApplication.getInstance().getmPrivacyPolicyBean().getJoinURI());
                    startActivity(intent);
                }else if(position == 5){
                    Intent intent = new Intent(activity, MineFeedbackActivity.class);
                    startActivity(intent);

                }else if(position == 6){
                    // 关于我们
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("title", "关于我们");
                    intent.putExtra("url", BaseApplication.getInstance().getmPrivacyPolicyBean().getAboutUsURI());
                    startActivity(intent);
                }else if(position == 7){
                    // 联系我们
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("title", "联系我们");
                    intent.putExtra("url", BaseApplication.getInstance().getmPrivacyPolicyBean().getContactURI());
                    startActivity(intent);
                }

                // The popup closes after every tap, including position 3 while its permission
                // request is still pending.
                mPopWindowTip.dismiss();

            }
        });



    }

    /**
     * Fallback for the blurred menu: same entries, positions and actions, on a layout without the
     * screenshot backdrop.
     */
    private void showTipPopupWindow1(View view) {

        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_spreadweb_tip1, null);

        FontIconView                     ftv_guanbi = contentView.findViewById(R.id.ftv_guanbi);
        GridView gv_menu = contentView.findViewById(R.id.gv_menu);


        final PopupWindow mPopWindowTip = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopWindowTip.setTouchable(true);
        mPopWindowTip.setOutsideTouchable(true);
        mPopWindowTip.setFocusable(true);
        mPopWindowTip.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopWindowTip.showAtLocation(view, Gravity.TOP, 0, 0);
        //添加pop窗口关闭事件
        mPopWindowTip.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mPopWindowTip.dismiss();
            }
        });

        ftv_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindowTip.dismiss();
            }
        });


        // Must keep the same order as in showTipPopupWindow and as the position checks below.
        List<MainMenuBean> mainMenuBeanList = new ArrayList<>();
        MainMenuBean mainMenuBean = new MainMenuBean();
        mainMenuBean.setIconstr(R.string.zhuye);
        mainMenuBean.setName("首页");
        mainMenuBeanList.add(mainMenuBean);

        MainMenuBean mainMenuBean6 = new MainMenuBean();
        mainMenuBean6.setIconstr(R.string.fenlei);
        mainMenuBean6.setName("培训行业");
        mainMenuBeanList.add(mainMenuBean6);

        MainMenuBean mainMenuBean2 = new MainMenuBean();
        mainMenuBean2.setIconstr(R.string.bangxuanke);
        mainMenuBean2.setName("帮选课");
        mainMenuBeanList.add(mainMenuBean2);

        MainMenuBean mainMenuBean3 = new MainMenuBean();
        mainMenuBean3.setIconstr(R.string.qianbi);
        mainMenuBean3.setName("我要点评");
        mainMenuBeanList.add(mainMenuBean3);

        MainMenuBean mainMenuBean4 = new MainMenuBean();
        mainMenuBean4.setIconstr(R.string.kecheng);
        mainMenuBean4.setName("品牌合作");
        mainMenuBeanList.add(mainMenuBean4);

        MainMenuBean mainMenuBean5 = new MainMenuBean();
        mainMenuBean5.setIconstr(R.string.pingjia);
        mainMenuBean5.setName("意见反馈");
        mainMenuBeanList.add(mainMenuBean5);


        MainMenuBean mainMenuBea7 = new MainMenuBean();
        mainMenuBea7.setIconstr(R.string.jianjie);
        mainMenuBea7.setName("关于我们");
        mainMenuBeanList.add(mainMenuBea7);

        MainMenuBean mainMenuBea8 = new MainMenuBean();
        mainMenuBea8.setIconstr(R.string.yinliang);
        mainMenuBea8.setName("联系我们");
        mainMenuBeanList.add(mainMenuBea8);


        MainMenuAdapter mainMenuAdapter = new MainMenuAdapter(this,mainMenuBeanList);

        gv_menu.setAdapter(mainMenuAdapter);

        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    BaseApplication.getInstance().exitOther();

                }else if(position == 1){
                    // 分类
                    Intent intent = new Intent(activity, ClassifyActivity.class);
                    intent.putExtra("title", "");
                    startActivity(intent);

                }else if(position == 2){
                    // 帮选课
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("title", "帮选课");
                    intent.putExtra("url", BaseApplication.getInstance().getmPrivacyPolicyBean().getSelectCourse());
                    startActivity(intent);

                }else if(position == 3){
                    if(checkTakePhotoPermission()){
                        Intent intent = new Intent(activity, CommonWebActivity.class);
                        intent.putExtra("title", "示例学堂-点评领红包");
                        intent.putExtra("url", BaseApplication.getInstance().getmPrivacyPolicyBean().getDianPingURI());
                        startActivity(intent);
                    }

                }else if(position == 4){
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("title", "品牌合作");
                    intent.putExtra("url", BaseApplication.getInstance().getmPrivacyPolicyBean().getJoinURI());
                    startActivity(intent);
                }else if(position == 5){

                    Intent intent = new Intent(activity, MineFeedbackActivity.class);
                    startActivity(intent);

                }else if(position == 6){
                    // 关于我们
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("title", "关于我们");
                    intent.putExtra("url", BaseApplication.getInstance().getmPrivacyPolicyBean().getAboutUsURI());
                    startActivity(intent);
                }else if(position == 7){
                    Intent intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("title", "联系我们");
                    intent.putExtra("url", BaseApplication.getInstance().getmPrivacyPolicyBean().getContactURI());
                    startActivity(intent);
                }
                mPopWindowTip.dismiss();

            }
        });

    }

    /**
     * Below Android 6.0 the permission is granted at install, so call() runs directly; otherwise a
     * missing permission starts a request tagged "1", and the call then happens in onGranted.
     */
    public void toCheckCallPermission1(View view) {
        Log.e("activity--layout点击","activity点击");
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(PERMISSIONS_CALL)) {
                call();
            } else {
                mPermissionTag ="1";
                PermissionUtils.permission(PERMISSIONS_CALL)
                        .callback(this)
                        .request();
            }
        }else{
            call();
        }

    }

    /**
     * Logs the access first, then dials getSafeCall400 with the call code of the company held in
     * BaseApplication, which must be set before this runs.
     */
    public void call() {
        setUserAccess2();
        Utility.callFen(this, BaseApplication.getInstance().getCompanyBean().getSafeCall400(), BaseApplication.getInstance().getCompanyBean().getCallcode());
    }

    /**
     * Fire-and-forget access log that is skipped unless isAgreementPrivate is true; the subscriber
     * asks for one response and ignores both the result and any error.
     */
    public void setUserAccess2(){

        if( !mLoginStatus.INSTANCE.isAgreementPrivate()){
            return;
        }

        // Example: number 4001234567, queue q1 and company name abc give
        // call400?number400=4001234567&queuename=q1&comename=abc, and a logged-in user 42 adds
        // &userid=42; values are joined exactly as they come.
        String url = "call400?number400=" + BaseApplication.getInstance().getCompanyBean().getSafeCall400() + "&queuename="+BaseApplication.getInstance().getCompanyBean().getCallcode() + "&comename=" + BaseApplication.getInstance().getCompanyBean().getEname();
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Login state is read from the user_info preferences rather than from mLoginStatus; when
        // it is true, ToolsUtil is expected to hold the current user.
        boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
        if(isLogin) {
            url = url + "&userid=" + ToolsUtil.getInstance().getUser().getUserid();
        }

        BaseApplication.instance.appComponent.getRetrofitHelper().userAccess(new param(url, 55, DeviceUtils.getUniqueDeviceId(), BaseApplication.instance.browserCore), new userParam(DeviceUtils.getUniqueDeviceId(), 5, 55)).compose(RxUtilsKt.rxSchedulerHelper())
                .subscribe(new Subscriber<BaseResponseBean<WebIDBean>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(1);
                    }

                    @Override
                    public void onNext(BaseResponseBean<WebIDBean> webIDBeanBaseResponseBean) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same logging as setUserAccess2 but for any path s; the user id is joined with "?", so s is
     * expected to carry no query string yet. Example: "page" with user 42 becomes
     * "page?userid=42".
     */
    public void setUserAccess3(String s){

        if( !mLoginStatus.INSTANCE.isAgreementPrivate()){
            return;
        }
        String url = s;
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        boolean isLogin = sharedPreferences.getBoolean("isLogin", false);
        if(isLogin) {
            url = url + "?" + "userid=" + ToolsUtil.getInstance().getUser().getUserid();
        }

        BaseApplication.instance.appComponent.getRetrofitHelper().userAccess(new param(url, 55, DeviceUtils.getUniqueDeviceId(), BaseApplication.instance.browserCore), new userParam(DeviceUtils.getUniqueDeviceId(), 5, 55)).compose(RxUtilsKt.rxSchedulerHelper())
                .subscribe(new Subscriber<BaseResponseBean<WebIDBean>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(1);
                    }

                    @Override
                    public void onNext(BaseResponseBean<WebIDBean> webIDBeanBaseResponseBean) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns true at once when already granted or below Android 6.0. Otherwise it returns false
     * and starts a request tagged "2"; callers must stop on false, because the granted path
     * continues in onGranted, which opens the review page.
     */
    public boolean checkTakePhotoPermission() {

        boolean isGranted = true;
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
            if (!PermissionUtils.isGranted(PERMISSIONS_TAKEPHOTO)) {
                isGranted = false;
                mPermissionTag ="2";
                PermissionUtils.permission(PERMISSIONS_TAKEPHOTO)
                        .callback(this)
                        .request();
            }
        }
        return isGranted;
    }

    /**
     * 功能：设置极光推送别名
     *
     * @param alias 别名
     * @param action 操作类型
     */
    public void setJpushAlias(String alias,int action){
        // The alias is saved first, and logoutSuccess reads it back from there later; each request
        // takes the current value of the shared sequence counter and advances it.
        mPreference.INSTANCE.setAlias(alias);
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        //设置绑定
        tagAliasBean.action = action;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence++, tagAliasBean);
    }

    @Override
    public void onGranted() {

        // Only the flow that set the tag resumes; if no tag was set, nothing happens.
        if("1".equals(mPermissionTag)){
            call();
        }else if("2".equals(mPermissionTag)){
            Intent intent = new Intent(activity, CommonWebActivity.class);
            intent.putExtra("title", "示例学堂-点评领红包");
            intent.putExtra("url", BaseApplication.getInstance().getmPrivacyPolicyBean().getDianPingURI());
            startActivity(intent);
        }

    }

    @Override
    public void onDenied() {
        // The call flow shows a call-permission message; the review flow shows the
        // storage-and-camera message.
        if("1".equals(mPermissionTag)){
            ToastUtils.showLong("请授予应用拨打电话权限");
        }else {
            // Any tag other than "1", including none, gets this message.
            ToastUtils.showLong("请授予应用读取存储和拍照权限");
        }
    }



    /**
     * Opens the customer-service chat with a fixed window title and consult source;
     * startOnlineService differs only in groupId.
     */
    public void startService( View view) {



        ConsultSource source = new ConsultSource("https://support-desk.example","客服","custom information string");
                      source.groupId = 480839485l;
                      Unicorn.openServiceActivity(context, // 上下文
                                "示例学堂客服", // 聊天窗口的标题
                                source // 咨询类型
                        );

    }

    public void startOnlineService( View view) {


                      ConsultSource source = new ConsultSource("https://support-desk.example", "客服", "custom information string");
                      source.groupId = 480838672l;
                      Unicorn.openServiceActivity(context, // 上下文
                                "示例学堂客服", // 聊天窗口的标题
                                source // 咨询类型
                        );

    }


    /**
     * INVISIBLE hides the tip but keeps its space in the layout; the layout must contain
     * llay_service_tip, or findViewById returns null.
     */
    public void closeServiceTip(View view) {
        View containerView = findViewById(R.id.llay_service_tip);
        containerView.setVisibility(View.INVISIBLE);

    }
    public void serviceTipClick(View view) {
    }

}
