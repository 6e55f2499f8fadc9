/*
 * Draws a fixed four-step refund timeline whose steps are submitted, processing, payment platform
 * processing and refund success, in row order 0 to 3. The state given to the constructor marks how
 * far the refund has gone. Each bind uses that state and the row position to decide whether the
 * step gets the orange ring and line with a bold dark title, or the grey circle and line. Only row
 * 0 shows the time string passed in. Step titles and descriptions are fixed text chosen by
 * position, so only state and time vary between refunds.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.bean.VisitComHisBean;
import com.ralnebex.student.listener.OnItemOldClickListener;

import java.util.ArrayList;
import java.util.List;

public class RefundProgressAdapter extends RecyclerView.Adapter<RefundProgressAdapter.ViewHolder> {

    private List<VisitComHisBean> mValues = new ArrayList<>();
    private OnItemOldClickListener mListener;
    private Context context;
    private int state;//0已提交 1处理中 2支付平台处理中 3退款成功
    /**
     * Shown only on row 0, as the time beside the submitted step.
     */
    private String time;

    public RefundProgressAdapter(
            Context context, int state, String time, OnItemOldClickListener listener) {
        this.mListener = listener;
        this.context = context;
        this.state = state;
        this.time = time;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_refund_progress, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Hidden up front on every bind so that only row 0, which each state branch turns back on,
        // shows the time; without this a reused row could keep it visible.
        holder.tv_refund_progress_time.setVisibility(View.GONE);
        // State 0: only row 0 is reached, and its time is drawn bold in dark text, unlike the grey
        // time used by later states.
        if (state == 0) {
            if (position == 0) {
                holder.img_refund_progress_indicate.setBackgroundResource(R.drawable.shape_ring_orange);
                holder.img_refund_progress_line.setBackgroundResource(R.drawable.shape_line_orange);
                holder.tv_refund_progress_state.setTextColor(context.getResources().getColor(R.color.black_26, null));
                holder.tv_refund_progress_state.setTypeface(Typeface.DEFAULT_BOLD);

                holder.tv_refund_progress_time.setText(time);
                holder.tv_refund_progress_time.setTextColor(context.getResources().getColor(R.color.black_26, null));
                holder.tv_refund_progress_time.setTypeface(Typeface.DEFAULT_BOLD);
                holder.tv_refund_progress_time.setVisibility(View.VISIBLE);
            } else {
                holder.img_refund_progress_indicate.setBackgroundResource(R.drawable.shape_circle_gray);
                holder.img_refund_progress_line.setBackgroundResource(R.drawable.shape_line_gray);
            }
        } else if (state == 1) {
            // Same outcome as position <= state for state 1: rows 0 and 1 are highlighted, rows 2
            // and 3 stay grey.
            if (position == 0 || position == 1) {
                holder.img_refund_progress_indicate.setBackgroundResource(R.drawable.shape_ring_orange);
                holder.img_refund_progress_line.setBackgroundResource(R.drawable.shape_line_orange);
                holder.tv_refund_progress_state.setTextColor(context.getResources().getColor(R.color.black_26, null));
                holder.tv_refund_progress_state.setTypeface(Typeface.DEFAULT_BOLD);
                if (position == 0) {
                    holder.tv_refund_progress_time.setVisibility(View.VISIBLE);
                    holder.tv_refund_progress_time.setText(time);
                    holder.tv_refund_progress_time.setTextColor(context.getResources().getColor(R.color.gray_8c, null));
                    holder.tv_refund_progress_time.setVisibility(View.VISIBLE);
                }
            } else {
                holder.img_refund_progress_indicate.setBackgroundResource(R.drawable.shape_circle_gray);
                holder.img_refund_progress_line.setBackgroundResource(R.drawable.shape_line_gray);
            }
        } else if (state == 2 || state == 3) {
            // Rows up to and including the state index are highlighted; for state 2 rows 0, 1 and
            // 2 go orange and row 3 stays grey, while for state 3 all four go orange.
            if (position <= state) {
                holder.img_refund_progress_indicate.setBackgroundResource(R.drawable.shape_ring_orange);
                holder.img_refund_progress_line.setBackgroundResource(R.drawable.shape_line_orange);
                holder.tv_refund_progress_state.setTextColor(context.getResources().getColor(R.color.black_26, null));
                holder.tv_refund_progress_state.setTypeface(Typeface.DEFAULT_BOLD);
                if (position == 0) {
                    holder.tv_refund_progress_time.setVisibility(View.VISIBLE);
                    holder.tv_refund_progress_time.setText(time);
                    holder.tv_refund_progress_time.setTextColor(context.getResources().getColor(R.color.gray_8c, null));
                }
            } else {
                holder.img_refund_progress_indicate.setBackgroundResource(R.drawable.shape_circle_gray);
                holder.img_refund_progress_line.setBackgroundResource(R.drawable.shape_line_gray);
            }
        }

        // Titles and descriptions depend only on position, whatever the state; a state outside 0
        // to 3 matches none of the branches above, so its rows get these texts and the hidden time
        // but no indicator style from this method.
        if (position == 0) {
            holder.tv_refund_progress_state.setText("申请已提交");
            holder.tv_refund_state_content.setText("您的退款申请已成功提交");
        } else if (position == 1) {
            holder.tv_refund_progress_state.setText("退款处理中");
            holder.tv_refund_state_content.setText("您的退款申请已受理，我们会尽快完成审核，审核通过后，第三方支付平台将在3个工作日内处理您的申请");
        } else if (position == 2) {
            holder.tv_refund_progress_state.setText("支付平台处理中");
            holder.tv_refund_state_content.setText("审核已通过，退款申请将提至第三方支付平台，会在3个工作日内退回到您的原付款账户");
        } else if (position == 3) {
            // Row 3 is the final step, so its connector line toward a following step is hidden.
            holder.img_refund_progress_line.setVisibility(View.GONE);
            holder.tv_refund_progress_state.setText("退款成功");
            holder.tv_refund_state_content.setText("已成功退款，请前往原付款账户进行查询，如未收到请联系示例平台客服");
        }


    }

    @Override
    public int getItemCount() {
        // Always four rows, one per step, independent of any list.
        return 4;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView img_refund_progress_indicate;
        /**
         * Looked up as a plain View rather than an ImageView, since only its background and
         * visibility are set.
         */
        public final View img_refund_progress_line;
        public final TextView tv_refund_progress_state;
        public final TextView tv_refund_progress_time;
        public final TextView tv_refund_state_content;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_refund_progress_indicate = (ImageView) view.findViewById(R.id.img_refund_progress_indicate);
            img_refund_progress_line = view.findViewById(R.id.img_refund_progress_line);
            tv_refund_progress_state = (TextView) view.findViewById(R.id.tv_refund_progress_state);
            tv_refund_progress_time = (TextView) view.findViewById(R.id.tv_refund_progress_time);
            tv_refund_state_content = (TextView) view.findViewById(R.id.tv_refund_state_content);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
