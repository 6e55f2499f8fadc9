/*
 * Drives the online course home page: a timed banner carousel with a row of dot indicators above
 * three course lists, newest, free and popular. Loading is a strict chain of presenter calls: the
 * banner request goes first, and each success or failure callback starts the next request (newest,
 * then free, then popular). The progress dialog shown at the start is closed only when the popular
 * request reports back. Each list field feeds one adapter and is cleared and refilled on success,
 * never reassigned. One shared click handler maps a list type code to the matching list.
 */
package com.ralnebex.student.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.ralnebex.student.BaseInjectFragment;
import com.ralnebex.student.CommonWebActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.OnlineCoursesAdapter;
import com.ralnebex.student.adapter.OnlineFreeCourseAdapter;
import com.ralnebex.student.adapter.OnlineNewCourseAdapter;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.mvp.OnlineBannerBean;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.mvp.OnlineMainContract;
import com.ralnebex.student.mvp.OnlineMainPresenter;
import com.ralnebex.student.mvp.OnlineMainTabBean;
import com.ralnebex.student.mvp.OnlineShopBean;
import com.ralnebex.student.ui.OnlineMoreListActivity;
import com.ralnebex.student.utils.GlideImageLoader;
import com.ralnebex.student.utils.ToolsUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment
 */
public class OnlineMainFragment extends BaseInjectFragment<OnlineMainPresenter> implements OnlineMainContract.View {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments bundle in onCreate; they stay null when the fragment was created
     * without arguments.
     */
    private String mParam1;
    private String mParam2;
    private List<OnlineBannerBean> mBannerList = new ArrayList<>();
    private List<OnlineCourseBean> mNewCourseList = new ArrayList<>();
    private List<OnlineCourseBean> mFreeCourseList = new ArrayList<>();
    private List<OnlineCourseBean> mPopularCourseList = new ArrayList<>();
    private List<String> mImageUrlList = new ArrayList<>();

    private OnlineNewCourseAdapter onlineNewCourseAdapter;
    private OnlineFreeCourseAdapter onlineFreeCourseAdapter;
    private OnlineCoursesAdapter onlineCoursesAdapter;

    private SubItemClickImpl subItemClick;

    private RecyclerView rv_online_new_course;;
    private RecyclerView rv_online_free_course;;
    private RecyclerView rv_online_popular_course;

    private ImageView[] imageViews_banner = null;
    private LinearLayout layout_online_indicator;
    private Banner banner_online_home;
    private ImageView imgDot_banner;

    private TextView tv_update_course;
    private TextView tv_online_free_more_course;
    private TextView tv_online_popular_more_course;

    /**
     * Paging cursor for the newest-course block: the start sent with each request, moved forward
     * in getOnlineNewCourseSuccess by the page size below.
     */
    private int mNewCourseStart = 0;
    private int mNewCourseOffset = 4;

    public OnlineMainFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OnlineMainFragment.
     */
    public static OnlineMainFragment newInstance(String param1, String param2) {
        // Both values travel in the arguments bundle, so onCreate can read them back after the
        // fragment is recreated.
        OnlineMainFragment fragment = new OnlineMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both parameter fields keep their null default.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.inflater_online_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views and adapters must exist before the first request, because the callbacks write
        // straight into the views and adapters.
        initMainPageView(view);
        requestMainPageRes();
    }

    /**
     * 初始化页面信息
     */
    private void initMainPageView(View view) {
        // Each findViewById must find its view in the inflated layout; a missing id gives null and
        // the later setAdapter or setOnClickListener calls throw.
        rv_online_new_course = view.findViewById(R.id.rv_online_new_course);
        rv_online_free_course = view.findViewById(R.id.rv_online_free_course);
        rv_online_popular_course = view.findViewById(R.id.rv_online_popular_course);
        layout_online_indicator = view.findViewById(R.id.layout_online_indicator);
        banner_online_home = view.findViewById(R.id.banner_online_home);
        //轮播图高度为屏幕宽度/3.6
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (ScreenUtils.getScreenWidth() / 3.6));
        banner_online_home.setLayoutParams(layoutParams);
        tv_update_course = view.findViewById(R.id.tv_update_course);
        tv_online_free_more_course = view.findViewById(R.id.tv_online_free_more_course);
        tv_online_popular_more_course = view.findViewById(R.id.tv_online_popular_more_course);
        // Listeners are attached after all views are looked up, since the method uses every view
        // field found above.
        onlineMainListener();

