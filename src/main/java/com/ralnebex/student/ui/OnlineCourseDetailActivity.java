/*
 * Shows one online course: a header with image and lesson count, a price bar, HTML details, a
 * lesson catalog, the provider shop, up to four related courses, a favourite toggle and an
 * unread-message badge. onCreate binds views, listeners, EventBus and the Unicorn unread listener,
 * then reads the course ids from the intent. Each onResume asks the presenter for the detail and
 * related courses, and the presenter's callbacks fill the views. Handlers share
 * onlineCourseDetailBean, clickLoginType (why a login was started) and isProviderClick (skip
 * reloading the web detail). The favourite button's tag holds its state.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.OnlineCourseCatalogAdapter;
import com.ralnebex.student.adapter.OnlineCoursesAdapter;
import com.ralnebex.student.bean.OneKeyLogin;
import com.ralnebex.student.db.VisitComDBHelper;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.listener.OnDialogClickListener;
import com.ralnebex.student.listener.OneKeyLoginListener;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.OnlineAudioUrlBean;
import com.ralnebex.student.mvp.OnlineCatalogBean;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.mvp.OnlineCourseDetailBean;
import com.ralnebex.student.mvp.OnlineCourseDetailContract;
import com.ralnebex.student.mvp.OnlineCourseDetailPresenter;
import com.ralnebex.student.mvp.OnlineCoursePayBean;
import com.ralnebex.student.mvp.OnlineShopBean;
import com.ralnebex.student.mvp.OnlineVideoUrlBean;
import com.ralnebex.student.utils.GlideUtils;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.view.MyWebView;
import com.ralnebex.student.view.ShareComPop;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the View of OnlineCourseDetailContract, and mPresenter's callbacks drive every screen
 * update. The presenter is injected through initInject and attached to this view in initPresenter.
 */
