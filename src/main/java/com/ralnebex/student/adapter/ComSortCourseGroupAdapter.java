/*
 * Shows ComCourseDataCompare tab names in com_sort_course_item rows with the checkbox hidden. The
 * tab whose isTabSelected is true is drawn in yellow, and the others in black. Tapping a name
 * passes its bean and position to onItemClick. The adapter never changes the selection itself, so
 * the highlight moves only when the caller updates the beans and rebinds.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.bean.ComCourseDataCompare;
import com.ralnebex.student.listener.OnItemOldClickListener;

import java.util.List;

public class ComSortCourseGroupAdapter extends RecyclerView.Adapter<ComSortCourseGroupAdapter.ViewHolder> {

    private List<ComCourseDataCompare> mValues;
    private Context context;
    private OnItemOldClickListener mListener;

    public ComSortCourseGroupAdapter(Context context, List<ComCourseDataCompare> ITems, OnItemOldClickListener onItemClickListener) {
        mListener = onItemClickListener;
        this.context = context;
        mValues = ITems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.com_sort_course_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.mItem=mValues.get(position);
        holder.tv_price_course_name.setText(holder.mItem.getTabName());
        // This list has no checkbox mode, so the checkbox is always hidden.
        holder.cb_course.setVisibility(View.GONE);

        // Both branches set a color, so a recycled row never keeps an old highlight.
        if (holder.mItem.isTabSelected()) {
            holder.tv_price_course_name.setTextColor(context.getResources().getColor(R.color.yellow_fe8a, null));
        } else {
            holder.tv_price_course_name.setTextColor(context.getResources().getColor(R.color.black_26, null));
        }

        holder.tv_price_course_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so a listener must be supplied at construction.
                mListener.onItemClick(holder.mItem, position);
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
        public ComCourseDataCompare mItem;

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
