/*
 * Runs the app's login request chains over Retrofit and RxJava and stores what they return. The
 * one-key path checks a code to get a passport, fetches the user for that passport, then fetches
 * an authentication string, saves it and posts events. The other entries start later in that
 * chain, and the online-only entry runs just a final request that posts a different event. One
 * shared instance keeps the caller's activity, DI components, listener and login helper in fields
 * that every callback reads when it runs, so each entry method stores them before any request
 * starts. Requests run on the io scheduler and deliver on the Android main thread, and each
 * failure shows a toast and hides the progress dialog.
 */
package com.ralnebex.student.utils;

import android.app.Activity;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralnebex.student.BaseApplication;
import com.ralnebex.student.bean.LoginToolsCla;
import com.ralnebex.student.di.component.ActivityComponent;
import com.ralnebex.student.di.component.FragmentComponent;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.listener.OneKeyLoginListener;
import com.ralnebex.student.mvp.BaseResponseBean;
import com.ralnebex.student.mvp.UserBean;
import com.ralnebex.student.mvp.VerifyJiGugangBean;
import com.ralnebex.student.mvp.VerifyJiGugangParm;
import com.ralnebex.student.mvp.commonParm;
import com.ralnebex.student.mvp.getUserInfoParm;
import com.ralnebex.student.retrofit.RetrofitHelper;

import io.reactivex.FlowableSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscription;

