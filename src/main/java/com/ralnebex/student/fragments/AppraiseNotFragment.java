/*
 * Shows the course entries returned by getUserLoadCourse page by page, enriching each with its
 * campus and travel times before display. A page from getUserLoadCourseSuccess goes into mList; a
 * background thread then requests the campus list for each qualifying item and waits on a
 * CountDownLatch that every item counts down once, either at once or from
 * getComSchoolListSuccess/Fail, which may in turn wait on transit and driving lookups. When the
 * latch opens, message 3 on handler appends the page to allList, closes the refresh or load-more
 * spinner and gives allList to the adapter. page, pageAllSize and allList together decide whether
 * another page is requested.
 */
package com.ralnebex.student.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.Subscribe;

public class AppraiseNotFragment extends BaseConsultFragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String[] PERMISSIONS_CALL = {
            Manifest.permission.CALL_PHONE,
    };
    /**
     * Items of the most recent page only; the indexes sent to the presenter and the handler are
     * positions in this list.
     */
    private List<YzxjgBean> mList = new ArrayList<>();
    /**
     * Every item shown so far, in adapter order; click positions index into this list.
     */
    private List<YzxjgBean> allList = new ArrayList<>();
    private int pagesize = 15;
    private int page = 1;

    private String mParam1;
    private String mParam2;
    /**
     * Total item count from the last response; load-more stops asking once allList reaches it.
     */
    private int pageAllSize;

    public AppraiseNotFragment() {
        // Required empty public constructor
    }

    public static AppraiseNotFragment newInstance(String param1, String param2) {
        AppraiseNotFragment fragment = new AppraiseNotFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_find_appraise_company.setVisibility(View.VISIBLE);
        refreshLayout_consult.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting page to 1 makes the response clear allList, so a refresh replaces the
                // list instead of extending it.
                page = 1;
                getData(-1, -1, -1, -1, page, true);
            }
        });
        refreshLayout_consult.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example with pageAllSize 32 and pagesize 15: after pages 1 and 2 allList holds
                // 30, so page 3 is requested; once it holds 32 no further request is made.
                if(allList.size()<pageAllSize) {
                    page++;
                    getData(-1, -1, -1, -1, page, false);
                }
            }
        });
        super.getData(-1, -1, -1, -1, page, false);
    }

    /**
     * Requests the current page straight from the presenter with pagesize 15 behind a progress
     * dialog that cannot be cancelled, passing -1 for the same four arguments the other loaders
     * use.
     */
    private void getData() {
        showProgressDialogCancelNo();
        mPresenter.getUserLoadCourse("UserLoadCourse", ToolsUtil.getInstance().getPassport(getActivity()), Utility.getIpAddress(), -1, -1, -1, -1, pagesize, page);
    }

    @Subscribe
    public void finishCurAct(ActivityMessage am) {
        // Event code 13 reloads from the first page; page is reset first so the response clears
        // allList.
        if (am.getCode() == 13) {
            page = 1;
            getData(-1, -1, -1, -1, 1, false);
        }
    }

    @Override
    public void navigateClick(int pos) {
        super.navigateClick(pos);
        // pos is a position in allList, and the item must already have a current school, which
        // only getComSchoolListSuccess sets. Map y goes out as the target latitude and map x as
        // the longitude.
        YzxjgBean bean = allList.get(pos);
        ComSchoolListBean curSchool = bean.getCurSchool();
        Intent intent = new Intent(getActivity(), MapActivity.class);
        intent.putExtra("target_lat", curSchool.getMap_y());
        intent.putExtra("target_lon", curSchool.getMap_x());
        intent.putExtra("addr", curSchool.getAreaname() + curSchool.getPointaddress());
        intent.putExtra("comname", curSchool.getPointname());
        startActivity(intent);
    }


    @Override
    public void schoolClick(int pos) {
        super.schoolClick(pos);
        YzxjgBean bean = allList.get(pos);
        startToSubjectDetail(bean);
    }

    private void startToSubjectDetail(YzxjgBean bean) {
        ArrayList<ComTabBean> subject_menu_list = new ArrayList<>();
        ArrayList subject_list = new ArrayList<>();
        // The list was just created, so this check always passes and the single tab of type 8 is
        // always added.
        if(subject_menu_list.size()<=0) {
            subject_menu_list.add(new ComTabBean(8, "校区", false));
        }
        // Only the company name, picture, e-name and id come from the item; the other fields are
        // empty, null or zero.
        VideoCompanyInfo videoCompanyInfo = new VideoCompanyInfo(bean.getCompanyname(), bean.getCompanypic(), "", bean.getCompanyename(), bean.getCompanyid(), null, null, 0, 0, "", "");
        Intent intent = new Intent(getActivity(), ComSubjectDetailActivity.class);
        intent.putExtra("videoCompanyInfo", videoCompanyInfo);
        intent.putExtra("subject_type", 8);
        intent.putExtra("currentSchoolPos", 0);
        intent.putExtra("subject_menu_list", subject_list);
        intent.putExtra("subject_list", subject_menu_list);
        intent.putExtra("sb", "");
        startActivityForResult(intent, 1110);
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consult;
    }

    @Override
    public void onGranted() {
        call();
    }

    @Override
    public void onDenied() {

    }

    private void toCheckCallPermission() {
        // Below API 23 the permission is granted at install time, so the call is placed directly;
        // otherwise a missing permission is requested and the answer arrives at onGranted or
        // onDenied through this fragment as callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGranted(PERMISSIONS_CALL)) {
                call();
            } else {
                PermissionUtils
                        .permission(PERMISSIONS_CALL)
                        .callback(this)
                        .request();
            }
        } else {
            call();
        }
    }

    @Override
    public void delCourseSuccess() {
    }

    @Override
    public void getUserRightsSuccess(List<MyRightsBean> list) {
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment, where the view updates of message 3 belong. Messages 1 and 2 carry seconds in
     * arg1, an mList index in arg2 and a latch in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            CountDownLatch countDownLatch = (CountDownLatch) msg.obj;
            // This lookup runs for every message, message 3 included, whose arg2 is 0; both
            // senders of 3 fill mList first, so index 0 exists.
            YzxjgBean yzxjgBean = mList.get(msg.arg2);
            if (1 == msg.what) {
                //公交
                yzxjgBean.setTransitTime(Utility.secToTime(msg.arg1));
                countDownLatch.countDown();
            }
            if (2 == msg.what) {
                //驾驶
                yzxjgBean.setDrivingTime(Utility.secToTime(msg.arg1));
                countDownLatch.countDown();
            }
            if (3 == msg.what) {
                //校区信息查找完毕
                dismissProgressDialog();
                linear_data_empty.setVisibility(View.GONE);
                recycler_consult.setVisibility(View.VISIBLE);
                // Appends the finished page to allList before the adapter gets the accumulated
                // list. A repeat lookup for a page already appended sets arg1 to 1 and skips this.
                if (msg.arg1 == 0) allList.addAll(mList);
                // A pull-to-refresh ends with finishRefresh; any other load either re-arms
                // load-more or, once allList has pageAllSize items, marks that no more data
                // exists.
                if(refreshLayout_consult!=null && refreshLayout_consult.isRefreshing()) {
                    refreshLayout_consult.finishRefresh();
                } else {
                    if(allList.size()<pageAllSize) {
                        refreshLayout_consult.finishLoadMore();
                    } else {
                        refreshLayout_consult.finishLoadMoreWithNoMoreData();
                    }
                }
                // The whole accumulated list is passed each time, not only the new page.
                consultFragAdapter.addMoreData(allList);
            }
        }
    };

    @Override
    public void locationFail() {
        super.locationFail();
        // Needs a stored coordinate and a current page; it re-fetches campuses for every item of
        // mList, without the state filter used on first load, so travel times use that stored
        // coordinate.
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getCur_coordinate()) && mList != null && mList.size() > 0) {
            //此处显示当前距离和公交时间
            this.showProgressDialog();
            String cur_coordinate = ToolsUtil.getInstance().getCur_coordinate();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The latch counts every item, so each getComSchoolList call must end in
                    // exactly one success or fail callback or this thread waits forever.
                    CountDownLatch countDownLatch = new CountDownLatch(mList.size());
                    for (int i = 0; i < mList.size(); i++) {
                        YzxjgBean bean = mList.get(i);
                        mPresenter.getComSchoolList("ComSchoolList", bean.getCompanyename(), null, bean.getProductid() + "", null, cur_coordinate, null, i, countDownLatch);
                    }
                    try {
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    handler.sendMessage(handler.obtainMessage(3, 1, 0));
                }
            }).start();
        }
    }

    @Override
    public void getUserLoadCourseSuccess(List<YzxjgBean> obj, int pageAllSize) {
        // A first-page response starts allList afresh; later pages are added to it in the handler.
        if(page == 1) {
            allList.clear();
        }
        this.pageAllSize = pageAllSize;
        // mList is replaced only by a non-empty page, so after an empty later page it still holds
        // the previous page.
        if (obj != null && obj.size() > 0) {
            if (mList.size() > 0) {
                mList.clear();
            }
            mList.addAll(obj);
        }
        if (obj.size() <= 0 && page == 1) {
            //数据为空
            dismissProgressDialog();
            linear_data_empty.setVisibility(View.VISIBLE);
            recycler_consult.setVisibility(View.GONE);
        }
        // An empty page starts no lookup thread and sends no message 3.
        if (obj.size() > 0) {
            //开启线程进行
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // One count per item of obj, which holds the same items in the same order as
                    // mList, so index i is valid in mList for the callbacks.
                    CountDownLatch countDownLatch = new CountDownLatch(obj.size());
                    for (int i = 0; i < obj.size(); i++) {
                        YzxjgBean bean = obj.get(i);
                        // Only items with companystate 1, a state name other than 已报名 and a
                        // non-null first link record get a campus lookup; the rest count down at
                        // once. Such items need at least one link record, or get(0) throws.
                        if (bean.getCompanystate() == 1) {
                            if (!bean.getStatename().equals("已报名")) {
                                //需要进行同时进行请求
                                LinkrecordBean linkrecordBean = bean.getLinkrecord().get(0);
                                if (linkrecordBean != null) {
                                    mPresenter.getComSchoolList("ComSchoolList", bean.getCompanyename(), null, bean.getProductid() + "", null, ToolsUtil.getInstance().getCur_coordinate(), null, i, countDownLatch);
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
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    // An empty message 3 has arg1 0, so the handler appends this page to allList.
                    handler.sendEmptyMessage(3);
                }
            }).start();
        }
    }

    @Override
    public void getUserLoadCourseFail() {
        super.getUserLoadCourseFail();
        dismissProgressDialog();
        // Stepping page back lets the next load-more ask for the same page again: a failed page 3
        // returns page to 2, and the next load-more requests 3.
        if(page>0) page--;
        showToastGravity("数据加载失败", Gravity.CENTER);
    }

    @Override
    public void getComSchoolListSuccess(List<ComSchoolListBean> comSchoolListBeans, int pos, CountDownLatch countDownLatch) {
        // Each path below counts the parent latch down exactly once: at once for an empty list, no
        // current school or no stored coordinate, or after both travel lookups finish.
        if (comSchoolListBeans.size() > 0) {
            //进行处理
            YzxjgBean yzxjgBean = mList.get(pos);
            yzxjgBean.setSchoolList((ArrayList<ComSchoolListBean>) comSchoolListBeans);
            //获取当前校区
            if (yzxjgBean.getPointid() != 0) {
                for (int j = 0; j < comSchoolListBeans.size(); j++) {
                    if (comSchoolListBeans.get(j).getId() == yzxjgBean.getPointid()) {
                        yzxjgBean.setCurSchool(comSchoolListBeans.get(j));
                    }
                }
            } else {
                //默认第一个校区
                yzxjgBean.setCurSchool(comSchoolListBeans.get(0));
            }
            //接下来获取距离，以及时间，为了节省效率，同时进行请求

            ComSchoolListBean bean = yzxjgBean.getCurSchool();
            if (bean != null) {
                if (ToolsUtil.getInstance().getCur_coordinate().equals("")) {
                    //定位失败
                    countDownLatch.countDown();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Two counts, one for the transit result and one for the driving
                            // result; the parent latch counts down only after both.
                            CountDownLatch countDownLatchChild = new CountDownLatch(2);
                            LatLng cur_CurPt = ToolsUtil.getInstance().getCur_CurPt();
                            // The stored point's latitude and longitude go first, then the
                            // campus's map y and map x as its latitude and longitude; pos is
                            // passed along and the callback's msg_arg2 is used as the mList index.
                            DownloadUtil.INSTANCE.directionlite_transit1(1, cur_CurPt.latitude + "", cur_CurPt.longitude + "", bean.getMap_y() + "", bean.getMap_x() + "",
                                    pos, countDownLatchChild, new TrafficCallbackListener() {
                                        @Override
                                        public void trafficCallback(int sec, int msg_arg2, CountDownLatch mcountDownLatchChild) {
                                            YzxjgBean bean = mList.get(msg_arg2);
                                            // Zero seconds, or a null from secToTime, both show as
                                            // 0分钟.
                                            if (sec == 0) {
                                                bean.setTransitTime("0分钟");
                                            } else {
                                                String s = Utility.secToTime(sec);
                                                bean.setTransitTime(s != null ? s : "0分钟");
                                            }
                                            // Counts down the captured child latch, not the
                                            // mcountDownLatchChild argument.
                                            countDownLatchChild.countDown();
                                        }
                                    });
                            DownloadUtil.INSTANCE.directionlite_driving1(2, cur_CurPt.latitude + "", cur_CurPt.longitude + "", bean.getMap_y() + "", bean.getMap_x() + "",
                                    pos, countDownLatchChild, new TrafficCallbackListener() {
                                        @Override
                                        public void trafficCallback(int sec, int msg_arg2, CountDownLatch mcountDownLatchChild) {
                                            YzxjgBean bean = mList.get(msg_arg2);
                                            if (sec == 0) {
                                                bean.setDrivingTime("0分钟");
                                            } else {
                                                String s = Utility.secToTime(sec);
                                                bean.setDrivingTime(s != null ? s : "0分钟");
                                            }
                                            countDownLatchChild.countDown();
                                        }
                                    });
                            try {
                                countDownLatchChild.await();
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
        // A failed lookup still counts down, so the waiting thread is released even without campus
        // data.
        countDownLatch.countDown();
    }

}
