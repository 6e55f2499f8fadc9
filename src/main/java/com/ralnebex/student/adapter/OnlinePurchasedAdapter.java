/*
 * Shows a student's purchased online courses as rows, one per OnlineCourseBean in the list given
 * to the constructor. Each bind loads the cover image through GlideUtils.roundLoad with
 * icon_img_no as the fallback drawable, writes the course name and a line with lesson count and
 * watch progress, and styles a learning-state label from that progress. A tap on a row hands the
 * bean and its position to the ItemClickImpl callback. The list is kept by reference, not copied,
 * so changes the caller makes to it appear only after the adapter is notified.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.ItemClickImpl;
import com.ralnebex.student.mvp.OnlineCourseBean;
import com.ralnebex.student.utils.GlideUtils;

import java.util.List;

public class OnlinePurchasedAdapter extends RecyclerView.Adapter<OnlinePurchasedAdapter.ViewHolder> {
    /**
     * Backing list read directly by getItemCount and onBindViewHolder, so it must not be null.
     */
    private List<OnlineCourseBean> onlineCourselist;
    private ItemClickImpl mListener;
    private Context context;

    public OnlinePurchasedAdapter(Context context, List<OnlineCourseBean> onlineCourselist, ItemClickImpl mListener) {
        this.context = context;
        this.onlineCourselist = onlineCourselist;
        this.mListener = mListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_online_purchase_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        OnlineCourseBean onlineCourseBean = onlineCourselist.get(position);
        GlideUtils.roundLoad(context, onlineCourseBean.getImg(), R.drawable.icon_img_no,holder.img_online_purchase_bg);
        holder.tv_online_purchase_name.setText(onlineCourseBean.getName());
        // Worked example: a course with 12 lessons at 40 percent progress yields 共12节  |  学习进度
        // 40%.
        holder.tv_purchase_course_detail.setText("共"+onlineCourseBean.getLessonNum()+"节  |  学习进度 "+onlineCourseBean.getWatchProgress()+"%");

        // Three label styles keyed on progress: exactly 0 gives the start label in white on an
        // orange fill, any other value under 100 (a negative one included) gives the continue
        // label with an orange outline, and 100 or more gives the finished label in grey.
        if (onlineCourseBean.getWatchProgress() == 0) {
            holder.tv_purchase_learn_state.setText("开始学习");
            holder.tv_purchase_learn_state.setTextColor(context.getResources().getColor(R.color.white, null));
            holder.tv_purchase_learn_state.setBackgroundResource(R.drawable.rectangle_orangefe8a_corner14);
        } else if (onlineCourseBean.getWatchProgress() < 100) {
            holder.tv_purchase_learn_state.setText("继续学习");
            holder.tv_purchase_learn_state.setTextColor(context.getResources().getColor(R.color.yellow_fe8a, null));
            holder.tv_purchase_learn_state.setBackgroundResource(R.drawable.rectangle_orangefeba_stroke_width14);
        }else {
            holder.tv_purchase_learn_state.setText("已学完");
            holder.tv_purchase_learn_state.setTextColor(context.getResources().getColor(R.color.gray_8c, null));
            holder.tv_purchase_learn_state.setBackgroundResource(R.drawable.rectangle_graydb_stroke_corner14);
        }
        // A fresh listener is set on every bind, so a reused row reports the bean and position
        // from its latest bind.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(onlineCourseBean, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return onlineCourselist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_online_purchase_bg;
        public final TextView tv_online_purchase_name;
        public final TextView tv_purchase_course_detail;
        public final TextView tv_purchase_learn_state;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_online_purchase_bg = (ImageView) view.findViewById(R.id.img_online_purchase_bg);
            tv_online_purchase_name = (TextView) view.findViewById(R.id.tv_online_purchase_name);
            tv_purchase_course_detail = (TextView) view.findViewById(R.id.tv_purchase_course_detail);
            tv_purchase_learn_state = (TextView) view.findViewById(R.id.tv_purchase_learn_state);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
