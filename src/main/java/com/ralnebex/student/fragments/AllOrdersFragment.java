package com.ralnebex.student.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnebex.student.evenbus.ActivityMessage;
import com.ralnebex.student.mvp.YzxjgBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 全部订单: every activity order of the user, paged. Payment, refund and refund progress go through
 * BaseOrdersFragment; the list reloads when one of them finishes (ActivityMessage 9, 33, 34).
 */
public class AllOrdersFragment extends BaseOrdersFragment {

    /**
     * Sent as isonline; -1 takes orders of either kind.
     */
    protected int isonline = -1;

    public static AllOrdersFragment newInstance(String param1, String param2) {
        AllOrdersFragment fragment = new AllOrdersFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        refreshLayout_consult.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                curPage = 1;
                getData(-1, isonline);
            }
        });
        refreshLayout_consult.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (mList.size() < pageAllSize) {
                    curPage++;
                    getData(-1, isonline);
                } else {
                    refreshLayout_consult.finishLoadMoreWithNoMoreData();
                }
            }
        });

        getData(-1, isonline);
    }

    @Subscribe
    public void onOrderChanged(ActivityMessage msg) {
        // 9 paid, 33 refund applied, 34 refund cancelled.
        if (msg.getCode() == 9 || msg.getCode() == 33 || msg.getCode() == 34) {
            curPage = 1;
            getData(-1, isonline);
        }
    }

    /**
     * The base class clears mList for the first page and closes the header or footer; the page is
     * added here.
     */
    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> list, int pagecount) {
        super.getUserLoadCourseSuccess(list, pagecount);
        if (list != null) {
            mList.addAll(list);
        }
        myOrdersFragAdapter.refreshAddData(mList);
        linear_data_empty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        recycler_consult.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getUserLoadCourseFail() {
        super.getUserLoadCourseFail();
        refreshLayout_consult.finishRefresh();
        // The failed page is asked for again on the next load-more.
        if (curPage > 1) {
            curPage--;
        }
        showToastGravity("数据加载失败", Gravity.CENTER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
