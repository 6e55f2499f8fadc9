/*
 * Renders ComTabBean menu entries in inflater_com_subject_menu rows, in one of two styles chosen
 * once by isAllShow. The full style sets the name and picks an icon from the bean's id, 0 to 8.
 * The compact style hides the icon and marks the selected tab with red text and an orange bottom
 * bar. Unselected tabs get black text and a white bar. In both styles, tapping a row sends the
 * bean and its position to onItemClick. The adapter never changes isSelect, so the mark moves only
 * after the caller updates the beans and rebinds.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.mvp.ComTabBean;

import java.util.ArrayList;

public class ComSubjectMenuAdapter extends RecyclerView.Adapter<ComSubjectMenuAdapter.ViewHolder> {

    /**
     * The passed list is kept as is, so its size and order are what the rows show.
     */
    private ArrayList<ComTabBean> subject_menu_list;
    private Context context;
    private OnItemOldClickListener mListener;

    /**
     * Fixed at construction, so rows of one adapter never mix the two styles.
     */
    private boolean isAllShow;

    public ComSubjectMenuAdapter(Context context, ArrayList<ComTabBean> subjectMenuList,
                                 OnItemOldClickListener onItemClickListener, boolean isAllShow) {
        mListener = onItemClickListener;
        this.context = context;
        subject_menu_list = subjectMenuList;
        this.isAllShow = isAllShow;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.inflater_com_subject_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ComTabBean comTabBean = subject_menu_list.get(position);

        if (isAllShow) {
            // The full style never touches text color, compound drawables or icon visibility. They
            // stay as the layout sets them.
            holder.tv_subject_menu_item.setText(comTabBean.getName());
            // Ids outside 0 to 8 match no case, so no image is set. Such a row keeps the layout's
            // image, or the icon of the row it was recycled from. For example, id 9 reusing an id
            // 2 row shows the video icon.
            switch (comTabBean.getId()) {
                case 0:
                    holder.img_subject_menu_icon.setImageResource(R.drawable.icon_start_main);
                    break;
                case 1:
                    holder.img_subject_menu_icon.setImageResource(R.drawable.icon_subject_menu_course);
                    break;
                case 2:
                    holder.img_subject_menu_icon.setImageResource(R.drawable.icon_subject_menu_video);
                    break;
                case 3:
                    holder.img_subject_menu_icon.setImageResource(R.drawable.icon_subject_menu_album);
                    break;
                case 4:
                    holder.img_subject_menu_icon.setImageResource(R.drawable.icon_subject_menu_appraise);
                    break;
                case 5:
                    holder.img_subject_menu_icon.setImageResource(R.drawable.icon_subject_menu_teacher);
                    break;
                case 6:
                    holder.img_subject_menu_icon.setImageResource(R.drawable.icon_subject_menu_news);
                    break;
                case 7:
                    holder.img_subject_menu_icon.setImageResource(R.drawable.icon_subject_menu_knowledge);
                    break;
                case 8:
                    holder.img_subject_menu_icon.setImageResource(R.drawable.icon_subject_menu_school);
                    break;
            }
        } else {
            // The compact style is text only, so the icon is removed from layout space on every
            // bind.
            holder.img_subject_menu_icon.setVisibility(View.GONE);
            // Logs the bound name at error level on every bind, once per visible row as the list
            // scrolls.
            Log.e("当前name：", comTabBean.getName());

            // Both branches set a color and a bottom drawable. A recycled row therefore always
            // swaps its bar and never keeps another row's selection mark.
            if (comTabBean.isSelect()) {
                holder.tv_subject_menu_item.setTextColor(context.getResources().getColor(R.color.red_fe5, null));
                Drawable drawableBottom = context.getResources().getDrawable(R.drawable.rectangle_orange_solid_width14);
                // Bounds are set to the drawable's minimum size because setCompoundDrawables draws
                // with the drawable's own bounds.
                drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
                holder.tv_subject_menu_item.setCompoundDrawables(null, null, null, drawableBottom);
            } else {
                holder.tv_subject_menu_item.setTextColor(context.getResources().getColor(R.color.black_26, null));
                Drawable drawableBottom = context.getResources().getDrawable(R.drawable.rectangle_white_solid_width14);
                drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
                holder.tv_subject_menu_item.setCompoundDrawables(null, null, null, drawableBottom);
            }

            // Text is set only for ids 0 to 8. Any other id gets no setText, so the view keeps
            // the layout text or whatever an earlier bind put there.
            switch (comTabBean.getId()) {
                // Every case makes the same setText call, so the split into groups does not change
                // the result for ids 0 to 8.
                case 0:
                case 3:
                case 6:
                case 7:
                    holder.tv_subject_menu_item.setText(comTabBean.getName());
                    break;
                case 1:
                    holder.tv_subject_menu_item.setText(comTabBean.getName());
                    break;
                case 2:
                    holder.tv_subject_menu_item.setText(comTabBean.getName());
                    break;
                case 4:
                    holder.tv_subject_menu_item.setText(comTabBean.getName());
                    break;
                case 5:
                    holder.tv_subject_menu_item.setText(comTabBean.getName());
                    break;
                case 8:
                    holder.tv_subject_menu_item.setText(comTabBean.getName());
                    break;
            }
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check, so a listener is required. The bean and position come
                // from this bind.
                mListener.onItemClick(comTabBean, position);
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
