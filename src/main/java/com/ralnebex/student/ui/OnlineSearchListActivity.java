/*
 * Shows search results for the course name passed in the "courseName" intent extra. onCreate binds
 * the views, makes the cancel icon close the screen, then initData fills the search box and a
 * highlighted hint and asks the presenter for results. The presenter answers through
 * getOnlineSearchListSuccess, which either loads the shared list and shows the count, or shows the
 * empty message and hides the top bar. Tapping a result opens its detail screen through ToolsUtil.
 */
package com.ralnebex.student.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

public class OnlineSearchListActivity extends BaseInjectActivity<OnlineMainPresenter> implements OnlineMainContract.View {

    private RecyclerView rv_online_search_course;

    private TextView tv_include_course, tv_search_list_count;

    private EditText edt_search;

    private ImageView tv_cancel;

    private TextView tv_online_search_empty;

    private LinearLayout linear_top_search;

    private OnlineCoursesAdapter onlineListCoursesAdapter;

    private SubItemClickImpl subItemClick;

    /**
     * The activity owns this list and passes it to the adapter, so results are swapped in place
     * rather than by making a new list.
     */
    private List<OnlineCourseBean> mListCourseList = new ArrayList<>();

    private boolean isFree = true;

    private boolean isPopular = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_search_list);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        rv_online_search_course = findViewById(R.id.rv_online_search_course);
        tv_include_course = findViewById(R.id.tv_include_course);
        tv_search_list_count = findViewById(R.id.tv_search_list_count);
        edt_search = findViewById(R.id.edt_search);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_online_search_empty = findViewById(R.id.tv_online_search_empty);
        linear_top_search = findViewById(R.id.linear_top_search);
        onlineListCoursesAdapter = new OnlineCoursesAdapter(this, mListCourseList, getSubItemClick());
        rv_online_search_course.setAdapter(onlineListCoursesAdapter);
    }

    private void initData() {
        String courseName = getIntent().getStringExtra("courseName");
        // String concatenation turns a missing extra into the text "null" instead of throwing.
        edt_search.setText("" + courseName);
        // The course name is placed between HTML font tags so that only it is drawn in the given
        // colour inside the surrounding sentence.
        tv_include_course.setText(Html.fromHtml("包含<font color='#FE8A00'>" + courseName + "</font>相关课程"));
        // The last argument is the current epoch time in milliseconds as a string; results come
        // back through getOnlineSearchListSuccess.
        mPresenter.getOnlineSearchList(courseName, 1, 0, 10, System.currentTimeMillis() + "");
    }

    private void initListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity returns to the screen that started the search.
                finish();
            }
        });
    }

    private SubItemClickImpl getSubItemClick() {
        if (subItemClick == null) {
            subItemClick = new SubItemClickImpl();
        }
        return subItemClick;
    }

    private class SubItemClickImpl extends ItemClickImpl {

        @Override
        public void onItemClick(Object object, int position, int type) {
            // The cast expects the adapter to pass an OnlineCourseBean as the object, and a
            // different type would throw ClassCastException. position and type are not used.
            OnlineCourseBean item = (OnlineCourseBean) object;
            ToolsUtil.getInstance().courseListToDetail(OnlineSearchListActivity.this, item);
        }

        @Override
        public void onItemTabClick(int position) {
        }
    }

    @Override
    protected void initInject() {
        // Fills the injected fields, including mPresenter, through the activity component.
        getActivityComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Attaching this view lets the presenter deliver search results to
        // getOnlineSearchListSuccess.
        mPresenter.attachView(this);
    }


    @Override
    public int getLayout() {
        return R.layout.activity_online_more_list;
    }

    @Override
    public void getOnlineBannerSuccess(List<OnlineBannerBean> onlineBannerList) {

    }

    @Override
    public void getOnlineBannerFail() {

    }

    @Override
    public void getOnlineNewCourseSuccess(int position, List<OnlineCourseBean> onlineCourseList) {

    }

    @Override
    public void getOnlineFreeCourseSuccess(List<OnlineCourseBean> onlineFreeCourseList, int actionType) {

    }

    @Override
    public void getOnlineFreeCourseFail() {

    }

    @Override
    public void getOnlinePopularCourseSuccess(List<OnlineCourseBean> onlinePopularList, int actionType) {

    }

    @Override
    public void getOnlinePopularCourseFail() {

    }

    @Override
    public void getOnlineSearchListSuccess(List<OnlineCourseBean> onlineSearchList) {
        // With results, the count is written into the header (3 results put 3 into the text), the
        // old rows are cleared and the new ones added before the adapter is notified.
        if (onlineSearchList != null && onlineSearchList.size() > 0) {
            tv_search_list_count.setText("共" + onlineSearchList.size() + "条结果");
            if (mListCourseList.size() > 0) {
                mListCourseList.clear();
            }
            mListCourseList.addAll(onlineSearchList);
            onlineListCoursesAdapter.notifyDataSetChanged();
        } else {
            // With a null or empty response, the empty message is shown and the top search bar
            // hidden; rows already in the list are not removed here.
            tv_online_search_empty.setVisibility(View.VISIBLE);
            linear_top_search.setVisibility(View.GONE);
        }
    }

    @Override
    public void getOnlineListCourseSuccess(List<OnlineCourseBean> onlineListCourseList, int actionType) {

    }

    @Override
    public void getOnlineListCourseFail() {

    }

    @Override
    public void getOnlineCategoriesSuccess(List<OnlineMainTabBean> onlineMainTabList) {

    }

    @Override
    public void getOnlineNewCourseFail() {

    }

    @Override
    public void getOnlineShopDetailSuccess(OnlineShopBean onlineShopBean, List<OnlineBannerBean> onlineShopDetailBannerList) {

    }

}
