/*
 * Lists ComSchoolListBean point names, left-aligned, in inflater_com_subject_menu rows. A tap
 * hands the tapped bean to the callback listener's onCallback.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnCallbackClickListener;
import com.ralnebex.student.mvp.ComSchoolListBean;

import java.util.List;

public class ComWrongSchoolAdapter extends RecyclerView.Adapter<ComWrongSchoolAdapter.ViewHolder> {

    private List<ComSchoolListBean> subject_menu_list;
    private Context context;
    private OnCallbackClickListener mListener;

    public ComWrongSchoolAdapter(Context context, List<ComSchoolListBean> subjectMenuList, OnCallbackClickListener onItemClickListener) {
        mListener = onItemClickListener;
        this.context = context;
        subject_menu_list = subjectMenuList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflater_com_subject_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ComSchoolListBean comSchoolBean = subject_menu_list.get(position);

        // Only the text is set. The row's icon view is never touched, so it keeps whatever the
        // layout gives it.
        holder.tv_subject_menu_item.setText(comSchoolBean.getPointname());
        // Gravity is set again on every bind, so recycled rows stay left-aligned whatever the
        // layout default is.
        holder.tv_subject_menu_item.setGravity(Gravity.LEFT);

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so a listener is required. It receives the bean itself,
                // with no position.
                mListener.onCallback(comSchoolBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subject_menu_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_subject_menu_icon;
        public final TextView tv_subject_menu_item;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_subject_menu_icon = (ImageView) view.findViewById(R.id.img_subject_menu_icon);
            tv_subject_menu_item = (TextView) view.findViewById(R.id.tv_subject_menu_item);
        }

        @Override
        public String toString() {
            return super.toString() + " ''" ;
        }
    }


}
