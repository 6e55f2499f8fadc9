/*
 * Shows refund reasons as a single-choice list. The row at curCheckPos is highlighted with an
 * orange fill, orange text and a visible logo, and the other rows are drawn on grey with dark
 * text. A tap stores that row as the new choice, passes the reason string and position to the
 * listener, then redraws every row so the previous highlight is cleared.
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
import com.ralnebex.student.listener.OnItemOldClickListener;

import java.util.List;

public class RefundReasonAdapter extends RecyclerView.Adapter<RefundReasonAdapter.ViewHolder> {
    private List<String> mValues;
    private OnItemOldClickListener mListener;
    private Context context;
    /**
     * As an int field it starts at 0, so the first reason shows as chosen before any tap;
     * clearData leaves it unchanged.
     */
    private int curCheckPos;

    public RefundReasonAdapter(Context context, List<String> mValues, OnItemOldClickListener listener) {
        this.mListener = listener;
        this.context = context;
        this.mValues = mValues;
    }

    /**
     * Empties the very list object passed to the constructor, so the caller's list is cleared too,
     * then redraws.
     */
    public void clearData() {
        mValues.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.refund_reason_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        String str = mValues.get(position);
        viewHolder.mItem = str;
        // The logo is hidden first and shown again only for the chosen row, so a reused row never
        // keeps it.
        viewHolder.img_refund_logo.setVisibility(View.GONE);
        viewHolder.tv_refund_reson.setText(str);

        if (curCheckPos == position) {
            viewHolder.tv_refund_reson.setBackgroundResource(R.drawable.rectangle_orangefff5_solid_corner4);
            viewHolder.tv_refund_reson.setTextColor(context.getResources().getColor(R.color.yellow_fb6e));
            viewHolder.img_refund_logo.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_refund_reson.setBackgroundResource(R.drawable.rectangle_grayfa_solid_corner4);
            viewHolder.tv_refund_reson.setTextColor(context.getResources().getColor(R.color.black_26));
        }

        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choice is stored before the callback and the full rebind comes after it, so
                // the highlight moves from the old row to the tapped one.
                curCheckPos = position;
                mListener.onItemClick(viewHolder.mItem, position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_refund_reson;
        public final ImageView img_refund_logo;
        public String mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_refund_reson = (TextView) view.findViewById(R.id.tv_refund_reson);
            img_refund_logo = (ImageView) view.findViewById(R.id.img_refund_logo);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
