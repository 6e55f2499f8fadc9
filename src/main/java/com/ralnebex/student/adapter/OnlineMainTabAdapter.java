/*
 * Renders tab labels from OnlineMainTabBean items. The selected tab is styled bold, yellow_fe8a
 * and 16sp with one bottom drawable; every other tab is regular, gray_59 and 14sp with another. A
 * tap passes only the position to ItemClickImpl.onItemTabClick. The adapter never changes the
 * selection itself, so the listener must update the beans' selected flags and refresh the adapter
 * for the highlight to move.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.mvp.OnlineMainTabBean;

import java.util.List;

public class OnlineMainTabAdapter extends RecyclerView.Adapter<OnlineMainTabAdapter.ViewHolder> {
    private Context context;
    private List<OnlineMainTabBean> onlineMainTablist;
    private ItemClickImpl mListener;


    public OnlineMainTabAdapter(Context context, List<OnlineMainTabBean> onlineMainTablist, ItemClickImpl mListener) {
        this.context = context;
        this.onlineMainTablist = onlineMainTablist;
        this.mListener=mListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflater_online_main_tab_item, parent, false);
        return new OnlineMainTabAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OnlineMainTabAdapter.ViewHolder holder, final int position) {
        final OnlineMainTabBean onlineMainTabBean = onlineMainTablist.get(position);

        // Both branches set color, typeface, size and bottom drawable, so a recycled label never
        // mixes selected and unselected styling.
        if(onlineMainTabBean.getHasSelected()){
            holder.tv_online_main_tab_item.setTextColor(context.getResources().getColor(R.color.yellow_fe8a,null));
            holder.tv_online_main_tab_item.setTypeface(Typeface.DEFAULT_BOLD);
            holder.tv_online_main_tab_item.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

            // Placed as the bottom compound drawable. Its bounds are set to the minimum size
            // because setCompoundDrawables draws a drawable without bounds as nothing.
            Drawable unRead = context.getResources().getDrawable(R.drawable.rectangle_orange_solidfe8_width16);
            unRead.setBounds(0, 0, unRead.getMinimumWidth(), unRead.getMinimumHeight());
            holder.tv_online_main_tab_item.setCompoundDrawables(null, null, null,unRead);
        }else {
            holder.tv_online_main_tab_item.setTextColor(context.getResources().getColor(R.color.gray_59,null));
            holder.tv_online_main_tab_item.setTypeface(Typeface.DEFAULT);
            holder.tv_online_main_tab_item.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);

            // Unselected tabs also get a bottom drawable, which replaces the selected one when a
            // view is recycled.
            Drawable unDone = context.getResources().getDrawable(R.drawable.rectangle_white_solid_width14);
            unDone.setBounds(0, 0, unDone.getMinimumWidth(), unDone.getMinimumHeight());
            holder.tv_online_main_tab_item.setCompoundDrawables(null, null, null,unDone);
        }

        holder.tv_online_main_tab_item.setText(onlineMainTabBean.getName());

        // Reports only the position, so the listener must look up the bean in its own copy of the
        // list.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemTabClick(position);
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

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_online_main_tab_item = view.findViewById(R.id.tv_online_main_tab_item);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }

}
