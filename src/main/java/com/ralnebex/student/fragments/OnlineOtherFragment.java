/*
 * Shows a paged, sortable list of online courses for one category and its optional child tabs,
 * loaded through the injected presenter. The arguments give a parent category, the child tabs and
 * a course type, and the course type picks which presenter query runs: the general list with a
 * sort control, free courses, or popular courses. Each request sends currentCateID, sorty_type,
 * startPos and a page size of 10, and the success callbacks all pass into filterListData, which
 * appends or replaces mListCourseList and ends the refresh or load-more state. Pull-to-refresh, a
 * new sort and a child-tab choice reset startPos to 0 so the next page replaces the list, while
 * load-more keeps the running offset. The first load waits until the view exists and the fragment
 * is reported visible.
 */
package com.ralnebex.student.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseInjectFragment;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.OnlineCoursesAdapter;
import com.ralnebex.student.adapter.OnlineSubTabAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *  @description 在线-全部及其它在线课分类
 */
public class OnlineOtherFragment extends BaseInjectFragment<OnlineMainPresenter>
        implements OnlineMainContract.View{

    private final static String ARG_PARAM1 = "param1";
    private final static String ARG_PARAM2 = "param2";

    /**
     * Parent category id from the "parentCateID" argument; it is also the first value of
     * currentCateID.
     */
    private String categoryParentID;
    private String mParam2;

    /**
     * The same list object is handed to the course adapter, so it is only changed in place and
     * then followed by notifyDataSetChanged; reassigning it would leave the adapter showing the
     * old list.
     */
    private List<OnlineCourseBean> mListCourseList = new ArrayList<>();

    private SmartRefreshLayout  refreshLayout_online_course;
    private RecyclerView        rv_online_list_course,rv_online_sub_tab;
    private OnlineCoursesAdapter onlineListCoursesAdapter;
    private OnlineSubTabAdapter onlineChildTabAdapter;
    private SubItemClickImpl    subItemClick;
    private TextView  tv_online_course_sort;
    private PopupWindow sortPop;
    /**
     * Child category tabs copied from the arguments; the sub-tab adapter holds this same list, and
     * the selected flags on its items drive the highlight.
     */
    private List<OnlineMainTabBean>  onlineChildTabList =  new ArrayList<>();

    /**
     * Sort mode sent with every request: 1 is the combined sort, 2 most popular, 3 price ascending
     * and 4 price descending, matching the four sort helpers and the switch in showOnlineSortPop.
     */
    private int sorty_type = 1;

    /**
     * Category actually queried; it starts as the parent id and is replaced by a child tab's id
     * when a tab is chosen.
     */
    private String  currentCateID;
    /**
     * Chooses the query in getOnlineListCourse: 0 is the general list, 1 free courses, and any
     * other value popular courses.
     */
    private int courseType;
    /**
     * Offset of the next page to request; it grows by offSetCount after each non-empty page and is
     * reset to 0 whenever the list should be replaced rather than extended.
     */
    private int startPos;
    /**
     * Page size sent as the request limit; filterListData also uses it as the offset step and,
     * when no total is known, as the short-page test for the end of the data.
     */
    private final int offSetCount = 10;

    /**
     * Both flags must be true before setUserVisibleHint may start a load, because
     * getOnlineListCourse touches views that exist only after onViewCreated.
     */
    private boolean isPagePrepared = false;
    private boolean isPageInitial = false;

    /**
     * Android recreates fragments through a public no-argument constructor, so data comes in only
     * through the arguments Bundle built by newInstance.
     */
    public OnlineOtherFragment() {}

    /**
     * Packs the parent category id, the child tab list and the course type under the keys that
     * onCreate reads back.
     */
    public static OnlineOtherFragment newInstance(String param1, ArrayList<OnlineMainTabBean> childTabList, int courseType){
        OnlineOtherFragment fragment = new OnlineOtherFragment();
        Bundle args = new Bundle();
        args.putString("parentCateID", param1);
        args.putSerializable("childTabList", childTabList);
        args.putInt("courseType",courseType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read once here, before any view exists; with no arguments the ids stay
        // null and the tab list stays empty.
        if (getArguments() != null) {
            categoryParentID = getArguments().getString("parentCateID");
            courseType = getArguments().getInt("courseType");
            currentCateID = categoryParentID;
            Serializable dataSerial = getArguments().getSerializable("childTabList");
            if (dataSerial != null){
                // The Bundle returns the list as Serializable, so it is cast back to the list type
                // it was stored as and copied into the list the tab adapter will share.
                onlineChildTabList.addAll((ArrayList<OnlineMainTabBean>) dataSerial);
            }
        }
    }

    /**
     * Marks that the view is being created, the first of the two conditions for a
     * visibility-driven load.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isPagePrepared = true;
        return inflater.inflate(R.layout.inflater_online_other,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set before the initial load so a later setUserVisibleHint call can tell that views and
        // adapters are ready.
        isPageInitial = true;

        // Order matters: initView finds the views that initListener and initData use, and the
        // fetch below needs the adapters and the refresh layout already set up.
        initView(view);
        initListener();
        initData();

        // Covers the case where the fragment is already visible when its view is created;
        // otherwise the first load comes from setUserVisibleHint.
        if (getUserVisibleHint()) {
            getOnlineListCourse();
        }
    }

    /**
     * Lazy first load: it runs only once the view is built and the fragment becomes visible, and
     * only while the list is still empty, so swiping back to a page that already has courses does
     * not fetch again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isPagePrepared && isPageInitial && isVisibleToUser && mListCourseList.isEmpty()) {
            getOnlineListCourse();
        }
    }

    /**
     * With no child tabs the sub-tab row is hidden, so the course list takes its space.
     */
    private void initData(){
        if (onlineChildTabList.size()<=0){
            rv_online_sub_tab.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the views, attaches both adapters to the shared lists and one shared click handler,
     * and sets up pull-to-refresh and load-more on the course list.
     */
    private void initView(View view){
        refreshLayout_online_course = view.findViewById(R.id.refreshLayout_online_course);
        rv_online_list_course = view.findViewById(R.id.rv_online_list_course);
        rv_online_sub_tab = view.findViewById(R.id.rv_online_sub_tab);
        tv_online_course_sort = view.findViewById(R.id.tv_online_course_sort);

        // Both adapters get the same handler from getSubItemClick, so course clicks and tab clicks
        // arrive at one SubItemClickImpl.
        onlineListCoursesAdapter = new OnlineCoursesAdapter(getActivity(),mListCourseList,getSubItemClick());
        rv_online_list_course.setAdapter(onlineListCoursesAdapter);

        onlineChildTabAdapter = new OnlineSubTabAdapter(getActivity(),onlineChildTabList,getSubItemClick());
        rv_online_sub_tab.setAdapter(onlineChildTabAdapter);

        // The refresh header is built in code with its last-update time hidden and colors from app
        // resources.
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        classicsHeader.setEnableLastTime(false);
        classicsHeader.setAccentColor(getActivity().getColor(R.color.refresh_header_accent));
        classicsHeader.setPrimaryColor(getActivity().getColor(R.color.refresh_header));
        refreshLayout_online_course.setRefreshHeader(classicsHeader);

        refreshLayout_online_course.setEnableRefresh(true);
        // Load-more is not offered while the list does not fill the screen, so a short first page
        // does not at once ask for another.
        refreshLayout_online_course.setEnableLoadMoreWhenContentNotFull(false);
        ClassicsFooter classicsFooter = new ClassicsFooter(getActivity());
        refreshLayout_online_course.setRefreshFooter(new CustomFooterRreshLayout(getActivity()));
        refreshLayout_online_course.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again from offset 0, which makes setListData clear the old items
                // when the new page arrives.
                startPos=0;
                getOnlineListCourse();
            }

        });
        // Load-more reuses the current startPos, which filterListData has already moved past the
        // last page received.
        refreshLayout_online_course.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getOnlineListCourse();
            }
        });
    }

    /**
     * Shows the progress dialog and sends one page request; the result comes back through a
     * success callback into filterListData, which dismisses the dialog. For example, with
     * courseType 1 and currentCateID "0" it asks for free courses with an empty category id.
     */
    private void getOnlineListCourse(){
        showProgressDialog();
        String authentication = ToolsUtil.getInstance().getAuthentication(getActivity());
        // Only the general list keeps the sort control visible; the free and popular branches hide
        // it but still send the current sorty_type.
        if (courseType==0) {
            mPresenter.getOnlineListCourse(authentication,currentCateID, sorty_type, startPos, offSetCount, System.currentTimeMillis() + "");
        }
        else if (courseType==1){
            tv_online_course_sort.setVisibility(View.GONE);
            Log.e("queryFreeCourses111","queryFreeCourses111");
            // A category id of "0" is sent as an empty string instead of the id itself.
            if (currentCateID.equals("0")){
                Log.e("queryFreeCourses","queryFreeCourses");
                mPresenter.getOnlineFreeCourseByID(authentication, "",sorty_type, startPos, offSetCount, System.currentTimeMillis() + "");
            }
            else{
                mPresenter.getOnlineFreeCourseByID(authentication, currentCateID,sorty_type, startPos, offSetCount, System.currentTimeMillis() + "");
            }
        }
        else {
            // Any courseType other than 0 or 1 lands here and queries popular courses.
            tv_online_course_sort.setVisibility(View.GONE);
            if (currentCateID.equals("0")){
                mPresenter.getOnlinePopularCourseByID(authentication, "",sorty_type, startPos, offSetCount, System.currentTimeMillis() + "");
            }
            else {
                mPresenter.getOnlinePopularCourseByID(authentication, currentCateID ,sorty_type, startPos, offSetCount, System.currentTimeMillis() + "");
            }
        }
    }

    /**
     * Clicking the sort label toggles the popup: it closes a popup that is showing and otherwise
     * builds a new one.
     */
    private void initListener(){
        tv_online_course_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sortPop != null && sortPop.isShowing())
                    sortPop.dismiss();
                else
                    showOnlineSortPop();
            }
        });
    }

    /**
     * Builds a new sort popup each time and highlights the option that matches the current
     * sorty_type, so the popup reflects the choice that was last applied.
     */
    private void showOnlineSortPop(){
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_online_main_sort,null);
        sortPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_sort_multiple,tv_sort_popular,tv_sort_rise,tv_sort_down;
        View  sortPopMask;
        tv_sort_multiple = view.findViewById(R.id.tv_sort_multiple);
        tv_sort_popular = view.findViewById(R.id.tv_sort_popular);
        tv_sort_rise = view.findViewById(R.id.tv_sort_rise);
        tv_sort_down = view.findViewById(R.id.tv_sort_down);
        sortPopMask = view.findViewById(R.id.view_online_sort_pop);

        // Values outside 1 to 4 match no case, leaving all four options unstyled.
        switch (sorty_type){
            case 1:
                sortMultiple(tv_sort_multiple,tv_sort_popular,tv_sort_rise,tv_sort_down);
                break;
            case 2:
                sortPopular(tv_sort_multiple,tv_sort_popular,tv_sort_rise,tv_sort_down);
                break;
            case 3:
                sortRise(tv_sort_multiple,tv_sort_popular,tv_sort_rise,tv_sort_down);
                break;
            case 4:
                sortDown(tv_sort_multiple,tv_sort_popular,tv_sort_rise,tv_sort_down);
                break;
        }

        // Outside touches are accepted while the popup is not focusable, and the mask view inside
        // the layout also closes it, so a tap on the dimmed area dismisses it.
        sortPop.setTouchable(true);
        sortPop.setOutsideTouchable(true);
        sortPop.setFocusable(false);
        sortPop.setClippingEnabled(true);
        sortPop.showAsDropDown(tv_online_course_sort,0,0);
        sortPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        sortPopMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPop.dismiss();
            }
        });
        // Each option applies its sort helper, which resets startPos to 0, then closes the popup
        // and reloads, so the new result replaces the list instead of being appended.
        tv_sort_multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMultiple(tv_sort_multiple,tv_sort_popular,tv_sort_rise,tv_sort_down);
                sortPop.dismiss();
                getOnlineListCourse();
            }
        });
        tv_sort_popular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopular(tv_sort_multiple,tv_sort_popular,tv_sort_rise,tv_sort_down);
                sortPop.dismiss();
                getOnlineListCourse();
            }
        });
        tv_sort_rise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortRise(tv_sort_multiple,tv_sort_popular,tv_sort_rise,tv_sort_down);
                sortPop.dismiss();
                getOnlineListCourse();
            }
        });
        tv_sort_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortDown(tv_sort_multiple,tv_sort_popular,tv_sort_rise,tv_sort_down);
                sortPop.dismiss();
                getOnlineListCourse();
            }
        });
    }

    /**
     * Sets sort mode 1 and offset 0, updates the label, and moves the check icon and highlight
     * color to this option while clearing the other three; the other three helpers follow the same
     * pattern for modes 2 to 4.
     */
    private void sortMultiple(TextView tv_sort_multiple,TextView tv_sort_popular,TextView tv_sort_rise,TextView tv_sort_down){
        sorty_type = 1;
        startPos = 0;
        tv_online_course_sort.setText("综合排序");

        // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum width
        // and height before use.
        Drawable icon = getActivity().getResources().getDrawable(R.drawable.icon_sort_select);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());

        tv_sort_multiple.setTextColor(getResources().getColor(R.color.yellow_fb6e,null));

        tv_sort_popular.setCompoundDrawables(null,null,null,null);
        tv_sort_rise.setCompoundDrawables(null,null,null,null);
        tv_sort_down.setCompoundDrawables(null,null,null,null);
        tv_sort_multiple.setCompoundDrawables(null,null,icon,null);

        tv_sort_popular.setTextColor(getResources().getColor(R.color.gray_59,null));
        tv_sort_rise.setTextColor(getResources().getColor(R.color.gray_59,null));
        tv_sort_down.setTextColor(getResources().getColor(R.color.gray_59,null));
    }

    /**
     * Mode 2 (most popular): resets the offset and marks only the popular option.
     */
    private void sortPopular(TextView tv_sort_multiple,TextView tv_sort_popular,TextView tv_sort_rise,TextView tv_sort_down){
        sorty_type = 2;
        startPos = 0;
        tv_online_course_sort.setText("人气最高");

        Drawable icon = getActivity().getResources().getDrawable(R.drawable.icon_sort_select);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());

        tv_sort_popular.setCompoundDrawables(null,null,icon,null);

        tv_sort_multiple.setCompoundDrawables(null,null,null,null);
        tv_sort_rise.setCompoundDrawables(null,null,null,null);
        tv_sort_down.setCompoundDrawables(null,null,null,null);

        tv_sort_popular.setTextColor(getResources().getColor(R.color.yellow_fb6e,null));
        tv_sort_multiple.setTextColor(getResources().getColor(R.color.gray_59,null));
        tv_sort_rise.setTextColor(getResources().getColor(R.color.gray_59,null));
        tv_sort_down.setTextColor(getResources().getColor(R.color.gray_59,null));
    }

    /**
     * Mode 3 (price ascending): resets the offset and marks only the ascending option.
     */
    private void sortRise(TextView tv_sort_multiple,TextView tv_sort_popular,TextView tv_sort_rise,TextView tv_sort_down){
        sorty_type = 3;
        startPos = 0;
        tv_online_course_sort.setText("价格升序");

        Drawable icon = getActivity().getResources().getDrawable(R.drawable.icon_sort_select);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());

        tv_sort_rise.setCompoundDrawables(null,null,icon,null);

        tv_sort_multiple.setCompoundDrawables(null,null,null,null);
        tv_sort_popular.setCompoundDrawables(null,null,null,null);
        tv_sort_down.setCompoundDrawables(null,null,null,null);

        tv_sort_rise.setTextColor(getResources().getColor(R.color.yellow_fb6e,null));
        tv_sort_multiple.setTextColor(getResources().getColor(R.color.gray_59,null));
        tv_sort_popular.setTextColor(getResources().getColor(R.color.gray_59,null));
        tv_sort_down.setTextColor(getResources().getColor(R.color.gray_59,null));
    }

    /**
     * Mode 4 (price descending): resets the offset and marks only the descending option.
     */
    private void sortDown(TextView tv_sort_multiple,TextView tv_sort_popular,TextView tv_sort_rise,TextView tv_sort_down){
        sorty_type = 4;
        startPos = 0;
        tv_online_course_sort.setText("价格降序");

        Drawable icon = getActivity().getResources().getDrawable(R.drawable.icon_sort_select);
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());

        tv_sort_down.setCompoundDrawables(null,null,icon,null);

        tv_sort_multiple.setCompoundDrawables(null,null,null,null);
        tv_sort_popular.setCompoundDrawables(null,null,null,null);
        tv_sort_rise.setCompoundDrawables(null,null,null,null);

        tv_sort_down.setTextColor(getResources().getColor(R.color.yellow_fb6e,null));
        tv_sort_multiple.setTextColor(getResources().getColor(R.color.gray_59,null));
        tv_sort_popular.setTextColor(getResources().getColor(R.color.gray_59,null));
        tv_sort_rise.setTextColor(getResources().getColor(R.color.gray_59,null));
    }

    /**
     * One handler for both adapters: a course row click opens its detail screen, and a sub-tab
     * click switches the queried category.
     */
    private class SubItemClickImpl extends ItemClickImpl{
        @Override
        public void onItemClick(Object object,int pos,int subPos) {
            // The object passed here is cast to a course bean, so only course rows may call this
            // method.
            OnlineCourseBean bean  = (OnlineCourseBean)object;
                ToolsUtil.getInstance().courseListToDetail(getActivity(),bean);
        }

        @Override
        public void onItemSubTabClick(int pos) {
            // Offset is reset before selectubCurTab fetches, so the new category's first page
            // replaces the current list.
            startPos = 0;
            selectubCurTab(pos);
        }
    }

    /**
     * Created on first use and then reused, so both adapters hold the same instance.
     */
    private SubItemClickImpl getSubItemClick(){
        if (subItemClick == null){
            subItemClick = new SubItemClickImpl();
        }
        return subItemClick;
    }

    /**
     * Marks only the tapped tab as selected, takes its id as currentCateID and reloads; with no
     * tabs nothing changes and no request is sent, and a position outside the list clears every
     * selection but keeps the old category.
     */
    private void selectubCurTab(int curPos){
        if (onlineChildTabList.size()>0) {
            for (int i = 0; i < onlineChildTabList.size(); i++) {
                if (i == curPos) {
                    onlineChildTabList.get(i).setHasSelected(true);
                    currentCateID = onlineChildTabList.get(i).getId();
                }
                else
                    onlineChildTabList.get(i).setHasSelected(false);
            }
            // The tab adapter shares onlineChildTabList, so a redraw is enough to show the new
            // selected state.
            onlineChildTabAdapter.notifyDataSetChanged();
            getOnlineListCourse();
        }
    }

    /**
     * Handles a page from any of the three queries and ends the refresh or load-more state. With
     * dataCount 25, pages move startPos from 0 to 10, then 20, then 30; only at 30 (not below 25)
     * is no-more-data signalled. When dataCount is 0 or less, a page shorter than 10 marks the end
     * instead.
     */
    private void filterListData(List<OnlineCourseBean> list,int dataCount){
        dismissProgressDialog();
        // A null list only dismisses the progress dialog; the list and the refresh layout are left
        // as they are.
        if (list!=null){
            if (list.size()>0) {
                setListData(list,dataCount);
                // The offset moves only after setListData, because setListData tests startPos == 0
                // to decide whether to replace the list.
                startPos = startPos + offSetCount;
                if (dataCount>0) {
                    // startPos now counts the items requested so far, so reaching the reported
                    // total means nothing is left to load.
                    if (startPos>=dataCount){
                        if (refreshLayout_online_course.isRefreshing()) {
                            refreshLayout_online_course.finishRefreshWithNoMoreData();
                        }
                        else {
                            refreshLayout_online_course.finishLoadMoreWithNoMoreData();
                        }
                    }
                    else{
                        if (refreshLayout_online_course.isRefreshing()) {
                            refreshLayout_online_course.finishRefresh();
                        }
                        else {
                            refreshLayout_online_course.finishLoadMore();
                        }
                    }
                }
                else{
                    if (list.size()<offSetCount){
                        refreshLayout_online_course.finishLoadMoreWithNoMoreData();
                    }
                    else{
                        if (refreshLayout_online_course.isRefreshing()) {
                            refreshLayout_online_course.finishRefresh();
                        }
                        else {
                            refreshLayout_online_course.finishLoadMore();
                        }
                    }
                }
            }
            else{
                // An empty first page means the category has no courses, so items from an earlier
                // category or sort are cleared rather than left on screen.
                if (startPos==0 && mListCourseList.size()>0) {
                    mListCourseList.clear();
                    onlineListCoursesAdapter.notifyDataSetChanged();
                }
                if (refreshLayout_online_course.isRefreshing()) {
                    refreshLayout_online_course.finishRefreshWithNoMoreData();
                }
                else {
                    refreshLayout_online_course.finishLoadMoreWithNoMoreData();
                }
            }
        }
    }

    /**
     * Replaces the list on a first page (startPos 0) and appends otherwise, then redraws through
     * the shared list.
     */
    private void setListData(List<OnlineCourseBean> list,int dataCount){
        if (startPos==0 && mListCourseList.size()>0)
            mListCourseList.clear();
        mListCourseList.addAll(list);
        onlineListCoursesAdapter.notifyDataSetChanged();
        // After a replacement the view jumps to the top, so a new sort or category is not shown
        // from an old scroll position.
        if (startPos==0)
            rv_online_list_course.scrollToPosition(0);
    }

    @Override
    public void getOnlineSearchListSuccess(List<OnlineCourseBean> bannerList){}

    @Override
    public void getOnlineBannerSuccess(List<OnlineBannerBean> bannerList){}

    @Override
    public void getOnlineBannerFail(){}

    @Override
    public void getOnlineCategoriesSuccess(List<OnlineMainTabBean> list){}

    @Override
    public void getOnlineNewCourseSuccess(int courseCount, List<OnlineCourseBean> bannerList){}

    /**
     * Free, general and popular course results all go through the same paging logic.
     */
    @Override
    public void getOnlineFreeCourseSuccess(List<OnlineCourseBean> bannerList,int dataCount){
        filterListData(bannerList,dataCount);
    }

    @Override
    public void getOnlineNewCourseFail(){}

    @Override
    public void getOnlineFreeCourseFail(){}

    @Override
    public void getOnlineListCourseSuccess(List<OnlineCourseBean> bannerList,int dataCount){
        filterListData(bannerList,dataCount);
    }

    @Override
    public void getOnlinePopularCourseSuccess(List<OnlineCourseBean> bannerList,int dataCount){
        filterListData(bannerList,dataCount);
    }

    @Override
    public void getOnlinePopularCourseFail(){}

    @Override
    public void getOnlineListCourseFail(){}

    @Override
    public void getOnlineShopDetailSuccess(OnlineShopBean shopInfo, List<OnlineBannerBean> shopBanner){}

    /**
     * Dependency injection through the fragment component supplies mPresenter.
     */
    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    /**
     * Registers this fragment as the presenter's view so results come back through the contract
     * callbacks below.
     */
    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    /**
     * Layout id reported to the base fragment.
     */
    @Override
    public int getLayoutId() {
        return R.layout.inflater_online_main;
    }
}
