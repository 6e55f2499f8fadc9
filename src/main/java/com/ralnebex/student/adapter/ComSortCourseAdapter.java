/*
 * Lists ComCourseListBean class names in com_sort_course_item rows, in one of two modes fixed when
 * the adapter is built. With isVisible true, each row shows a checkbox. Its checked state, the
 * text color and the check drawable come from the bean's isSelect, and toggles are reported
 * through onItemChecked. With isVisible false, the checkbox is hidden and tapping the name reports
 * onItemClick. The adapter never writes isSelect, so colors only change after the caller updates
 * the beans and rebinds.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.mvp.ComCourseListBean;

import java.util.List;

public class ComSortCourseAdapter extends RecyclerView.Adapter<ComSortCourseAdapter.ViewHolder> {

    private List<ComCourseListBean> mValues;
    private Context context;
    private OnItemOldClickListener mListener;
    private boolean isVisible;

    public ComSortCourseAdapter(Context context, List<ComCourseListBean> ITems, OnItemOldClickListener onItemClickListener, boolean isVisible) {
        mListener = onItemClickListener;
        this.context = context;
        mValues = ITems;
        this.isVisible = isVisible;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.com_sort_course_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        holder.tv_price_course_name.setText(holder.mItem.getClass_name());
        // Fixed at construction, so every row of one adapter uses the same mode.
        if (isVisible) {
            holder.cb_course.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked. Otherwise restoring the state of a
            // recycled row would fire a listener still holding the previous row's item and
            // position.
            holder.cb_course.setOnCheckedChangeListener(null);
            holder.cb_course.setChecked(holder.mItem.isSelect());
            if (holder.mItem.isSelect()) {
                holder.tv_price_course_name.setTextColor(context.getResources().getColor(R.color.yellow_fe8a, null));
                // The drawable is swapped by hand along with the text color. Both follow isSelect,
                // not the live checkbox state.
                holder.cb_course.setButtonDrawable(context.getDrawable(R.drawable.icon_course_price_check));
            } else {
                holder.tv_price_course_name.setTextColor(context.getResources().getColor(R.color.black_26, null));
                holder.cb_course.setButtonDrawable(context.getDrawable(R.drawable.icon_course_price_uncheck));
            }
        } else {
            holder.cb_course.setVisibility(View.GONE);
        }
        // Attached in both modes. In hidden mode the checkbox is GONE, so the user cannot toggle
        // it.
        holder.cb_course.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // There is no null check, so a listener must be passed. The item and position are
                // the ones captured at this bind.
                mListener.onItemChecked(holder.mItem, position, isChecked);
            }
        });
        holder.tv_price_course_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the name are ignored in checkbox mode, so selection there happens only
                // through the checkbox.
                if(!isVisible) mListener.onItemClick(holder.mItem, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_price_course_name;
        public final CheckBox cb_course;
        public ComCourseListBean mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_price_course_name = (TextView) view.findViewById(R.id.tv_price_course_name);
            cb_course = (CheckBox) view.findViewById(R.id.cb_course);
        }

        @Override
        public String toString() {
            return super.toString() + " ''" ;
        }
    }

}
