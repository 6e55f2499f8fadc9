/*
 * Binds OnlineCourseBean items into free-course cards that show a cover image, the name and a
 * learner count. Taps go to ItemClickImpl.onItemClick with the bean, its position and the code 2.
 * The list and listener from the constructor are only read. ViewHolder finds the three views once
 * per inflated card, and onBindViewHolder refills them on every bind.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.utils.GlideUtils;

import java.util.List;

public class OnlineFreeCourseAdapter extends RecyclerView.Adapter<OnlineFreeCourseAdapter.ViewHolder> {

    private Context context;
    private List<OnlineCourseBean> onlineCourselist;
    private ItemClickImpl mListener;


    public OnlineFreeCourseAdapter(Context context, List<OnlineCourseBean> onlineCourselist, ItemClickImpl mListener) {
        this.context = context;
        this.onlineCourselist = onlineCourselist;
        this.mListener=mListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_online_free_course_item, parent, false);
        return new OnlineFreeCourseAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final OnlineFreeCourseAdapter.ViewHolder holder, final int position) {
        final OnlineCourseBean onlineCourseBean = onlineCourselist.get(position);

        GlideUtils.roundLoad(context, onlineCourseBean.getImg(), R.drawable.icon_img_no, holder.img_online_free_course_bg);
        holder.tv_online_free_course_name.setText(onlineCourseBean.getName());
        // Zero sales give an empty label; otherwise the count is followed by "人学习", so 12 shows
        // "12人学习". Both branches set the text, so a recycled card never keeps another course's
        // count.
        if(onlineCourseBean.getSaleNum()==0){
            holder.tv_online_course_study_count1.setText("");
        }else {
            holder.tv_online_course_study_count1.setText(onlineCourseBean.getSaleNum() + "人学习");
        }

        // Set on every bind, so the listener captures the current bean and position. The code 2
        // separates these taps from those of the other course adapters that pass the same listener
        // type.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //position表示角标
                //v表示当前被点击的item
                mListener.onItemClick(onlineCourseBean, position,2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return onlineCourselist.size();
    }

    /**
     * Holds the card root, used for clicks, and the three views that onBindViewHolder fills.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public final ImageView img_online_free_course_bg;
        public final TextView tv_online_free_course_name;
        public final TextView tv_online_course_study_count1;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_online_free_course_bg = view.findViewById(R.id.img_online_free_course_bg);
            tv_online_free_course_name = view.findViewById(R.id.tv_online_free_course_name);
            tv_online_course_study_count1 = view.findViewById(R.id.tv_online_course_study_count1);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
