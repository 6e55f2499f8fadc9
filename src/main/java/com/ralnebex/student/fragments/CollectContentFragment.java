/*
 * Shows the user's collected news and knowledge items in an expandable list grouped by date, with
 * pull-to-refresh, paging and an edit mode for cancelling several collections at once. A page
 * request through getData ends in getCollectListSuccess, which stores the page in mList and
 * mAllList and then starts a worker thread that asks the presenter for each entry's details.
 * Entries without a company, or whose lookup fails, are instead rebuilt from their stored JSON and
 * marked invalid. Every detail callback counts down a latch sized to the page, and once it reaches
 * zero the handler groups mList by date into mGroupList and refreshes the adapter. Edit selection
 * lives in the edit flag of each item and each date group, and that flag decides the colour and
 * tag of the cancel button.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnebex.student.R;
import com.ralnebex.student.adapter.HistoryContentExLvAdapter;
import com.ralnebex.student.bean.VisitContentHisBean;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.listener.OnRecyclerClick;
import com.ralnebex.student.mvp.CollectBean;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.ComKnowledgeDetailBean;
import com.ralnebex.student.mvp.ComKnowledgeInfo;
import com.ralnebex.student.mvp.ComNewsDetailBean;
import com.ralnebex.student.mvp.ComNewsDetailComInfoBean;
import com.ralnebex.student.mvp.HistoryContentBean;
import com.ralnebex.student.mvp.VideoCompanyInfo;
import com.ralnebex.student.ui.company.ComKnowledgeDetailActivity;
import com.ralnebex.student.ui.company.ComNewsDetailActivity;
import com.ralnebex.student.ui.company.CompanyActivity;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Relies on views and paging state inherited from BaseCollectFragment, such as elv_collect,
 * refreshLayout_collect, curpage, mAllList and pageAllSize, and overrides its list and detail
 * callbacks.
 */
public class CollectContentFragment extends BaseCollectFragment {
    private final String TAG = "ConsultFragment";

    private static int curPos = 0;
    private String[] PERMISSIONS_CALL = {Manifest.permission.CALL_PHONE};
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private HistoryContentExLvAdapter historyContentExLvAdapter;//适配器
    /**
     * The same list object is handed to the adapter in onViewCreated, and the code only clears it
     * and adds to it, never replacing it.
     */
    private ArrayList<HistoryContentBean> mGroupList = new ArrayList<>();//收藏内容(按日期分组)
    /**
     * Positions in this list are the indexes sent with each detail request and returned in its
     * callback, so it must not change while a page's lookups are still running.
     */
    private ArrayList<CollectBean> mList = new ArrayList<>();//收藏内容(当前页)
    private int pagesize = 15;
    private String mParam1;
    private String mParam2;
    /**
     * Tag values stored on tvDel_collect to record which background colour it currently shows, so
     * that onCheckListener can skip redundant changes.
     */
    private final String BTN_CANCEL_gray_MSG = "gray", BTN_CANCEL_orange_MSG = "orange";

