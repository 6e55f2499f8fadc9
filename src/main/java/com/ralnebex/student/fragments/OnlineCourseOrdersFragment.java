/*
 * Shows the user's online course orders as a paged pull-to-refresh list and lets each order be
 * paid, viewed, cancelled or deleted. Every load goes through getData, which either runs a one-key
 * re-login when the online session is out of date or asks the presenter for one page of 10 rows
 * starting at startPos; a login event with code 6 resumes the fetch. The presenter's success
 * callback fills or replaces mList, which the adapter shares, advances startPos and tells the
 * refresh layout whether more pages remain. A successful payment, cancel or delete resets startPos
 * to zero and reloads from the first page. EventBus registration is made in onViewCreated and
 * undone in onDestroyView.
 */
package com.ralnebex.student.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.BaseInjectFragment;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.MyOnlineOrdersFragAdapter;
import com.ralnebex.student.bean.OneKeyLogin;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.listener.OnDialogClickListener;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.mvp.OnlineCoursePayBean;
import com.ralnebex.student.mvp.OnlineOrderItemBean;
import com.ralnebex.student.mvp.OnlineOrdersBean;
import com.ralnebex.student.mvp.OnlinePurchaseContract;
import com.ralnebex.student.mvp.OnlinePurchasePresenter;
import com.ralnebex.student.ui.OnlineCourseOrderActivity;
import com.ralnebex.student.ui.OnlineCourseProviderActivity;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.view.FooterRreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的订单列表
 */
public class OnlineCourseOrdersFragment extends BaseInjectFragment<OnlinePurchasePresenter> implements OnlinePurchaseContract.View {

    protected RecyclerView recycler_consult;
    protected SmartRefreshLayout refreshLayout_consult;
    protected LinearLayout linear_data_empty;
    private TextView tv_empty_alert;
    private TextView tv_go_firstpage;

    protected MyOnlineOrdersFragAdapter myOrdersFragAdapter;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * The adapter is given this same list object, so rows change only by mutating it and then
     * notifying the adapter; it is emptied only when a first-page load returns.
     */
    protected List<OnlineOrdersBean> mList = new ArrayList<>();
    private String authen;
    protected int pageAllSize;
    /**
     * Serves both as the request limit and as the step added to startPos after each non-empty
     * page.
     */
    private final int offSetCount = 10;
    /**
     * Offset of the next page to request; zero means the next non-empty response replaces the list
     * instead of appending to it.
     */
    private int startPos;
    private SubItemClickImpl subItemClick;
    public OnlineCourseOrdersFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the arguments bundle so onCreate can read them back after the fragment
     * is recreated.
     */
    public static OnlineCourseOrdersFragment newInstance(String param1, String param2) {
        OnlineCourseOrdersFragment fragment = new OnlineCourseOrdersFragment();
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_consult, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so each view lifetime has exactly one
        // registration and updateLoginSuccess can only fire while the views exist.
        EventBus.getDefault().register(this);
        // Read once per view creation and passed unchanged to every presenter call made from this
        // view.
        authen = ToolsUtil.getInstance().getAuthentication(getActivity());
        initView(view);
        getData();
    }