public class LoginSubmitServer
{
    /**
     * Created eagerly when the class loads; every caller shares this one object and therefore the
     * fields below, so callbacks use whatever the latest entry call stored.
     */
    private static final LoginSubmitServer loginSubmitServer =new LoginSubmitServer();
    private Activity context;
    private ActivityComponent activityComponent;
    private FragmentComponent fragmentComponent;
    private OneKeyLoginListener oneKeyLoginListener;
    /**
     * Login helper of the latest caller; success and error callbacks use it to show and hide the
     * progress dialog.
     */
    private LoginToolsCla loginClaInner;
    private LoginSubmitServer()
    {

    }
    public static LoginSubmitServer getInstance()
    {
        return loginSubmitServer;
    }
    /**
     * Entry for one-key login: copies the caller's activity, components, listener and helper into
     * the shared fields, then starts the three-step chain at the code check.
     */
    public void submitOnekeyLogin(LoginToolsCla loginCla, String code)
    {
        this.loginClaInner = loginCla;
        this.context=loginCla.getActivity();
        this.activityComponent=loginCla.getActComponent();
        this.fragmentComponent = loginCla.getFragComponent();
        this.oneKeyLoginListener=loginCla.getOneKeyListener();
        this.loginClaInner = loginCla;
        submitToServer(code);
    }
    /**
     * Same field setup as the one-key entry, but the chain starts at the user-info step with a
     * passport the caller already has, so only two requests run.
     */
    public void submitNormalLogin(LoginToolsCla loginCla, String passport)
    {
        this.loginClaInner = loginCla;
        this.context=loginCla.getActivity();
        this.activityComponent=loginCla.getActComponent();
        this.fragmentComponent = loginCla.getFragComponent();
        this.oneKeyLoginListener=loginCla.getOneKeyListener();
        this.loginClaInner = loginCla;
        submitUserToServer(passport);
    }
    /**
     * This entry leaves the listener field as it was; the flow it starts never reads it.
     */
    public void submitOnlineLogin(LoginToolsCla loginCla,String passport)
    {
        this.loginClaInner=loginCla;
        this.context=loginCla.getActivity();
        this.activityComponent=loginCla.getActComponent();
        this.fragmentComponent=loginCla.getFragComponent();
        singleOnlineToServer(passport);
    }
    private void submitToServer(String code)
    {
        RetrofitHelper retrofitHelper;
        // The fragment component is used when present and the activity component otherwise, so at
        // least one of them must be non-null; every request method below picks its helper this
        // way.
        if (fragmentComponent!=null){
            retrofitHelper = fragmentComponent.getRetrofitHelper();
        }else {
            retrofitHelper = activityComponent.getRetrofitHelper();
        }
        // The sign and the timestamp come from the same getSign call and go into the request
        // together.
        commonParm parm = retrofitHelper.getSign("SilenceUserReg");
        retrofitHelper.verifyJiGuang(new VerifyJiGugangParm("SilenceUserReg"
                , parm.getSign()
                , parm.getTimestamp()
                , "2"
                , DeviceUtils .getUniqueDeviceId()
                , code, Utility.getIpAddress()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<BaseResponseBean<VerifyJiGugangBean>>() {
                    @Override
                    public void onSubscribe(Subscription s)
                    {
                        // Asks for one item; each Retrofit call here yields a single response, so
                        // onNext runs at most once.
                        s.request(1);
                    }

                    @Override
                    public void onNext(BaseResponseBean<VerifyJiGugangBean> verifyJiGugangBeanBaseResponseBean)
                    {
                        // Bumps the daily one-key counter, then stores the passport the server
                        // returned and hands it to the user-info step.
                        SpFileUtil.getInstance().limitCount(context);
                        BaseApplication.instance.savePassport(verifyJiGugangBeanBaseResponseBean.getData().getPassport());
                        final String passport = verifyJiGugangBeanBaseResponseBean.getData().getPassport();
                        submitUserToServer(passport);
                    }

                    @Override
                    public void onError(Throwable t)
                    {
                        ToastUtils.showShort("获取数据失败");
                        // The chain stops here and later steps never run, so the dialog must be
                        // hidden at this point.
                        loginClaInner.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete()
                    {

                    }
                });
    }
    private void submitUserToServer(final String passport)
    {
        RetrofitHelper retrofitHelper;
        if (fragmentComponent!=null){
            retrofitHelper = fragmentComponent.getRetrofitHelper();
        }else {
            retrofitHelper = activityComponent.getRetrofitHelper();
        }
        // Signed separately from the first step, so each request carries its own timestamp.
        commonParm parm = retrofitHelper.getSign("UserDefaultInfo");
        retrofitHelper.getUserInfo(new getUserInfoParm("UserDefaultInfo"
                , parm.getSign()
                , parm.getTimestamp()
                , passport
                ,Utility.getIpAddress()))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<BaseResponseBean<UserBean>>() {
                    @Override
                    public void onSubscribe(Subscription s)
                    {
                        s.request(1);
                    }

                    @Override
                    public void onNext(BaseResponseBean<UserBean> response)
                    {
                        // The user is kept both in the in-memory tool holder and in the
                        // application instance before the final step, which reuses the same
                        // passport.
                        ToolsUtil.getInstance().setUser(response.getData());
                        BaseApplication.instance.saveUser(response.getData());
                        submitOnlineToServer(passport);
                    }

                    @Override
                    public void onError(Throwable t)
                    {
                        ToastUtils.showShort("获取数据失败");
                        loginClaInner.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete()
                    {

                    }

                });
    }
    public void submitOnlineToServer(final String passport)
    {
        // Shown here even when reached from the longer chains, and hidden again on both success
        // and error.
        loginClaInner.showProgressDialog();
        RetrofitHelper retrofitHelper;
        if (fragmentComponent!=null){
            retrofitHelper = fragmentComponent.getRetrofitHelper();
        }else {
            retrofitHelper = activityComponent.getRetrofitHelper();
        }
        retrofitHelper.getOnlineUserInfo(passport)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<BaseResponseBean<String>>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        s.request(1);
                    }

                    @Override
                    public void onNext(BaseResponseBean<String> response)
                    {
                            // The dialog is hidden first, then the authentication is written to
                            // disk and memory, so it is stored before either event is posted.
                            loginClaInner.dismissProgressDialog();
                            SpFileUtil.getInstance().saveAuthentication(context, response.getData());
                            EventBus.getDefault().post(new EventMessage(6));
                            // The second event carries the subject code held by the application
                            // instance.
                            EventBus.getDefault().post(new EventBusUtil(273, BaseApplication.instance.getSilencesubjectcode()));
                            // The listener is optional; when present it receives an empty string.
                            if (oneKeyLoginListener!=null){
                                oneKeyLoginListener.oneKeyLogin("");
                            }
                    }

                    @Override
                    public void onError(Throwable t)
                    {
                        ToastUtils.showShort("获取数据失败");
                        loginClaInner.dismissProgressDialog();
                    }
                    @Override
                    public void onComplete() {

                    }

                });
    }
    /**
     * Sends the same request as the last step of the longer chains, but on success it only saves
     * the authentication and posts event 20, with no subject-code event and no listener call.
     */
    private void singleOnlineToServer(String passport)
    {
        loginClaInner.showProgressDialog();
        RetrofitHelper retrofitHelper;
        if (fragmentComponent!=null){
            retrofitHelper = fragmentComponent.getRetrofitHelper();
        }else {
            retrofitHelper = activityComponent.getRetrofitHelper();
        }
        retrofitHelper.getOnlineUserInfo(passport)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FlowableSubscriber<BaseResponseBean<String>>() {
                    @Override
                    public void onSubscribe(Subscription s)
                    {
                        s.request(1);
                    }

                    @Override
                    public void onNext(BaseResponseBean<String> response)
                    {
                        loginClaInner.dismissProgressDialog();
                        SpFileUtil.getInstance().saveAuthentication(context, response.getData());
                        EventBus.getDefault().post(new EventMessage(20));
                    }

                    @Override
                    public void onError(Throwable t)
                    {
                        ToastUtils.showShort("获取数据失败");
                        loginClaInner.dismissProgressDialog();
                    }

                    @Override
                    public void onComplete()
                    {

                    }

                });
    }
}
