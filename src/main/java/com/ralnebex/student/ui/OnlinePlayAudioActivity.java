/*
 * Plays the lessons of one online course, switching between an audio panel driven by an Android
 * MediaPlayer and a video panel driven by SuperPlayerView. The course arrives as a serialized
 * intent extra. Its lessons are copied into mCatalogList, which currentPos indexes, and for
 * non-subscribers lessons with trialType 2 are sorted ahead of trialType 1, the type that prompts
 * for purchase. Starting a lesson asks the presenter for an audio URL or video info. The success
 * callback starts playback and a one-second polling thread that moves the progress UI, enforces
 * the free-trial limit and saves watch history. The SeekToMedia flags are shared by the UI thread,
 * the player callbacks and those threads, while clickLoginType carries a login, purchase or
 * collect flow across the login event and the presenter replies.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.OnlineCourseCatalogAdapter;
import com.ralnebex.student.bean.OneKeyLogin;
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
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerVideoId;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.listener.VideoPlayListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the presenter's view for course detail, catalog, audio and video URLs, watch history
 * and collect requests, and as the video player's callback for fullscreen and float-window
 * changes; mPresenter is filled in by initInject.
 */
public class OnlinePlayAudioActivity extends BaseInjectActivity<OnlineCourseDetailPresenter> implements OnlineCourseDetailContract.View,SuperPlayerView.OnSuperPlayerViewCallback {

    private LinearLayout linear_play_top, linear_audio, linear_play_middle, linear_bottom, linear_bottom_play_purchase;
    /**
     * Catalog popup, built anew on every showCatalogPop call and null until the first one, so
     * every use checks it before asking whether it is showing.
     */
    private PopupWindow catalogPop;
    private SeekBar seekbar_play_progress;
    private TextView tv_play_current_title, tv_play_catalog_name,tv_video_catalog_name, tv_play_current_time, tv_play_total_time,
            tv_speed_play, tv_order_play, tv_online_course_play_name, tv_online_course_learn_count, tv_open_catalog, tv_online_course_submit_order
            , tv_catalog_unread_msg, tv_online_play_raw_price, tv_online_play_cur_price;
    /**
     * Course being played; every subscription check compares getSubscribe() with the string
     * "true", and a successful course-detail refresh replaces the whole object.
     */
    private OnlineCourseDetailBean onlineCourseDetailBean;
    private ImageView img_current_play_bg, img_online_course_play_bg, img_click_to_play, btn_online_play_collect,img_click_video_play;
    private ProgressBar progressBar_cur_play,progressBar_cur_video_play;
    private MyWebView web_online_play_detail;
    private OnlineCourseCatalogAdapter onlineCourseCatalogAdapter;
    private SuperPlayerView mSuperPlayerView;
    private FrameLayout frame_view_play_video;
    private RecyclerView rv_online_play_catalog;
    private ScrollView nest_scroll_play;
    /**
     * Lessons in play order; currentPos indexes this list, and the course-detail refresh clears
     * and refills it in place so the adapter keeps the same list.
     */
    private List<OnlineCatalogBean> mCatalogList = new ArrayList<>();
    /**
     * Index of the selected lesson, taken from the "currentPlayPos" extra; setCurCatalog reads the
     * list at this index, so it has to be within the list whenever that runs.
     */
    private int currentPos = 0;
    /**
     * Chosen from the "isAutoPlay" extra; true fetches and starts the lesson at once, false only
     * shows it until the user presses play.
     */
    private boolean isAutoPlay;
    private MediaPlayer mediaPlayer;
    private View view_divider_play;
    private final int intervalTime = 10;
    /**
     * Wall-clock time of the last audio history save; zero means the next polling tick starts the
     * ten-second window instead of saving.
     */
    private long curWatchTimeHistory = 0;
    /**
     * Same ten-second window for video history; switchToNext zeroes both, so a new lesson starts
     * its own window.
     */
    private long curWatchVideoTimeHistory = 0;
    private boolean isVideoPlaying = false;
    /**
     * Last position the video polling thread read; the runnable it posts reads the field later, so
     * by then it can hold a newer value.
     */
    private int curVideoPlayPos;
    /**
     * Speed labels stored as the speed button's tag; each click moves to the next one in the cycle
     * 1x, 1.5X, 2X, 2.5X, 3X and back to 1x.
     */
    private final String TAG_PLAY_SPEED_NORAML = "1x";
    private final String TAG_PLAY_SPEED_ONE_HALF = "1.5X";
    private final String TAG_PLAY_SPEED_TWO = "2X";
    private final String TAG_PLAY_SPEED_TWO_HALF = "2.5X";
    private final String TAG_PLAY_SPEED_THREE = "3X";
    /**
     * Single-lesson repeat; applied to the current MediaPlayer when toggled and to each new one in
     * startToPlay.
     */
    private boolean isRepeatSingle;
    /**
     * Request code for the order screen; onActivityResult refreshes the course only for this code
     * with RESULT_OK.
     */
    private final int REQUEST_START_TO_PAY = 4113;
    /**
     * Lesson types compared with getType(); any type other than TYPE_VIDEO goes down the audio
     * path.
     */
    private final int TYPE_VIDEO = 1;
    private final int TYPE_AUDIO = 2;
    /**
     * Remembers why login was started: 1 from the collect button, 2 from a purchase prompt, 3 from
     * the submit-order button. After login, 2 and 3 become 4, so the refreshed course opens the
     * order screen if the user still has no subscription, and the value then returns to 0.
     */
    private int clickLoginType = 0;