        // All three adapters get the same click handler; onItemClick uses the type code to pick
        // the list.
        onlineNewCourseAdapter = new OnlineNewCourseAdapter(getContext(), mNewCourseList, getSubItemClick());
        rv_online_new_course.setAdapter(onlineNewCourseAdapter);
        onlineFreeCourseAdapter = new OnlineFreeCourseAdapter(getContext(), mFreeCourseList, getSubItemClick());
        rv_online_free_course.setAdapter(onlineFreeCourseAdapter);
        onlineCoursesAdapter = new OnlineCoursesAdapter(getContext(), mPopularCourseList, getSubItemClick());
        rv_online_popular_course.setAdapter(onlineCoursesAdapter);
    }

    /**
     * 获取课程点击监听
     */
    private SubItemClickImpl getSubItemClick() {
        // Created on first use and reused, so the three adapters share one instance.
        if (subItemClick == null) {
            subItemClick = new SubItemClickImpl();
        }
        return subItemClick;
    }

    /**
     * 首页监听
     */
    private void onlineMainListener() {
        tv_update_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Besides loading the next page of newest courses, this restarts the chain, so the
                // free and popular lists are requested again too.
                newCourseUpdate();
            }
        });
        tv_online_free_more_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OnlineMoreListActivity.class);
                // courseType 1 opens the shared list screen for free courses; the popular link
                // passes 2.
                intent.putExtra("courseType", 1);
                startActivity(intent);
            }
        });
        tv_online_popular_more_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OnlineMoreListActivity.class);
                intent.putExtra("courseType", 2);
                startActivity(intent);
            }
        });

        banner_online_home.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The dot array is null until banners first arrive, so page events before that are
                // ignored.
                if (imageViews_banner != null) {
                    for (int j = 0; j < imageViews_banner.length; j++) {
                        // Only the dot whose index equals the selected page gets the highlighted
                        // background; every other dot is reset.
                        if (i == j) { //白色
                            imageViews_banner[j].setBackgroundResource(R.drawable.rectangle_white_solid_corner2);
                        } else {
                            imageViews_banner[j].setBackgroundResource(R.drawable.shape_circle_alpha_white);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        banner_online_home.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards the list lookup; position is used as an index into mBannerList.
                if (mBannerList.size() > 0) {
                    int type = mBannerList.get(position).getType();
                    String extra = mBannerList.get(position).getExtra();
                    // Type 4 takes extra as a plain URL for the in-app web screen; the other types
                    // expect extra to hold a JSON object.
                    if (type == 4) {
                        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                        intent.putExtra("title", mBannerList.get(position).getName());
                        intent.putExtra("url", extra);
                        startActivity(intent);
                    } else {
                        // An empty extra on a non-web banner makes the click do nothing.
                        if (!TextUtils.isEmpty(extra)) {
                            try {
                                JSONObject jsonObject = new JSONObject(extra);
                                if (type == 1) { //课程详情
                                    // A detail jump needs all three keys; if any is missing the
                                    // click is ignored rather than opening a half-filled screen.
                                    if (jsonObject.has("entityId") && jsonObject.has("productId") && jsonObject.has("entityType")) {
                                        ToolsUtil.getInstance().startToOnlineDetail(getActivity(), jsonObject.getString("entityId"),
                                                jsonObject.getString("productId"), jsonObject.getInt("entityType"));
                                    }
                                } else if (type == 2) { //列表
                                    // A list jump needs both id and name; otherwise nothing
                                    // happens.
                                    if (jsonObject.has("id") && jsonObject.has("name")) {
                                        ToolsUtil.getInstance().startToOnlineMoreAct(getActivity(), jsonObject.getString("id"),
                                                jsonObject.getString("name"));
                                    }
                                } else if (type == 4) { //应用内浏览器
                                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                                    intent.putExtra("title", mBannerList.get(position).getName());
                                    intent.putExtra("url", mBannerList.get(position).getExtra());
                                    startActivity(intent);
                                }
                            } catch (JSONException e) {
                                // Malformed JSON in extra is only logged, so the click has no
                                // visible effect.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 请求首页数据
     */
    private void requestMainPageRes() {
        // Opens the dialog that getOnlinePopularCourseSuccess or getOnlinePopularCourseFail closes
        // at the end of the chain.
        showProgressDialog();
        //首页banner
        mPresenter.getOnlineBanner(System.currentTimeMillis() + "");
    }

    /**
     * 最新课程刷新
     */
    private void newCourseUpdate() {
        // Sends the current cursor and page size; the cursor moves only after the reply comes
        // back, in getOnlineNewCourseSuccess.
        mPresenter.getOnlineNewCourse(1, mNewCourseStart, mNewCourseOffset, System.currentTimeMillis() + "");
    }

    @Override
    public int getLayoutId() {
        // Same layout that onCreateView inflates.
        return R.layout.inflater_online_main;
    }

    @Override
    protected void initInject() {
        // Fills mPresenter through the fragment component; requestMainPageRes and newCourseUpdate
        // depend on it.
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Registers this fragment as the presenter's view, so the presenter can call the success
        // and failure methods below.
        mPresenter.attachView(this);
    }

    @Override
    public void getOnlineCategoriesSuccess(List<OnlineMainTabBean> list) {

    }

    @Override
    public void getOnlineBannerSuccess(List<OnlineBannerBean> lists) {
        // Received banners replace the lists already held.
        mBannerList.clear();
        // The URL list and the dot views are rebuilt from the new banners, so the index of a dot,
        // an image and a banner all match.
        mImageUrlList.clear();
        mBannerList.addAll(lists);
        // With an empty reply, the old dots, dot array and carousel images stay as they were; only
        // the chain moves on.
        if (mBannerList.size() > 0) {
            // Removes the dots from any earlier load before new ones are added.
            layout_online_indicator.removeAllViews();
            imageViews_banner = new ImageView[mBannerList.size()];
            for (int i = 0; i < mBannerList.size(); i++) {
                mImageUrlList.add(mBannerList.get(i).getImg());
                //小圆点
                imgDot_banner = new ImageView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 3 dp right margin separates neighbouring dots.
                layoutParams.setMargins(0, 0, ConvertUtils.dp2px(3), 0);
                imgDot_banner.setLayoutParams(layoutParams);
                imageViews_banner[i] = imgDot_banner;
                // Dot 0 starts highlighted to match the carousel's first page, before any page
                // change event.
                if (i == 0) {
                    imageViews_banner[i].setBackgroundResource(R.drawable.rectangle_white_solid_corner2);
                } else {
                    imageViews_banner[i].setBackgroundResource(R.drawable.shape_circle_alpha_white);
                }
                layout_online_indicator.addView(imageViews_banner[i]);
            }
            //设置图片地址和图片加载器
            banner_online_home.setImages(mImageUrlList).setImageLoader(new GlideImageLoader())
                    .setDelayTime(5000).start();
        }
        // Starts the newest-course step whether or not any banners came back.
        newCourseUpdate();
    }

    @Override
    public void getOnlineBannerFail() {
        // A failed banner load still continues the chain.
        newCourseUpdate();
    }

    @Override
    public void getOnlineNewCourseSuccess(int total, List<OnlineCourseBean> lists) {
        // Moves the cursor for the next request. With total 10 and page size 4: 0 is below 6, so
        // it becomes 4, then 8; 8 is at least 6, so it goes back to 0. With total 3 the limit is
        // -1, so the cursor stays 0.
        if (mNewCourseStart >= total - mNewCourseOffset) {
            mNewCourseStart = 0; //超过范围重置为起点
        } else {
            mNewCourseStart += mNewCourseOffset ; //不超过 继续累加
        }
        // An empty or null page leaves the courses already shown in place.
        if (lists != null && lists.size() > 0) {
            if (mNewCourseList.size() > 0) {
                mNewCourseList.clear();
            }
            mNewCourseList.addAll(lists);
            onlineNewCourseAdapter.notifyDataSetChanged();
        }
        // Continues the chain to the free list on success and, in the next method, on failure.
        getOnlineFreeCourse();
    }

    @Override
    public void getOnlineNewCourseFail() {
        getOnlineFreeCourse();
    }

    @Override
    public void getOnlineShopDetailSuccess(OnlineShopBean bean, List<OnlineBannerBean> lists) {

    }

    /**
     * 免费课程
     */
    private void getOnlineFreeCourse() {
        String dataToken = ToolsUtil.getInstance().getAuthentication(getActivity());
        // Sends the stored authentication token, an empty string, then 1, 0 and 10, with the
        // current time in milliseconds as a decimal string.
        mPresenter.getOnlineFreeCourseByID(dataToken, "", 1, 0, 10, System.currentTimeMillis() + "");
    }

    @Override
    public void getOnlineListCourseSuccess(List<OnlineCourseBean> lists, int total) {
    }

    @Override
    public void getOnlineListCourseFail() {
    }

    @Override
    public void getOnlineFreeCourseSuccess(List<OnlineCourseBean> lists, int total) {
        // Same rule as the newest list: only a non-empty reply replaces what is shown.
        if (lists != null && lists.size() > 0) {
            if (mFreeCourseList.size() > 0) {
                mFreeCourseList.clear();
            }
            mFreeCourseList.addAll(lists);
            onlineFreeCourseAdapter.notifyDataSetChanged();
        }
        // The popular request runs whether or not free courses loaded.
        getOnlinePopularCourse();
    }

    @Override
    public void getOnlineFreeCourseFail() {
        getOnlinePopularCourse();
    }

    /**
     * 热门课程
     */
    private void getOnlinePopularCourse() {
        String dataToken = ToolsUtil.getInstance().getAuthentication(getActivity());
        // Same argument shape as the free-course request, but with 4 where that one passes 10.
        mPresenter.getOnlinePopularCourseByID(dataToken, "", 1, 0, 4, System.currentTimeMillis() + "");
    }

    @Override
    public void getOnlineSearchListSuccess(List<OnlineCourseBean> lists) {

    }

    @Override
    public void getOnlinePopularCourseSuccess(List<OnlineCourseBean> lists, int total) {
        // Final step of the chain, so the progress dialog closes here on success and in the
        // failure method below.
        dismissProgressDialog();
        // A non-empty reply replaces the popular list; otherwise the earlier contents stay.
        if (lists != null && lists.size() > 0) {
            if (mPopularCourseList.size() > 0) {
                mPopularCourseList.clear();
            }
            mPopularCourseList.addAll(lists);
            onlineCoursesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getOnlinePopularCourseFail() {
        dismissProgressDialog();
    }

    /**
     * 点击监听
     */
    private class SubItemClickImpl extends ItemClickImpl {
        @Override
        public void onItemClick(Object object, int position, int type) {
            // Type 1 means the newest list, 2 free and 3 popular. Position indexes that list, so
            // it must be in range of the list the adapter displays; other type codes are ignored.
            if (type == 1) {
                ToolsUtil.getInstance().courseListToDetail(getActivity(), mNewCourseList.get(position));
            } else if (type == 2) {
                ToolsUtil.getInstance().courseListToDetail(getActivity(), mFreeCourseList.get(position));
            } else if (type == 3) {
                ToolsUtil.getInstance().courseListToDetail(getActivity(), mPopularCourseList.get(position));
            }
        }

        @Override
        public void onItemTabClick(int position) {
        }

        @Override
        public void onItemSubTabClick(int position) {
        }
    }
}
