/*
 * Shows the user's consulted courses as a paged, pull-to-refresh list, and adds to each item its
 * campus and the transit and driving times from the current location. A page arrives in
 * getUserLoadCourseSuccess and is copied into mList. A worker thread then asks the presenter for
 * each eligible item's campus list and waits on a CountDownLatch sized to the page; each item
 * counts it down once, either directly or through getComSchoolListSuccess or getComSchoolListFail.
 * When the latch opens, message 3 goes to the handler, which merges mList into allList, ends the
 * refresh or load-more state and passes allList to the adapter. Clicks read allList to open the
 * map or the company detail screen.
 */
package com.ralnebex.student.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.PermissionUtils;
import com.ralnebex.student.R;
import com.ralnebex.student.evenbus.ActivityMessage;
import com.ralnebex.student.listener.TrafficCallbackListener;
import com.ralnebex.student.mvp.ComSchoolListBean;
import com.ralnebex.student.mvp.ComTabBean;
import com.ralnebex.student.mvp.LinkrecordBean;
import com.ralnebex.student.mvp.MyRightsBean;
import com.ralnebex.student.mvp.VideoCompanyInfo;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.ui.ComSubjectDetailActivity;
import com.ralnebex.student.ui.company.MapActivity;
import com.ralnebex.student.utils.DownloadUtil;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ConsultFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ConsultFragment extends BaseConsultFragment {
    private final String TAG = "ConsultFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String[] PERMISSIONS_CALL = {
            Manifest.permission.CALL_PHONE
    };

    private String mParam1;
    private String mParam2;


    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Every row loaded so far across pages; the adapter and both click handlers index into this
     * list, so a click position refers to it and not to mList.
     */
    private List<YzxjgBean> allList = new ArrayList<>();

    /**
     * Total item count reported by the server with the last page; load more only requests another
     * page while allList holds fewer rows than this.
     */
    private int pageAllSize;


    public ConsultFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the arguments Bundle so that onCreate can read them back, including
     * after the system recreates the fragment.
     */
    public static ConsultFragment newInstance(String param1, String param2) {
        ConsultFragment fragment = new ConsultFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout_consult.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page to 1 makes getUserLoadCourseSuccess clear allList before the new
                // rows are merged.
                page = 1;
                getData(-1,-1,0,-1,page,true);
            }
        });
        refreshLayout_consult.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Once allList has reached pageAllSize no request is sent and page stays
                // unchanged.
                if (allList.size() < pageAllSize) {
                    page++;
                    getData(-1,-1,0,-1,page,false);
                }

            }
        });
        // Initial load of the first page with the same fixed filter values the listeners use.
        super.getData(-1,-1,0,-1,page,false);

    }

    /**
     * Rows requested per page; page is 1-based, raised by load more and lowered again when a load
     * fails.
     */
    private int pagesize = 15;
    private int page = 1;
    private void getData() {
        // Blocks the screen with a progress dialog that cannot be cancelled while the current page
        // of pagesize rows is requested.
        showProgressDialogCancelNo();
        mPresenter.getUserLoadCourse("UserLoadCourse", ToolsUtil.getInstance().getPassport(getActivity()), Utility.getIpAddress(), -1, -1, 0, -1, pagesize, page);
    }

    @Subscribe
    public void finishCurAct(ActivityMessage msg) {
        // An EventBus message with code 13 reloads from the first page, so the success callback
        // starts from an empty allList.
        if (msg.getCode() == 13) {
            page=1;
            getData(-1,-1,0,-1,1,false);
        }
    }

    /**
     * Holds only the latest page; the index sent with each getComSchoolList request and each
     * traffic callback is a position in this list, so it has to stay unchanged until message 3 has
     * been handled.
     */
    private List<YzxjgBean> mList = new ArrayList<>();

    @Override
    public void delCourseSuccess() {

    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> list, int pagetotalsize) {
        if (page == 1) {
            // A first page, from refresh, the event or the initial load, replaces everything
            // accumulated so far.
            allList.clear();
        }
        pageAllSize = pagetotalsize;
        Log.e(TAG + "--list", "" + list.size());
        if (list != null && list.size() > 0) {
            if (mList.size() > 0) {

                // Clearing before addAll keeps index i of mList equal to index i of list, which
                // the campus lookups below rely on.
                mList.clear();
            }

            mList.addAll(list);

        }

        //显示空布局
        if (list.size() <= 0 && page == 1) {
            // Empty first page: shows the empty view, hands the now-empty allList to the adapter
            // and ends the refresh.
            dismissProgressDialog();
            linear_data_empty.setVisibility(View.VISIBLE);
            recycler_consult.setVisibility(View.GONE);
            consultFragAdapter.addMoreData(allList);
            refreshLayout_consult.finishRefresh();
        } else if (list.size() <= 0) {
            // An empty later page only ends the load-more state; no worker thread starts because
            // list is empty.
            dismissProgressDialog();
            refreshLayout_consult.finishLoadMore();
        }
        // The coordinate is read once here and reused for every campus request in this batch.
        String locaiton = ToolsUtil.getInstance().getCur_coordinate();
        Log.e("当前location", "" + locaiton);
        if (list.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // One count per row. For example, with 15 rows of which 4 qualify, 11 counts
                    // drop in this loop and the other 4 come from the campus callbacks before
                    // await returns.
                    CountDownLatch countDownLatch = new CountDownLatch(list.size());
                    for (int i = 0; i < list.size(); i++) {
                        YzxjgBean bean = list.get(i);
                        // Only rows with companystate 1, a status name other than "已报名" and at
                        // least one link record get a campus lookup; every other row counts down
                        // immediately.
                        if (bean.getCompanystate() == 1) {
                            if (!bean.getStatename().equals("已报名")) {
                                LinkrecordBean recordBean = bean.getLinkrecord().isEmpty() ? null : bean.getLinkrecord().get(0);
                                if (recordBean != null) {

                                    // The loop index i is passed as the position, so the callback
                                    // can find the row in mList.
                                    mPresenter.getComSchoolList("ComSchoolList",
                                            bean.getCompanyename(), null, bean.getProductid() + "", null, locaiton,
                                            null, i, countDownLatch);
                                } else {
                                    countDownLatch.countDown();
                                }

                            } else {
                                countDownLatch.countDown();
                            }

                        } else {
                            countDownLatch.countDown();
                        }

                    }
                    try {
                        // Waiting here blocks this worker thread, not the UI thread; an interrupt
                        // returns without sending message 3.
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                        return;
                    }
                    // Posts to the handler, which applies the merged results on the thread that
                    // owns it.
                    handler.sendEmptyMessage(3);
                }
            }).start();
        }
    }

    @Override
    public void locationFail() {
        super.locationFail();
        // Without a stored coordinate no travel times can be computed, so nothing is retried.
        if (TextUtils.isEmpty(ToolsUtil.getInstance().getCur_coordinate())) {
            return;
        }
        if (mList != null && mList.size() > 0) {
            showProgressDialog();
            String locaiton = ToolsUtil.getInstance().getCur_coordinate();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Unlike the success path, every row of mList is looked up here regardless of
                    // its state or link records.
                    CountDownLatch countDownLatch = new CountDownLatch(mList.size());
                    for (int i = 0; i < mList.size(); i++) {
                        YzxjgBean bean = mList.get(i);
                        mPresenter.getComSchoolList("ComSchoolList",
                                bean.getCompanyename(), null, bean.getProductid() + "", null, locaiton,
                                null, i, countDownLatch);
                    }
                    try {
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                        return;
                    }
                    handler.sendEmptyMessage(3);
                }
            }).start();
        }

    }

    @Override
    public void getUserLoadCourseFail() {
        super.getUserLoadCourseFail();
        dismissProgressDialog();
        // Rolls back the increment made by load more so the same page is requested next time; for
        // example, a failed page 3 sets page back to 2, and the next load more asks for 3 again.
        if (page > 0) {
            page--;
        }

        showToastGravity("数据加载失败", Gravity.CENTER);
    }

    @Override
    public void getUserRightsSuccess(List<MyRightsBean> list) {

    }

    /**
     * Created with the no-argument constructor, so messages run on the Looper of the thread that
     * builds the fragment; what 1 and 2 store a time formatted from arg1 on row arg2 and count
     * down the latch carried in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            CountDownLatch countDownLatch = (CountDownLatch) msg.obj;
            YzxjgBean bean = mList.get(msg.arg2);
            if (1 == msg.what) {
                String time1 = Utility.secToTime(msg.arg1);
                bean.setTransitTime(time1);
                countDownLatch.countDown();
            }
            if (2 == msg.what) {
                String time1 = Utility.secToTime(msg.arg1);
                bean.setDrivingTime(time1);
                countDownLatch.countDown();
            }

            if (3 == msg.what) {
                Log.e("咨询--l--", "咨询----");
                dismissProgressDialog();
                linear_data_empty.setVisibility(View.GONE);
                recycler_consult.setVisibility(View.VISIBLE);
                // Removing entries equal to those of mList first keeps a batch from being listed
                // twice when it is handled again, for example after locationFail reruns the
                // lookups for the same mList.
                allList.removeAll(mList);
                allList.addAll(mList);
                // A pull-to-refresh is ended directly; otherwise the load-more footer is ended.
                // For example, with pageAllSize 32 and 15 rows per page, allList holds 30 after
                // page 2 so more can load, and 32 after page 3, which marks the end.
                if (refreshLayout_consult != null && refreshLayout_consult.isRefreshing()) {
                    refreshLayout_consult.finishRefresh();
                } else {
                    Log.e("当前allList.size()", "" + allList.size());
                    if (allList.size() < pageAllSize) {
                        refreshLayout_consult.finishLoadMore();
                    } else {
                        refreshLayout_consult.finishLoadMoreWithNoMoreData();
                    }
                }

                // The adapter always receives the whole accumulated list, not only the new page.
                consultFragAdapter.addMoreData(allList);
            }

        }
    };

    /**
     * 获取门校列表
     *
     * @param list
     * @param pos
     * @param countDownLatch
     */
    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> list, int pos, CountDownLatch countDownLatch) {
        // pos is the mList index sent with the request; each branch below counts countDownLatch
        // down once, either at once or after both travel times have arrived.
        Log.e("咨询--School--", pos + "");
        if (list.size() > 0) {
            YzxjgBean bean = mList.get(pos);
            bean.setSchoolList((ArrayList<ComSchoolListBean>) list);
            // With a point id set, the campus with that id becomes current; if several match the
            // last one wins, and if none matches the current campus is left as it was.
            if (bean.getPointid() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId() == bean.getPointid()) {
                        bean.setCurSchool(list.get(i));
                    }
                }
            } else {
                // Without a point id the first campus returned is used.
                bean.setCurSchool(list.get(0));
            }
            ComSchoolListBean curSchool = bean.getCurSchool();
            if (curSchool != null) {
                String cur_coordinate = ToolsUtil.getInstance().getCur_coordinate();
                // With an empty coordinate the row keeps its campus but gets no travel times.
                if (cur_coordinate.equals("")) {
                    countDownLatch.countDown();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Two counts, one for the transit callback and one for the driving
                            // callback; the outer latch is counted down only after both have
                            // fired.
                            CountDownLatch countDownLatch1 = new CountDownLatch(2);
                            LatLng location = ToolsUtil.getInstance().getCur_CurPt();
                            // The origin is the current point; the destination passes map_y as
                            // latitude and map_x as longitude. Type 1 requests transit and type 2
                            // driving, with pos handed back as the callback position.
                            DownloadUtil.INSTANCE.directionlite_transit1(1, location.latitude + "", location.longitude + "",
                                    curSchool.getMap_y() + "", curSchool.getMap_x() + "", pos, countDownLatch1, new TrafficCallbackListener() {
                                        @Override
                                        public void trafficCallback(int time, int position, CountDownLatch tdl) {
                                            YzxjgBean bean=mList.get(position);
                                            String curschoolName=bean.getCompanyname();
                                            // A zero duration, or one that secToTime cannot
                                            // format, is stored as "0分钟".
                                            if (time == 0) {
                                                bean.setTransitTime("0分钟");
                                            } else {
                                                String time1 = Utility.secToTime(time);
                                                if (time1 != null) {
                                                    bean.setTransitTime(time1);
                                                } else {
                                                    bean.setTransitTime("0分钟");
                                                }
                                            }
                                            countDownLatch1.countDown();
                                        }
                                    });
                            // Driving request, built the same way as the transit request above;
                            // its callback fills the driving time instead.
                            DownloadUtil.INSTANCE.directionlite_driving1(2, location.latitude + "", location.longitude + "",
                                    curSchool.getMap_y() + "", curSchool.getMap_x() + "", pos, countDownLatch1, new TrafficCallbackListener() {
                                        @Override
                                        public void trafficCallback(int time, int position, CountDownLatch tdl) {
                                            YzxjgBean bean=mList.get(position);
                                            String curschoolName=bean.getCompanyname();
                                            if (time == 0) {
                                                bean.setDrivingTime("0分钟");
                                            } else {
                                                String time1 = Utility.secToTime(time);
                                                if (time1 != null) {
                                                    bean.setDrivingTime(time1);
                                                } else {
                                                    bean.setDrivingTime("0分钟");
                                                }
                                            }
                                            countDownLatch1.countDown();
                                        }
                                    });
                            try {
                                countDownLatch1.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                return;
                            }
                            countDownLatch.countDown();
                        }
                    }).start();
                }
            } else {
                countDownLatch.countDown();
            }

        } else {
            countDownLatch.countDown();
        }

    }

    @Override
    public void getComSchoolListFail(CountDownLatch countDownLatch) {
        // A failed lookup still counts down so the batch can finish; that row keeps no campus
        // data.
        countDownLatch.countDown();
    }

    @Override
    public void navigateClick(int pos) {
        super.navigateClick(pos);
        // pos indexes allList; the map target uses map_y as latitude and map_x as longitude,
        // matching the travel requests.
        YzxjgBean bean = allList.get(pos);
        ComSchoolListBean schoolListBean = bean.getCurSchool();
        //去打开地图
        Intent intent = new Intent(getActivity(), MapActivity.class);
        intent.putExtra("target_lat", schoolListBean.getMap_y());
        intent.putExtra("target_lon", schoolListBean.getMap_x());
        intent.putExtra("addr", schoolListBean.getAreaname() + schoolListBean.getPointaddress());
        intent.putExtra("comname", schoolListBean.getPointname());
        startActivity(intent);
    }

    @Override
    public void schoolClick(int pos) {
        super.schoolClick(pos);
        YzxjgBean bean = allList.get(pos);
        startToSubjectDetail(bean);
    }


    //进入
    private void startToSubjectDetail(YzxjgBean bean) {
        // This local list hides the mList field; it always gets a single campus tab with id 8,
        // matching subject_type, and the menu list is sent empty.
        List<ComTabBean> mList = new ArrayList<>();
        List<ComSchoolListBean> mList1 = new ArrayList<>();
        if (mList.size() <= 0) {
            mList.add(new ComTabBean(8, "校区", false));
        }
        VideoCompanyInfo companyInfo = new VideoCompanyInfo(bean.getCompanyname(), bean.getCompanypic(), "", bean.getCompanyename(), bean.getCompanyid(), null, null, 0, 0, "", "");

        int type = 8;
        Intent intent = new Intent(getActivity(), ComSubjectDetailActivity.class);
        intent.putExtra("videoCompanyInfo", companyInfo);
        intent.putExtra("subject_type", type);
        intent.putExtra("currentSchoolPos", 0);
        intent.putExtra("subject_menu_list", (Serializable) mList1);
        intent.putExtra("subject_list", (Serializable) mList);
        intent.putExtra("sb", "");
        // Request code 1110 identifies the result when the detail screen returns.
        startActivityForResult(intent, 1110);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_consult;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Attaching this fragment as the view lets presenter callbacks such as
        // getUserLoadCourseSuccess reach it.
        mPresenter.attachView(this);
    }


    /**
     * 判断是否拨打电话权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void toCheckCallPermission() {
        // Runtime permission checks only exist from Android 6.0; below that the call proceeds
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            call();
        } else {//6.0才用动态权限
            if (PermissionUtils.isGranted(PERMISSIONS_CALL)) {
                call();
            } else {
                // callback(this) routes the user's answer to onGranted or onDenied.
                PermissionUtils.permission(PERMISSIONS_CALL).callback(this).request();
            }
        }
    }

    @Override
    public void onGranted() {
        call();
    }

    @Override
    public void onDenied() {

    }
}
