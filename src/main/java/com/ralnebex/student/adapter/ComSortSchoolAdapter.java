/*
 * Lists ComSchoolListBean point names in com_sort_course_item rows, in checkbox mode or tap mode
 * chosen by isVisible at construction. In checkbox mode the ticks are kept in checkedStates, keyed
 * by adapter position, not in the beans. Tick changes are not reported to the listener. In tap
 * mode, tapping a name reports onItemClick with the bean and position.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.mvp.ComSchoolListBean;

import java.util.List;

public class ComSortSchoolAdapter extends RecyclerView.Adapter<ComSortSchoolAdapter.ViewHolder> {

    private List<ComSchoolListBean> mValues;
    private Context context;
    private OnItemOldClickListener mListener;
    private boolean isVisible;
    /**
     * Positions never stored read as false, so every row starts unchecked. States stay on their
     * index, not their school. If row 2 is checked and an item is then inserted at 0, row 2 still
     * shows checked for a different school.
     */
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();

    public ComSortSchoolAdapter(Context context, List<ComSchoolListBean> ITems, OnItemOldClickListener onItemClickListener, boolean isVisible) {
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
        holder.tv_price_course_name.setText(holder.mItem.getPointname());
        if (isVisible) {
            holder.cb_course.setVisibility(View.VISIBLE);
            // The old listener is cleared before setChecked. Otherwise restoring a recycled row's
            // state would write it under the previous row's position.
            holder.cb_course.setOnCheckedChangeListener(null);
            holder.cb_course.setChecked(checkedStates.get(position));
            holder.cb_course.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uses the position from this bind, so the map follows what the user ticks row
                    // by row.
                    checkedStates.put(position, isChecked);
                }
            });
        } else {
            holder.cb_course.setVisibility(View.GONE);
        }

        holder.tv_price_course_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the name only count in tap mode. In checkbox mode they are ignored.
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
        public ComSchoolListBean mItem;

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
