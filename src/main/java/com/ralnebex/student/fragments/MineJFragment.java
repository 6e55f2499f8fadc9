/*
 * Renders a personal account screen: the user's display name, avatar and counts of consultations,
 * orders, rights, collections, comments and local browsing history, or a logged-out placeholder.
 * onViewCreated binds the views and draws from the cached user, and onResume asks the presenter
 * for fresh user info whenever a passport is stored. The presenter answers through the
 * MineContract.View callbacks: getUserInfoSuccess saves the user, redraws, then requests an online
 * order count that is added to the order label. Most entries first check for a non-empty passport
 * and otherwise start a one-key login. An EventBus message with code 6 redraws after login. mUser
 * is repeatedly re-read from ToolsUtil, which holds the shared user.
 */
package com.ralnebex.student.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.ralnebex.student.BaseApplication;
import com.ralnebex.student.BaseInjectFragment;
import com.ralnebex.student.CommonWebActivity;
import com.ralnebex.student.MainActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.bean.OneKeyLogin;
import com.ralnebex.student.db.VisitComDBHelper;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.listener.OneKeyLoginListener;
import com.ralnebex.student.mvp.MineContract;
import com.ralnebex.student.mvp.MinePresenter;
import com.ralnebex.student.mvp.OnlineOrdersBean;
import com.ralnebex.student.mvp.UserBean;
import com.ralnebex.student.mvp.VerifyJiGugangBean;
import com.ralnebex.student.ui.CollectRecordActivity;
import com.ralnebex.student.ui.ConsultActivity;
import com.ralnebex.student.ui.HistoryRecordActivity;
import com.ralnebex.student.ui.MyOrdersActivity;
import com.ralnebex.student.ui.MyRightsActivity;
import com.ralnebex.student.ui.SetPasswordActivity;
import com.ralnebex.student.ui.mine.MyCommentActivity;
import com.ralnebex.student.ui.mine.PersonActivity;
import com.ralnebex.student.ui.mine.SetActivity;
import com.ralnebex.student.utils.GlideUtils;
import com.ralnebex.student.utils.SpFileUtil;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.utils.mPreference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Only the user-info, online-order, near-count and verification callbacks of the contract do work
 * here; the code, phone, email, password, account and avatar callbacks are empty.
 */
public class MineJFragment extends BaseInjectFragment<MinePresenter> implements MineContract.View {
    /**
     * Bundle keys written by newInstance and read back in onCreate; the stored values end up only
     * in mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private TextView tv_nearcount, tv_alert_msg, tv_mine_cousult, tv_mine_order, tv_mine_rights,
            tv_collect_num, tv_username, tv_yzxjgnum, tv_commentnum, tv_hisnum, tv_locationname;
    private ImageView iv_header;
    private LinearLayout layout_mine_history, layout_mine_evaluate, layout_mine_collect,
            layout_set, layout_tologin, layout_mine_feedback, layout_yzxjg;
    private ScrollView mine_scrollview;
    private UserBean mUser;
    /**
     * Cleared on every getDbData call; the history badge is computed from database counts, not
     * from this list.
     */
    private List mHisList = new ArrayList();
    /**
     * Replaced with a new helper on every getDbData call and closed right after the three counts
     * are read.
     */
    private VisitComDBHelper hisDbHelper;

    /**
     * Shown in the name field when logged out, or when the user has no nickname, real name or
     * mobile phone.
     */
    private final String LOGIN_TITLE="立即登录";
    /**
     * Daily cap for limitCount: once the stored count for today reaches 10 it is no longer
     * incremented.
     */
    private final int LIMIT_ONEKEY_COUNT = 10;

    /**
     * Reads the cached user once at construction; onViewCreated calls getUserid on it directly, so
     * it must be non-null by then.
     */
    public MineJFragment() {
        mUser = ToolsUtil.getInstance().getUser();
    }

