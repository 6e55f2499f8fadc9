/*
 * Shows the user's collected companies as date groups in an expandable list, with pull-to-refresh
 * and paged loading. Each page arrives in getCollectListSuccess and is stored in mList. A worker
 * thread then requests details for every company and waits on a CountDownLatch.
 * getComDetailSuccess, or resetInvalidCom on failure, attaches a VisitComHisBean to each
 * CollectBean and counts the latch down once. The handler then calls filterList, which groups the
 * companies by formatted creation date, sorts the groups and merges them into mGroupList. The
 * bottom button runs in one of two modes, chosen by its text: batch cancel by unique codes, or
 * compare between 2 and 5 companies in PkDetailActivity.
 */
package com.ralnebex.student.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.blankj.utilcode.util.ToastUtils;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.CollectComExLvAdapter;
import com.ralnebex.student.bean.VisitComHisBean;
import com.ralnebex.student.db.VisitComDBHelper;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.listener.OnRecyclerClick;
import com.ralnebex.student.mvp.CollectBean;
import com.ralnebex.student.mvp.CollectGroupComBean;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.ComDetailBean;
import com.ralnebex.student.ui.PkDetailActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CollectComFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CollectComFragment extends BaseCollectFragment {
    /**
     * Created in onViewCreated with the host activity.
     */
    private VisitComDBHelper hisDbHelper;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static int curPos;
    private final String TAG = "ConsultFragment";
    private String mParam1;
    private String mParam2;
    /**
     * True while the bottom action bar is shown and the adapter is in checkbox mode; toggled by
     * editClick and editPkClick and cleared by resetUI.
     */
    private boolean mEditEnable;
    private CollectComExLvAdapter mAdapter;
    /**
     * Passed to the adapter when it is created and afterwards only cleared and appended, never
     * reassigned, so every change must be followed by notifyDataSetChanged.
     */
    private ArrayList<CollectGroupComBean> mGroupList = new ArrayList<>();
    /**
     * Holds only the latest page; the index passed to getComDetail is a position in this list, and
     * the detail callbacks look beans up by that index.
     */
    private ArrayList<CollectBean> mList = new ArrayList<>();
    private int pagesize = 15;
    private boolean ignoreChange = false;

    private String[] PERMISSIONS_CALL = {
            Manifest.permission.CALL_PHONE
    };

    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public CollectComFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CollectComFragment.
     */
    public static CollectComFragment newInstance(String param1, String param2) {
        CollectComFragment fragment = new CollectComFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The Bundle lets onCreate read the params back, including when the system recreates the
        // fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the empty constructor is used directly, and then both params
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation is delegated to BaseCollectFragment.
        return super.onCreateView(inflater, container, savedInstanceState);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached here, after the view exists, so elv_collect can take it.
        hisDbHelper = new VisitComDBHelper(getActivity());
        mAdapter = new CollectComExLvAdapter(getActivity(), mGroupList);
        elv_collect.setAdapter(mAdapter);
        //请求网络数据
        super.getData("home", curpage);
        // A refresh restarts at page 1; getCollectListSuccess then clears mAllList and mGroupList
        // because curpage is 1.
        refreshLayout_collect.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                curpage = 1;
                getData("home", curpage);
            }

        });
        refreshLayout_collect.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Loads more only while fewer items are held than pageAllSize. For example, with
                // pageAllSize 40 and 30 loaded, curpage goes from 2 to 3 and page 3 is fetched; at
                // 40 the footer shows no more data.
                if (mAllList.size() < pageAllSize)
                    getData("home", ++curpage);
                else
                    refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        // Must follow adapter creation, since initListener registers a click listener on mAdapter.
        initListener();
    }


    /**
     * True only when at least one date group exists and the bottom action bar is not visible.
     */
    public boolean getCollectComCount() {
        if (mGroupList.size() > 0 && vBottom_collect.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cancel mode. The text is set first because the click and check handlers compare it with
     * BTN_CANCEL_MSG. On entry the button is orange if any child is already checked and gray
     * otherwise, and the tag records which colour is showing.
     */
    public void editClick() {
        tvDel_collect.setText(BTN_CANCEL_MSG);
        if (mEditEnable) {
            vBottom_collect.setVisibility(View.GONE);
            mEditEnable = false;
        } else {
            vBottom_collect.setVisibility(View.VISIBLE);
            if (checkExistOneBean()) {
                tvDel_collect.setBackgroundResource(R.drawable.rectangle_orange_solidfe_change22);
                tvDel_collect.setTag(BTN_CANCEL_orange_MSG);
            } else {
                tvDel_collect.setBackgroundResource(R.drawable.rectangle_graycc_corner22);
                tvDel_collect.setTag(BTN_CANCEL_gray_MSG);
            }
            mEditEnable = true;
        }
        mAdapter.setEditFlag(mEditEnable);
    }

    /**
     * Compare mode. BTN_PK_MSG never equals BTN_CANCEL_MSG, so the handlers apply compare rules.
     * On entry the button is orange only with two or more checked children and shows the count;
     * three checked gives BTN_PK_MSG + "(3)".
     */
    public void editPkClick() {
        tvDel_collect.setText(BTN_PK_MSG);
        tvDel_collect.setTag(BTN_PK_MSG);
        if (mEditEnable) {
            vBottom_collect.setVisibility(View.GONE);
            mEditEnable = false;
        } else {
            vBottom_collect.setVisibility(View.VISIBLE);
            mEditEnable = true;
            int count = checkPkCount();
            if (count < 2) {
                tvDel_collect.setBackgroundResource(R.drawable.rectangle_graycc_corner22);
                tvDel_collect.setTag(BTN_CANCEL_gray_MSG);
            } else {
                tvDel_collect.setBackgroundResource(R.drawable.rectangle_orange_solidfe_change22);
                tvDel_collect.setTag(BTN_CANCEL_orange_MSG);
            }
            tvDel_collect.setText(BTN_PK_MSG + "(" + count + ")");
        }

        mAdapter.setEditFlag(mEditEnable);
    }

    /**
     * Stops at the first checked child across all groups; returns false for an empty list.
     */
    private boolean checkExistOneBean() {
        ArrayList childList;
        for (int i = 0; i < mGroupList.size(); i++) {
            childList = mGroupList.get(i).getItemList();
            for (int j = 0; j < childList.size(); j++) {
                if (((VisitComHisBean) childList.get(j)).getEditFlag()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Counts checked children over every group and returns 0 when there are none; it drives the
     * compare label and the two-item minimum.
     */
    private int checkPkCount() {
        ArrayList childList;
        int count = 0;
        for (int i = 0; i < mGroupList.size(); i++) {
            childList = mGroupList.get(i).getItemList();
            for (int j = 0; j < childList.size(); j++) {
                if (((VisitComHisBean) childList.get(j)).getEditFlag()) {
                    count++;
                }
            }
        }

        return count;
    }

    private void initListener() {
        // Returns true to consume the click. Invalid children show a centred toast; valid ones
        // open CompanyActivity with their ename as the comename extra.
        elv_collect.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                VisitComHisBean item = mGroupList.get(groupPosition).getItemList().get(childPosition);

                if (item.isInValid()) {
                    showToastGravity("该机构已下架", Gravity.CENTER);
                } else {
                    Intent compDetailIntent = new Intent(getActivity(), CompanyActivity.class);
                    compDetailIntent.putExtra("comename", item.getEname());
                    startActivity(compDetailIntent);
                }
                return true;
            }
        });
        // Leaves edit mode without clearing the beans' check flags, then posts EventMessage code
        // 5.
        tv_cancel_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetUI();
                EventBus.getDefault().post(new EventMessage(5));
            }
        });

        tvDel_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mode is decided by the button text: exactly BTN_CANCEL_MSG means batch
                // cancel, and anything else, including BTN_PK_MSG(n), means compare.
                if (tvDel_collect.getText().toString().equals(BTN_CANCEL_MSG)) {
                    StringBuilder sb = new StringBuilder();
                    sb.setLength(0);//清空StringBuilder中的所有数据
                    ArrayList<VisitComHisBean> childList;
                    VisitComHisBean bean;
                    // Checked children's unique codes are joined with ';'; codes A1 and B2 give
                    // "A1;B2". Nothing is sent when none are checked.
                    for (int i = 0; i < mGroupList.size(); i++) {
                        childList = mGroupList.get(i).getItemList();
                        for (int j = 0; j < childList.size(); j++) {
                            bean = childList.get(j);
                            if (bean.getEditFlag()) {
                                if (sb.length() > 0) {
                                    sb.append(";");
                                }
                                sb.append(bean.getUniqueCode());
                            }
                        }
                    }
                    if (sb.length() > 0) {
                        Log.e("sb-------", sb.toString());
                        cancelBatchCollect(sb.toString());
                    }
                } else {
                    // Despite its name, lstRemoved collects the checked companies that are handed
                    // to PkDetailActivity.
                    ArrayList<VisitComHisBean> lstRemoved = new ArrayList<>();
                    ArrayList<VisitComHisBean> childList;
                    VisitComHisBean bean;

                    for (int i = 0; i < mGroupList.size(); i++) {
                        childList = mGroupList.get(i).getItemList();
                        for (int j = 0; j < childList.size(); j++) {
                            bean = childList.get(j);
                            if (bean.getEditFlag()) {
                                lstRemoved.add(bean);
                            }
                        }
                    }
                    // Fewer than two selections do nothing, and more than five show a toast, so
                    // only 2 to 5 companies reach PkDetailActivity.
                    if (lstRemoved.size() < 2) {
                        return;
                    }
                    if (lstRemoved.size() > 5) {
                        ToastUtils.showShort("最多选择5个机构");
                        return;
                    }

                    Intent intent = new Intent(getActivity(), PkDetailActivity.class);

                    intent.putExtra("visitComList", lstRemoved);

                    startActivity(intent);
                    // Forcing mEditEnable to true makes editPkClick take its exit branch, which
                    // hides the bar and turns off adapter edit mode after the launch.
                    mEditEnable = true;
                    editPkClick();

                    EventBus.getDefault().post(new EventMessage(5));
                }

            }
        });

        // By the code, the false branch toggles one child and the true branch toggles a whole
        // group, then the button state is recomputed for the current mode.
        mAdapter.setRecyclerClickListener(new OnRecyclerClick() {

            @Override
            public void onCheckListener(boolean isCheck, int groupPosition, int childPosition) {
                if (!isCheck) {
                    //checkBox不打勾
                    VisitComHisBean bean = mGroupList.get(groupPosition).getItemList().get(childPosition);
                    // In compare mode invalid children cannot be checked and a toast says so; in
                    // cancel mode any child toggles, so invalid entries can still be removed.
                    if (!tvDel_collect.getText().toString().equals(BTN_CANCEL_MSG)) {
                        if (!bean.isInValid()) {
                            bean.setEditFlag(!bean.getEditFlag());
                        } else {
                            showToastGravity("已下架机构无法进行对比", Gravity.CENTER);
                        }
                    } else {
                        bean.setEditFlag(!bean.getEditFlag());
                    }
                    // The group flag follows its children and is set only when every child is
                    // checked; 2 of 3 leaves it unset, and an empty child list counts as all
                    // checked.
                    boolean isAllChildChecked = true;
                    ArrayList<VisitComHisBean> childList = mGroupList.get(groupPosition).getItemList();
                    for (VisitComHisBean childItem : childList) {
                        if (!childItem.getEditFlag()) {
                            isAllChildChecked = false;
                            break;
                        }
                    }
                    mGroupList.get(groupPosition).setEditFlag(isAllChildChecked);
                } else {
                    //checkBox已打勾，需取消
                    mGroupList.get(groupPosition).setEditFlag(!mGroupList.get(groupPosition).getEditFlag());
                    // Toggling a group sets all of its children to the group's new state, except
                    // that in compare mode an invalid company is never selected.
                    for (int i = 0; i < mGroupList.get(groupPosition).getItemList().size(); i++) {
                        VisitComHisBean child = mGroupList.get(groupPosition).getItemList().get(i);
                        child.setEditFlag(mGroupList.get(groupPosition).getEditFlag()
                                && (tvDel_collect.getText().toString().equals(BTN_CANCEL_MSG) || !child.isInValid()));
                    }
                }
                // Redraws the list after the flags change and before the button state is
                // recalculated.
                mAdapter.notifyDataSetChanged();

                //子项都选中,父项也要选中
                boolean isAllChecked = true;
                for (CollectGroupComBean groupItem : mGroupList) {
                    if (!groupItem.getEditFlag()) {
                        isAllChecked = false;
                        break;
                    }
                }
                ignoreChange = true;
                ignoreChange = false;
                // In cancel mode the button is gray when nothing is checked and orange otherwise;
                // the tag check skips resetting a background that is already orange.
                if (tvDel_collect.getText().toString().equals(BTN_CANCEL_MSG)) {
                    if (!checkExistOneBean()) {
                        tvDel_collect.setBackgroundResource(R.drawable.rectangle_graycc_corner22);
                        tvDel_collect.setTag(BTN_CANCEL_gray_MSG);
                    } else {
                        if (!tvDel_collect.getTag().toString().equals(BTN_CANCEL_orange_MSG)) {
                            tvDel_collect.setBackgroundResource(R.drawable.rectangle_orange_solidfe_change22);
                            tvDel_collect.setTag(BTN_CANCEL_orange_MSG);
                        }
                    }
                } else {
                    // Compare mode relabels the button with the live count and requires two, the
                    // same minimum the click handler enforces.
                    int count = checkPkCount();
                    tvDel_collect.setText(BTN_PK_MSG + "(" + count + ")");
                    if (count < 2) {
                        tvDel_collect.setBackgroundResource(R.drawable.rectangle_graycc_corner22);
                        tvDel_collect.setTag(BTN_CANCEL_gray_MSG);
                    } else {
                        if (!tvDel_collect.getTag().toString().equals(BTN_CANCEL_orange_MSG)) {
                            tvDel_collect.setBackgroundResource(R.drawable.rectangle_orange_solidfe_change22);
                            tvDel_collect.setTag(BTN_CANCEL_orange_MSG);
                        }
                    }
                }
            }

            @Override
            public void onViewClickListener(boolean isViewClick, int groupPosition, int childPosition) {

            }


        });
    }


    /**
     * An empty or null first page shows the empty-state view and stops. A later empty page only
     * dismisses the dialog and adds nothing.
     */
    @Override
    public void getCollectListSuccess(List<CollectBean> list, int page) {
        super.getCollectListSuccess(list, page);
        if (list == null || list.size() <= 0) {
            dismissProgressDialog();
            if (curpage == 1) {
                layout_collect_datanull.setVisibility(View.VISIBLE);
                elv_collect.setVisibility(View.GONE);
                //通知主页面无数据
                EventBus.getDefault().post(new EventMessage(11));
                return;
            }
        }
        // A first page replaces everything, so the previously loaded items and groups are cleared
        // before new ones are added.
        if (curpage == 1) {
            mAllList.clear();
            mGroupList.clear();
        }

        if (list != null && list.size() > 0) {
            if(mList.size()>0){
                mList.clear();
            }
            // mList keeps just this page for index lookups by the detail callbacks, while mAllList
            // grows across pages for the pageAllSize check.
            mList.addAll(list);
            mAllList.addAll(list);
            // Runs on a worker thread because await blocks until each company's success or failure
            // callback has counted down. The handler, bound to the thread that built the fragment,
            // is signalled only after that.
            new Thread(new Runnable() {
                @Override
                public void run() {


                    // One count per company: a page of 15 needs 15 countDown calls before await
                    // returns. Passing i1 lets each callback find its bean in mList.
                    CountDownLatch countDownLatch = new CountDownLatch(list.size());

                    for (int i1 = 0; i1 < (list.size()); i1++) {
                        Log.e("list----" + i1, list.get(i1).getComename());
                        mPresenter.getComDetail("ComDetail", list.get(i1).getComename(), i1, countDownLatch);
                    }
                    try {
                        countDownLatch.await();//等待所有详情请求都回调完毕再整理列表
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    handler.sendEmptyMessage(0);
                }
            }).start();
        }

    }

    @Override
    public void getCollectListFail() {
        super.getCollectListFail();
        dismissProgressDialog();
    }

    /**
     * The message content is ignored, and any message triggers filterList.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            filterList();
        }
    };
    /**
     * The button's text and tag double as its state: the text selects cancel or compare mode, and
     * the tag records whether the gray or orange background is applied.
     */
    private final String BTN_CANCEL_MSG = "取消收藏";
    private final String BTN_CANCEL_gray_MSG = "gray";
    private final String BTN_CANCEL_orange_MSG = "orange";
    private final String BTN_PK_MSG = "开始对比";

    /**
     * Groups this page's companies by formatTime of their creation time. HashMap order is
     * arbitrary, so each batch is sorted with CollectGroupComBean's natural ordering.
     */
    private void filterList() {
        dismissProgressDialog();
        Map<String, List> groupMap = new HashMap<>();
        //先整理
        for (int i = 0; i < mList.size(); i++) {
            CollectBean bean = mList.get(i);
            VisitComHisBean bean1 = bean.getVisitComBean();
            String newDate = formatTime(bean.getCreateTime());
            if (groupMap.containsKey(newDate)) {//存在相同的日期就把机构放到这个key(日期)下面
                groupMap.get(newDate).add(bean1);
            } else {//不存在相同的日期,新建一个key(日期)存放机构
                List<VisitComHisBean> codeList = new ArrayList<>();
                codeList.add(bean1);
                groupMap.put(newDate, codeList);
            }
        }
        //再添加到LIST中去
        if (curpage > 1) {
            ArrayList<CollectGroupComBean> newList = new ArrayList<>();
            for (String date : groupMap.keySet()) {
                CollectGroupComBean item = new CollectGroupComBean(date, (ArrayList<VisitComHisBean>) groupMap.get(date), false);
                newList.add(item);
            }
            //被排序对象需要实现Comparable接口
            Collections.sort(newList);
            CollectGroupComBean lastGroupItem = mGroupList.get(mGroupList.size() - 1);
            CollectGroupComBean topNewGroupItem = newList.get(0);
            if (lastGroupItem.getDate().equals(topNewGroupItem.getDate())) {//新旧相同日期第一条
                lastGroupItem.getItemList().addAll(topNewGroupItem.getItemList());
                //第一条已合并，无需添加
                mGroupList.addAll(newList.subList(1, newList.size()));
            } else {
                mGroupList.addAll(newList);
            }
        } else {
            // Page 1 builds directly into mGroupList, which getCollectListSuccess already cleared,
            // then sorts the whole list.
            for (String date : groupMap.keySet()) {
                CollectGroupComBean item = new CollectGroupComBean(date, (ArrayList<VisitComHisBean>) groupMap.get(date), false);
                mGroupList.add(item);
            }
            //被排序对象需要实现Comparable接口
            Collections.sort(mGroupList);
        }


        // Ends whichever gesture started this load: a refresh, or a load-more whose footer
        // switches to no-more-data once mAllList reaches pageAllSize.
        if (refreshLayout_collect != null && refreshLayout_collect.isRefreshing()) {
            refreshLayout_collect.finishRefresh();
        } else {
            if (mAllList.size() < pageAllSize)
                refreshLayout_collect.finishLoadMore();
            else
                refreshLayout_collect.finishLoadMoreWithNoMoreData();
        }
        mAdapter.notifyDataSetChanged();
        //默认列表全部展开
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            elv_collect.expandGroup(i);
        }
    }


    /**
     * 批量取消收藏
     *
     * @param result
     */
    @Override
    public void cancelBatchCollectSuccess(CollectResult result) {
        // After a batch cancel succeeds, local data and edit mode are cleared and page 1 is
        // reloaded from the server instead of removing items locally.
        super.cancelBatchCollectSuccess(result);
        clearList();
        resetUI();

        curpage = 1;
        super.getData("home", curpage);
        EventBus.getDefault().post(new EventMessage(5));
    }

    /**
     * Leaves mAllList alone; it is cleared when the page-1 reload arrives.
     */
    private void clearList() {
        mGroupList.clear();
        mList.clear();
        curpage = 1;
    }

    /**
     * Resets only the edit flag, the adapter's edit mode and bar visibility; the button text, tag
     * and the beans' check flags keep their values.
     */
    private void resetUI() {
        mEditEnable = false;
        mAdapter.setEditFlag(false);
        vBottom_collect.setVisibility(View.GONE);
    }


    @Override
    public void getComDetailSuccess(ComDetailBean bean, int i, CountDownLatch countDownLatch) {
        super.getComDetailSuccess(bean, i, countDownLatch);

        // A null detail is treated like a failed request, and the entry is built from the stored
        // JSON instead.
        if (bean == null) {
            resetInvalidCom(i, countDownLatch);
            return;
        } else {
            // Builds the display bean from the detail fields, turning numbers into text by string
            // concatenation. It copies the collection's unique code, which batch cancel sends.
            // countDown runs only after the bean is attached.
            CollectBean collectBean = mList.get(i);
            VisitComHisBean result = new VisitComHisBean("" + bean.getId(), bean.getName(), bean.getSafePicurl(), bean.getStar(), "" + bean.getNum_gz(), null, bean.getLabel().toString(),bean.getEname());
            result.setUniqueCode(collectBean.getUniqueCode());
            result.setNum_pj("" + bean.getNum_pj());
            result.setNum_gz("" + bean.getNum_gz());
            result.setCourseItems(bean.getMaintitle());
            collectBean.setVisitComBean(result);
            countDownLatch.countDown();
        }

    }

    @Override
    public void getComDetailFail(int i, CountDownLatch countDownLatch) {
        super.getComDetailFail(i, countDownLatch);
        resetInvalidCom(i, countDownLatch);
    }

    /**
     * Marks the entry invalid and fills its bean from the JSON in getDemo, taking name, star as
     * score, hotclass as course items, and labels when present.
     */
    private void resetInvalidCom(int i, CountDownLatch countDownLatch) {
        CollectBean collectBean = mList.get(i);
        VisitComHisBean result = new VisitComHisBean();

        collectBean.setInValid(true);
        try {
            // With no stored JSON the bean gets only the demo-null flag. The return still runs
            // finally, so the bean is attached and the latch counted down.
            if (TextUtils.isEmpty(collectBean.getDemo())) {
                result.setInDemoNull(true);
                return;
            }
            JSONObject jsonObject = new JSONObject(collectBean.getDemo());
            if (jsonObject.has("name")) {
                result.setName(jsonObject.getString("name"));
            }
            if (jsonObject.has("star")) {
                result.setScore(jsonObject.getString("star"));
            }else{
                Log.e("当前--star--"+result.getName(),""+collectBean.getComename());
            }
            if (jsonObject.has("hotclass")) {
                result.setCourseItems(jsonObject.getString("hotclass"));
            }
            if (jsonObject.has("labels")) {
                // labels holds a JSON array string, rewritten as a bracketed list of key=value
                // objects, for example "[{id=1,labelcode=X,labelname=A},
                // {id=2,labelcode=Y,labelname=B}]", with createtime passed through formatTime1.
                String labels = jsonObject.getString("labels");
                JSONArray labelArray = new JSONArray(labels);
                JSONObject jsonItem;
                StringBuilder sb = new StringBuilder();
                sb.append("[");
                for (int i1 = 0; i1 < labelArray.length(); i1++) {
                    sb.append("{");
                    jsonItem = (JSONObject) labelArray.get(i1);
                    if (jsonItem.has("id")) {
                        sb.append("id=" + jsonItem.getString("id"));
                    }
                    if (jsonItem.has("labelcode")) {
                        sb.append(",labelcode=" + jsonItem.getString("labelcode"));
                    }
                    if (jsonItem.has("labelname")) {
                        sb.append(",labelname=" + jsonItem.getString("labelname"));
                    }
                    if (jsonItem.has("createtime")) {
                        sb.append(",createtime=" + formatTime1(jsonItem.getString("createtime")));
                    }
                    sb.append("}");
                    if (i1 < labelArray.length() - 1) {
                        sb.append(", ");
                    }
                }
                sb.append("]");
                Log.e("sb.toString", "" + sb.toString());
                result.setLabelItems(sb.toString());
            }
        } catch (Exception e) {
            // Parse errors are logged and swallowed, and fields set before the error stay on the
            // bean.
            e.printStackTrace();
        } finally {
            // finally makes exactly one countDown per call on the empty, parsed and failing paths,
            // so the detail thread's await can return. It forces visit and follow counts to "0"
            // and marks the bean invalid.
            result.setVisit_num("0");
            result.setNum_gz("0");
            result.setInValid(true);
            collectBean.setVisitComBean(result);
            countDownLatch.countDown();
        }
    }


}
