/*
 * Base fragment for a paged list of collected items that can be cancelled in batches, acting as
 * CollectPresenter's CollectContract.View. It inflates its own layout, binds its views, and sets
 * up pull-to-refresh with a header and a no-more-data footer. getData records the requested page
 * and sends it with a page size of 9. A success on page 1 clears mAllList and stores the reported
 * count, while a failure steps the page back. cancelBatchCollect shows a progress dialog that
 * either outcome dismisses, two helpers cut server timestamps down to a yyyy-MM-dd date, and most
 * remaining callbacks are left empty for subclasses.
 */
package com.ralnebex.student.fragments;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.PermissionUtils;
import com.ralnebex.student.BaseInjectFragment;
import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnOrdersClickListener;
import com.ralnebex.student.mvp.CollectBean;
import com.ralnebex.student.mvp.CollectContract;
import com.ralnebex.student.mvp.CollectPresenter;
import com.ralnebex.student.mvp.CollectResult;
import com.ralnebex.student.mvp.ComCourseDetailBean;
import com.ralnebex.student.mvp.ComDetailBean;
import com.ralnebex.student.mvp.ComKnowledgeDetailBean;
import com.ralnebex.student.mvp.ComNewsDetailBean;
import com.ralnebex.student.mvp.OnlineCourseDetailBean;
import com.ralnebex.student.mvp.UserBean;
import com.ralnebex.student.mvp.VerifyJiGugangBean;
import com.ralnebex.student.mvp.YzxjgBean;
import com.ralnebex.student.ui.OrderAlipayActivity;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;
import com.ralnebex.student.view.FooterRreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BaseCollectFragment extends BaseInjectFragment<CollectPresenter> implements CollectContract.View
  , PermissionUtils.SimpleCallback {
    private static int curPos;
    private String[] PERMISSIONS_CALL = {Manifest.permission.CALL_PHONE};
    private String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.CAMERA
    };
    private RecyclerView recycler_consult;

    private LinearLayout linear_data_empty;


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    protected TextView tv_gohome;
    protected LinearLayout vBottom_collect;
    protected TextView tvDel_collect;
    protected TextView tv_cancel_edit;
    protected SmartRefreshLayout refreshLayout_collect;
    protected ExpandableListView elv_collect;
    protected LinearLayout layout_collect_datanull;
    /**
     * Items gathered across pages; a page-1 response clears it so a refresh starts fresh.
     */
    protected ArrayList<CollectBean> mAllList = new ArrayList<>();
    /**
     * Page of the most recent request. getData sets it before calling the presenter, so the
     * success and failure callbacks can tell a first load from a load-more.
     */
    protected int curpage = 1;
    /**
     * Count from the last successful list response. The callback parameter that fills it shadows
     * the pageSize field, so the stored value comes from the response, not the fixed 9.
     */
    protected int pageAllSize = 0;
    /**
     * Page size sent with every list request.
     */
    private int pageSize = 9;


    public BaseCollectFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment BaseCollectFragment.
     */
    public static BaseCollectFragment newInstance(String param1, String param2) {
        BaseCollectFragment fragment = new BaseCollectFragment();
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

    /**
     * Inflates home_activity_collect directly instead of going through getLayoutId; every id bound
     * in onViewCreated is looked up in that layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.home_activity_collect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById returns null for an id missing from the inflated layout, and the refresh
        // setup below would then throw.
        layout_collect_datanull = (LinearLayout) view.findViewById(R.id.layout_collect_datanull);
        elv_collect = (ExpandableListView) view.findViewById(R.id.elv_collect);
        tvDel_collect = (TextView) view.findViewById(R.id.tvDel_collect);
        refreshLayout_collect = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout_collect);
        vBottom_collect = (LinearLayout) view.findViewById(R.id.vBottom_collect);
        tv_cancel_edit = (TextView) view.findViewById(R.id.tv_cancel_edit);

        //刷新
        ClassicsHeader mClassicsHeader = new ClassicsHeader(getActivity());
        // The header hides its last-refresh time and takes both colors from the app's color
        // resources.
        mClassicsHeader.setEnableLastTime(false);
        mClassicsHeader.setAccentColor(getActivity().getColor(R.color.refresh_header_accent));
        mClassicsHeader.setPrimaryColor(getActivity().getColor(R.color.refresh_header));
        refreshLayout_collect.setRefreshHeader(mClassicsHeader);
        refreshLayout_collect.setEnableRefresh(true);
        // With this off, a first page too short to fill the screen does not trigger an immediate
        // load of the next page.
        refreshLayout_collect.setEnableLoadMoreWhenContentNotFull(false);
        // The footer carries the text shown once there is nothing more to load.
        refreshLayout_collect.setRefreshFooter(new FooterRreshLayout(getActivity(), "没有更多了"));

    }

    protected void getData(String openType, int curpage) {
        // The check reads the requested page, so the dialog appears only for a first load. No
        // dialog is shown during pull-to-refresh because the header already
        // shows progress.
        if (curpage == 1 && !refreshLayout_collect.isRefreshing())
            showProgressDialog();
        // Stored before the request so the callbacks read the page that was asked for, not the one
        // that last completed.
        this.curpage = curpage;
        // Apart from openType and the page number, every argument is fixed per call: action name,
        // passport, "2", two empty strings, the device IP and page size 9.
        mPresenter.getCollectList("FavoriteLists", ToolsUtil.getInstance().getPassport(getActivity()),
                "2", openType, "", "", Utility.getIpAddress(),
                pageSize, curpage
        );
    }

    protected void cancelBatchCollect(String ids) {
        // Shown for every batch cancel; both cancelBatchCollectSuccess and cancelBatchCollectFail
        // dismiss it.
        showProgressDialog();
        mPresenter.cancelBatchCollect("BatchCancelCollect", ToolsUtil.getInstance().getPassport(getActivity()),
                "2", Utility.getIpAddress(), "", "", ids);
    }

    @Override
    public void getCollectListSuccess(List<CollectBean> resList, int pageSize) {
        // Page 1 means a fresh load or refresh, so earlier items are dropped, while later pages
        // keep them; a subclass override has to call super for this to happen.
        if (this.curpage == 1)
            mAllList.clear();

        this.pageAllSize = pageSize;
    }

    @Override
    public void getCollectListFail() {
        // Ends the footer's loading state even when the failed request was page 1.
        refreshLayout_collect.finishLoadMore();
        // Rolls back so curpage again names the last page that loaded: a failed page 3 leaves 2,
        // and a failed page 1 stays 1.
        if (this.curpage > 1)
            curpage--;
    }

    @Override
    public void cancelBatchCollectSuccess(CollectResult result) {
        dismissProgressDialog();
    }

    @Override
    public void cancelBatchCollectFail() {
        dismissProgressDialog();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_consult;
    }

    protected String formatTime1(String itemValue) {
        // New formatters on each call keep calls from sharing SimpleDateFormat state, which is not
        // thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // This pattern has no offset, so the text is read in the device time zone and formatted
        // back in the same zone, leaving the date part as written. parse(String) ignores text
        // after the seconds, so a trailing fraction or offset is also accepted.
        SimpleDateFormat dfdate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            return sdf.format(dfdate.parse(itemValue));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected String formatTime(String itemValue) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // XXX requires an ISO offset such as Z or +08:00, and the milliseconds must be present.
        // The instant is then formatted in the device zone, so a time just after midnight at
        // +08:00, read on a UTC device, comes out as the previous day.
        SimpleDateFormat dfdate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        try {
            return sdf.format(dfdate.parse(itemValue));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private OnOrdersClickListener onOrdersClickListener = new OnOrdersClickListener() {
        @Override
        public void ordersClick(YzxjgBean orderId, int orderState) {
            // Only state 0 launches payment; other states do nothing.
            if (orderState == 0) {//去支付
                goAlipay();
            }
        }

        @Override
        public void goComDetail(YzxjgBean yzxjgBean) {
        }
    };


    private void goAlipay() {
        // Any result for this launch comes back carrying request code 19.
        startActivityForResult(new Intent(getActivity(), OrderAlipayActivity.class), 19);
    }

    @Override
    public void onGranted() {
        // Runs once the requested permission is granted; call() is inherited.
        call();
    }

    @Override
    public void onDenied() {

    }


    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initPresenter() {
        // Attaches this fragment as the view that receives presenter callbacks such as
        // getCollectListSuccess.
        mPresenter.attachView(this);
    }

    /**
     * This and the following CollectContract.View callbacks are empty here; a subclass overrides
     * the ones it needs.
     */
    @Override
    public void getUserInfoSuccess(UserBean userBean) {

    }

    @Override
    public void getVerifyJiGuangSuccess(VerifyJiGugangBean itemData) {

    }

    @Override
    public void getComDetailSuccess(ComDetailBean itemData, int index, CountDownLatch latch) {

    }

    @Override
    public void getComDetailFail(int index, CountDownLatch latch) {

    }

    @Override
    public void respResultSuccess() {

    }

    @Override
    public void getComCourseDetailSuccess(List<ComCourseDetailBean> resList, int index, CountDownLatch latch) {

    }

    @Override
    public void getComCourseDetailFail(int index, CountDownLatch latch) {

    }

    @Override
    public void getComKnowledgeDetailSuccess(ComKnowledgeDetailBean itemData, int index, CountDownLatch latch) {

    }

    @Override
    public void getComKnowledgeDetailFail(int index, CountDownLatch latch) {

    }

    @Override
    public void getComNewsDetailSuccess(ComNewsDetailBean itemData, int index, CountDownLatch latch) {

    }

    @Override
    public void getComNewsDetailFail(int index, CountDownLatch latch) {

    }

    @Override
    public void getOnlineCourseDetailSuccess(OnlineCourseDetailBean itemData, int index, CountDownLatch latch) {

    }

    @Override
    public void getOnlineCourseDetailFail(int index, CountDownLatch latch) {

    }

}