    /**
     * Text of the purchase dialog both polling threads show when a trial lesson reaches its free
     * duration.
     */
    private final String auto_finish_continue = "试听结束，购买课程即可畅享完整版哦~";
    /**
     * Lesson currently shown or playing; only setCurCatalog assigns it, always from mCatalogList
     * at currentPos.
     */
    private OnlineCatalogBean curPlayCatalogBean;
    private SeekToMedia seekToMedia;
    /**
     * The newest video polling thread; a loop whose thread no longer matches this field ends, so
     * starting another lesson retires the old thread without interrupting it.
     */
    private volatile MyVideoThead curVideoThead;
    /**
     * The newest audio polling thread, handled the same way as curVideoThead.
     */
    private volatile MyThead curAudioThead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before the listeners are attached, and seekToMedia is created before
        // initData because initData can start playback, which reads the flags at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_play_audio);
        // Keeps the screen awake for as long as the player screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registers for EventBus so updateLoginSuccess receives the login result after a login
        // started from this screen.
        EventBus.getDefault().register(this);
        initView();
        initListener();
        // The second argument true adds the unread listener; onDestroy passes false with the same
        // listener to remove it.
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, true);
        seekToMedia = new SeekToMedia();
        initData();
    }

    private void initView() {
        frame_view_play_video = findViewById(R.id.frame_view_play_video);
        linear_audio = findViewById(R.id.linear_audio);
        mSuperPlayerView = findViewById(R.id.sv_videoplayer);
        tv_catalog_unread_msg = findViewById(R.id.tv_catalog_unread_msg);
        tv_online_play_cur_price = findViewById(R.id.tv_online_play_cur_price);
        tv_online_play_raw_price = findViewById(R.id.tv_online_play_raw_price);
        // The player reports fullscreen and float-window changes back to this activity through the
        // SuperPlayerView callback methods below.
        mSuperPlayerView.setPlayerViewCallback(this);
        tv_online_course_submit_order = findViewById(R.id.tv_online_course_submit_order);
        linear_bottom = findViewById(R.id.linear_bottom);
        view_divider_play = findViewById(R.id.view_divider_play);
        img_click_video_play = findViewById(R.id.img_click_video_play);
        tv_video_catalog_name = findViewById(R.id.tv_video_catalog_name);
        linear_play_middle = findViewById(R.id.linear_play_middle);
        linear_play_top = findViewById(R.id.linear_play_top);
        linear_bottom_play_purchase = findViewById(R.id.linear_bottom_play_purchase);
        progressBar_cur_video_play = findViewById(R.id.progressBar_cur_video_play);
        btn_online_play_collect = findViewById(R.id.btn_online_play_collect);
        // The collect button's tag holds its state: icon_collectc means collected,
        // icon_collectc_cancel means not collected, and -1 means the state is unknown and the next
        // check result should toggle it.
        btn_online_play_collect.setTag(R.drawable.icon_collectc_cancel);
        nest_scroll_play = findViewById(R.id.nest_scroll_play);
        tv_play_current_title = findViewById(R.id.tv_play_current_title);
        img_current_play_bg = findViewById(R.id.img_current_play_bg);
        img_click_to_play = findViewById(R.id.img_click_to_play);
        tv_play_catalog_name = findViewById(R.id.tv_play_catalog_name);
        tv_play_current_time = findViewById(R.id.tv_play_current_time);
        tv_play_total_time = findViewById(R.id.tv_play_total_time);
        seekbar_play_progress = findViewById(R.id.seekbar_play_progress);
        tv_speed_play = findViewById(R.id.tv_speed_play);
        // The speed tag, not the button text, is what the click handler compares, so the label
        // text can differ in case.
        tv_speed_play.setTag(TAG_PLAY_SPEED_NORAML);
        tv_order_play = findViewById(R.id.tv_order_play);
        img_online_course_play_bg = findViewById(R.id.img_online_course_play_bg);
        tv_online_course_play_name = findViewById(R.id.tv_online_course_play_name);
        tv_online_course_learn_count = findViewById(R.id.tv_online_course_learn_count);
        web_online_play_detail = findViewById(R.id.web_online_play_detail);
        progressBar_cur_play = findViewById(R.id.progressBar_cur_play);
        tv_open_catalog = findViewById(R.id.tv_open_catalog);
        // Tags mirror the drawable shown, because the click handlers need to know the current icon
        // and an ImageView cannot report its resource id.
        tv_order_play.setTag(R.drawable.icon_online_order_play);
        img_click_to_play.setTag(R.drawable.icon_online_cur_play);
    }

    private void initData() {
        Intent intent = getIntent();
        isAutoPlay = intent.getBooleanExtra("isAutoPlay", false);
        currentPos = intent.getIntExtra("currentPlayPos", 0);
        // Without the "courseDetail" extra nothing is set up, no lesson is selected and no request
        // is sent.
        if (intent.getSerializableExtra("courseDetail") != null) {
            onlineCourseDetailBean = (OnlineCourseDetailBean) intent.getSerializableExtra("courseDetail");
            // Free courses show the free label and hide the original price; paid courses show the
            // discount price.
            if (onlineCourseDetailBean.getFree()) {
                tv_online_play_cur_price.setText("免费");
                tv_online_play_raw_price.setVisibility(View.GONE);
            } else {
                tv_online_play_cur_price.setText(onlineCourseDetailBean.getDiscountPrice() + "");
                // The original price is hidden when it is missing or exactly "0", so only a real
                // crossed-out price is shown.
                if (TextUtils.isEmpty(onlineCourseDetailBean.getPrice()) || onlineCourseDetailBean.getPrice().equals("0")) {
                    tv_online_play_raw_price.setVisibility(View.GONE);
                } else {
                    tv_online_play_raw_price.setText(onlineCourseDetailBean.getPrice() + "");
                }
            }

            // Subscribers get no purchase bar or order button; for non-subscribers a free course
            // only relabels the order button.
            if (!"true".equals(onlineCourseDetailBean.getSubscribe())) {
                if (onlineCourseDetailBean.getFree()) {
                    tv_online_course_submit_order.setText("免费学习");
                }
            } else {
                linear_bottom_play_purchase.setVisibility(View.GONE);
                tv_online_course_submit_order.setVisibility(View.GONE);
            }
            // The adapter is built only when the course has lessons; it gets the last-watched
            // index so the catalog can mark that lesson.
            if (onlineCourseDetailBean.getLessons() != null) {
                mCatalogList.addAll(onlineCourseDetailBean.getLessons());
                sortCatalogList();
                onlineCourseCatalogAdapter = new OnlineCourseCatalogAdapter(OnlinePlayAudioActivity.this, mCatalogList, new SubItemClickImpl());
                onlineCourseCatalogAdapter.setCourseData(onlineCourseDetailBean.getLastWatchLessonPos(), onlineCourseDetailBean.getSubscribe());
            }
            // The lesson at currentPos is shown first; autoPlay then runs setCurCatalog and
            // updateViewData again before fetching, and clickToPlay only repeats the display.
            curCatalogUpdateUI();
            if (isAutoPlay) {
                autoPlay();
            } else {
                clickToPlay();
            }
            // A quiet check with no progress dialog, so the collect icon matches the server when
            // the screen opens.
            checkCollect(false);
        }
    }

    /**
     * Only non-subscribers get the reordering; subscribers keep the server's order.
     */
    private void sortCatalogList() {
        if (!"true".equals(onlineCourseDetailBean.getSubscribe())) {
            //增加收费排序
            Collections.sort(mCatalogList, new Comparator<OnlineCatalogBean>() {
                @Override
                public int compare(OnlineCatalogBean o1, OnlineCatalogBean o2) {
                    // Collections.sort is stable, so each group keeps its original order:
                    // trialType [1, 2, 1, 2] becomes [2, 2, 1, 1], with each pair in the same
                    // relative order as before.
                    if (o1.getTrialType() == 2 && o2.getTrialType() == 2) {
                        return 0;
                    } else if (o1.getTrialType() == 1 && o2.getTrialType() == 2) {
                        return 1;
                    } else if (o1.getTrialType() == 2 && o2.getTrialType() == 1) {
                        return -1;
                    }
                    return 0;
                }
            });
        }
    }

    private void curCatalogUpdateUI() {
        setCurCatalog();
        updateViewData();
    }

    private void setCurCatalog() {
        // Every other method reads the lesson through curPlayCatalogBean, so this has to run
        // whenever currentPos changes.
        curPlayCatalogBean = mCatalogList.get(currentPos);
    }

    /**
     * Switches to the video or audio panel for the current lesson, refreshes the course header and
     * details, and asks for the lesson's own details.
     */
    private void updateViewData() {
        tv_play_current_title.setText(curPlayCatalogBean.getName());
        if (curPlayCatalogBean.getType() == TYPE_VIDEO) {
            //视频
            showVideoView();
            tv_video_catalog_name.setText(curPlayCatalogBean.getName());
            showVideoViewState();
        } else {
            //音频
            inVisibleVideoView();
            // A lesson without its own image shows the course image instead.
            if (TextUtils.isEmpty(curPlayCatalogBean.getImg())) {
                GlideUtils.roundLoad(this, onlineCourseDetailBean.getImg(), R.drawable.icon_img_no, img_current_play_bg);
            } else {
                GlideUtils.roundLoad(this, curPlayCatalogBean.getImg(), R.drawable.icon_img_no, img_current_play_bg);
            }
            tv_play_catalog_name.setText(curPlayCatalogBean.getName());
            // The audio panel starts from zero each time; the seekbar runs in whole seconds up to
            // the lesson duration, the same unit the polling thread and the drag seek use.
            tv_play_current_time.setText("00:00");
            tv_play_total_time.setText(Utility.timeToUtfStr(curPlayCatalogBean.getDuration()));
            seekbar_play_progress.setProgress(0);
            seekbar_play_progress.setMax(curPlayCatalogBean.getDuration());
        }
        GlideUtils.roundLoad(this, onlineCourseDetailBean.getImg(), R.drawable.icon_img_no, img_online_course_play_bg);
        tv_online_course_play_name.setText(onlineCourseDetailBean.getName());
        tv_online_course_learn_count.setText("共" + onlineCourseDetailBean.getLessonNum() + "节");
        // Tag 10 marks that the course-level details are on screen; getOnlineCatalogDetailSuccess
        // reads it to skip loading them again.
        if (!TextUtils.isEmpty(onlineCourseDetailBean.getDetails())) {
            String htmlData = ToolsUtil.getInstance().getParseHtmlStr(onlineCourseDetailBean.getDetails());
            web_online_play_detail.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
            web_online_play_detail.setTag(10);
        }
        String authentication = ToolsUtil.getInstance().getAuthentication(this);
        // Runs on every call, so each lesson change also fetches that lesson's details; the
        // current time in milliseconds goes along as a string.
        mPresenter.getOnlineCatalogDetail(authentication, curPlayCatalogBean.getId() + "", onlineCourseDetailBean.getAlbumId(), System.currentTimeMillis() + "");
    }

    /**
     * Idle video state, with the play button shown and the spinner hidden.
     */
    private void showVideoViewState() {
        img_click_video_play.setVisibility(View.VISIBLE);
        progressBar_cur_video_play.setVisibility(View.GONE);
    }

    /**
     * Loading state; the spinner stays until the video polling thread first sees a position above
     * zero.
     */
    private void showVideoLoadView() {
        img_click_video_play.setVisibility(View.GONE);
        progressBar_cur_video_play.setVisibility(View.VISIBLE);
    }

    /**
     * Records currentPos as the last-watched lesson in the course bean and rebinds an open catalog
     * so its marker moves; nothing happens when the index is unchanged.
     */
    private void updateLastWatchLesson() {
        if (onlineCourseDetailBean.getLastWatchLessonPos() != currentPos) {
            onlineCourseDetailBean.setLastWatchLessonPos(currentPos);
            if (catalogPop != null) {
                if (catalogPop.isShowing()) {
                    updateCatalogList();
                }
            }
        }

    }

    private void showVideoView() {
        linear_audio.setVisibility(View.GONE);
        frame_view_play_video.setVisibility(View.VISIBLE);
        tv_video_catalog_name.setVisibility(View.VISIBLE);
    }

    private void inVisibleVideoView() {
        linear_audio.setVisibility(View.VISIBLE);
        frame_view_play_video.setVisibility(View.GONE);
        tv_video_catalog_name.setVisibility(View.GONE);
    }

    /**
     * Handles a tap in the catalog. isCurPos is true when the tapped lesson is already selected,
     * and then an existing MediaPlayer is kept so the current audio is not restarted. The caller
     * has already moved currentPos, so a locked lesson stays selected while only a dialog appears.
     */
    private void autoItemClickToPlay(boolean isCurPos){
        if(!isCurPos){
            setCurCatalog();
        }
        // For non-subscribers a trialType 1 lesson cannot play: a signed-in user is sent to
        // purchase, and anyone else is offered login with clickLoginType 2.
        if (!"true".equals(onlineCourseDetailBean.getSubscribe())) {
            if (curPlayCatalogBean.getTrialType() == 1) {
                if (!TextUtils.isEmpty(ToolsUtil.getInstance().getAuthentication(OnlinePlayAudioActivity.this))) {
                    showPaySingleDialog();
                } else {
                    confirmSingleDialog("购买课程可以解锁全部课程哦~", "确定", true, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick() {
                            clickLoginType = 2;
                            new OneKeyLogin(OnlinePlayAudioActivity.this, null).customActLogin(getActivityComponent());
                        }
                    });
                }
            } else {
                updateViewData();
                if (curPlayCatalogBean.getType() == TYPE_VIDEO) {
                    // The audio player is released before a video lesson so both never play at
                    // once.
                    releaseMedia();
                    getRealPlayVideo();
                } else {
                    if(isCurPos){
                        if(mediaPlayer == null){
                            getRealPlayUrl();
                        }
                    }else{
                        getRealPlayUrl();
                    }
                }
                // The catalog closes only on the playing path; after a purchase or login prompt it
                // stays open.
                if (catalogPop != null) {
                    if (catalogPop.isShowing()) {
                        catalogPop.dismiss();
                    }
                }
            }
        } else {
            updateViewData();
            if (curPlayCatalogBean.getType() == TYPE_VIDEO) {
                releaseMedia();
                getRealPlayVideo();
            } else {
                if(isCurPos){
                    if(mediaPlayer == null){
                        getRealPlayUrl();
                    }
                }else{
                    getRealPlayUrl();
                }
            }
            if (catalogPop != null) {
                if (catalogPop.isShowing()) {
                    catalogPop.dismiss();
                }
            }
        }
    }

    /**
     * Fetches and plays the lesson at currentPos, with the same lock check as a catalog tap but
     * always requesting a new URL. It is reached from initData, both play buttons, switchToNext
     * and the course refresh.
     */
    private void autoPlay() {
        setCurCatalog();
        if (!"true".equals(onlineCourseDetailBean.getSubscribe())) {
            if (curPlayCatalogBean.getTrialType() == 1) {
                if (!TextUtils.isEmpty(ToolsUtil.getInstance().getAuthentication(OnlinePlayAudioActivity.this))) {
                    showPaySingleDialog();
                } else {
                    confirmSingleDialog("购买课程可以解锁全部课程哦~", "确定", true, new OnDialogClickListener() {
                        @Override
                        public void onDialogClick() {
                            clickLoginType = 2;
                            new OneKeyLogin(OnlinePlayAudioActivity.this, null).customActLogin(getActivityComponent());
                        }
                    });
                }
            } else {
                updateViewData();
                if (curPlayCatalogBean.getType() == TYPE_VIDEO) {
                    // Only logs the player state before the video info is requested.
                    Log.e("当前auto-PlayerMode==null", mSuperPlayerView.getPlayerState() + "");
                    getRealPlayVideo();
                } else {
                    getRealPlayUrl();
                }
            }
        } else {
            updateViewData();
            if (curPlayCatalogBean.getType() == TYPE_VIDEO) {
                Log.e("当前auto-PlayerMode==null", mSuperPlayerView.getPlayerState() + "");
                getRealPlayVideo();
            } else {
                getRealPlayUrl();
            }
        }
    }

    private void clickToPlay() {
        curCatalogUpdateUI();
    }

    /**
     * Hands the app id, file id and signature to the video player, starts a new polling thread for
     * it, and then records the lesson as last watched.
     */
    private void playStartVideo(int appId, String videoUrl, String pSign) {
        SuperPlayerModel superPlayerModel = new SuperPlayerModel();
        superPlayerModel.appId = appId;//腾讯视频appId，必要
        superPlayerModel.videoId = new SuperPlayerVideoId();
        superPlayerModel.videoId.fileId = videoUrl;
        superPlayerModel.videoId.pSign = pSign;
        mSuperPlayerView.playWithModel(superPlayerModel);
        // Cleared before the new thread starts, otherwise its loop would exit at once. Every call
        // starts a new polling thread, and the previous one then stops.
        seekToMedia.setVideoPlayFinish(false);
        MyVideoThead myVideoThead = new MyVideoThead();
        curVideoThead = myVideoThead;
        myVideoThead.start();
        updateLastWatchLesson();
    }

    /**
     * Video polling thread; one instance exists for each playStartVideo call.
     */
    class MyVideoThead extends Thread {

        @Override
        public void run() {
            // Each new thread starts from zero, so the first tick that sees playback marks the
            // load as finished.
            curVideoPlayPos = 0;
            // Polls the video player once a second off the UI thread and posts the checks to the
            // UI thread. The loop runs until isVideoPlayFinish is set by playEnd or onDestroy, or
            // a newer thread replaces it.
            while (!seekToMedia.isVideoPlayFinish() && curVideoThead == this) {
                // The player is read on this background thread; everything that changes views goes
                // through runOnUiThread.
                curVideoPlayPos = mSuperPlayerView.getCurrentVideoProgress();
                Log.e(mSuperPlayerView.getPlayerState() + "当前正在加载:" + mSuperPlayerView.getCurCatalogDuration(), curVideoPlayPos + "");
                // Ticks outside the PLAYING state skip the trial check, the resume seek and the
                // history save.
                if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Trial limit: for a non-subscriber whose lesson has freeType "2",
                            // reaching getFreeDuration pauses the video. With a free duration of
                            // "60" and a position of 62, the video is paused, sought back to 60
                            // and the purchase dialog appears.
                            if (!"true".equals(onlineCourseDetailBean.getSubscribe()) &&
                                    "2".equals(curPlayCatalogBean.getFreeType())
                                    && curVideoPlayPos >= Integer.parseInt(curPlayCatalogBean.getFreeDuration())) {
                                mSuperPlayerView.onPause();
                                int freePos = Integer.parseInt(curPlayCatalogBean.getFreeDuration());
                                if (curVideoPlayPos > freePos) {
                                    mSuperPlayerView.seekTo(freePos);
                                }
                                showPayDialog(auto_finish_continue);
                            }
                            // On the first tick with a position above zero the spinner goes away
                            // and a saved position strictly between 0 and the duration is
                            // restored. With watchPos 120 of 600 the player jumps to 120, while a
                            // watchPos of 0 or 600 leaves it where it started.
                            if (progressBar_cur_video_play.getVisibility() == View.VISIBLE) {
                                if (curVideoPlayPos > 0) {
                                    progressBar_cur_video_play.setVisibility(View.GONE);
                                    if ((curPlayCatalogBean.getWatchPos() > 0 && curPlayCatalogBean.getWatchPos() < curPlayCatalogBean.getDuration())) {
                                        mSuperPlayerView.seekTo(curPlayCatalogBean.getWatchPos());
                                    }
                                }
                            }
                            // Called on every PLAYING tick; saveVideoHistory decides whether ten
                            // seconds have passed.
                            saveVideoHistory(curVideoPlayPos);
                        }
                    });
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Speed can only be set on API 23 and later; below that the call does nothing.
     */
    private void setPlayerSpeed(float spdValue) {
        Log.e("当前版本", Build.VERSION.SDK_INT + "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With no MediaPlayer the first call throws, and the catch absorbs it, so the speed
            // label has still advanced.
            try {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams().setSpeed(spdValue);
                mediaPlayer.setPlaybackParams(playbackParams);
                Log.e("mediaPlayer", "mediaPlayer" + (mediaPlayer == null));
                Log.e("mediaPlayer", "mediaPlayer" + mediaPlayer.isPlaying());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wires every button once; the handlers read shared fields at click time, so they always act
     * on the current lesson and player.
     */
    private void initListener() {
        seekbar_play_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // A drag seek is deferred: the player pauses, the target second is stored and the
            // spinner shown. The buffering callback performs the seek once the buffer reaches the
            // target, and drags are ignored while the spinner is already visible.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer != null) {
                    if (progressBar_cur_play.getVisibility() != View.VISIBLE) {
                        Log.e("当前onStopTrackingTouch:", seekBar.getProgress() + "");
                        playPause();
                        seekToMedia.setSeekToMedia(true);
                        seekToMedia.setSeekToMediaPos(seekBar.getProgress());
                        progressBar_cur_play.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        tv_online_course_submit_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a passport the order button starts login with clickLoginType 3, and
                // updateLoginSuccess later refreshes the course and opens the order screen.
                if (TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(OnlinePlayAudioActivity.this))) {
                    clickLoginType = 3;
                    loginUserAndOnline();
                } else {
                    startToPayAct();
                }
            }
        });

        btn_online_play_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag picks the action: collected cancels, not collected adds, and -1 runs a
                // check that then toggles.
                int drawableId = (int) btn_online_play_collect.getTag();
                if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(OnlinePlayAudioActivity.this))) {
                    if (drawableId == R.drawable.icon_collectc) {
                        cancelToCollect();
                    } else if (drawableId == R.drawable.icon_collectc_cancel) {
                        addToCollect();
                    } else {
                        checkAndJoin();
                    }
                } else {
                    clickLoginType = 1;
                    // The login listener does nothing here; the follow-up comes through the
                    // EventBus message handled in updateLoginSuccess.
                    OneKeyLoginListener onlineAuthListener = new OneKeyLoginListener() {
                        @Override
                        public void oneKeyLogin(String token) {
                        }
                    };
                    OneKeyLogin oneKeyLogin = new OneKeyLogin(OnlinePlayAudioActivity.this, onlineAuthListener);
                    oneKeyLogin.customActLogin(getActivityComponent());
                }
            }
        });

        tv_speed_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap moves one step along the cycle; a tag outside the five known labels
                // would leave the speed at 0.
                float speedPlay = 0;
                String curPlaySpeedTag = tv_speed_play.getTag().toString();
                if (curPlaySpeedTag.equals(TAG_PLAY_SPEED_NORAML)) {
                    speedPlay = 1.5f;
                    tv_speed_play.setText(TAG_PLAY_SPEED_ONE_HALF);
                    tv_speed_play.setTag(TAG_PLAY_SPEED_ONE_HALF);
                } else if (curPlaySpeedTag.equals(TAG_PLAY_SPEED_ONE_HALF)) {
                    speedPlay = 2;
                    tv_speed_play.setText(TAG_PLAY_SPEED_TWO);
                    tv_speed_play.setTag(TAG_PLAY_SPEED_TWO);
                } else if (curPlaySpeedTag.equals(TAG_PLAY_SPEED_TWO)) {
                    speedPlay = 2.5f;
                    tv_speed_play.setText(TAG_PLAY_SPEED_TWO_HALF);
                    tv_speed_play.setTag(TAG_PLAY_SPEED_TWO_HALF);
                } else if (curPlaySpeedTag.equals(TAG_PLAY_SPEED_TWO_HALF)) {
                    speedPlay = 3;
                    tv_speed_play.setText(TAG_PLAY_SPEED_THREE);
                    tv_speed_play.setTag(TAG_PLAY_SPEED_THREE);
                } else if (curPlaySpeedTag.equals(TAG_PLAY_SPEED_THREE)) {
                    speedPlay = 1;
                    tv_speed_play.setText("1X");
                    tv_speed_play.setTag(TAG_PLAY_SPEED_NORAML);
                }
                setPlayerSpeed(speedPlay);
            }
        });

        // Video end handling; audio uses the MediaPlayer completion listener instead.
        mSuperPlayerView.setVideoPlayListener(new VideoPlayListener() {
            @Override
            public void playStart() {

            }

            @Override
            public void playEnd() {
                if (curPlayCatalogBean.getType() == TYPE_VIDEO) {
                    Log.e("当前playEnd:" + mSuperPlayerView.getCurrentVideoProgress(), "当前playEnd:" + mSuperPlayerView.getCurCatalogDuration());
                    // Counts as finished only when progress has reached the lesson length, so
                    // other end reports are ignored.
                    if (mSuperPlayerView.getCurrentVideoProgress() >= mSuperPlayerView.getCurCatalogDuration()) {
                        // History is saved at the end only for subscribers or lessons with an
                        // empty free duration, so a trial lesson does not record the full watch.
                        if ("true".equals(onlineCourseDetailBean.getSubscribe()) || "".equals(curPlayCatalogBean.getFreeDuration())) {
                            saveWatchHistory(mSuperPlayerView.getCurrentVideoProgress());
                        }
                        // Stops the current video polling thread before switchToNext;
                        // playStartVideo clears the flag again when the next video starts.
                        seekToMedia.setVideoPlayFinish(true);
                        switchToNext();
                    }
                }
            }
        });
        // The video play button always fetches fresh play info through autoPlay.
        img_click_video_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoPlay();
            }
        });
        img_click_to_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause icon shows while audio plays, so that tap pauses. Otherwise a player
                // paused by the user resumes, and with no paused player the URL is fetched from
                // the start.
                if ((int) img_click_to_play.getTag() == R.drawable.icon_online_cur_pause) {
                    mediaPause();
                } else {
                    if (mediaPlayer != null && seekToMedia.isPlayPause()) {
                        curPlaying();
                    } else {
                        autoPlay();
                    }
                }
            }
        });

        tv_order_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles single-lesson repeat. When looping, MediaPlayer stays in the Started
                // state at the end of the track instead of completing, so mediaNext is not called
                // and the lesson replays.
                if ((int) tv_order_play.getTag() == R.drawable.icon_online_order_play) {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_play_single_turn);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_order_play.setCompoundDrawables(null, drawable, null, null);
                    tv_order_play.setTag(R.drawable.icon_play_single_turn);
                    isRepeatSingle = true;
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_online_order_play);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_order_play.setCompoundDrawables(null, drawable, null, null);
                    tv_order_play.setTag(R.drawable.icon_online_order_play);
                    isRepeatSingle = false;
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(isRepeatSingle);
                }
            }
        });

        tv_open_catalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCatalogPop();
            }
        });
    }

    /**
     * Opens the order screen with a pay bean built from the course; RESULT_OK from that screen
     * triggers a course refresh in onActivityResult.
     */
    private void startToPayAct() {
        if (onlineCourseDetailBean != null) {
            OnlineCoursePayBean onlineCoursePayBean = new OnlineCoursePayBean(onlineCourseDetailBean.getId(), onlineCourseDetailBean.getName(),
                    onlineCourseDetailBean.getSellingPoints(), onlineCourseDetailBean.getImg(), onlineCourseDetailBean.getFree(), onlineCourseDetailBean.getPrice(),
                    onlineCourseDetailBean.getDiscountPrice() + "", onlineCourseDetailBean.getLessonNum(), null);
            Intent intent = new Intent(OnlinePlayAudioActivity.this, OnlineCourseOrderActivity.class);
            intent.putExtra("curOrderCourseBean", onlineCoursePayBean);
            startActivityForResult(intent, REQUEST_START_TO_PAY);
        }
    }

    /**
     * Runs for every EventMessage and acts only on code 6; clickLoginType says which action
     * started the login.
     */
    @Subscribe
    public void updateLoginSuccess(EventMessage eventMessage) {
        if (eventMessage.getCode() == 6) {
            if (clickLoginType == 1) {
                // After a login from the collect button, the check is repeated only when the
                // collect state is unknown (-1); that check then adds or removes the course from
                // the collection.
                int btnTag = (int) btn_online_play_collect.getTag();
                if (btnTag == -1) {
                    showProgressDialog2("正在加载，请稍后",false);
                    checkCollect(true);
                }
                clickLoginType = 0;
            } else if (clickLoginType == 2) {
                // Value 4 tells getOnlineCourseDetailSuccess to open the order screen if the
                // refreshed course is still not subscribed.
                clickLoginType = 4;
                getOnlineCourseDetail();
            } else if (clickLoginType == 3) {
                clickLoginType = 4;
                getOnlineCourseDetail();
            }
        }
    }

    /**
     * Marks the state unknown so the check result in updateCollectState adds or removes the
     * collection instead of only updating the icon.
     */
    private void checkAndJoin() {
        btn_online_play_collect.setTag(-1);
        checkCollect(true);
    }

    /**
     * The button stays unclickable until a check result or failure re-enables it. No request is
     * sent without a passport, and the button is then left clickable so login can start.
     */
    private void checkCollect(boolean showPro) {
        btn_online_play_collect.setClickable(false);
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(OnlinePlayAudioActivity.this))) {
            // showPro shows a progress dialog that checkCollectSuccess or collectFail later
            // dismisses.
            if (showPro) {
                showMsgProgressDialog();
            } else {
                btn_online_play_collect.setClickable(false);
            }
            // The request identifies the course by its id and sends the device IP; the reply comes
            // back through checkCollectSuccess or collectFail.
            mPresenter.checkCollect("WhetherCollected", ToolsUtil.getInstance().getPassport(OnlinePlayAudioActivity.this),
                    "2", "zxke", "zxke", onlineCourseDetailBean.getId(), "service", Utility.getIpAddress(),
                    "", "");
        } else {
            btn_online_play_collect.setClickable(true);
        }
    }

    /**
     * Adds the course to the collection; the reply arrives in addCollectSuccess or addCollectFail.
     */
    private void addToCollect() {
        mPresenter.addCollect("AddCollect", ToolsUtil.getInstance().getPassport(OnlinePlayAudioActivity.this),
                "2", "zxke", "zxke", onlineCourseDetailBean.getId(), "service", Utility.getIpAddress(),
                "", "");
    }

    /**
     * Server id of this course's collection entry, taken from a check or add result's extra;
     * cancelCollect needs it to remove the entry.
     */
    private String collectUnicode;

    private void cancelToCollect() {
        mPresenter.cancelCollect("CancelCollect", ToolsUtil.getInstance().getPassport(OnlinePlayAudioActivity.this), "2",
                Utility.getIpAddress(), "", "", collectUnicode);
    }

    /**
     * Shows the pause icon, and starts the player only if one exists and is not already playing.
     * Clearing the pause flag lets the audio polling thread post updates again.
     */
    private void curPlaying() {
        img_click_to_play.setImageResource(R.drawable.icon_online_cur_pause);
        img_click_to_play.setTag(R.drawable.icon_online_cur_pause);
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            seekToMedia.setPlayPause(false);
        }
    }

    /**
     * Shows the play icon, then pauses through playPause.
     */
    private void mediaPause() {
        img_click_to_play.setImageResource(R.drawable.icon_online_cur_play);
        img_click_to_play.setTag(R.drawable.icon_online_cur_play);
        playPause();
    }

    /**
     * The pause flag makes the audio polling thread skip its updates without ending its loop, so
     * resuming needs no new thread.
     */
    private void playPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            seekToMedia.setPlayPause(true);
        }
    }

    /**
     * Reached from audio completion. The finish flag ends the polling thread, and stop plus reset
     * keeps the player object so startToPlay can reuse it for the next lesson.
     */
    private void mediaNext() {
        seekToMedia.setPlayFinish(true);
        mediaPlayer.stop();
        mediaPlayer.reset();
        img_click_to_play.setImageResource(R.drawable.icon_online_cur_play);
        img_click_to_play.setTag(R.drawable.icon_online_cur_play);
        switchToNext();
    }

    /**
     * Moves to the next lesson and plays it, resetting both history windows. On the last lesson
     * nothing happens and playback simply ends.
     */
    private void switchToNext() {
        if (currentPos < mCatalogList.size() - 1) {
            currentPos++;
            curWatchVideoTimeHistory = 0;
            curWatchTimeHistory = 0;
            autoPlay();
        }
    }

    /**
     * Stops and frees the audio player and ends its polling thread; the null check makes repeated
     * calls harmless.
     */
    private void releaseMedia() {
        if (mediaPlayer != null) {
            seekToMedia.setPlayFinish(true);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Disables the play button and shows the spinner until executeToPlay; the URL arrives in
     * getOnlineAudioUrlSuccess.
     */
    private void getRealPlayUrl() {
        img_click_to_play.setEnabled(false);
        progressBar_cur_play.setVisibility(View.VISIBLE);
        String authentication = ToolsUtil.getInstance().getAuthentication(OnlinePlayAudioActivity.this);
        mPresenter.getOnlineAudioUrl(authentication, curPlayCatalogBean.getAlbumId(), curPlayCatalogBean.getId() + "", System.currentTimeMillis() + "");
    }

    /**
     * Shows the video loading state; the play info arrives in getPlayInfoSuccess.
     */
    private void getRealPlayVideo() {
        showVideoLoadView();
        String authentication = ToolsUtil.getInstance().getAuthentication(OnlinePlayAudioActivity.this);
        mPresenter.getPlayInfo(authentication, curPlayCatalogBean.getAlbumId(), curPlayCatalogBean.getId() + "", System.currentTimeMillis() + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video player resumes only if it had a playing or paused video, and leaves float mode
        // for the inline window on return.
        if (mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING
                || mSuperPlayerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            Log.i("onResume", "onResume state :" + mSuperPlayerView.getPlayerState());
            mSuperPlayerView.onResume();
            if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                mSuperPlayerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }
        // Fullscreen needs its system UI flags set again on resume. API levels 12 to 18 hide
        // navigation and the status bar, and 19 and later add sticky immersive mode.
        if (mSuperPlayerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FULLSCREEN) {
            final View decorView = getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < 19) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(flag);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause", "onPause state :" + mSuperPlayerView.getPlayerState());
        // In float mode the video keeps playing while the activity is paused.
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.onPause();
        }
    }

    /**
     * Prepares the audio URL asynchronously and installs the listeners that start it, resume it,
     * perform drag seeks and advance to the next lesson.
     */
    private void startToPlay(String playUrl) {
        updateLastWatchLesson();
        // One MediaPlayer is reused across lessons; reset returns it to the idle state so a new
        // data source can be set.
        if (mediaPlayer == null) {
            Log.e("创建新的MediaPlayer", "创建新的MediaPlayer");
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(playUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared so the buffering callback can run the one resume at the saved percentage for
        // this lesson.
        seekToMedia.setInitialSeekToMedia(false);
        mediaPlayer.setLooping(isRepeatSingle);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.prepareAsync();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A lesson never started (0) or fully watched (100) plays as soon as it is
                // prepared; any other value waits for buffering.
                if (curPlayCatalogBean.getWatchProgress() == 0 || curPlayCatalogBean.getWatchProgress() == 100) {
                    executeToPlay();
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                Log.e("当前onBufferingUpdate:", percent + "");
                // Resume: playback starts only once the buffered percentage reaches the saved
                // progress. With watchProgress 40, buffering at 35 waits and buffering at 40 calls
                // executeToPlay once.
                if (curPlayCatalogBean.getWatchProgress() > 0) {
                    //续播
                    if (!seekToMedia.isInitialSeekToMedia) {
                        if (percent >= curPlayCatalogBean.getWatchProgress()) {
                            seekToMedia.setInitialSeekToMedia(true);
                            executeToPlay();
                        }
                    }
                }
                if (seekToMedia.isSeekToMedia()) {
                    // This estimates how far the buffer reaches, in seconds. With a 600 s lesson
                    // at 50 %, curPos = 300. The pending drag seek runs only once that reaches the
                    // target, then clears the flag so it runs once.
                    int curPos = curPlayCatalogBean.getDuration() * percent / 100;
                    Log.e(percent + "当前onStop--onBuffer:" + curPos, seekToMedia.getSeekToMediaPos() + "");
                    if (curPos >= seekToMedia.getSeekToMediaPos()) {
                        seekToMedia.setSeekToMedia(false);
                        // The seek target is kept in seconds, while MediaPlayer seeks in
                        // milliseconds.
                        mediaPlayer.seekTo(seekToMedia.getSeekToMediaPos() * 1000);
                        progressBar_cur_play.setVisibility(View.GONE);
                        curPlaying();
                    }
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("当前onCompletion", "当前onCompletion");
                mediaNext();
            }
        });
        // On a player error the audio player is released and the finish flag ends its polling
        // thread.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                releaseMedia();
                return false;
            }
        });
    }

    /**
     * Starts audio playback, first jumping to the saved progress when it lies strictly between 0
     * and 100 percent. For 40 % of a 600 s lesson, seekToPos is 240, the player seeks to 240000 ms
     * and the seekbar shows 240.
     */
    private void executeToPlay() {
        img_click_to_play.setEnabled(true);
        // Marks the resume as done, so later buffering updates do not call this again.
        seekToMedia.setInitialSeekToMedia(true);
        if (curPlayCatalogBean.getWatchProgress() > 0 && curPlayCatalogBean.getWatchProgress() < 100) {
            int seekToPos = curPlayCatalogBean.getWatchProgress() * curPlayCatalogBean.getDuration() / 100;
            mediaPlayer.seekTo(seekToPos * 1000);
            seekbar_play_progress.setProgress(seekToPos);
        }
        updatePlayUIState();
        mediaPlayer.start();//开始播放
        // Both flags are cleared before the new thread starts; otherwise its loop would end at
        // once or skip every update.
        seekToMedia.setPlayFinish(false);
        seekToMedia.setPlayPause(false);
        MyThead myThead = new MyThead();
        curAudioThead = myThead;
        myThead.start();
    }

    private void updatePlayUIState() {
        img_click_to_play.setImageResource(R.drawable.icon_online_cur_pause);
        img_click_to_play.setTag(R.drawable.icon_online_cur_pause);
        progressBar_cur_play.setVisibility(View.GONE);
    }

    /**
     * Audio polling thread; one is started for each executeToPlay call.
     */
    class MyThead extends Thread {
        @Override
        public void run() {
            while (!seekToMedia.isPlayFinish() && curAudioThead == this) {
                if (!seekToMedia.isPlayPause()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread, so reading the player and updating views here
                            // do not race with the other player calls.
                            int curPos = getCurPlayPosition();
                            updateSeekbar(curPos);
                            // Same trial limit as the video thread; here it pauses the audio,
                            // which sets the pause flag, so the dialog is not posted again on
                            // later ticks.
                            if (!"true".equals(onlineCourseDetailBean.getSubscribe()) &&
                                    "2".equals(curPlayCatalogBean.getFreeType())
                                    && curPos >= Integer.parseInt(curPlayCatalogBean.getFreeDuration())) {
                                mediaPause();
                                showPayDialog(auto_finish_continue);
                            }
                            savePlayHistory(curPos);
                        }
                    });
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A null result is ignored, which leaves the spinner up and the play button disabled.
     */
    @Override
    public void getOnlineAudioUrlSuccess(OnlineAudioUrlBean onlineAudioUrlBean) {
        if (onlineAudioUrlBean != null) {
            startToPlay(onlineAudioUrlBean.getOrigin());
        }
    }

    @Override
    public void getPlayInfoSuccess(OnlineVideoUrlBean onlineVideoUrlBean) {
        if (onlineVideoUrlBean != null) {
            // The app id arrives as a string and is parsed to an int for the player model.
            playStartVideo(Integer.parseInt(onlineVideoUrlBean.getAppId()),onlineVideoUrlBean.getFileId() , onlineVideoUrlBean.getSign());
        }
    }

    /**
     * Converts the player's milliseconds to whole seconds, so 61500 ms gives 61; with no player it
     * returns 0.
     */
    private int getCurPlayPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition() / 1000;
        }
        return 0;
    }

    /**
     * Purchase dialog with a confirm button. A signed-in user goes straight to the order screen;
     * anyone else starts login with clickLoginType 2.
     */
    private void showPayDialog(String title) {
        confirmDialog(title, "去购买", true, new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                if (!TextUtils.isEmpty(ToolsUtil.getInstance().getAuthentication(OnlinePlayAudioActivity.this))) {
                    OnlineCoursePayBean onlineCoursePayBean = new OnlineCoursePayBean(onlineCourseDetailBean.getId(), onlineCourseDetailBean.getName(),
                            onlineCourseDetailBean.getSellingPoints(), onlineCourseDetailBean.getImg(), onlineCourseDetailBean.getFree(), onlineCourseDetailBean.getPrice(),
                            onlineCourseDetailBean.getDiscountPrice() + "", onlineCourseDetailBean.getLessonNum(), null);
                    Intent intent = new Intent(OnlinePlayAudioActivity.this, OnlineCourseOrderActivity.class);
                    intent.putExtra("curOrderCourseBean", onlineCoursePayBean);
                    startActivityForResult(intent, REQUEST_START_TO_PAY);
                } else {
                    clickLoginType = 2;
                    new OneKeyLogin(OnlinePlayAudioActivity.this, null).customActLogin(getActivityComponent());
                }
            }
        });
    }

    /**
     * Only shown when authentication is present, so its confirm button opens the order screen with
     * no login check.
     */
    private void showPaySingleDialog() {
        confirmSingleDialog("购买课程可以解锁全部课程哦~", "去购买", true, new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                OnlineCoursePayBean onlineCoursePayBean = new OnlineCoursePayBean(onlineCourseDetailBean.getId(), onlineCourseDetailBean.getName(),
                        onlineCourseDetailBean.getSellingPoints(), onlineCourseDetailBean.getImg(), onlineCourseDetailBean.getFree(), onlineCourseDetailBean.getPrice(),
                        onlineCourseDetailBean.getDiscountPrice() + "", onlineCourseDetailBean.getLessonNum(), null);
                Intent intent = new Intent(OnlinePlayAudioActivity.this, OnlineCourseOrderActivity.class);
                intent.putExtra("curOrderCourseBean", onlineCoursePayBean);
                startActivityForResult(intent, REQUEST_START_TO_PAY);
            }
        });
    }

    /**
     * Sends the position for the current lesson of this course; nothing is sent without
     * authentication.
     */
    private void saveWatchHistory(int curPos) {
        String authentication = ToolsUtil.getInstance().getAuthentication(OnlinePlayAudioActivity.this);
        if (!TextUtils.isEmpty(authentication)) {
            mPresenter.saveWatchHistory(authentication, onlineCourseDetailBean.getId(), curPlayCatalogBean.getId() + "",
                    curPos, 10, System.currentTimeMillis() + "");
        }
    }

    /**
     * Video history is throttled to one save every ten seconds. The first tick only starts the
     * clock, so ticks at 0 s and 5 s save nothing and the tick at 10 s saves.
     */
    private void saveVideoHistory(int curVideoPlayPos) {
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getAuthentication(OnlinePlayAudioActivity.this))
                && mSuperPlayerView != null) {
            if (curWatchVideoTimeHistory == 0) {
                curWatchVideoTimeHistory = System.currentTimeMillis();
            }
            long curTime = System.currentTimeMillis();
            if (curTime - curWatchVideoTimeHistory >= 10000) {
                curWatchVideoTimeHistory = curTime;
                saveWatchHistory(curVideoPlayPos);
            }
        }
    }

    private void updateSeekbar(int curPos) {
        seekbar_play_progress.setProgress(curPos);
        tv_play_current_time.setText(Utility.timeToUtfStr(curPos));
    }

    /**
     * Audio history uses the same ten-second window, and also saves once the position reaches the
     * lesson duration, so the end of a lesson is recorded even inside the window.
     */
    private void savePlayHistory(int curPos) {
        if (curWatchTimeHistory == 0) {
            curWatchTimeHistory = System.currentTimeMillis();
        }
        long curTime = System.currentTimeMillis();
        if (curTime - curWatchTimeHistory >= 10000 || curPos >= curPlayCatalogBean.getDuration()) {
            curWatchTimeHistory = curTime;
            saveWatchHistory(curPos);
        }
    }

    @Override
    public void checkCollectSuccess(CollectResult collectResult) {
        dismissProgressDialog2();
        updateCollectState(collectResult);
    }

    /**
     * Always makes the button clickable again. With the tag at -1 the result is acted on: an entry
     * in extra means collected, so it is cancelled, and otherwise the course is added. With any
     * other tag the icon only reflects the result.
     */
    private void updateCollectState(CollectResult collectResult) {
        btn_online_play_collect.setClickable(true);
        if ((int) btn_online_play_collect.getTag() == -1) {//检查是否收藏
            if (collectResult.getExtra() != null) {
                collectUnicode = collectResult.getExtra();
                cancelToCollect();
            } else {
                addToCollect();
            }
        } else {
            if (collectResult.getExtra() != null) {
                collectUnicode = collectResult.getExtra();
                courseAddedState();
            } else {
                courseCancelState();
                // A not-collected result outside a toggle also shows a collect prompt anchored to
                // the button.
                showOnlineCollectAlert(btn_online_play_collect);
            }
        }
    }

    private void courseAddedState() {
        btn_online_play_collect.setImageResource(R.drawable.icon_collectc);
        btn_online_play_collect.setTag(R.drawable.icon_collectc);
    }

    private void courseCancelState() {
        btn_online_play_collect.setImageResource(R.drawable.icon_collectc_cancel);
        btn_online_play_collect.setTag(R.drawable.icon_collectc_cancel);
    }

    /**
     * Shows the collected icon but sets the tag to -1, so the next tap runs a check that toggles
     * instead of acting on the icon.
     */
    @Override
    public void collectFail() {
        dismissProgressDialog2();
        btn_online_play_collect.setClickable(true);
        courseAddedState();
        btn_online_play_collect.setTag(-1);
    }

    @Override
    public void addCollectSuccess(CollectResult collectResult) {
        // Keeps the new entry id so a later cancel can remove it; the dialog's confirm button
        // opens the collection list.
        collectUnicode = collectResult.getExtra();
        courseAddedState();
        callCollectAlertDialog(btn_online_play_collect, true, new OnDialogClickListener() {
            @Override
            public void onDialogClick() {
                Intent intent = new Intent(OnlinePlayAudioActivity.this, CollectRecordActivity.class);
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
    public void cancelCollectSuccess(CollectResult collectResult) {
        dismissProgressDialog2();
        // The icon changes only when the server reports success; otherwise it stays collected.
        if (collectResult.getStatus()) {
            courseCancelState();
            callCollectAlertDialog(btn_online_play_collect, false, null);
        }
    }

    @Override
    public void cancelCollectFail() {
        dismissProgressDialog2();
        showToast("取消收藏失败,请重试", Gravity.CENTER);
    }

    @Override
    public void onStartFullScreenPlay() {
        tv_video_catalog_name.setVisibility(View.GONE);
        linear_play_middle.setVisibility(View.GONE);
        linear_play_top.setVisibility(View.GONE);
        view_divider_play.setVisibility(View.GONE);
        linear_bottom.setVisibility(View.GONE);
    }

    @Override
    public void onStopFullScreenPlay() {
        view_divider_play.setVisibility(View.VISIBLE);
        tv_video_catalog_name.setVisibility(View.VISIBLE);
        linear_play_middle.setVisibility(View.VISIBLE);
        linear_play_top.setVisibility(View.VISIBLE);
        // Only non-subscribers get the bottom purchase bar back, because subscribers never had it
        // shown.
        if (!"true".equals(onlineCourseDetailBean.getSubscribe())) {
            linear_bottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickFloatCloseBtn() {

    }

    @Override
    public void onClickSmallReturnBtn() {

    }

    @Override
    public void onStartFloatWindowPlay() {
        Log.e("当前start-Window完毕", "当前播放完毕");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed order triggers the refresh that can unlock the remaining lessons.
        if (requestCode == REQUEST_START_TO_PAY) {
            if (resultCode == RESULT_OK) {
                getOnlineCourseDetail();
            }
        }
    }

    private void getOnlineCourseDetail() {
        String authentication = ToolsUtil.getInstance().getAuthentication(OnlinePlayAudioActivity.this);
        // For course type 4 the course id is also sent as the album id; other types send their own
        // album id.
        if (onlineCourseDetailBean.getType() == 4) {
            mPresenter.getOnlineCourseDetail(authentication, onlineCourseDetailBean.getId(), onlineCourseDetailBean.getId(),
                    System.currentTimeMillis() + "");
        } else {
            mPresenter.getOnlineCourseDetail(authentication, onlineCourseDetailBean.getId(), onlineCourseDetailBean.getAlbumId(),
                    System.currentTimeMillis() + "");
        }
    }

    /**
     * Setting the adapter again rebinds the catalog, so the last-watched marker and subscription
     * state shown match the current course bean.
     */
    private void updateCatalogList() {
        onlineCourseCatalogAdapter.setCourseData(onlineCourseDetailBean.getLastWatchLessonPos(),onlineCourseDetailBean.getSubscribe());
        rv_online_play_catalog.setAdapter(onlineCourseCatalogAdapter);
    }

    /**
     * Dims the activity to 0.3 while the catalog is open and restores it on dismiss. Because the
     * popup is focusable and outside-touchable, a tap outside closes it.
     */
    private void showCatalogPop() {
        backgroundAlpha(0.3f);
        View view = LayoutInflater.from(OnlinePlayAudioActivity.this).inflate(R.layout.inflater_catalog_pop, null);
        catalogPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The field is reassigned to the newest popup's list, so updateCatalogList always binds
        // the list on screen.
        rv_online_play_catalog = view.findViewById(R.id.rv_online_play_catalog);
        TextView tv_pop_catalog = view.findViewById(R.id.tv_pop_catalog);
        ImageView img_close_catalog_pop = view.findViewById(R.id.img_close_catalog_pop);
        tv_pop_catalog.setText("共" + mCatalogList.size() + "节");
        updateCatalogList();
        catalogPop.setTouchable(true);
        catalogPop.setOutsideTouchable(true);
        catalogPop.setFocusable(true);
        catalogPop.setClippingEnabled(true);
        catalogPop.showAsDropDown(tv_open_catalog, Gravity.TOP, 0, 0);
        catalogPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        img_close_catalog_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catalogPop.dismiss();
            }
        });
    }

    private class SubItemClickImpl extends ItemClickImpl {

        @Override
        public void onItemClick(Object object, int currentPos) {
            OnlineCatalogBean onlineCatalogBean = (OnlineCatalogBean) object;
            if (currentPos != OnlinePlayAudioActivity.this.currentPos) {
                OnlinePlayAudioActivity.this.currentPos = currentPos;
                autoItemClickToPlay(false);
            }else{
                autoItemClickToPlay(true);
            }
        }

        @Override
        public void onItemClick(Object object, int position, int type) {
        }
    }

    @Override
    public void getOnlineCatalogDetailSuccess(OnlineCourseDetailBean onlineCourseDetailBean) {
        // A lesson's own details take priority and set tag 1. Without them, the course details are
        // reloaded unless tag 10 shows they are already there. Lesson A with details sets 1,
        // lesson B without any loads the course text and sets 10, and lesson C without any changes
        // nothing.
        if (!TextUtils.isEmpty(onlineCourseDetailBean.getDetails())) {
            String htmlData = ToolsUtil.getInstance().getParseHtmlStr(onlineCourseDetailBean.getDetails());
            web_online_play_detail.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
            web_online_play_detail.setTag(1);
        } else {
            if (!Integer.valueOf(10).equals(web_online_play_detail.getTag())) {
                if (!TextUtils.isEmpty(this.onlineCourseDetailBean.getDetails())) {
                    String htmlData = ToolsUtil.getInstance().getParseHtmlStr(this.onlineCourseDetailBean.getDetails());
                    web_online_play_detail.loadDataWithBaseURL(null, htmlData, "text/html", "utf-8", null);
                    web_online_play_detail.setTag(10);
                }
            }
        }
    }

    @Override
    public void getOnlineCatalogDetailFail() {

    }

    /**
     * After login or purchase the course is refetched. The lesson list is rebuilt in place and
     * re-sorted, and the lesson at the same index is played with the new subscription state.
     */
    @Override
    public void getOnlineCourseDetailSuccess(OnlineCourseDetailBean onlineCourseDetailBean, OnlineShopBean onlineShopBean, OnlineCatalogBean onlineCatalogBean) {
        if (onlineCourseDetailBean != null) {
            this.onlineCourseDetailBean = onlineCourseDetailBean;
            if(mCatalogList.size()>0){
                mCatalogList.clear();
            }
            mCatalogList.addAll(this.onlineCourseDetailBean.getLessons());
            sortCatalogList();
            onlineCourseCatalogAdapter.setCourseData(this.onlineCourseDetailBean.getLastWatchLessonPos(), this.onlineCourseDetailBean.getSubscribe());
            autoPlay();
            if(catalogPop != null){
                if(catalogPop.isShowing()){
                    catalogPop.dismiss();
                }
            }
            // clickLoginType 4 means the user logged in to buy, so a still-unsubscribed course
            // goes to the order screen; either way the flow state is cleared.
            if (!"true".equals(onlineCourseDetailBean.getSubscribe())) {
                if(clickLoginType == 4){
                    startToPayAct();
                }
                clickLoginType = 0;
            } else {
                linear_bottom_play_purchase.setVisibility(View.GONE);
                tv_online_course_submit_order.setVisibility(View.GONE);
                clickLoginType = 0;
            }
        }
    }

    @Override
    public void getOnlineCourseDetailFail() {

    }

    @Override
    public void getOnlinePayOrderSuccess(int code, Object object) {

    }

    @Override
    public void getOnlinePayOrderFail() {

    }

    @Override
    public void getOnlineSubmitOrderSuccess(int code) {

    }

    @Override
    public void getOnlineSubmitOrderFail() {

    }

    @Override
    public void getOnlineRelateCoursesSuccess(List<OnlineCourseBean> onlineCourseBeanList) {

    }

    @Override
    protected void initInject() {
        // Injection fills mPresenter, which initPresenter then attaches to this view.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Setting both finish flags lets the audio and video polling threads end on their next
        // check, within about a second.
        releaseMedia();
        super.onDestroy();

        if(seekToMedia!=null){
            seekToMedia.setVideoPlayFinish(true);
            seekToMedia.setPlayFinish(true);
        }
        mSuperPlayerView.release();
        // The video player is reset only when it is not in float mode.
        if (mSuperPlayerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            mSuperPlayerView.resetPlayer();
        }
        Unicorn.addUnreadCountChangeListener(mUnreadCountListener, false);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_online_play_audio;
    }


    /**
     * Shows the unread message count as a badge; INVISIBLE hides it and keeps its layout space.
     */
    private UnreadCountChangeListener mUnreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int i) {
            if (i > 0) {
                tv_catalog_unread_msg.setVisibility(View.VISIBLE);
                tv_catalog_unread_msg.setText(i + "");
            } else {
                tv_catalog_unread_msg.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Flags shared between the UI thread, the MediaPlayer callbacks and the polling threads; each
     * polling loop checks its finish flag every tick.
     */
    private class SeekToMedia {
        /**
         * Set when audio is paused by the user or for a drag seek; the audio thread skips its
         * updates while it is true.
         */
        private boolean isPlayPause;
        private boolean isVideoPlayFinish;//视频是否播放完毕
        private boolean isPlayFinish;//是否播放完毕，在切换视频/音频 之间切换要全部置为true，避免操作上一次的播放对象
        private boolean isInitialSeekToMedia;//首次加载判断
        private boolean isSeekToMedia;//结合手势滑动判断
        /**
         * Target of a pending drag seek in whole seconds, matching the seekbar's unit.
         */
        private int seekToMediaPos;

        public boolean isPlayPause() {
            return isPlayPause;
        }

        public void setPlayPause(boolean playPause) {
            isPlayPause = playPause;
        }

        public boolean isVideoPlayFinish() {
            return isVideoPlayFinish;
        }

        public void setVideoPlayFinish(boolean videoPlayFinish) {
            isVideoPlayFinish = videoPlayFinish;
        }

        public boolean isPlayFinish() {
            return isPlayFinish;
        }

        public void setPlayFinish(boolean playFinish) {
            isPlayFinish = playFinish;
        }

        public boolean isInitialSeekToMedia() {
            return isInitialSeekToMedia;
        }

        public void setInitialSeekToMedia(boolean initialSeekToMedia) {
            isInitialSeekToMedia = initialSeekToMedia;
        }

        public boolean isSeekToMedia() {
            return isSeekToMedia;
        }

        public void setSeekToMedia(boolean seekToMedia) {
            isSeekToMedia = seekToMedia;
        }

        public int getSeekToMediaPos() {
            return seekToMediaPos;
        }

        public void setSeekToMediaPos(int seekToMediaPos) {
            this.seekToMediaPos = seekToMediaPos;
        }
    }
}
