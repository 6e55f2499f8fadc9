/*
 * Shows the user's collected courses as an expandable list grouped by the date each was collected,
 * with paging, pull-to-refresh and a batch uncollect mode. A page of collect records arrives in
 * getCollectListSuccess and is copied into mList. A worker thread then asks the presenter for each
 * record's course detail, passing the record's index and a shared CountDownLatch. Each detail
 * callback, on success or failure, attaches a VisitCourseHisBean to the record at that index and
 * counts the latch down once; when all have done so, the thread signals the handler, whose
 * filterList groups the records by date into mGroupList and ends the refresh or load-more. In edit
 * mode the check marks live on the beans in mGroupList, and the delete button sends the checked
 * unique codes and reloads the first page once the cancel succeeds.
 */
package com.ralnebex.student.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ralnebex.student.R;
import com.ralnebex.student.adapter.HistoryCourseExLvAdapter;
import com.ralnebex.student.bean.VisitCourseHisBean;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.listener.OnRecyclerClick;
import com.ralnebex.student.mvp.CollectBean;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.ComCourseDetailBean;
import com.ralnebex.student.mvp.ComNewsDetailBean;
import com.ralnebex.student.mvp.HistoryCourseBean;
import com.ralnebex.student.mvp.OnlineCourseDetailBean;
import com.ralnebex.student.ui.company.ComCourseDetailActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.ralnebex.student.utils.ToolsUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 我的收藏--->>>>课程
 */
public class CollectCourseFragment extends BaseCollectFragment {
    private final String TAG = "ConsultFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static int curPos;
    private String[] PERMISSIONS_CALL = {
            Manifest.permission.CALL_PHONE
    };
    // Storage Permissions
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private String mParam1;
    private String mParam2;


    private boolean mEditEnable;   //编辑状态 false：非编辑状态  true：编辑状态

    /**
     * Built over mGroupList itself, so changes made to that list show up only after
     * notifyDataSetChanged is called.
     */
    private HistoryCourseExLvAdapter historyCourseExLvAdapter;

    /**
     * Date groups shown by the adapter; each group's item list holds the beans whose edit flags
     * record the check marks.
     */
    private ArrayList<HistoryCourseBean> mGroupList = new ArrayList<>();
    /**
     * Only the latest page of collect records; detail callbacks index into it by position, so it
     * must keep the same order as that page until the latch is released.
     */
    private ArrayList<CollectBean> mList = new ArrayList<>();

    private int pagesize = 15;


