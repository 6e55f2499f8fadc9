/*
 * Backs an ExpandableListView of visited-company history. Each group is a HistoryComBean for one
 * date, and its children are the VisitComHisBean entries in that group's item list. The
 * constructor copies the given groups into the adapter's own list, and all counts, lookups and
 * bindings read that copy by group and child index. Group rows show the date passed through
 * Utility.formatDate3, and child rows show name, score and visit count. Both row types reuse
 * convertView and keep their found views in a holder stored as the view's tag.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnebex.student.R;
import com.ralnebex.student.bean.VisitComHisBean;
import com.ralnebex.student.listener.OnRecyclerClick;
import com.ralnebex.student.mvp.HistoryComBean;
import com.ralnebex.student.utils.Utility;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * 该类是ExpandavleListView的适配器类
 */
public class HistoryCompanyAdapter extends BaseExpandableListAdapter {

    /**
     * Filled only in the constructor; no method here adds, removes or replaces groups afterwards.
     */
    private ArrayList<HistoryComBean> mGroupNode = new ArrayList<HistoryComBean>();
    private Context mContext;
    private OnRecyclerClick mListener;


    public HistoryCompanyAdapter(Context context, ArrayList<HistoryComBean> groupNodes) {
        mContext = context;
        // addAll copies the caller's elements, so later changes to the caller's list do not reach
        // the adapter; a null list throws here.
        mGroupNode.addAll(groupNodes);
    }

    @Override
    public int getGroupCount() {
        return mGroupNode.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects every group's item list to be non-null; an empty list gives a group with no
        // children.
        return mGroupNode.get(groupPosition).getItemList().size();
    }

    @Override
    public HistoryComBean getGroup(int groupPosition) {
        return mGroupNode.get(groupPosition);
    }

    @Override
    public VisitComHisBean getChild(int groupPosition, int childPosition) {
        return mGroupNode.get(groupPosition).getItemList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves: a group id is its index, and a child id is its index
        // within its group, so children of different groups share ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Declares ids stable, so the list view matches rows across refreshes by these
        // position-based ids.
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder fatherViewHolder;
        // A row is inflated and its views found only when no recycled view is given; otherwise the
        // holder from the tag is reused.
        if (convertView == null) {

            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_activity_history_item0, parent, false);

            fatherViewHolder = new GroupViewHolder();
            fatherViewHolder.mFatherTimeTxt = (TextView) convertView.findViewById(R.id.tv_comhis_time);
            fatherViewHolder.mFatherCb = (CheckBox) convertView.findViewById(R.id.cb_father);
            convertView.setTag(fatherViewHolder);

        } else {
            fatherViewHolder = (GroupViewHolder) convertView.getTag();
        }
        final HistoryComBean bean = mGroupNode.get(groupPosition);

        String time = bean.getDate();
        // Only the date text is set, and the group check box is left as the layout defines it.
        fatherViewHolder.mFatherTimeTxt.setText(Utility.formatDate3(time));

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_activity_history_item1, parent, false);

            childViewHolder = new ChildViewHolder();
            childViewHolder.mChildLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
            childViewHolder.mChildLogo = (ImageView) convertView.findViewById(R.id.iv_head);
            childViewHolder.mChildNameTv = (TextView) convertView.findViewById(R.id.tv_comname);
            childViewHolder.mChildScoreTv = (TextView) convertView.findViewById(R.id.tv_score);
            childViewHolder.mChildFlowlayout = (TagFlowLayout) convertView.findViewById(R.id.flowlayout_his);
            childViewHolder.mChildUnit = (TextView) convertView.findViewById(R.id.tv_unit1);
            childViewHolder.mChildViewNumTv = (TextView) convertView.findViewById(R.id.tv_viewnum);
            childViewHolder.mChildCb = (CheckBox) convertView.findViewById(R.id.iv_classmonthtag);
            childViewHolder.mPlaceV = convertView.findViewById(R.id.v_place);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Reads the same child that getChild returns for these indices.
        final VisitComHisBean clasItem = mGroupNode.get(groupPosition).getItemList().get(childPosition);

        childViewHolder.mChildNameTv.setText(clasItem.getName());
        childViewHolder.mChildScoreTv.setText(clasItem.getScore());
        // The visit count follows a fixed prefix, so a count of 5 shows the prefix and then 5.
        childViewHolder.mChildViewNumTv.setText("共浏览" + clasItem.getVisit_num());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so child clicks reach the list view's handlers.
        return true;
    }

    /**
     * Holds the group row's views so getGroupView finds them once per inflated row.
     */
    static class GroupViewHolder {
        TextView mFatherTimeTxt;//父view-日期
        CheckBox mFatherCb;//父view-下拉
    }

    static class ChildViewHolder {
        LinearLayout mChildLayout;//子view-组成item
        ImageView mChildLogo;//子view-图标
        TextView mChildNameTv;//子view-名字
        TextView mChildScoreTv;//子view-分数
        TagFlowLayout mChildFlowlayout;//子view-标签
        TextView mChildUnit;//子view-单元
        TextView mChildViewNumTv;//子view-浏览数
        CheckBox mChildCb;//子view-选择框
        View mPlaceV;//占位view
    }

}
