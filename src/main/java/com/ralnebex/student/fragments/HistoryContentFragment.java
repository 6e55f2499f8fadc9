/*
 * Shows the locally stored article-visit history as an expandable list grouped by visit date, and
 * opens the article detail screen when an entry is tapped. onViewCreated runs initView, getDbData,
 * initData and initListener in that order: rows from queryFromArticle fill mList, changeData
 * groups them into mGroupList, and HistoryContentExLvAdapter is built on that list on both the
 * empty and the non-empty path, so initListener can always register on it. Checked state lives in
 * the beans' edit flags, and the adapter's check callback keeps each date header consistent with
 * its children.
 */
package com.ralnebex.student.fragments;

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
import androidx.fragment.app.Fragment;

import com.ralnebex.student.BaseApplication;
import com.ralnebex.student.R;
import com.ralnebex.student.adapter.HistoryContentExLvAdapter;
import com.ralnebex.student.bean.VisitContentHisBean;
import com.ralnebex.student.db.VisitComDBHelper;
import com.ralnebex.student.evenbus.EventMessage;
import com.ralnebex.student.listener.OnRecyclerClick;
import com.ralnebex.student.mvp.HistoryContentBean;
import com.ralnebex.student.ui.company.ComNewsDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HistoryContentFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Created in getDbData and kept after close so that clearAllContentRecors can call deleteAll
     * on it later.
     */
    private VisitComDBHelper hisDbHelper; //浏览记录
    /**
     * Flat rows from queryFromArticle; changeData groups them and getHistoryContentCount reports
     * their number.
     */
    private ArrayList<VisitContentHisBean> mList = new ArrayList<>();
    /**
     * One HistoryContentBean per distinct visit date; the adapter holds this same list object, so
     * it must be cleared and refilled in place, never reassigned.
     */
    private ArrayList<HistoryContentBean> mGroupList = new ArrayList<>();

    private ExpandableListView elv_history;
    private HistoryContentExLvAdapter mAdapter;
    private LinearLayout layout_datanull;
    private boolean mEditEnable;
    private TextView tv_gohome;

    public HistoryContentFragment() {
        // Required empty public constructor
    }

    public static HistoryContentFragment newInstance(String param1, String param2) {
        HistoryContentFragment fragment = new HistoryContentFragment();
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_activity_history, container , false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must exist before the data steps touch them, mList must be loaded before initData
        // chooses the empty or the list UI, and initListener registers on mAdapter, so it runs
        // last.
        initView(view);
        getDbData();
        initData();
        initListener();
    }

    private void initView(View view) {
        layout_datanull = view.findViewById(R.id.layout_datanull);
        elv_history = view.findViewById(R.id.elv_history);
        tv_gohome = view.findViewById(R.id.tv_gohome);
    }

    private void getDbData() {
        mList.clear();
        hisDbHelper = new VisitComDBHelper(getActivity());
        List<VisitContentHisBean> hisBeans = hisDbHelper.queryFromArticle();
        mList.addAll(hisBeans);
        hisDbHelper.close();
        // Posts event code 12 when articles were loaded and 10 when none were, the same codes the
        // company history fragment posts.
        if (mList.size() > 0){
            EventBus.getDefault().post(new EventMessage(12));
        }else {
            EventBus.getDefault().post(new EventMessage(10));
        }
    }

    /**
     * Returns the raw row count, with no check on edit mode or on what is visible.
     */
    public int getHistoryContentCount(){
        return mList.size();
    }

    private void initData() {
        if (mList.size() <= 0){
            showNullUI();
            // Built on the empty list but not attached, so initListener and clearAllContentRecors
            // can use mAdapter without a null check.
            mAdapter = new HistoryContentExLvAdapter(getActivity(), mGroupList);
        }else {
            layout_datanull.setVisibility(View.INVISIBLE);
            elv_history.setVisibility(View.VISIBLE);
            changeData();
            //设置适配器
            mAdapter = new HistoryContentExLvAdapter(getActivity(), mGroupList);
            elv_history.setAdapter(mAdapter);
            //分组全部展开
            for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                elv_history.expandGroup(i);
            }
            //屏蔽分组的点击事件
            elv_history.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    // Consuming the click keeps every expanded group open.
                    return true;
                }
            });
            //点击子项，跳转到文章详情页
            elv_history.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    // Positions index mGroupList and the group's item list in the order the
                    // adapter shows them.
                    VisitContentHisBean bean = mGroupList.get(groupPosition).getItemList().get(childPosition);
                    Intent intent=new Intent(getActivity(), ComNewsDetailActivity.class);
                    // The detail screen receives both the article id and the company's ename taken
                    // from the history row.
                    intent.putExtra("articleid",bean.getId());
                    intent.putExtra("comename",bean.getCom_ename());
                    startActivity(intent);
                    return true;
                }
            });
        }
    }

    /**
     * Deletes every row of the tb_visit_article table and switches to the empty layout.
     */
    public void clearAllContentRecors(){
        hisDbHelper.deleteAll("tb_visit_article");
        mList.clear();
        // Cleared in place because the adapter references this list; notifyDataSetChanged then
        // redraws with no groups.
        mGroupList.clear();
        mAdapter.notifyDataSetChanged();
        showNullUI();
        EventBus.getDefault().post(new EventMessage(10));//清空所有按钮隐藏
    }

    private void showNullUI() {
        layout_datanull.setVisibility(View.VISIBLE);
        elv_history.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        tv_gohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets an application-wide flag before finishing the host activity.
                BaseApplication.instance.setToMainView(true);
                getActivity().finish();
            }
        });
        //监听选中事件
        mAdapter.setRecyclerClickListener(new OnRecyclerClick() {
            @Override
            public void onViewClickListener(boolean checkbox, int parentPosition, int childPosition) {

            }

            @Override
            public void onCheckListener(boolean checkbox, int parentPosition, int childPosition) {
                // checkbox is false for a tapped child row and true for a tapped group header.
                HistoryContentBean headBean=mGroupList.get(parentPosition);
                ArrayList<VisitContentHisBean> childsBean=headBean.getItemList();
                //子节点触发
                if (!checkbox){
                    // Toggles the tapped child; the header ends up checked only if all its
                    // children are, and the scan stops at the first unchecked child, so children
                    // on, off, on leave the header off.
                    childsBean.get(childPosition).setEditFlag(!childsBean.get(childPosition).getEditFlag());
                    boolean isAllCheck=true;
                    for (int i = 0; i < childsBean.size(); i++) {
                         if (childsBean.get(i).getEditFlag()){

                            }else {
                                isAllCheck=false;
                                break;
                            }
                        }
                    headBean.setEditFlag(isAllCheck);
                }else {//父节点触发
                    // The header flips and its new state is copied to every child, so a partly
                    // checked group becomes fully checked.
                    headBean.setEditFlag(!headBean.getEditFlag());
                    for (int j = 0; j < childsBean.size(); j++) {
                            childsBean.get(j).setEditFlag(headBean.getEditFlag());
                    }
                }
                // The flags are changed on the adapter's own beans, so only a redraw is needed.
                mAdapter.notifyDataSetChanged();

                for (int i = 0; i < mGroupList.size(); i++) {

                    if ( mGroupList.get(i).getEditFlag()){

                    }else {
                        break;
                    }
                }
                ignoreChange=true;

                ignoreChange=false;
            }
        });
    }
    private boolean ignoreChange;

    private void changeData(){
        mGroupList.clear();
        // LinkedHashMap keeps dates in first-seen order and rows in mList order within each date,
        // so visit dates A, B, A yield group A with two rows and group B with one.
        HashMap<String,ArrayList<VisitContentHisBean>>  hasH=new LinkedHashMap<String,ArrayList<VisitContentHisBean>>();
        for (int i = 0; i < mList.size(); i++) {
            VisitContentHisBean bean=mList.get(i);
            ArrayList<VisitContentHisBean> beans=hasH.get(bean.getVisit_date());
            if (beans==null){
                beans=new ArrayList<>();
                beans.add(bean);
                hasH.put(bean.getVisit_date(),beans);
            }else {
                beans.add(bean);
            }
        }
        Iterator iterator=hasH.keySet().iterator();
        while (iterator.hasNext()){
            String key= (String) iterator.next();
            ArrayList<VisitContentHisBean> beans=hasH.get(key);
            // Groups start unchecked, and Collections.sort then applies HistoryContentBean's
            // natural ordering to the groups.
            mGroupList.add(new HistoryContentBean(key,beans,false));
        }
        Collections.sort(mGroupList);
    }
}