public class OnlineCourseDetailActivity extends BaseInjectActivity<OnlineCourseDetailPresenter>
        implements OnlineCourseDetailContract.View {

    private CoordinatorLayout online_detail_cordiLayout;
    private NestedScrollView online_nsc_smartmarket;
    private TextView tv_id_introduce;
    //头部播放部分
    private ImageView tv_online_play_bg, img_online_play_flag;
    private TextView tv_online_play_name, tv_online_play_sub_name, tv_online_play_count
            , tv_online_play_share;
    //详情部分
    private RadioGroup radio_online_detail_head;
    private MyWebView web_online_detail;
    //服务机构部分
    private ImageView img_online_provider_bg;
    private TextView tv_online_provider_name, tv_online_provider_count,
            tv_relate_more_course;
    private RecyclerView rv_online_relate_course, rv_online_course_catalog;
    //付款部分
    private LinearLayout linear_online_course_detail, linear_bottom_purchase, linear_to_provider;
    private TextView tv_online_course_cur_price, tv_online_course_raw_price;
    private TextView tv_online_course_submit_order;
    //咨询
    private TextView tv_detail_unread_count;
    private FrameLayout frame_parent_view;
    //收藏
    private ImageView btn_online_detail_collect;
    /**
     * Filled from CollectResult.getExtra when a check or an add finds a record. cancelToCollect
     * sends it back, so it stays null until one of those results has arrived.
     */
    private String collectUnicode;//收藏表中的唯一标识

    /**
     * Both come from the intent in initData and are sent with every detail request; for courseType
     * 4 they hold the same id.
     */
    private String categoryID, albumId;
    private OnlineCourseCatalogAdapter onlineCourseCatalogAdapter;

    private OnlineCoursesAdapter onlineListCoursesAdapter;
    /**
     * Both lists are handed to their adapters once and then changed in place and followed by
     * notifyDataSetChanged, so they must never be reassigned.
     */
    private List<OnlineCourseBean> mListCourseList = new ArrayList<>();
    private List<OnlineCatalogBean> mCatalogList = new ArrayList<>();
    /**
     * Stays null until a detail result brings a shop; until then a click on the provider bar does
     * nothing.
     */
    private OnlineShopBean currentShop;//当前机构
    /**
     * Null until the first successful detail load, which is why share, play, pay and "more" check
     * it before use.
     */
    private OnlineCourseDetailBean onlineCourseDetailBean;
    private final int REQUEST_DETAIL_TO_PAY = 4114;
    private VisitComDBHelper dbhelper;
    /**
     * Set by a related-course click, by "more" and by the provider bar, and cleared on the next
     * detail result.
     */
    private boolean isProviderClick;//由相关课程或机构点击跳出，返回时不再重新加载详情网页
    /**
     * Values 2 and 3 become 4 in updateLoginSuccess. When the reloaded course is still unbought,
     * getOnlineCourseDetailSuccess sees 4, opens the order screen and resets the value to 0.
     */
    private int clickLoginType = 0;/*1：收藏点登录 2：点击加锁章节登录 3：点击立即购买登录 4：登录成功 0：默认非登录操作 */


    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * The order matters: views must exist before listeners are set, and dbhelper and the intent
     * ids must be ready before onResume fires the first detail request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_course_detail);
        //应用注册EventBus
        EventBus.getDefault().register(this);

        initView();
        initListener();
        // Passing true registers the listener; onDestroy passes false with the same instance to
        // remove it.
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, true);
        dbhelper = new VisitComDBHelper(this);
        initData();
    }

    /**
     * Runs on first show and on every return, for example from login or the order screen, so
     * purchase and favourite state are refreshed each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOnlineCourseDetail();
    }

    private void initView() {
        tv_id_introduce = findViewById(R.id.tv_id_introduce);
        online_detail_cordiLayout = findViewById(R.id.online_detail_cordiLayout);
        online_nsc_smartmarket = findViewById(R.id.online_nsc_smartmarket);
        tv_online_play_bg = findViewById(R.id.tv_online_play_bg);
        img_online_play_flag = findViewById(R.id.img_online_play_flag);//播放按钮
        tv_online_play_name = findViewById(R.id.tv_online_play_name);
        tv_online_play_sub_name = findViewById(R.id.tv_online_play_sub_name);
        tv_online_play_count = findViewById(R.id.tv_online_play_count);
        tv_online_play_share = findViewById(R.id.tv_online_play_share);//分享按钮

        radio_online_detail_head = findViewById(R.id.radio_online_detail_head);//详情
        web_online_detail = findViewById(R.id.web_online_detail);//详情部分

        //服务机构部分
        img_online_provider_bg = findViewById(R.id.img_online_provider_bg);
        tv_online_provider_name = findViewById(R.id.tv_online_provider_name);
        tv_online_provider_count = findViewById(R.id.tv_online_provider_count);
        tv_relate_more_course = findViewById(R.id.tv_relate_more_course);
        rv_online_relate_course = findViewById(R.id.rv_online_relate_course);//相关课程列表
        rv_online_course_catalog = findViewById(R.id.rv_online_course_catalog);//目录

        linear_online_course_detail = findViewById(R.id.linear_online_course_detail);
        linear_bottom_purchase = findViewById(R.id.linear_bottom_purchase);
        tv_online_course_cur_price = findViewById(R.id.tv_online_course_cur_price);
        tv_online_course_raw_price = findViewById(R.id.tv_online_course_raw_price);
        tv_online_course_submit_order = findViewById(R.id.tv_online_course_submit_order);
        linear_to_provider = findViewById(R.id.linear_to_provider);

        tv_detail_unread_count = findViewById(R.id.tv_detail_unread_count);//消息未读数

        btn_online_detail_collect = findViewById(R.id.btn_online_detail_collect);//收藏按钮

        frame_parent_view = findViewById(R.id.frame_parent_view);
        // The tag holds the button's state as an Integer: icon_collectc means saved,
        // icon_collectc_cancel means not saved, and -1 means "query first, then toggle".
        btn_online_detail_collect.setTag(R.drawable.icon_collectc_cancel);

        // ImageSpan draws with the drawable's bounds, and a freshly loaded drawable has empty
        // bounds, so without this 80x80 box the icon would not appear.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_temp, null);
        drawable.setBounds(0, 0, 80, 80);
        ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        SpannableString spanString = new SpannableString("以下为常见问题解答，若有其他问题，可点击页面右上角图片进行在线咨询");
        //用imgSpan替换掉字符串中的“图片”
        spanString.setSpan(imgSpan, 25, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_id_introduce.setText(spanString);

    }

    /**
     * When the intent has no "courseType" it defaults to 4, so albumId becomes the course id; any
     * other type reads "albumId" from the intent.
     */
    private void initData() {
        Intent intent = getIntent();
        categoryID = intent.getStringExtra("courseID");
        int courseType = intent.getIntExtra("courseType", 4);
        if (courseType == 4) {
            albumId = categoryID;
        } else {
            albumId = intent.getStringExtra("albumId");
        }

        // Both adapters share one handler class. The three-argument callback casts to
        // OnlineCourseBean and the two-argument one to OnlineCatalogBean, so each adapter must
        // call the matching overload.
        onlineListCoursesAdapter = new OnlineCoursesAdapter(this, mListCourseList, new SubItemClickImpl());
        rv_online_relate_course.setAdapter(onlineListCoursesAdapter);

        onlineCourseCatalogAdapter = new OnlineCourseCatalogAdapter(this, mCatalogList, new SubItemClickImpl());
        rv_online_course_catalog.setAdapter(onlineCourseCatalogAdapter);

    }

    /**
     * Handles taps from the related-course list, which open another course detail, and from the
     * catalog, which play a lesson or ask for purchase or login.
     */
    private class SubItemClickImpl extends ItemClickImpl {
        @Override
        public void onItemClick(Object obj, int pos, int type) {
            // Set so that returning to this screen does not reload the HTML detail.
            isProviderClick = true;
            OnlineCourseBean onlineCourseBean = (OnlineCourseBean) obj;
            ToolsUtil.getInstance().courseListToDetail(OnlineCourseDetailActivity.this, onlineCourseBean);
        }

        @Override
        public void onItemClick(Object obj, int pos) {
            OnlineCatalogBean catalogBean = (OnlineCatalogBean) obj;
            // Trial type 2 is playable at once, with no purchase check; any other type needs the
            // course to be bought.
            if (catalogBean.getTrialType() == 2) {
                startToPlayActByPos(pos);
            } else {
                //判断是否购买
                if (!"true".equals(onlineCourseDetailBean.getSubscribe())) {
                    // A logged-in user gets the pay prompt. Otherwise the prompt starts login with
                    // type 2, so that after login the detail reloads and the order screen opens if
                    // the course is still unbought.
                    if (!TextUtils.isEmpty(ToolsUtil.getInstance().getAuthentication(OnlineCourseDetailActivity.this))) {
                        showPayDialog();
                    } else {//启动登录页
                        confirmSingleDialog("购买课程可以解锁全部课程哦~", "确定", true, new OnDialogClickListener() {
                            @Override
                            public void onDialogClick() {
                                clickLoginType = 2;
                                OneKeyLogin oneKeyLogin = new OneKeyLogin(OnlineCourseDetailActivity.this, null);
                                oneKeyLogin.customActLogin(getActivityComponent());
                            }
                        });

                    }

                } else {
                    if (onlineCourseDetailBean.getSubscribe().equals("true")) {
                        startToPlayActByPos(pos);
                    }
                }
            }
        }
    }

    /**
     * Single-button prompt that leads to the order screen through startToPayAct.
     */
    private void showPayDialog() {
        confirmSingleDialog("购买课程可以解锁全部课程哦~", "去购买", true, new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                startToPayAct();
            }
        });
    }

    private void initListener() {
        tv_relate_more_course.setOnClickListener(new View.OnClickListener() {//点击更多
            @Override
            public void onClick(View v) {
                // Needs at least one category and opens the "more courses" list for the first
                // one's id and name.
                if (onlineCourseDetailBean != null && onlineCourseDetailBean.getCategories() != null && onlineCourseDetailBean.getCategories().size() > 0) {
                    isProviderClick = true;
                    ToolsUtil.getInstance().startToOnlineMoreAct(OnlineCourseDetailActivity.this
                            , onlineCourseDetailBean.getCategories().get(0).getId()
                            , onlineCourseDetailBean.getCategories().get(0).getName());
                }
            }
        });

        radio_online_detail_head.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The detail tab shows the purchase bar only for an unbought loaded course; the
                // catalog tab hides both the detail and the bar.
                if (checkedId == R.id.rt_online_detail_detail) {
                    linear_online_course_detail.setVisibility(View.VISIBLE);
                    if (onlineCourseDetailBean != null && !("true".equals(onlineCourseDetailBean.getSubscribe()))) {
                        linear_bottom_purchase.setVisibility(View.VISIBLE);
                    }
                    rv_online_course_catalog.setVisibility(View.GONE);
                } else {
                    linear_online_course_detail.setVisibility(View.GONE);
                    linear_bottom_purchase.setVisibility(View.GONE);
                    rv_online_course_catalog.setVisibility(View.VISIBLE);
                }
            }
        });


        tv_online_play_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the loaded course, because the page link is built from its id and
                // the card uses its image, name and selling points.
                if (onlineCourseDetailBean != null) {
                    ShareComPop appMyPop = new ShareComPop(OnlineCourseDetailActivity.this
                            , onlineCourseDetailBean.getImg()
                            , onlineCourseDetailBean.getName()
                            , onlineCourseDetailBean.getSellingPoints()
                            , "https://m.site.example/wangke/course_" + onlineCourseDetailBean.getId() + ".html"
                            , ""
                            , ""
                            , true);
                    appMyPop.showAsDropDown(frame_parent_view);
                }

            }
        });

        tv_online_course_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing passport means the user is not logged in: type 3 is recorded so the
                // order screen opens by itself after login succeeds and the detail reloads.
                if (TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(OnlineCourseDetailActivity.this))) {
                    clickLoginType = 3;
                    loginUserAndOnline();
                } else {

                    startToPayAct();
                }
            }
        });

        linear_to_provider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击服务机构部分，跳转步骤与相关课程一样
                // The shop arrives with the detail result, so taps before that are ignored.
                if (currentShop == null) {
                    return;
                }
                isProviderClick = true;
                Intent intent = new Intent(OnlineCourseDetailActivity.this, OnlineCourseProviderActivity.class);
                intent.putExtra("shopID", currentShop.getId());
                startActivity(intent);
            }
        });

        img_online_play_flag.setOnClickListener(new View.OnClickListener() {//播放按钮点击事件
            @Override
            public void onClick(View v) {
                // Opens the player with autoplay on the whole course bean;
                // getOnlineCourseDetailSuccess hides this button when there are no lessons or the
                // first one is not a trial.
                if (onlineCourseDetailBean != null) {
                    Intent intent = new Intent(OnlineCourseDetailActivity.this, OnlinePlayAudioActivity.class);
                    intent.putExtra("isAutoPlay", true);
                    intent.putExtra("courseDetail", onlineCourseDetailBean);
                    startActivity(intent);
                }
            }
        });
        btn_online_detail_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on every setTag call here storing an Integer.
                int collectState = (int) btn_online_detail_collect.getTag();
                if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(OnlineCourseDetailActivity.this))) {
                    // Saved goes to cancel, not saved goes to add, and -1 (an earlier failure or a
                    // pending query) goes to a fresh query followed by a toggle.
                    if (collectState == R.drawable.icon_collectc) {
                        cancelToCollect();
                    } else if (collectState == R.drawable.icon_collectc_cancel) {
                        addToCollect();
                    } else {
                        checkAndJoin();
                    }
                } else {
                    // The login listener is empty. Type 1 falls into the default branch of
                    // updateLoginSuccess, which re-checks the favourite state with a dialog once
                    // login succeeds.
                    clickLoginType = 1;
                    OneKeyLogin oneKeyLogin = new OneKeyLogin(OnlineCourseDetailActivity.this, new OneKeyLoginListener() {
                        @Override
                        public void oneKeyLogin(String phone) {
                        }
                    });
                    oneKeyLogin.customActLogin(getActivityComponent());
                }
            }
        });


    }

    /**
     * Does nothing before the detail has loaded. The discount price is turned into a string by
     * concatenation, while price and free are passed through as they are.
     */
    private void startToPayAct() {
        if (onlineCourseDetailBean != null) {
            OnlineCoursePayBean orderCourseBean = new OnlineCoursePayBean(onlineCourseDetailBean.getId()
                    , onlineCourseDetailBean.getName()
                    , onlineCourseDetailBean.getSellingPoints()
                    , onlineCourseDetailBean.getImg()
                    , onlineCourseDetailBean.getFree()
                    , onlineCourseDetailBean.getPrice()
                    , onlineCourseDetailBean.getDiscountPrice() + ""
                    , onlineCourseDetailBean.getLessonNum()
                    , null);
            Intent intent = new Intent(OnlineCourseDetailActivity.this, OnlineCourseOrderActivity.class);
            intent.putExtra("curOrderCourseBean", orderCourseBean);
            startActivity(intent);
        }
    }

    /**
     * Only code 6 is handled here; all other EventBus messages are ignored.
     */
    @Subscribe
    public void updateLoginSuccess(EventMessage eventMessage) {
        if (eventMessage.getCode() == 6) {
            // Types 2 and 3 both reload the detail and mark 4, so the reload can open the order
            // screen.
            if (clickLoginType == 2) {
                clickLoginType = 4;
                getOnlineCourseDetail();
            } else if (clickLoginType == 3) {
                clickLoginType = 4;
                getOnlineCourseDetail();
            } else {
                // Covers type 1 and logins started elsewhere; the favourite check goes through
                // updateCollectState, which prompts to save when the course is not saved yet.
                String msg = "正在加载，请稍后";
                showProgressDialog2(msg, false);
                checkCollectState(true);
                clickLoginType = 0;
            }
        }
    }

    /**
     * The -1 tag makes updateCollectState toggle the result: cancel when a record exists, add when
     * none does.
     */
    private void checkAndJoin() {
        btn_online_detail_collect.setTag(-1);
        checkCollectState(true);
    }

    //判断是否收藏
    private void checkCollectState(boolean showDialog) {
        // Does nothing when the detail has not loaded or no passport is stored; then no dialog is
        // shown and the button stays clickable.
        if (onlineCourseDetailBean != null && !TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this))) {
            /*showDialog为true时显示加载框，否则仅在检查期间禁止点击收藏按钮*/
            if (showDialog) {
                showMsgProgressDialog();
            } else {
                btn_online_detail_collect.setClickable(false);
            }
            mPresenter.checkCollect("WhetherCollected"
                    , ToolsUtil.getInstance().getPassport(this)
                    , "2"
                    , "zxke"
                    , "zxke"
                    , onlineCourseDetailBean.getId()
                    , "service"
                    , Utility.getIpAddress()
                    , ""
                    , "");
        }
    }

    /**
     * Sends two requests at once, each with the current time in milliseconds as a string. Only the
     * detail callbacks dismiss the progress dialog.
     */
    private void getOnlineCourseDetail() {
        showMsgProgressDialog();
        String authentication = ToolsUtil.getInstance().getAuthentication(this);
        mPresenter.getOnlineCourseDetail(authentication, categoryID, albumId, System.currentTimeMillis() + "");
        mPresenter.getOnlineRelateCourses(categoryID, System.currentTimeMillis() + "");
    }

    //添加收藏
    private void addToCollect() {
        // Without a loaded course there is no id to save, so the user is asked to reload instead.
        if (onlineCourseDetailBean != null) {
            showMsgProgressDialog();
            mPresenter.addCollect("AddCollect"
                    , ToolsUtil.getInstance().getPassport(this)
                    , "2"
                    , "zxke"
                    , "zxke"
                    , onlineCourseDetailBean.getId()
                    , "service"
                    , Utility.getIpAddress()
                    , ""
                    , "");
        } else {
            showToast("数据加载失败,请重新加载页面数据", Gravity.CENTER);
        }
    }

    //取消收藏
    private void cancelToCollect() {
        // Relies on collectUnicode from an earlier check or add; the course id is not sent here.
        showMsgProgressDialog();
        mPresenter.cancelCollect("CancelCollect"
                , ToolsUtil.getInstance().getPassport(this)
                , "2"
                , Utility.getIpAddress()
                , ""
                , ""
                , collectUnicode);
    }

    //判断是否添加
    private void updateCollectState(CollectResult res) {
        // The button is made clickable again here because a silent check disables it during the
        // request.
        btn_online_detail_collect.setClickable(true);
        // -1 means the user asked to toggle. courseCancelState first moves the tag off -1 so the
        // follow-up result is not treated as another toggle. For example, extra "X" stores "X" and
        // cancels, while a null extra adds.
        if ((int) btn_online_detail_collect.getTag() == -1) {
            courseCancelState();
            if (res.getExtra() != null) {
                collectUnicode = res.getExtra();
                cancelToCollect();
            } else {
                addToCollect();
            }
        } else {//检测该课程是否添加了收藏
            // Without a toggle request this only syncs the icon. Since each detail load runs this
            // check, an unsaved course shows the save prompt after every load.
            if (res.getExtra() != null) {
                collectUnicode = res.getExtra();
                courseAddedState();
            } else {//表示该课程未添加收藏,提示是否进行收藏
                courseCancelState();
                showOnlineCollectAlert(btn_online_detail_collect);
            }
        }
    }

    /**
     * The icon and the tag are always changed together, because the click handler reads only the
     * tag.
     */
    private void courseAddedState() {
        btn_online_detail_collect.setImageResource(R.drawable.icon_collectc);
        btn_online_detail_collect.setTag(R.drawable.icon_collectc);
    }

    /**
     * Resets the button to the unsaved icon and its matching tag.
     */
    private void courseCancelState() {
        btn_online_detail_collect.setImageResource(R.drawable.icon_collectc_cancel);
        btn_online_detail_collect.setTag(R.drawable.icon_collectc_cancel);
    }

    @Override
    public void checkCollectSuccess(CollectResult res) {//检查是否收藏
        dismissProgressDialog2();
        updateCollectState(res);
    }

    /**
     * The icon shows saved but the tag is set to -1, so the next tap queries again and toggles
     * from the real state.
     */
    @Override
    public void collectFail() {
        dismissProgressDialog2();
        btn_online_detail_collect.setClickable(true);
        courseAddedState();
        btn_online_detail_collect.setTag(-1);
    }

    @Override
    public void addCollectSuccess(CollectResult res) {
        dismissProgressDialog2();
        // The returned extra is kept so a later cancel can name the record. The dialog's action
        // opens the saved-items list with type 1.
        collectUnicode = res.getExtra();
        courseAddedState();
        callCollectAlertDialog(btn_online_detail_collect, true, new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                Intent intent = new Intent(OnlineCourseDetailActivity.this, CollectRecordActivity.class);
                intent.putExtra("collect_frag_type", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void addCollectFail() {
        dismissProgressDialog2();
        showToast("添加收藏失败,请重试", Gravity.CENTER);
    }

    @Override
    public void cancelCollectSuccess(CollectResult res) {
        dismissProgressDialog2();
        // Only a true status changes the icon. A false status just closes the dialog, with no
        // toast, and leaves the button as it was.
        if (res.getStatus()) {
            courseCancelState();
            callCollectAlertDialog(btn_online_detail_collect, false, null);
        }
    }

    @Override
    public void cancelCollectFail() {
        dismissProgressDialog2();
        showToast("取消收藏失败,请重试", Gravity.CENTER);
    }

    //启动播放界面
    private void startToPlayActByPos(int pos) {
        // Passes the whole course and the tapped catalog index; it does nothing before the detail
        // has loaded.
        if (onlineCourseDetailBean != null) {
            Intent intent = new Intent(OnlineCourseDetailActivity.this, OnlinePlayAudioActivity.class);
            intent.putExtra("courseDetail", onlineCourseDetailBean);
            intent.putExtra("currentPlayPos", pos);
            startActivity(intent);
        }
    }

    private UnreadCountChangeListener mUnreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int count) {
            // A positive count shows the number. Zero hides the badge with INVISIBLE, which keeps
            // its layout space.
            if (count > 0) {
                tv_detail_unread_count.setVisibility(View.VISIBLE);
                tv_detail_unread_count.setText("" + count);
            } else {
                tv_detail_unread_count.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, false);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_online_course_detail;
    }

    @Override
    public void getOnlineCourseDetailSuccess(OnlineCourseDetailBean onlineCourseDetailBean, OnlineShopBean currentShop, OnlineCatalogBean lastLesson) {
        dismissProgressDialog2();
        // A null detail skips every header, price, catalog, web and favourite update; the shop and
        // last-lesson parts below still run.
        if (onlineCourseDetailBean != null) {
            this.onlineCourseDetailBean = onlineCourseDetailBean;
            //加载展示背景图
            GlideUtils.normalLoad(this, onlineCourseDetailBean.getImg(), R.drawable.icon_img_no, tv_online_play_bg);
            tv_online_play_name.setText("" + onlineCourseDetailBean.getName());
            tv_online_play_sub_name.setText("" + onlineCourseDetailBean.getSellingPoints());
            // For example, 12 lessons and 30 sales give "共12节  |  30人学习"; zero sales leave out the
            // learner part.
            if (onlineCourseDetailBean.getSaleNum() > 0) {
                tv_online_play_count.setText("共" + onlineCourseDetailBean.getLessonNum() + "节  |  " + onlineCourseDetailBean.getSaleNum() + "人学习");
            } else {
                tv_online_play_count.setText("共" + onlineCourseDetailBean.getLessonNum() + "节");
            }


            tv_online_course_cur_price.setText("￥" + onlineCourseDetailBean.getDiscountPrice());
            boolean isBuy = "true".equals(onlineCourseDetailBean.getSubscribe()) ? true : false;
            if (isBuy) {//判断是否购买过课程 默认点击目录部分
                linear_bottom_purchase.setVisibility(View.GONE);
                // Clicking the second radio child selects the catalog tab, and its listener hides
                // the detail and the purchase bar.
                radio_online_detail_head.getChildAt(1).performClick();
                clickLoginType = 0;
            } else {
                // A free course replaces the price text and the order button label and hides the
                // original price. A paid course with an empty price also hides it.
                if (onlineCourseDetailBean.getFree()) {
                    tv_online_course_cur_price.setText("免费");
                    tv_online_course_submit_order.setText("免费学习");
                    tv_online_course_raw_price.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(onlineCourseDetailBean.getPrice())) {
                        tv_online_course_raw_price.setVisibility(View.GONE);
                    } else {
                        tv_online_course_raw_price.setText("￥" + onlineCourseDetailBean.getPrice());
                    }
                }
                // Opens the order screen only after a buy or locked-lesson login (type 4) with
                // both passport and authentication now present. The type is then cleared so a
                // later resume does not open it again.
                if (clickLoginType == 4 && (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(this))
                        && !TextUtils.isEmpty(ToolsUtil.getInstance().getAuthentication(this)))) {
                    startToPayAct();
                }
                clickLoginType = 0;
            }

            if (onlineCourseDetailBean.getLessons().size() == 0
                    || onlineCourseDetailBean.getLessons().get(0).getTrialType() != 2) {
                img_online_play_flag.setVisibility(View.GONE);
            }
            // The catalog list is replaced in place; when the new lesson list is empty the earlier
            // entries stay.
            if (onlineCourseDetailBean.getLessons().size() > 0) {
                if (mCatalogList.size() > 0) {
                    mCatalogList.clear();
                }
                mCatalogList.addAll(onlineCourseDetailBean.getLessons());
                //未购买时试看章节排在前面
                if (!("true".equals(onlineCourseDetailBean.getSubscribe()))) {
                    // Trial lessons (type 2) go before type 1, and every other pair compares
                    // equal. Collections.sort is stable, so [1a, 2b, 1c, 2d] becomes [2b, 2d, 1a,
                    // 1c].
                    Collections.sort(mCatalogList, new Comparator<OnlineCatalogBean>() {
                        @Override
                        public int compare(OnlineCatalogBean o1, OnlineCatalogBean o2) {
                            if (o1.getTrialType() == 2 && o2.getTrialType() == 2) {
                                return 0;
                            } else if (o1.getTrialType() == 1 && o2.getTrialType() == 2) {
                                return 1;
                            } else if (o1.getTrialType() == 2 && o2.getTrialType() == 1) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }
            }


            // The HTML is loaded on the first load and after ordinary returns, but not after a
            // related-course, "more" or provider visit; the flag is then cleared so the next
            // resume reloads it.
            if (!isProviderClick) {
                if (!TextUtils.isEmpty(onlineCourseDetailBean.getDetails())) {
                    String htmlStr = ToolsUtil.getInstance().getParseHtmlStr(onlineCourseDetailBean.getDetails());
                    Log.e("当前null--htmlStr:" + htmlStr, "" + (web_online_detail == null));
                    web_online_detail.loadDataWithBaseURL(null, htmlStr, "text/html", "utf-8", null);
                }
            }
            isProviderClick = false;

            // A silent check: the button is disabled instead of showing a dialog.
            checkCollectState(false);

        }

        // Fills the provider bar and records this course visit in the local visit table together
        // with the shop name.
        if (currentShop != null) {//机构信息
            this.currentShop = currentShop;
            GlideUtils.normalLoad(this, currentShop.getLogo(), R.drawable.icon_img_no, img_online_provider_bg);
            tv_online_provider_name.setText("" + currentShop.getName());
            tv_online_provider_count.setText("课程数 " + currentShop.getCourseNum() + "  |  学生数 " + currentShop.getSaleNum());

            dbhelper.insertOrUpdateOnlineCourse(onlineCourseDetailBean, "tb_visit_course", currentShop.getName());
        }

        // Finds the last studied lesson by id in the catalog list, which may be sorted. Its index
        // is stored on the course bean for the player, and the adapter is told to mark it.
        if (lastLesson != null) {//最近学习
            for (int i = 0; i < mCatalogList.size(); i++) {
                if (mCatalogList.get(i).getId() == lastLesson.getId()) {
                    this.onlineCourseDetailBean.setLastWatchLessonPos(i);
                    onlineCourseCatalogAdapter.setCourseData(i, onlineCourseDetailBean.getSubscribe());
                    break;
                }
            }
        } else if (onlineCourseDetailBean != null) {
            // -1 tells the adapter that no lesson is marked as last watched.
            onlineCourseCatalogAdapter.setCourseData(-1, onlineCourseDetailBean.getSubscribe());
        }
        // Always refreshes the catalog, even when only the shop or last lesson changed.
        onlineCourseCatalogAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls toward the provider bar. The bar's top relative to the scroll view plus 200 is used
     * as fling velocity: a bar at y 1500 and a view at y 300 give fling(1400).
     */
    private void locProvider() {
        if (isProviderClick) {
            int[] barXY = new int[2];
            linear_to_provider.getLocationOnScreen(barXY);
            int[] scrollXY = new int[2];//从上到下要通过scrollXY[1]获取，第一次不为0
            online_nsc_smartmarket.getLocationOnScreen(scrollXY);
            int top = barXY[1] - scrollXY[1];
            int distance = top + 200;
            online_nsc_smartmarket.fling(distance);
            Log.e("当前distance", "" + distance);
            online_nsc_smartmarket.smoothScrollBy(0, 0);
            isProviderClick = false;

        }
    }

    @Override
    public void getOnlineCourseDetailFail() {
        dismissProgressDialog2();
    }

    /**
     * The callbacks from here on are required by the contract. Except for related courses, this
     * screen leaves them empty.
     */
    @Override
    public void getOnlineCatalogDetailSuccess(OnlineCourseDetailBean onlineCourseDetailBean) {

    }

    @Override
    public void getOnlineCatalogDetailFail() {

    }

    //获取音频播放链接
    @Override
    public void getOnlineAudioUrlSuccess(OnlineAudioUrlBean onlineAudioUrlBean) {

    }

    @Override
    public void getPlayInfoSuccess(OnlineVideoUrlBean urlBean) {

    }

    @Override
    public void getOnlineSubmitOrderSuccess(int orderId) {

    }

    @Override
    public void getOnlineSubmitOrderFail() {

    }

    @Override
    public void getOnlinePayOrderSuccess(int payType, Object payContent) {

    }

    @Override
    public void getOnlinePayOrderFail() {

    }

    @Override
    public void getOnlineRelateCoursesSuccess(List<OnlineCourseBean> onlineCourseBeans) {
        // A null or empty result keeps the earlier list. Otherwise at most the first four are
        // shown, so seven results show items 0 to 3.
        if (onlineCourseBeans != null && onlineCourseBeans.size() > 0) {
            if (mListCourseList.size() > 0) {
                mListCourseList.clear();
            }
            //只展示四个数据
            if (onlineCourseBeans.size() > 4) {
                mListCourseList.addAll(onlineCourseBeans.subList(0, 4));
            } else {
                mListCourseList.addAll(onlineCourseBeans);
            }
            onlineListCoursesAdapter.notifyDataSetChanged();
        }
    }
}
