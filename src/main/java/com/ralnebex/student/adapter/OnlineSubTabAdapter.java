/*
 * Binds the second-level category tabs of the online module, one OnlineMainTabBean per row,
 * reusing the row layout that also holds the first-level tab text. Each bind colors the sub-tab
 * label orange on a light orange fill when the bean reports itself selected, and dark grey on grey
 * otherwise. A tap only reports its position through onItemSubTabClick; the adapter never changes
 * any bean's selected flag, so a new highlight appears only after the caller updates the flags and
 * the list is rebound.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.mvp.OnlineMainTabBean;

import java.util.List;

/**
 * 线上模块，二级级分类导航适配器
 */
public class OnlineSubTabAdapter extends RecyclerView.Adapter<OnlineSubTabAdapter.ViewHolder> {
    private List<OnlineMainTabBean> onlineMainTablist;
    private ItemClickImpl mListener;
    private Context context;

    public OnlineSubTabAdapter(Context context, List<OnlineMainTabBean> onlineMainTablist, ItemClickImpl mListener) {
        this.context = context;
        this.onlineMainTablist = onlineMainTablist;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflater_online_main_tab_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        OnlineMainTabBean onlineMainTabBean = onlineMainTablist.get(position);

        // Both branches set text color and background, so a reused row never keeps the style of
        // the tab it showed before.
        if (onlineMainTabBean.getHasSelected()) {
            viewHolder.tv_online_main_sub_tab.setTextColor(context.getResources().getColor(R.color.yellow_fe8a, null));
            viewHolder.tv_online_main_sub_tab.setBackgroundResource(R.drawable.rectangle_orangefff4_solid_corner4);
        } else {
            viewHolder.tv_online_main_sub_tab.setTextColor(context.getResources().getColor(R.color.gray_39, null));
            viewHolder.tv_online_main_sub_tab.setBackgroundResource(R.drawable.rectangle_graydf3_solid_corner4);
        }
        viewHolder.tv_online_main_sub_tab.setText(onlineMainTabBean.getName());

        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at this bind, not a freshly looked-up adapter
                // position.
                mListener.onItemSubTabClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return onlineMainTablist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_online_main_tab_item;
        public final TextView tv_online_main_sub_tab;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // The inflated layout carries both tab text views; only the sub-tab one is filled in
            // onBindViewHolder.
            tv_online_main_tab_item = (TextView) view.findViewById(R.id.tv_online_main_tab_item);
            tv_online_main_sub_tab = (TextView) view.findViewById(R.id.tv_online_main_sub_tab);

            //一级导航栏和二级级导航栏显示切换，不要删
            tv_online_main_tab_item.setVisibility(View.GONE);
            tv_online_main_sub_tab.setVisibility(View.VISIBLE);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
