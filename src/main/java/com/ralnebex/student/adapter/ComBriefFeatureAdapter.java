/*
 * Shows a list of items as rows with one text view each, from com_brief_feature_item. The
 * isShowImg flag decides how each element is read. When it is true, each element is cast to
 * ComRecommendBean and drawn in black with no compound drawables. When it is false, each element
 * is cast to LabelItemTag and only its label name is set. The list contents must match the flag,
 * or binding throws ClassCastException. A row tap only signals the callback listener and passes
 * neither the item nor its position.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnCallbackClickListener;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.mvp.ComRecommendBean;
import com.ralnebex.student.mvp.LabelItemTag;

import java.util.List;

public class ComBriefFeatureAdapter extends RecyclerView.Adapter<ComBriefFeatureAdapter.ViewHolder> {

    private List<?> mValues;
    private Context context;
    private OnCallbackClickListener onCallbackClickListener;

    public void setOnCallbackClickListener(OnCallbackClickListener onCallbackClickListener) {
        this.onCallbackClickListener = onCallbackClickListener;
    }

    private OnItemOldClickListener mListener;

    /**
     * False by default, so elements are read as LabelItemTag unless setShowImg(true) is called.
     * The setter does not notify the adapter, so rows already bound keep their old look until they
     * are rebound.
     */
    private boolean isShowImg = false;

    public void setShowImg(boolean showImg) {
        isShowImg = showImg;
    }

    public ComBriefFeatureAdapter(Context context, List<?> ITems) {
        // The passed list itself is kept, so later changes to it show up after a notify call.
        mValues = ITems;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.com_brief_feature_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (isShowImg) {
            ComRecommendBean comRecommendBean = (ComRecommendBean) mValues.get(position);
            holder.tv_feature_name.setText(comRecommendBean.getName());
            // Color and drawables are reset only in this branch. In the LabelItemTag branch they
            // stay as the layout or an earlier bind left them.
            holder.tv_feature_name.setTextColor(context.getResources().getColor(R.color.black_26, null));
            holder.tv_feature_name.setCompoundDrawables(null,null,null,null);
        } else {

            LabelItemTag labelItemTag = (LabelItemTag) mValues.get(position);
            holder.tv_feature_name.setText(labelItemTag.getLabelname());
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one, a tap does nothing.
                if(onCallbackClickListener != null){
                    onCallbackClickListener.onCallback();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tv_feature_name;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tv_feature_name = (TextView) view.findViewById(R.id.tv_feature_name);
        }

        @Override
        public String toString() {
            return super.toString() + " ''" ;
        }
    }
}