    private void initView(View view){
        refreshLayout_consult = view.findViewById(R.id.refreshLayout_consult);
        recycler_consult = view.findViewById(R.id.recycler_consult);
        linear_data_empty = view.findViewById(R.id.linear_data_empty);
        tv_empty_alert = view.findViewById(R.id.tv_empty_alert);
        tv_go_firstpage = view.findViewById(R.id.tv_go_firstpage);

        ClassicsHeader header = new ClassicsHeader(getActivity());
        header.setEnableLastTime(false);
        header.setAccentColor(getActivity().getColor(R.color.refresh_header_accent));
        header.setPrimaryColor(getActivity().getColor(R.color.refresh_header));
        refreshLayout_consult.setRefreshHeader(header);
        refreshLayout_consult.setEnableRefresh(true);
        // Load-more is not offered while the rows do not fill the screen, so a short first page
        // cannot trigger an extra fetch.
        refreshLayout_consult.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout_consult.setRefreshFooter(new FooterRreshLayout(getActivity(), "没有更多了"));
        // The click handler is created once and reused, so the adapter and this fragment share the
        // same instance.
        myOrdersFragAdapter = new MyOnlineOrdersFragAdapter(getActivity(), mList, getSubItemClick());
        recycler_consult.setAdapter(myOrdersFragAdapter);

        Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.icon_order_empty);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set first or
        // the empty-state icon would not show.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        tv_empty_alert.setCompoundDrawables(null, drawable, null,null);
        tv_empty_alert.setText("暂无订单");
        refreshLayout_consult.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down restarts from the first page; load-more below keeps startPos so it
                // asks for the following page.
                startPos = 0;
                getData();
            }
        });

        refreshLayout_consult.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    private void getData(){
        // When the online login has expired the fetch is not made here; it waits for the
        // login-success event handled in updateLoginSuccess.
        if (ToolsUtil.getInstance().getOnlineOutDate(getActivity())){
            OneKeyLogin oneKeyLogin = new OneKeyLogin(getActivity(), null);
            oneKeyLogin.customFragOnlineLogin(getFragmentComponent(),ToolsUtil.getInstance().getPassport(getActivity()));
        }else {
            getOnlineMyOrders();
        }
    }

    @Subscribe
    public void updateLoginSuccess(EventMessage eventMessage){
        // Only code 6 triggers a fetch; it uses the current startPos, so a pending refresh or
        // load-more continues where it left off.
        if (eventMessage.getCode() == 6){
            getOnlineMyOrders();
        }
    }

    private void getOnlineMyOrders(){
        showProgressDialog();
        // Arguments are the auth value, the current time in milliseconds as a string, then offset
        // and limit.
        mPresenter.getOnlineMyOrders(authen,System.currentTimeMillis()+"", startPos, offSetCount);
    }

    private SubItemClickImpl getSubItemClick(){
        if (subItemClick == null){
            subItemClick = new SubItemClickImpl();
        }
        return subItemClick;
    }

    private class SubItemClickImpl extends ItemClickImpl {

        @Override
        public void onItemClick(Object o, int i) {
            // A plain row tap opens the provider page for the order's original shop.
            OnlineOrdersBean bean = (OnlineOrdersBean) o;
            Intent intent = new Intent(getActivity(), OnlineCourseProviderActivity.class);
            intent.putExtra("shopID", bean.getOriginalShopId());
            startActivity(intent);
        }

        @Override
        public void onItemClick(final Object item, int position, int action) {
            final OnlineOrdersBean ordersBeanTemp = (OnlineOrdersBean) item;
            // Every action reads only the first item of the order, so an order is expected to
            // carry at least one item.
            OnlineOrderItemBean orderItem = ordersBeanTemp.getItems().get(0);
           if (action == 0){
                //立即支付
               OnlineCoursePayBean payBean = new OnlineCoursePayBean(orderItem.getEntityId(),orderItem.getProductItemName(),"",orderItem.getProductItemImg(),false,orderItem.getPrice()+"",orderItem.getTotalFee()+"",0, ordersBeanTemp.getId());
               Intent intent = new Intent(getActivity(), OnlineCourseOrderActivity.class);
               intent.putExtra("curOrderCourseBean",payBean);
               startActivityForResult(intent,101);

            }else if (action == 1){
               //订阅详情
                ToolsUtil.getInstance().courseOrderToDetail(getActivity(), orderItem);
            }else if (action == 2){
               //取消订单
               confirmSingleDialog("确定取消订单？", "确定", true, new OnDialogClickListener() {
                   @Override
                   public void onDialogClick() {
                       mPresenter.cancelOnlineMyOrder(authen,System.currentTimeMillis()+"",ordersBeanTemp.getId());
                   }
               });
           }else if (action == 3){
               //删除订单
                confirmSingleDialog("确定删除订单？", "确定", true, new OnDialogClickListener() {
                    @Override
                    public void onDialogClick() {
                        mPresenter.deleteOnlineOrder(authen, System.currentTimeMillis()+"", ordersBeanTemp.getId());
                    }
                });
           }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other request code, or a cancelled or failed payment, leaves the list unchanged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK){
            startPos = 0;
            //支付成功,刷新列表
            getData();
        }
    }

    @Override
    public void getOnlineMyOrdersSuccess(List<OnlineOrdersBean> list, int total) {
        dismissProgressDialog();
        if (list != null){
            if (list.size() > 0){
                 // A non-empty first page drops the old rows before the new ones are appended.
                 if (startPos == 0){
                     if (mList.size() > 0){
                         mList.clear();
                     }
                 }
                mList.addAll(list);
                // The adapter's timers are cleared before every redraw.
                myOrdersFragAdapter.clearTimer();
                myOrdersFragAdapter.notifyDataSetChanged();
                // Example with total 25: pages return at offsets 0, 10 and 20, startPos becomes
                // 10, 20, then 30, and 30 >= 25 marks no more data.
                startPos += offSetCount;
                if (total > 0){
                    if (startPos>=total){
                        if (refreshLayout_consult.isRefreshing()){
                            refreshLayout_consult.finishRefresh();
                        }
                        refreshLayout_consult.finishLoadMoreWithNoMoreData();
                    }else {
                        if (refreshLayout_consult.isRefreshing()){
                            refreshLayout_consult.finishRefresh();
                        }else {
                            refreshLayout_consult.finishLoadMore();
                        }
                    }
                }else {
                    // Without a usable total, fewer than 10 rows in the whole list is taken as the
                    // end of the data.
                    if (mList.size() < offSetCount){
                        refreshLayout_consult.finishLoadMoreWithNoMoreData();
                    }else {
                        if (refreshLayout_consult.isRefreshing()){
                            refreshLayout_consult.finishRefresh();
                        }else {
                            refreshLayout_consult.finishLoadMore();
                        }
                    }
                }

            }else {
               // 重新加载第一页时列表已空，去掉旧数据
               if (startPos == 0 && mList.size() > 0){
                   mList.clear();
                   myOrdersFragAdapter.clearTimer();
                   myOrdersFragAdapter.notifyDataSetChanged();
               }
               if (refreshLayout_consult.isRefreshing()){
                   refreshLayout_consult.finishRefresh();
               }
               refreshLayout_consult.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void getOnlineMyOrdersFail() {
        dismissProgressDialog();
        // The false argument ends the spinner in a failed state; startPos is not advanced, so the
        // next pull or load-more retries the same page.
        if (refreshLayout_consult.isRefreshing()){
            refreshLayout_consult.finishRefresh(false);
        }else {
            refreshLayout_consult.finishLoadMore(false);
        }
        showToastGravity("加载失败，请重试", Gravity.CENTER);
    }

    @Override
    public void getOnlineMyPurchasedSuccess(List<OnlineCourseBean> list) {
    }

    @Override
    public void cancelOnlineMyOrderSuccess() {
        // Cancelling changes an order's state, so the list reloads from the first page.
        startPos = 0;
        getData();
    }

    @Override
    public void cancelOnlineMyOrderFail() {
        // On failure the list and startPos stay as they are and only a message is shown.
        showToastGravity("取消订单失败，请重试", Gravity.CENTER);
    }

    @Override
    public void deleteOnlineOrderSuccess() {
        // The deleted order must vanish from view, so the list reloads from offset zero.
        startPos = 0;
        getData();
    }

    @Override
    public void deleteOnlineOrderFail() {
        showToastGravity("删除订单失败，请重试", Gravity.CENTER);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void initInject() {
        // Dependency injection fills mPresenter; initPresenter then attaches this view to it, and
        // only after that can it deliver the callbacks above.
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
}
