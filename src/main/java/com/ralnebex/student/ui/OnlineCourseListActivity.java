/*
 * Lists the online courses of one category a page at a time, with pull-to-refresh and load-more.
 * The category id and display name arrive as intent extras. startPos is the offset of the next
 * page and grows by offSetCount after each non-empty page. Refresh resets startPos to zero before
 * asking the presenter, and load more asks at the current offset. getOnlineListCourseSuccess
 * replaces the rows for a first page or appends them otherwise, then ends the running gesture,
 * marking no more data once the last page has come. Failures leave the offset alone, and tapping a
 * row opens the course detail.
 */
package com.ralnebex.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseInjectActivity;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.OnlineCoursesAdapter;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.mvp.OnlineBannerBean;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.mvp.OnlineMainContract;
import com.ralnebex.student.mvp.OnlineMainPresenter;
import com.ralnebex.student.mvp.OnlineMainTabBean;
import com.ralnebex.student.mvp.OnlineShopBean;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.view.CustomFooterRreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OnlineCourseListActivity extends BaseInjectActivity<OnlineMainPresenter> implements OnlineMainContract.View {

    private TextView tv_course_more_title;
    private RecyclerView rv_online_single_list_course;
    private SmartRefreshLayout refreshLayout_online_more;

    private List<OnlineCourseBean> mListCourseList = new ArrayList<>();
    private OnlineCoursesAdapter onlineListCoursesAdapter;
    /**
     * Offset of the next page to request; at zero the next reply replaces the list instead of
     * adding to it.
     */
    private int startPos;
    /**
     * Page size sent with each request and the step by which startPos advances.
     */
    private final int offSetCount = 10;
    private String categoryID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_course_list);
        initView();
        initData();
    }

    private void initView() {
        tv_course_more_title = findViewById(R.id.tv_course_more_title);
        refreshLayout_online_more = findViewById(R.id.refreshLayout_online_more);
        rv_online_single_list_course = findViewById(R.id.rv_online_single_list_course);

        ClassicsHeader header = new ClassicsHeader(this);
        header.setEnableLastTime(false);
        header.setAccentColor(getColor(R.color.refresh_header_accent));
        header.setPrimaryColor(getColor(R.color.refresh_header));
        refreshLayout_online_more.setRefreshHeader(header);
        refreshLayout_online_more.setEnableRefresh(true);
        // Load more only fires once the rows fill the view, so a short first page does not trigger
        // a second request by itself.
        refreshLayout_online_more.setEnableLoadMoreWhenContentNotFull(false);

        ClassicsFooter refreshFooter = new ClassicsFooter(this);
        refreshFooter = new CustomFooterRreshLayout(this);
        refreshLayout_online_more.setRefreshFooter(refreshFooter);

        refreshLayout_online_more.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to zero makes the success callback clear the old rows and treat the
                // reply as the first page.
                startPos = 0;
                getCourseList();
            }
        });

        refreshLayout_online_more.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here: the request asks for the page at the offset left by the last
                // successful page.
                getCourseList();
            }
        });

    }

    private void initData() {

        // The adapter is set up here, before the first request, because replies update it through
        // notifyDataSetChanged.
        onlineListCoursesAdapter = new OnlineCoursesAdapter(this, mListCourseList, new SubItemClickImpl());
        rv_online_single_list_course.setAdapter(onlineListCoursesAdapter);

        Intent intent = getIntent();
        categoryID = intent.getStringExtra("categoryID");
        String categoryName = intent.getStringExtra("categoryName");

        // A missing or empty category name falls back to the default title text.
        if (TextUtils.isEmpty(categoryName)) {
            tv_course_more_title.setText("在线课");
        } else {
            tv_course_more_title.setText(categoryName + "");
        }

        getCourseList();
    }

    private void getCourseList() {
        String uid = ToolsUtil.getInstance().getAuthentication(this);
        String timeStamp = System.currentTimeMillis() + "";
        // Sends the uid, the category, the constant 1, the current offset, the page size and a
        // millisecond timestamp string; a categoryID missing from the intent is passed as null.
        mPresenter.getOnlineListCourse(uid, categoryID, 1, startPos, offSetCount, timeStamp);
    }

    private class SubItemClickImpl extends ItemClickImpl {
        @Override
        public void onItemClick(Object o, int pos, int eventType) {
            OnlineCourseBean onlineCourseBean = (OnlineCourseBean) o;
            ToolsUtil.getInstance().courseListToDetail(OnlineCourseListActivity.this, onlineCourseBean);
        }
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
        return R.layout.activity_online_course_list;
    }


    @Override
    public void getOnlineBannerSuccess(List<OnlineBannerBean> mListOnlineBanner) {

    }

    @Override
    public void getOnlineBannerFail() {

    }

    @Override
    public void getOnlineCategoriesSuccess(List<OnlineMainTabBean> mListOnlineTab) {

    }

    @Override
    public void getOnlinePopularCourseSuccess(List<OnlineCourseBean> myGuessLikeCourse, int total) {

    }

    @Override
    public void getOnlinePopularCourseFail() {

    }

    @Override
    public void getOnlineNewCourseSuccess(int moduleType, List<OnlineCourseBean> mListOnlineCourseNew) {

    }

    @Override
    public void getOnlineNewCourseFail() {

    }

    @Override
    public void getOnlineShopDetailSuccess(OnlineShopBean onlineShopBean, List<OnlineBannerBean> mListOnlineBanner) {

    }

    @Override
    public void getOnlineFreeCourseSuccess(List<OnlineCourseBean> mListCoursesFree, int moduleType) {

    }

    @Override
    public void getOnlineFreeCourseFail() {

    }

    @Override
    public void getOnlineSearchListSuccess(List<OnlineCourseBean> mListOnlineSearch) {

    }

    @Override
    public void getOnlineListCourseSuccess(List<OnlineCourseBean> mListOnlineCourses, int total) {
        // dismissProgressDialog2 is called before anything else in both the success and the
        // failure callback.
        dismissProgressDialog2();
        if (mListOnlineCourses != null) {
            if (mListOnlineCourses.size() > 0) {
                // Only a first page wipes the old rows, so refresh replaces the list while load
                // more appends to it.
                if (startPos == 0 && mListCourseList.size() > 0) mListCourseList.clear();
                mListCourseList.addAll(mListOnlineCourses);
                onlineListCoursesAdapter.notifyDataSetChanged();
                // For example, with a total of 25 and pages of 10, replies at offsets 0, 10 and 20
                // leave startPos at 30, and 30 >= 25 ends paging.
                startPos += offSetCount;

                if (total > 0) {
                    if (startPos >= total) refreshLayout_online_more.finishLoadMoreWithNoMoreData();
                    else {
                        // Otherwise the gesture in progress is closed: finishRefresh if a
                        // pull-to-refresh started the request, finishLoadMore if not.
                        if (refreshLayout_online_more.isRefreshing())
                            refreshLayout_online_more.finishRefresh();
                        else refreshLayout_online_more.finishLoadMore();
                    }
                } else {
                    // When the server gives no positive total, a page shorter than 10 rows, such
                    // as 7, is taken as the last one.
                    if (mListOnlineCourses.size() < offSetCount) refreshLayout_online_more.finishLoadMoreWithNoMoreData();
                    else {
                        if (refreshLayout_online_more.isRefreshing())
                            refreshLayout_online_more.finishRefresh();
                        else refreshLayout_online_more.finishLoadMore();
                    }
                }
            } else {
                // An empty first page, as a refresh may bring, leaves no rows.
                if (startPos == 0) {
                    mListCourseList.clear();
                    onlineListCoursesAdapter.notifyDataSetChanged();
                }
                refreshLayout_online_more.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void getOnlineListCourseFail() {
        // startPos stays unchanged, so the next request asks for the same page again. Whichever
        // of refresh or load more is running is finished as failed.
        dismissProgressDialog2();
        if (refreshLayout_online_more.isRefreshing()) refreshLayout_online_more.finishRefresh(false);
        else refreshLayout_online_more.finishLoadMore(false);
    }
}