    /**
     * Arguments go through setArguments so they survive the system re-creating the fragment, and
     * onCreate reads them back.
     */
    public static MineJFragment newInstance(String param1, String param2) {
        MineJFragment fragment = new MineJFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    protected void initInject() {
        // Fills mPresenter from the fragment component; initPresenter dereferences mPresenter, so
        // injection has to happen first.
        getFragmentComponent().inject(MineJFragment.this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The guard is needed because onCreateView can run again on the same instance, and
        // EventBus throws if one subscriber registers twice; unregistering happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.mine_fragment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_locationname = (TextView) view.findViewById(R.id.tv_locationname);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_nearcount = (TextView) view.findViewById(R.id.tv_nearcount);
        tv_alert_msg = (TextView) view.findViewById(R.id.tv_alert_msg);
        layout_yzxjg = (LinearLayout) view.findViewById(R.id.layout_yzxjg);
        tv_mine_cousult = (TextView) view.findViewById(R.id.tv_mine_cousult);
        tv_collect_num = (TextView) view.findViewById(R.id.tv_collect_num);
        tv_mine_order = (TextView) view.findViewById(R.id.tv_mine_order);
        tv_mine_rights = (TextView) view.findViewById(R.id.tv_mine_rights);
        layout_mine_history = (LinearLayout) view.findViewById(R.id.layout_mine_history);
        layout_mine_evaluate = (LinearLayout) view.findViewById(R.id.layout_mine_evaluate);
        layout_mine_collect = (LinearLayout) view.findViewById(R.id.layout_mine_collect);
        layout_mine_feedback = (LinearLayout) view.findViewById(R.id.layout_mine_feedback);
        layout_set = (LinearLayout) view.findViewById(R.id.layout_set);
        layout_tologin = (LinearLayout) view.findViewById(R.id.layout_tologin);
        iv_header = (ImageView) view.findViewById(R.id.iv_header);
        tv_yzxjgnum = (TextView) view.findViewById(R.id.tv_yzxjgnum);
        tv_commentnum = (TextView) view.findViewById(R.id.tv_commentnum);
        tv_hisnum = (TextView) view.findViewById(R.id.tv_hisnum);
        mine_scrollview = (ScrollView) view.findViewById(R.id.mine_scrollview);


        layout_mine_collect.setOnClickListener(onClickListener);
        layout_mine_feedback.setOnClickListener(onClickListener);
        tv_mine_cousult.setOnClickListener(onClickListener);
        tv_mine_order.setOnClickListener(onClickListener);
        tv_mine_rights.setOnClickListener(onClickListener);
        layout_tologin.setOnClickListener(onClickListener);
        layout_yzxjg.setOnClickListener(onClickListener);
        layout_mine_history.setOnClickListener(onClickListener);
        layout_mine_evaluate.setOnClickListener(onClickListener);
        layout_set.setOnClickListener(onClickListener);
        // The street name comes from the stored location preferences, not from the user record.
        tv_locationname.setText(mPreference.INSTANCE.getCurStreet());
        Log.e("user--null", "" + (mUser == null));
        // An empty user id draws the placeholder; otherwise onLoginResultUpdate re-reads the user
        // from ToolsUtil rather than using mUser as is.
        if (TextUtils.isEmpty(mUser.getUserid())) {
            setNullView();
        } else {
            onLoginResultUpdate(mUser);
        }
        // 验证是否过期
        String authentication = ToolsUtil.getInstance().getAuthentication(getActivity());
        Log.e("当前是否过期", "" + ToolsUtil.getInstance().getOnlineOutDate(getActivity()));
        // When an authentication value exists and getOnlineOutDate reports it expired, a one-key
        // login with no listener logs in again using the stored passport.
        if (!TextUtils.isEmpty(authentication) && ToolsUtil.getInstance().getOnlineOutDate(getActivity())) {
            OneKeyLogin oneKeyLogin = new OneKeyLogin(getActivity(), null);
            oneKeyLogin.customFragOnlineLogin(getFragmentComponent(), ToolsUtil.getInstance().getPassport(getActivity()));
        }
        initPermissions();
        Log.e("MineJFragment:" + mPreference.INSTANCE.getCurLati(), mPreference.INSTANCE.getCurLongi());
    }

    /**
     * Builds the list of permissions not yet granted and requests only those; for example, if only
     * CALL_PHONE is denied, the request holds just that one. The list is cleared first so repeated
     * calls never add duplicates, and nothing is requested when all are granted.
     */
    private void initPermissions() {
        permissionsList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ActivityCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permissions[i]);
            }
        }
        if (!permissionsList.isEmpty()) {
            String[] permis = permissionsList.toArray(new String[permissionsList.size()]);
            // The request goes through the host activity, so the result arrives there with request
            // code PERMISSION_REQUEST.
            ActivityCompat.requestPermissions(getActivity(), permis, PERMISSION_REQUEST);
        }
    }

    private final static int PERMISSION_REQUEST = 1001;

    String permissions[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Scratch list refilled by each initPermissions call.
     */
    ArrayList<String> permissionsList = new ArrayList<String>();

    /**
     * One listener serves every clickable view and dispatches on view id. Feedback and settings
     * open directly; every other entry goes through a click method that checks the passport first.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_mine_order:
                    clickOrder();
                    break;
                case R.id.tv_mine_rights:
                    clickRights();
                    break;
                case R.id.layout_mine_collect:
                    clickCollects();
                    break;
                case R.id.layout_tologin:
                    clickLogin();
                    break;
                case R.id.tv_mine_cousult:
                // The consult text and the layout_yzxjg row share the same handler.
                case R.id.layout_yzxjg:
                    clickConsult();
                    break;
                case R.id.layout_mine_history:
                    clickHistory();
                    break;

                case R.id.layout_mine_evaluate:
                    clickComment();
                    break;
                case R.id.layout_mine_feedback:
                    // Opens the shared web screen with a fixed title and form address passed as
                    // extras; no login is required.
                    Intent feedbackIntent = new Intent(getActivity(), CommonWebActivity.class);
                    feedbackIntent.putExtra("title", "意见反馈");
                    feedbackIntent.putExtra("url",
                            "https://jinshuju.net/f/qINSDh?x_field_1=yijianfankui");
                    startActivity(feedbackIntent);
                    break;
                case R.id.layout_set:
                    Intent setIntent = new Intent(getActivity(), SetActivity.class);
                    startActivity(setIntent);
                    break;
            }
        }
    };

    /**
     * Pattern shared by all click methods below: a non-empty stored passport opens the target
     * screen, and an empty one logs the reason and starts one-key login instead.
     */
    private void clickCollects() {
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(getActivity()))) {
            Intent collectIntent = new Intent(getActivity(), CollectRecordActivity.class);
            startActivity(collectIntent);
        } else {
            Utility.logE("MineJFragment-login", "clickCollects-login");
            login();
        }
    }

    private void clickRights() {
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(getActivity()))) {
            Intent rightsIntent = new Intent(getActivity(), MyRightsActivity.class);
            startActivity(rightsIntent);
        } else {
            Utility.logE("MineJFragment-login", "clickRights-login");
            login();
        }
    }

    private void clickOrder() {
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(getActivity()))) {
            Intent rightsIntent = new Intent(getActivity(), MyOrdersActivity.class);
            startActivity(rightsIntent);
        } else {
            Utility.logE("MineJFragment-login", "clickOrder-login");
            login();
        }
    }

    private void clickLogin() {
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(getActivity()))) {
            Intent personIntent = new Intent(getActivity(), PersonActivity.class);
            startActivity(personIntent);
        } else {
            Utility.logE("MineJFragment-login", "clickLogin-login");
            login();
        }
    }

    private void clickConsult() {
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(getActivity()))) {
            Intent consultIntent = new Intent(getActivity(), ConsultActivity.class);
            startActivity(consultIntent);
        } else {
            Utility.logE("MineJFragment-login", "clickConsult-login");
            login();
        }
    }

    private void clickHistory() {
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(getActivity()))) {
            Intent hisIntent = new Intent(getActivity(), HistoryRecordActivity.class);
            startActivity(hisIntent);
            ((MainActivity) getActivity()).setUserAccess1("HistoryRecordActivity");
        } else {
            Utility.logE("MineJFragment-login", "clickHistory-login");
            login();
        }
    }

    private void clickComment() {
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(getActivity()))) {
            Intent commentIntent = new Intent(getActivity(), MyCommentActivity.class);
            startActivity(commentIntent);
        } else {
            Utility.logE("MineJFragment-login", "clickComment-login");
            login();
        }
    }

    /**
     * Only messages with code 6 are handled. The user is re-read, a user whose setpassword flag is
     * false is sent to the set-password screen, and the page is still redrawn because
     * startActivity does not block.
     */
    @Subscribe
    public void updateLoginSuccess(EventMessage message) {
        if (message.getCode() == 6) {
            // 登录成功更新该页面数据
            mUser = ToolsUtil.getInstance().getUser();
            if (!mUser.getSetpassword()) {
                Intent intentPsw = new Intent(getActivity(), SetPasswordActivity.class);
                startActivity(intentPsw);
            }
            onLoginResultUpdate(mUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume and cleared again in login().
        isResumeLogin = true;
        // Each return to this screen scrolls back to the top.
        mine_scrollview.scrollTo(0, 0);

        Log.e("mine--onResume", "mine--onResume");
        // Refetches user info on every resume while a passport exists; the answer comes back
        // through getUserInfoSuccess or getUserInfoFail. Without a passport the placeholder is
        // drawn.
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(getActivity()))) {
            mPresenter.getUserInfo("UserDefaultInfo",
                    ToolsUtil.getInstance().getPassport(getActivity()), Utility.getIpAddress());
        } else {
            setNullView();
        }
    }

    /**
     * Name choice, in order: a non-empty nickname, cut to 10 characters plus "..." when longer (a
     * 12-character nickname shows its first 10 and "..."); else the real name if not empty; else
     * the formatted mobile phone; else the login label.
     */
    private void setView() {
        if (!"".equals(mUser.getNickname()) && mUser.getNickname() != null) {
            if (mUser.getNickname().length() > 10) {
                tv_username.setText(mUser.getNickname().substring(0, 10) + "...");
            } else {
                tv_username.setText(mUser.getNickname());
            }
        } else if (!"".equals(mUser.getRealname())) {
            tv_username.setText(mUser.getRealname());
        } else {
            if (mUser.getMobilephone().equals("")) { //手机号
                tv_username.setText(LOGIN_TITLE);
            } else {
                tv_username.setText(Utility.formatPhone(mUser.getMobilephone()));
            }
        }
        tv_alert_msg.setText("编辑个人资料");
        GlideUtils.circleLoad(getActivity(), mUser.getPhoto(), R.drawable.header_default,
                iv_header);

        // The three entry labels carry the counts from the user record in parentheses.
        tv_mine_cousult.setText("我的咨询/预约(" + mUser.getConsultAppointCount() + ")");
        tv_mine_order.setText("我的订单(" + mUser.getOrderCount() + ")");
        tv_mine_rights.setText("我的权益(" + mUser.getRightsCount() + ")");

        // A zero count leaves the badge empty instead of showing 0. The evaluate count is a
        // string, so it is compared with "0".
        if (mUser.getCollectCount() == 0) {
            tv_collect_num.setText("");
        } else {
            tv_collect_num.setText(mUser.getCollectCount() + "");
        }
        if (mUser.getEvaluateCount().equals("0")) {
            tv_commentnum.setText("");
        } else {
            tv_commentnum.setText(mUser.getEvaluateCount() + "");
        }
        // The history badge comes from the local database, not from the user record.
        getDbData();
    }

    // 再次更新线上订单数
    @Override
    public void getOnlineMyOrdersSuccess(List<OnlineOrdersBean> body, int codeNum) {
        // The online count is added to the server order count: 3 orders plus a codeNum of 2 shows
        // 5.
        tv_mine_order.setText("我的订单("+(mUser.getOrderCount()+codeNum)+")");
    }

    @Override
    public void getOnlineMyOrdersFail() {

    }

    /**
     * Sums the company, course and content visit counts; for example 2 + 0 + 5 shows "7". A total
     * of 0 hides the badge with INVISIBLE, which keeps its layout space.
     */
    private void getDbData() {
        mHisList.clear();
        hisDbHelper = new VisitComDBHelper(getActivity());
        int comCount = hisDbHelper.queryComDataCount();
        int courseCount = hisDbHelper.queryCourseDataCount();
        int contentCount = hisDbHelper.queryContentDataCount();
        int hisCount = comCount + courseCount + contentCount;
        hisDbHelper.close();
        if (hisCount > 0) {
            tv_hisnum.setVisibility(View.VISIBLE);
            tv_hisnum.setText(hisCount + "");
        } else {
            tv_hisnum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stores the user in both the ToolsUtil cache and the application; onLoginResultUpdate reads
     * from ToolsUtil, so this must run before any redraw.
     */
    private void saveLoginData(UserBean body) {
        ToolsUtil.getInstance().setUser(body);
        BaseApplication.instance.saveUser(body);
    }

    /**
     * Resets every label and badge to the logged-out state; tv_hisnum has its text cleared but its
     * visibility left as it was.
     */
    private void setNullView() {
        tv_username.setText(LOGIN_TITLE);
        tv_alert_msg.setText("登录后获取更多精彩内容");
        tv_yzxjgnum.setVisibility(View.INVISIBLE);
        iv_header.setImageResource(R.drawable.header_default);
        tv_mine_cousult.setText("我的咨询/预约(0)");
        tv_mine_order.setText("我的订单(0)");
        tv_mine_rights.setText("我的权益(0)");
        tv_commentnum.setText("");
        tv_collect_num.setText("");
        tv_hisnum.setText("");
    }

    @Override
    public void getUserInfoSuccess(UserBean body) {
        // Order matters: save first so the redraw reads the new user, then request the online
        // order count, whose result adjusts the order label.
        dismissProgressDialog();

        saveLoginData(body);
        onLoginResultUpdate(body);
        getOnlineOrdersCount();
    }

    // 当前在线订单数
    private void getOnlineOrdersCount() {
        // Requests the count only when an authentication value exists and is not reported expired;
        // the current time in milliseconds goes along as a string with the arguments 0 and 1.
        String authentication = ToolsUtil.getInstance().getAuthentication(getActivity());
        if (!TextUtils.isEmpty(authentication) && !ToolsUtil.getInstance().getOnlineOutDate(getActivity())) {
            mPresenter.getOnlineMyOrders(authentication,(System.currentTimeMillis()+""), 0, 1);
        }
    }

    @Override
    public void getUserInfoFail() {
        dismissProgressDialog();
    }

    /**
     * The body argument is not used for drawing; the user is always re-read from ToolsUtil, and a
     * null result falls back to the placeholder.
     */
    private void onLoginResultUpdate(UserBean body) {
        mUser = ToolsUtil.getInstance().getUser();
        if (mUser != null) {
            setView();
        } else {
            setNullView();
        }
    }

    @Override
    public void getNearCountSuccess(String count) {
        // The count string from the presenter is embedded in the label as is.
        tv_nearcount.setText("有" + count + "门课程");
    }

    private boolean isResumeLogin = false;

    /**
     * 一键登录
     */
    private void login() {
        // Starts the one-key login flow. After a successful login the listener refreshes the
        // online order count, which the presenter then reports through getOnlineMyOrdersSuccess.
        Utility.logE("MineJFragment-login", "MineJFragment-login");
        isResumeLogin = false;
        OneKeyLogin oneKeyLogin = new OneKeyLogin(getActivity(), new OneKeyLoginListener() {
            @Override
            public void oneKeyLogin(String account) {
                // 更新线上订单数量
                getOnlineOrdersCount();
            }
        });
        oneKeyLogin.customFragLogin(getFragmentComponent());
    }

    /**
     * 统计登录次数
     */
    private void limitCount() {
        // Keeps a per-day login counter keyed by a formatted date string. If the stored date is
        // today and the count is 4, it becomes 5; at 10 it stays 10. Any other stored date resets
        // the count to 1 and stores today's date.
        int oneKeyCount = SpFileUtil.getInstance().getOneKeyCount(getActivity());
        java.text.SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String today = sdf.format(new Date(System.currentTimeMillis()));
        // 统计登录次数
        if (SpFileUtil.getInstance().getOneKeyDate(getActivity()).equals(today)) {
            if (oneKeyCount < LIMIT_ONEKEY_COUNT) { //当天次数未达上限
                SpFileUtil.getInstance().setOneKeyCount(getActivity(), oneKeyCount + 1);
            }
        } else {
            SpFileUtil.getInstance().setOneKeyCount(getActivity(), 1);
            SpFileUtil.getInstance().setOneKeyDate(getActivity(), today);
        }
    }

    @Override
    public void getVerifyJiGuangSuccess(VerifyJiGugangBean body) {
        // A successful verification counts the login, saves the returned passport, then fetches
        // user info with it; the result arrives in getUserInfoSuccess.
        limitCount();
        BaseApplication.instance.savePassport(body.getPassport()); // 保存凭证
        mPresenter.getUserInfo("UserDefaultInfo", body.getPassport(), Utility.getIpAddress());
    }

    @Override
    public void getVerifyJiGuangFail() {
        // Only closes the progress dialog; the page keeps its current state.
        dismissProgressDialog();
    }

    /**
     * The remaining contract callbacks have no behavior on this screen.
     */
    @Override
    public void getCodeSuccess() {

    }

    @Override
    public void getCodeFail() {

    }

    @Override
    public void changePhoneSuccess() {

    }

    @Override
    public void getCode2Success() {

    }

    @Override
    public void getCode2Fail() {

    }

    @Override
    public void changeEmailSuccess() {

    }

    @Override
    public void checksmscodeSuccess() {

    }

    @Override
    public void checksmscodeFail(String str) {

    }

    @Override
    public void checksmscode2Success() {

    }

    @Override
    public void checksmscode2Fail(String str) {

    }

    @Override
    public void changePwdSuccess() {

    }

    @Override
    public void changePwdFail() {

    }

    @Override
    public void logoffUserSuccess() {

    }

    @Override
    public void logoffUserFail() {

    }

    @Override
    public void checkUserNameSuccess(int num, String str) {

    }

    @Override
    public void UserAvatarSuccess(String str) {

    }

    @Override
    public void sendEmailCodeSuccess() {

    }

    @Override
    public void sendEmailCodeFail() {

    }

    @Override
    public void respResultFail(String msg) {

    }

    @Override
    public void postUserBasicSuccess() {

    }

    @Override
    public void setNewMobilePhoneSuccess(int code, String str) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