    public CollectContentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CollectContentFragment.
     */
    public static CollectContentFragment newInstance(String param1, String param2) {
        CollectContentFragment fragment = new CollectContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before initListener runs, because initListener registers the item
        // checkbox listener on historyContentExLvAdapter.
        historyContentExLvAdapter = new HistoryContentExLvAdapter(getActivity(), mGroupList);
        elv_collect.setAdapter(historyContentExLvAdapter);
        refreshLayout_collect.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes getCollectListSuccess clear mAllList and mGroupList,
                // so a refresh replaces the list instead of appending to it.
                curpage = 1;
                getData("content", curpage);
            }
        });

        refreshLayout_collect.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // A further page is requested only while fewer entries are loaded than the total;
                // with pageAllSize 40 and 30 entries loaded, curpage goes from 2 to 3.
                if (mAllList.size() < pageAllSize) {
                    curpage += 1;
                    Log.e("当前page:", "" + curpage);
                    getData("content", curpage);
                }
            }
        });
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so items removed elsewhere disappear when
        // returning to this screen.
        curpage = 1;
        super.getData("content", curpage);
    }

    /**
     * (编辑状态，显示底部操作栏)
     */
    private boolean mEditEnable;

    /**
     * True only when at least one date group exists and the bottom action bar is hidden, meaning
     * there is content and edit mode is off.
     */
    public boolean getCollectContentCount() {
        if (mGroupList.size() > 0 && vBottom_collect.getVisibility() != View.VISIBLE)
            return true;
        else
            return false;
    }

    /**
     * Toggles edit mode. When entering it, the button colour is set from checkExistOneBean, so
     * items still flagged from an earlier selection make it orange right away.
     */
    public void editClick() {
        tvDel_collect.setText("取消收藏");
        if (mEditEnable) {//取消编辑
            vBottom_collect.setVisibility(View.GONE);//不显示底部操作栏
            mEditEnable = false;
        } else {//编辑
            vBottom_collect.setVisibility(View.VISIBLE);
            if (checkExistOneBean()) {
                tvDel_collect.setBackgroundResource(R.drawable.rectangle_orange_solidfe_change22);//删除按钮变橙色
                tvDel_collect.setTag(BTN_CANCEL_orange_MSG);
            } else {
                tvDel_collect.setBackgroundResource(R.drawable.rectangle_graycc_corner22);//删除按钮变灰色
                tvDel_collect.setTag(BTN_CANCEL_gray_MSG);
            }
            mEditEnable = true;
        }
        historyContentExLvAdapter.setEditFlag(mEditEnable);
    }

    /**
     * Scans the children of every group and stops at the first flagged one. Group flags are
     * ignored, and an empty list gives false.
     */
    private boolean checkExistOneBean() {//是否存在已选中的条目，用来确定按钮颜色
        for (int i = 0; i < mGroupList.size(); i++) {
            ArrayList<VisitContentHisBean> itemList = mGroupList.get(i).getItemList();
            for (int j = 0; j < itemList.size(); j++) {
                if (itemList.get(j).getEditFlag())
                    return true;
            }
        }
        return false;
    }

    private void initListener() {
        //点击Item
        elv_collect.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                VisitContentHisBean bean = mGroupList.get(groupPosition).getItemList().get(childPosition);
                // Invalid beans are the ones built by resetInvalidNews or resetInvalidKnowledge,
                // so tapping them shows a toast instead of opening a detail page.
                if (bean.isInValid()) {
                    showToastGravity("该课程已下线", Gravity.CENTER);
                } else {
                    VideoCompanyInfo companyInfo = new VideoCompanyInfo(bean.getCom_name(), bean.getArticleimage(),
                            "", bean.getCom_ename(), Integer.valueOf(bean.getComid()),
                            null, null, 0, 0, "", "");
                    // Only the type "knowledge" opens the knowledge page with a knowledgeid extra.
                    // Every other type, including "news", opens the news page with an articleid
                    // extra.
                    if (bean.getType().equals("knowledge")) {
                        Intent intent = new Intent(getActivity(), ComKnowledgeDetailActivity.class);
                        intent.putExtra("knowledgeid", bean.getId());
                        intent.putExtra("comename", bean.getCom_ename());
                        intent.putExtra("videoCompanyInfo", companyInfo);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ComNewsDetailActivity.class);
                        intent.putExtra("articleid", bean.getId());
                        intent.putExtra("comename", bean.getCom_ename());
                        intent.putExtra("videoCompanyInfo", companyInfo);
                        startActivity(intent);
                    }
                }
                // Returning true marks the child click as handled.
                return true;
            }
        });

        tv_cancel_edit.setOnClickListener(new View.OnClickListener() {
            //(取消)
            @Override
            public void onClick(View v) {
                // Leaves edit mode and posts an EventBus message with code 5. The per-item edit
                // flags are left as they are.
                mEditEnable = false;
                historyContentExLvAdapter.setEditFlag(mEditEnable);
                vBottom_collect.setVisibility(View.GONE);
                EventBus.getDefault().post(new EventMessage(5));
            }
        });
        tvDel_collect.setOnClickListener(new View.OnClickListener() {
            //(取消收藏)
            @Override
            public void onClick(View v) {
                // Joins the unique codes of all flagged items across every group with ";", giving
                // for example "a1;b2". Nothing is sent when no item is flagged. Without a loaded
                // page or any groups, page 1 is requested instead.
                if (mList.size() > 0 && mGroupList.size() > 0) {
                    StringBuilder bind = new StringBuilder();
                    bind.setLength(0);
                    for (int i = 0; i < mGroupList.size(); i++) {
                        ArrayList<VisitContentHisBean> itemList = mGroupList.get(i).getItemList();
                        for (int j = 0; j < itemList.size(); j++) {
                            VisitContentHisBean bean = itemList.get(j);
                            if (bean.getEditFlag()) {
                                if (bind.length() > 0) bind.append(";");
                                bind.append(bean.getUniqueCode());
                            }
                        }
                    }
                    if (bind.length() > 0)
                        cancelBatchCollect(bind.toString());
                } else {
                    getData("content", 1);
                }
            }
        });

        //勾选及点击条目
        historyContentExLvAdapter.setRecyclerClickListener(new OnRecyclerClick() {
            @Override
            public void onCheckListener(boolean isGroup, int groupPos, int posInner) {
                // A child tap toggles that item, then the group flag becomes true only if every
                // child is flagged. In a group of 3 with 2 flagged the group stays false, and
                // flagging the third makes it true.
                if (!isGroup) {
                    mGroupList.get(groupPos).getItemList().get(posInner).setEditFlag(!mGroupList.get(groupPos).getItemList().get(posInner).getEditFlag());//更改编辑标记
                    boolean editFlag = true;
                    Iterator<VisitContentHisBean> iterator1 = mGroupList.get(groupPos).getItemList().iterator();
                    while (iterator1.hasNext()) {
                        if (!iterator1.next().getEditFlag()) {
                            editFlag = false;
                            break;
                        }
                    }
                    mGroupList.get(groupPos).setEditFlag(editFlag);
                } else {
                    // A group tap toggles the group flag and copies its new value to all of its
                    // children.
                    mGroupList.get(groupPos).setEditFlag(!mGroupList.get(groupPos).getEditFlag());

                    for (int i = 0; i < mGroupList.get(groupPos).getItemList().size(); i++)
                        mGroupList.get(groupPos).getItemList().get(i).setEditFlag(mGroupList.get(groupPos).getEditFlag());//更改组对应的编辑列表的编辑标记
                }

                historyContentExLvAdapter.notifyDataSetChanged();
                boolean isNoWatchHis = true;
                Iterator<HistoryContentBean> iterator = mGroupList.iterator();
                while (iterator.hasNext()) {
                    boolean editFlag = iterator.next().getEditFlag();
                    if (!editFlag) {
                        isNoWatchHis = false;
                        break;
                    }
                }
                // The button turns grey when nothing is flagged. The orange branch calls
                // getTag().toString(), so it relies on the tag already set by editClick or an
                // earlier pass, and it only changes the background when the tag is not already
                // orange.
                if (!checkExistOneBean()) {//无，不可删除
                    tvDel_collect.setBackgroundResource(R.drawable.rectangle_graycc_corner22);//删除按钮变灰色
                    tvDel_collect.setTag(BTN_CANCEL_gray_MSG);
                } else if (!tvDel_collect.getTag().toString().equals(BTN_CANCEL_orange_MSG)) {//有，可删除, 删除按钮变橙色
                    tvDel_collect.setBackgroundResource(R.drawable.rectangle_orange_solidfe_change22);//删除按钮变橙色
                    tvDel_collect.setTag(BTN_CANCEL_orange_MSG);
                }
            }

            @Override
            public void onViewClickListener(boolean isGroup, int groupPos, int posInner) {
                // Opens the company page for the tapped item's com_ename.
                Intent intent = new Intent(getActivity(), CompanyActivity.class);
                intent.putExtra("comename", mGroupList.get(groupPos).getItemList().get(posInner).getCom_ename());
                startActivity(intent);
            }
        });
    }

    @Override
    public void cancelBatchCollectSuccess(CollectResult result) {
        super.cancelBatchCollectSuccess(result);
        // After a successful batch cancel, page 1 is fetched again to drop the removed
        // entries.
        curpage = 1;
        super.getData("content", curpage);
    }

    @Override
    public void cancelBatchCollectFail() {
        super.cancelBatchCollectFail();
    }

    @Override
    public void getCollectListSuccess(List<CollectBean> collectList, int pageNum) {
        // An empty first page shows the empty layout, hides the list and posts EventBus code 11.
        // An empty later page changes nothing here.
        super.getCollectListSuccess(collectList, pageNum);
        if (collectList == null || collectList.size() == 0) {
            if (curpage == 1) {
                dismissProgressDialog();
                layout_collect_datanull.setVisibility(View.VISIBLE);
                elv_collect.setVisibility(View.GONE);
                EventBus.getDefault().post(new EventMessage(11));
            }
        } else {
            // Page 1 drops all accumulated entries and groups before the new page is added.
            if (curpage == 1) {
                mAllList.clear();
                mGroupList.clear();
            }
            if (collectList != null && collectList.size() > 0) {
                // mList is replaced with this page only, while mAllList keeps growing across
                // pages, and its size compared with pageAllSize decides whether more can be
                // loaded.
                if (mList.size() > 0) mList.clear();
                mList.addAll(collectList);
                mAllList.addAll(collectList);
                // The lookups run on a worker thread because it blocks in countDownLatch.await(),
                // which would freeze the UI on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The latch count equals the page size, so each entry must count down
                        // exactly once, through its success callback, its fail callback or a
                        // resetInvalid method. A 15-item page needs 15 countdowns before the
                        // handler is signalled.
                        CountDownLatch countDownLatch = new CountDownLatch(collectList.size());
                        for (int i = 0; i < collectList.size(); i++) {
                            CollectBean collectBean = collectList.get(i);
                            // Entries without a company ename are marked invalid at once and never
                            // requested.
                            if (TextUtils.isEmpty(collectBean.getComename())) {
                                resetInvalidNews(i, countDownLatch);
                            } else {
                                // The type "news" requests news details and any other type
                                // requests knowledge details. The index i is sent along so the
                                // callback can write into mList.get(i).
                                if (collectBean.getType().equals("news")) {
                                    mPresenter.getComNewsDetail("ComNewsDetail", collectBean.getItemid() + "",
                                            i, countDownLatch);
                                } else {
                                    mPresenter.getComKnowledgeDetail("ComKnowledgeDetail", collectBean.getItemid() + "",
                                            i, countDownLatch);
                                }
                            }
                        }
                        try {
                            // If the thread is interrupted it returns without signalling, so the
                            // list is not rebuilt for this page.
                            countDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The grouping and view updates run through the handler instead of on this
                        // worker thread.
                        handler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }
    }

    @Override
    public void getCollectListFail() {
        super.getCollectListFail();
        dismissProgressDialog();
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. It ignores msg.what and always closes the progress dialog and
     * rebuilds the groups.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            Log.e("ComContentSuccess", "ComContentSuccess");
            filterList();
        }
    };

    @Override
    public void getComNewsDetailSuccess(ComNewsDetailBean comNewsDetailBean, int position,
                                        CountDownLatch countDownLatch) {
        Log.e("ComContentNewsSuccess", "" + position);
        // A null result or an id of 0 counts as missing content and takes the invalid path, which
        // also counts down the latch.
        if (comNewsDetailBean == null || comNewsDetailBean.getId() == 0) {
            resetInvalidNews(position, countDownLatch);
        } else {
            CollectBean collectBean = mList.get(position);
            ComNewsDetailComInfoBean cominfo = comNewsDetailBean.getCominfo();
            // Builds the displayed item from the fresh details but keeps the collection's
            // createTime, so grouping follows the collect date. Type and unique code are copied
            // for click routing and batch cancel.
            VisitContentHisBean bean = new VisitContentHisBean("" + comNewsDetailBean.getId(),
                    "" + comNewsDetailBean.getComid(), "" + comNewsDetailBean.getTitle(), comNewsDetailBean.getArticleimage(),
                    cominfo.getName(), cominfo.getEname(), cominfo.getCityid(), cominfo.getCityename(),
                    collectBean.getCreateTime());
            bean.setType(collectBean.getType());
            bean.setUniqueCode(collectBean.getUniqueCode());
            collectBean.setVisitContentHisBean(bean);
            // The countdown comes after the bean is attached, so once await returns on the worker
            // thread, every entry on the page has its bean.
            countDownLatch.countDown();
        }
    }

    /**
     * Fills a placeholder from the optional title, logo and comname keys of the entry's getDemo
     * JSON, with the logo stored as the article image. If parsing fails those fields stay unset,
     * but the finally block still sets the invalid flag, type and unique code, attaches the bean
     * and counts down the latch.
     */
    private void resetInvalidNews(int position, CountDownLatch countDownLatch) {
        CollectBean collectBean = mList.get(position);
        collectBean.setInValid(true);
        VisitContentHisBean bean = new VisitContentHisBean();
        try {
            JSONObject jsonObject = new JSONObject(collectBean.getDemo());
            if (jsonObject.has("title")) bean.setTitle(jsonObject.getString("title"));
            if (jsonObject.has("logo")) bean.setArticleimage(jsonObject.getString("logo"));
            if (jsonObject.has("comname")) bean.setCom_name(jsonObject.getString("comname"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bean.setInValid(true);
            bean.setType(collectBean.getType());
            bean.setUniqueCode(collectBean.getUniqueCode());
            collectBean.setVisitContentHisBean(bean);
            countDownLatch.countDown();
        }
    }

    @Override
    public void getComNewsDetailFail(int position, CountDownLatch countDownLatch) {
        Log.e("ComContentNewsFail", "" + position);
        resetInvalidNews(position, countDownLatch);
    }

    @Override
    public void getComKnowledgeDetailSuccess(ComKnowledgeDetailBean comKnowledgeDetailBean, int position,
                                             CountDownLatch countDownLatch) {
        Log.e("ComContentKnowSuccess", "" + position);
        // Knowledge details count as missing when the result or its comid is null. Valid knowledge
        // items get an empty article image.
        if (comKnowledgeDetailBean == null || null == comKnowledgeDetailBean.getComid()) {
            resetInvalidKnowledge(position, countDownLatch);
        } else {
            CollectBean collectBean = mList.get(position);
            ComKnowledgeInfo info = comKnowledgeDetailBean.getCominfo();
            VisitContentHisBean bean = new VisitContentHisBean("" + comKnowledgeDetailBean.getId(),
                    "" + comKnowledgeDetailBean.getComid(), "" + comKnowledgeDetailBean.getTitle(), "",
                    info.getName(), info.getEname(), info.getCityid(), info.getCityename(),
                    collectBean.getCreateTime());
            collectBean.setVisitContentHisBean(bean);
            bean.setType(collectBean.getType());
            bean.setUniqueCode(collectBean.getUniqueCode());
            countDownLatch.countDown();
        }
    }

    /**
     * Works the same way as resetInvalidNews for knowledge entries, including the countdown in
     * finally, which guarantees the latch is released even on bad JSON.
     */
    private void resetInvalidKnowledge(int position, CountDownLatch countDownLatch) {
        CollectBean collectBean = mList.get(position);
        collectBean.setInValid(true);
        VisitContentHisBean bean = new VisitContentHisBean();
        try {
            JSONObject jsonObject = new JSONObject(collectBean.getDemo());
            if (jsonObject.has("title")) bean.setTitle(jsonObject.getString("title"));
            if (jsonObject.has("logo")) bean.setArticleimage(jsonObject.getString("logo"));
            if (jsonObject.has("comname")) bean.setCom_name(jsonObject.getString("comname"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bean.setType(collectBean.getType());
            bean.setInValid(true);
            bean.setUniqueCode(collectBean.getUniqueCode());
            collectBean.setVisitContentHisBean(bean);
            countDownLatch.countDown();
        }
    }

    @Override
    public void getComKnowledgeDetailFail(int position, CountDownLatch countDownLatch) {
        Log.e("ComContentKnowFail", "" + position);
        resetInvalidKnowledge(position, countDownLatch);
    }

    /**
     * Groups only the current page, mList, by the formatted createTime. HashMap order is
     * unspecified, so the groups are sorted with HistoryContentBean's own ordering afterwards.
     */
    private void filterList() {
        Map<String, List<VisitContentHisBean>> map = new HashMap<>();
        for (int i = 0; i < mList.size(); i++) {
            CollectBean collectBean = mList.get(i);
            String dateGroup = formatTime(collectBean.getCreateTime());
            if (map.containsKey(dateGroup)) {
                map.get(dateGroup).add(collectBean.getVisitContentHisBean());
            } else {
                List<VisitContentHisBean> value = new ArrayList<>();
                value.add(collectBean.getVisitContentHisBean());
                map.put(dateGroup, value);
            }
        }
        // On later pages, if the first new group has the same date as the last existing group, its
        // items are appended to that group instead of repeating the date header. For example,
        // existing groups ending in D plus a new page with D and E give D extended and E added.
        // This reads the last element of mGroupList, so an earlier page must already have filled
        // it.
        if (curpage > 1) {
            ArrayList<HistoryContentBean> list = new ArrayList<>();
            for (String s : map.keySet()) {
                list.add(new HistoryContentBean(s, (ArrayList<VisitContentHisBean>) map.get(s), false));
            }
            Collections.sort(list);
            HistoryContentBean lastBean = mGroupList.get(mGroupList.size() - 1);
            HistoryContentBean newFirstBean = list.get(0);
            if (lastBean.getDate().equals(newFirstBean.getDate())) {
                lastBean.getItemList().addAll(newFirstBean.getItemList());
                mGroupList.addAll(list.subList(1, list.size()));
            } else {
                mGroupList.addAll(list);
            }
        } else {
            // Page 1 rebuilds mGroupList completely from this page's groups and sorts it.
            if (mGroupList.size() > 0) mGroupList.clear();//清除所有数据
            for (String s : map.keySet()) {
                HistoryContentBean bean = new HistoryContentBean(s, (ArrayList<VisitContentHisBean>) map.get(s), false);
                mGroupList.add(bean);
            }
            Collections.sort(mGroupList);
        }
        // Ends a running refresh. Otherwise it ends a load-more, marking that no more data remains
        // once mAllList has reached pageAllSize.
        if (refreshLayout_collect != null && refreshLayout_collect.isRefreshing()) {
            refreshLayout_collect.finishRefresh();
        } else if (mAllList.size() < pageAllSize) {
            refreshLayout_collect.finishLoadMore();
        } else {
            refreshLayout_collect.finishLoadMoreWithNoMoreData();
        }
        historyContentExLvAdapter.notifyDataSetChanged();
        // Every group is expanded after the data change, so all date sections appear open.
        for (int i = 0; i < historyContentExLvAdapter.getGroupCount(); i++) {
            elv_collect.expandGroup(i);
        }
    }
}