    /**
     * Stored as the delete button's tag to record which background it currently has, so the check
     * handler can skip resetting an orange button.
     */
    private final String BTN_CANCEL_gray_MSG = "gray";
    private final String BTN_CANCEL_orange_MSG = "orange";

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the worker thread's message brings filterList and the view updates back onto that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            filterList();
            dismissProgressDialog();
        }

    };


    /**
     * Stores the two strings in the arguments bundle; onCreate reads them back into mParam1 and
     * mParam2.
     */
    public static CollectCourseFragment newInstance(String param1, String param2) {
        CollectCourseFragment fragment = new CollectCourseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public CollectCourseFragment() {
        // Required empty public constructor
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout and the view fields used below come from the base fragment.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before the first load, because filterList calls
        // notifyDataSetChanged on it, and before initListener, which registers the check listener
        // on it.
        historyCourseExLvAdapter = new HistoryCourseExLvAdapter(getActivity(), mGroupList);
        elv_collect.setAdapter(historyCourseExLvAdapter);

        // Loads the page held in the base field curpage under the type "service"; results come
        // back through getCollectListSuccess or getCollectListFail.
        super.getData("service", curpage);


        refreshLayout_collect.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //从第一页开始刷
                curpage = 1;
                // With curpage at 1, getCollectListSuccess clears mAllList and mGroupList before
                // adding the new page, so the list is rebuilt instead of appended to.
                getData("service", curpage);
            }
        });

        refreshLayout_collect.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the next page only while fewer records are loaded than pageAllSize; for
                // example, 30 loaded of 40 fetches page 3, while 40 of 40 requests nothing.
                if (mAllList.size() < pageAllSize) {
                    curpage++;
                    getData("service", curpage);
                }

            }
        });

        initListener();
    }

    /**
     * 是否展示编辑选项
     */
    public boolean getCollectCourseCount() {
        // True only when there is at least one date group and the edit bar is not already showing.
        if (mGroupList.size() > 0 && vBottom_collect.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 点击编辑
     */
    public void editClick() {
        // Toggles edit mode; on entering it, the button color comes from any check flags that were
        // left set earlier, because leaving edit mode does not clear them.
        tvDel_collect.setText("取消收藏");

        if (mEditEnable) {
            vBottom_collect.setVisibility(View.GONE);
            mEditEnable = false;
        } else {
            vBottom_collect.setVisibility(View.VISIBLE);


            // The tag set here is what the check listener later reads, so it must be set before
            // any item can be checked.
            if (checkExistOneBean()) {
                tvDel_collect.setBackgroundResource(R.drawable.rectangle_orange_solidfe_change22);
                tvDel_collect.setTag(BTN_CANCEL_orange_MSG);
            } else {
                tvDel_collect.setBackgroundResource(R.drawable.rectangle_graycc_corner22);
                tvDel_collect.setTag(BTN_CANCEL_gray_MSG);
            }
            mEditEnable = true;
        }
        // Tells the adapter to show or hide the check boxes to match the new mode.
        historyCourseExLvAdapter.setEditFlag(mEditEnable);

    }

    /**
     * 是否存在某一个被选中
     */
    private boolean checkExistOneBean() {
        // Looks only at the children's flags, so a checked group with no children does not count
        // as a selection.
        for (int i = 0; i < mGroupList.size(); i++) {
            ArrayList<VisitCourseHisBean> itemList = mGroupList.get(i).getItemList();
            for (int j = 0; j < itemList.size(); j++) {
                if (itemList.get(j).getEditFlag()) {
                    return true;
                }
            }
        }
        return false;
    }


    private void initListener() {

        elv_collect.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                // Group and child positions index mGroupList directly, so it must match what the
                // adapter last displayed.
                VisitCourseHisBean courseHisBean = mGroupList.get(groupPosition).getItemList().get(childPosition);

                // A course marked invalid by a failed detail request only shows a toast and opens
                // nothing.
                if (courseHisBean.isInValid()) {
                    showToastGravity("该课程已下线", Gravity.CENTER);
                } else if ("zxke".equals(courseHisBean.getEname())) {
                    ToolsUtil.getInstance().courseToDetail(getActivity(), courseHisBean);
                } else {
                    Intent intent = new Intent(getActivity(), ComCourseDetailActivity.class);
                    // Passes the id as an int, parsed from the string id stored on the bean.
                    intent.putExtra("productid", Integer.parseInt(courseHisBean.getId()));
                    intent.putExtra("comename", courseHisBean.getEname());
                    startActivity(intent);
                }
                // Returning true consumes the click, so the list applies no default handling.
                return true;
            }
        });

        // Leaves edit mode without clearing the beans' check flags, then posts EventMessage code 5
        // on the default EventBus for other subscribers.
        tv_cancel_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消编辑状态
                mEditEnable = false;
                historyCourseExLvAdapter.setEditFlag(mEditEnable);
                vBottom_collect.setVisibility(View.GONE);
                //取消底部底栏
                EventBus.getDefault().post(new EventMessage(5));
            }
        });

        tvDel_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the unique codes of every checked child with ";", for example codes A and
                // B give "A;B"; group flags are ignored and nothing is sent when no child is
                // checked.
                StringBuilder builder = new StringBuilder();
                builder.setLength(0);
                for (int i = 0; i < mGroupList.size(); i++) {
                    ArrayList<VisitCourseHisBean> itemList = mGroupList.get(i).getItemList();
                    for (int j = 0; j < itemList.size(); j++) {
                        VisitCourseHisBean hisBean = itemList.get(j);
                        if (hisBean.getEditFlag()) {
                            if (builder.length() > 0) {
                                builder.append(";");
                            }
                            builder.append(hisBean.getUniqueCode());
                        }
                    }
                }
                if (builder.length() > 0)
                    cancelBatchCollect(builder.toString());
            }
        });

        historyCourseExLvAdapter.setRecyclerClickListener(new OnRecyclerClick() {
            @Override
            public void onCheckListener(boolean isParent, int groupPosition, int childPosition) {
                // Flips one child's flag, then marks its group checked only if every child is
                // checked; with three children and two checked, checking the third sets the group
                // flag, and unchecking any of them clears it.
                if (!isParent) {   //勾选的子条目
                    //改变子条目的勾选状态
                    mGroupList.get(groupPosition).getItemList().get(childPosition).setEditFlag(!mGroupList.get(groupPosition).getItemList().get(childPosition).getEditFlag());
                    //判断该子条目的父条目的下的所有子条目的状态
                    boolean b = true;
                    for (VisitCourseHisBean bean : mGroupList.get(groupPosition).getItemList()) {
                        if (!bean.getEditFlag()) {
                            b = false;
                            break;
                        }
                    }
                    mGroupList.get(groupPosition).setEditFlag(b);
                } else {  //勾选的父条目
                    //改变自己的勾选状态
                    mGroupList.get(groupPosition).setEditFlag(!mGroupList.get(groupPosition).getEditFlag());
                    //改变所有子条目的状态
                    for (int i = 0; i < mGroupList.get(groupPosition).getItemList().size(); i++) {
                        mGroupList.get(groupPosition).getItemList().get(i).setEditFlag(mGroupList.get(groupPosition).getEditFlag());
                    }
                }
                // Redraws the check boxes from the flags just changed.
                historyCourseExLvAdapter.notifyDataSetChanged();

                //判断删除按钮是否亮起：只要有一个小块被选中就可以点击
                boolean isOneChecked = false;
                for (HistoryCourseBean groupItem : mGroupList) {
                    if (groupItem.getEditFlag()) {
                        isOneChecked = true;
                        break;
                    }
                }
                // The button turns gray as soon as no child is checked, and turns orange only if
                // it is not orange already, as read from its tag.
                if (!checkExistOneBean()) {
                    tvDel_collect.setBackgroundResource(R.drawable.rectangle_graycc_corner22);
                    tvDel_collect.setTag(BTN_CANCEL_gray_MSG);
                } else {
                    // Relies on editClick having already set a tag on the button.
                    if (!tvDel_collect.getTag().toString().equals(BTN_CANCEL_orange_MSG)) {
                        tvDel_collect.setBackgroundResource(R.drawable.rectangle_orange_solidfe_change22);
                        tvDel_collect.setTag(BTN_CANCEL_orange_MSG);
                    }

                }


            }

            @Override
            public void onViewClickListener(boolean isParent, int groupPosition, int childPosition) {
                //跳转公司主页
                Intent intent = new Intent(getActivity(), CompanyActivity.class);
                // Opens the company page for the child's company name.
                intent.putExtra("comename", mGroupList.get(groupPosition).getItemList().get(childPosition).getEname());
                startActivity(intent);
            }
        });
    }

    @Override
    public void cancelBatchCollectSuccess(CollectResult result) {
        super.cancelBatchCollectSuccess(result);
        // After a successful batch cancel, reloads the first page so the removed courses
        // disappear.
        super.getData("service", 1);
    }

    @Override
    public void cancelBatchCollectFail() {
        super.cancelBatchCollectFail();
    }

    @Override
    public void getCollectListSuccess(List<CollectBean> list, int page) {
        super.getCollectListSuccess(list, page);
        // Proceeds when the page has records or when it is not the first page; only an empty first
        // page shows the empty view.
        if ((list != null && list.size() > 0) || curpage != 1) {
            // A first-page load replaces everything, so the running total and the groups are
            // cleared first.
            if (curpage == 1) {
                mAllList.clear();
                mGroupList.clear();
            }

            if (list != null && list.size() > 0) {
                // mList is replaced rather than appended, so callback positions 0 to size-1 match
                // this page's records.
                if (mList.size() > 0) {
                    mList.clear();
                }
                mList.addAll(list);
                mAllList.addAll(list);
                // Runs on a worker thread because awaiting the latch would otherwise block the
                // thread that delivered this callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // One count per record; every detail callback must count down exactly
                        // once, or await never returns and the page is never shown.
                        CountDownLatch countDownLatch = new CountDownLatch(list.size());
                        for (int i = 0; i < list.size(); i++) {
                            if ("zxke".equals(list.get(i).getComename())) {
                                // Course records named "zxke" use the online-course detail call
                                // with an authentication value and the current time in
                                // milliseconds; all others use the company-course detail call.
                                String mAuthentication = ToolsUtil.getInstance().getAuthentication(getActivity());
                                mPresenter.getOnlineCourseDetail(mAuthentication, "" + list.get(i).getItemid(), "" + list.get(i).getItemid(), "" + System.currentTimeMillis(), i, countDownLatch);
                            } else {
                                mPresenter.getComCourseDetail("ComCourseDetail", list.get(i).getItemid(), i, countDownLatch);
                            }
                        }
                        try {
                            // If the wait is interrupted, the thread returns without messaging the
                            // handler, so filterList does not run for this page.
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        // Hands control to the handler, which groups the page and dismisses the
                        // progress dialog.
                        handler.sendEmptyMessage(0);
                    }
                }).start();

            }
        } else {
            //暂无数据并发送消息，底栏改变状态
            layout_collect_datanull.setVisibility(View.VISIBLE);
            // An empty first page hides the list and posts EventMessage code 11 on the default
            // EventBus.
            elv_collect.setVisibility(View.GONE);
            EventBus.getDefault().post(new EventMessage(11));
        }
    }

    @Override
    public void getCollectListFail() {
        super.getCollectListFail();
        // Closes the progress dialog and asks the user to retry; the current list stays as it is.
        dismissProgressDialog();
        showToastGravity("获取数据失败，请重试", Gravity.BOTTOM);
    }

    @Override
    public void getOnlineCourseDetailSuccess(OnlineCourseDetailBean onlineCourseDetailBean, int position, CountDownLatch countDownLatch) {

        // A null detail is handled by the failure path, which still counts the latch down.
        if (onlineCourseDetailBean != null) {
            CollectBean collectBean = mList.get(position);
            String mPrice = onlineCourseDetailBean.getDiscountPrice();
            // A free course shows "免费" in place of its discount price.
            if (onlineCourseDetailBean.getFree()) {
                mPrice = "免费";
            }
            VisitCourseHisBean visitCourseHisBean = new VisitCourseHisBean(
                    onlineCourseDetailBean.getId() + "",
                    onlineCourseDetailBean.getShopId() + "",
                    onlineCourseDetailBean.getAlbumId() + "",
                    onlineCourseDetailBean.getName(),
                    "",
                    onlineCourseDetailBean.getImg(),
                    onlineCourseDetailBean.getSellingPoints(),
                    onlineCourseDetailBean.getLessonNum() + "",
                    mPrice,
                    "zxke",
                    collectBean.getCreateTime()
            );
            // Copies the record's unique code so that checking this bean and deleting it refer to
            // the same collect record.
            visitCourseHisBean.setUniqueCode(collectBean.getUniqueCode());
            collectBean.setVisitCourseHisBean(visitCourseHisBean);

            // Counts down only after the bean is attached, so filterList sees it once await
            // returns.
            countDownLatch.countDown();
        } else {
            getOnlineCourseDetailFail(position, countDownLatch);
        }
    }


    @Override
    public void getOnlineCourseDetailFail(int position, CountDownLatch countDownLatch) {
        // Marks both the record and a blank bean invalid; the bean keeps the unique code so it can
        // still be checked and uncollected.
        CollectBean collectBean = mList.get(position);
        collectBean.setInValid(true);
        VisitCourseHisBean visitBean = new VisitCourseHisBean();
        visitBean.setInValid(true);
        visitBean.setUniqueCode(collectBean.getUniqueCode());
        collectBean.setVisitCourseHisBean(visitBean);
        countDownLatch.countDown();
    }

    @Override
    public void getComCourseDetailSuccess(List<ComCourseDetailBean> list, int position, CountDownLatch countDownLatch) {
        CollectBean collectBean = mList.get(position);
        // Builds the display bean from the first element of the returned list, keeping the
        // record's creation time for date grouping.
        ComCourseDetailBean courseDetailBean = list.get(0);

        VisitCourseHisBean visitCourseHisBean = new VisitCourseHisBean(
                courseDetailBean.getId() + "",
                courseDetailBean.getCompany_id() + "",
                courseDetailBean.getService_id() + "",
                courseDetailBean.getClass_name(),
                courseDetailBean.getCp_name() + "",
                courseDetailBean.getImg(),
                courseDetailBean.getClass_mc(),
                courseDetailBean.getBanxing_mc(),
                courseDetailBean.getPrice(),
                courseDetailBean.getCp_ename(),
                collectBean.getCreateTime()
        );

        // Copies the record's unique code so that checking this bean and deleting it refer to the
        // same collect record.
        visitCourseHisBean.setUniqueCode(collectBean.getUniqueCode());

        collectBean.setVisitCourseHisBean(visitCourseHisBean);

        countDownLatch.countDown();
    }

    @Override
    public void getComCourseDetailFail(int position, CountDownLatch countDownLatch) {
        CollectBean collectBean = mList.get(position);
        collectBean.setInValid(true);
        VisitCourseHisBean visitBean = new VisitCourseHisBean();
        // Falls back to fields stored as JSON on the record; for example, a value with only "name"
        // and "price" fills just those two fields.
        try {
            JSONObject jsonObject = new JSONObject(collectBean.getDemo());
            if (jsonObject.has("comname"))
                visitBean.setCp_name(jsonObject.getString("comname"));
            if (jsonObject.has("name"))
                visitBean.setClass_name(jsonObject.getString("name"));
            if (jsonObject.has("logo"))
                visitBean.setImg(jsonObject.getString("logo"));
            if (jsonObject.has("class_mc"))
                visitBean.setClass_mc(jsonObject.getString("class_mc"));
            if (jsonObject.has("banxing_mc"))
                visitBean.setBanxing_mc(jsonObject.getString("banxing_mc"));
            if (jsonObject.has("price"))
                visitBean.setPrice(jsonObject.getString("price"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if parsing throws, so the bean is always attached and marked invalid and
            // the latch is always counted down.
            visitBean.setInValid(true);
            visitBean.setUniqueCode(collectBean.getUniqueCode());
            collectBean.setVisitCourseHisBean(visitBean);
            countDownLatch.countDown();
        }
    }

    private void filterList() {
        // Groups this page's beans by the formatted creation date; the HashMap has no key order,
        // so the groups are sorted afterwards.
        Map<String, List<VisitCourseHisBean>> mMapDateList = new HashMap<>();
        for (int i = 0; i < mList.size(); i++) {
            CollectBean bean = mList.get(i);
            //处理一下日期
            String date = formatTime(bean.getCreateTime());
            if (mMapDateList.containsKey(date)) {
                mMapDateList.get(date).add(bean.getVisitCourseHisBean());
            } else {
                ArrayList<VisitCourseHisBean> listInner = new ArrayList<>();
                listInner.add(bean.getVisitCourseHisBean());
                mMapDateList.put(date, listInner);
            }
        }
        // On later pages the new groups are sorted on their own and appended; on the first page,
        // mGroupList was emptied by getCollectListSuccess and is filled and sorted as a whole.
        if(curpage>1){
            List<HistoryCourseBean> moreGroupList = new ArrayList<>();
            for (String date : mMapDateList.keySet()) {
                HistoryCourseBean groupBean = new HistoryCourseBean(date, (ArrayList<VisitCourseHisBean>) mMapDateList.get(date), false);
                moreGroupList.add(groupBean);
            }
            Collections.sort(moreGroupList);

            HistoryCourseBean fileLastBean = mGroupList.get(mGroupList.size()-1);
            HistoryCourseBean fileFirstBean = moreGroupList.get(0);
            // If the last shown group and the first new group have the same date, the new items
            // join the existing group and the duplicate group is skipped by starting the sublist
            // at 1.
            boolean isMergerGroup = fileLastBean.getDate().equals(fileFirstBean.getDate());

            if(isMergerGroup){
                fileLastBean.getItemList().addAll(fileFirstBean.getItemList());
            }
            mGroupList.addAll(moreGroupList.subList(isMergerGroup?1:0,moreGroupList.size()));

        }else{
            for (String date : mMapDateList.keySet()) {
                HistoryCourseBean groupBean = new HistoryCourseBean(date, (ArrayList<VisitCourseHisBean>) mMapDateList.get(date), false);
                mGroupList.add(groupBean);
            }
            Collections.sort(mGroupList);
        }


        // Ends whichever gesture started the load; a load-more that reaches pageAllSize records,
        // for example 40 of 40, is closed with no more data.
        if (refreshLayout_collect != null && refreshLayout_collect.isRefreshing()) {
            refreshLayout_collect.finishRefresh();
        } else if (mAllList.size() < pageAllSize) {
            refreshLayout_collect.finishLoadMore();
        } else {
            refreshLayout_collect.finishLoadMoreWithNoMoreData();
        }

        historyCourseExLvAdapter.notifyDataSetChanged();
        // Expands every group after the redraw so all courses are visible without tapping a date.
        for (int i = 0; i < historyCourseExLvAdapter.getGroupCount(); i++) {
            elv_collect.expandGroup(i);
        }
    }

    @Override
    public void getComNewsDetailSuccess(ComNewsDetailBean comNewsDetailBean, int position, CountDownLatch countDownLatch) {

    }
}
