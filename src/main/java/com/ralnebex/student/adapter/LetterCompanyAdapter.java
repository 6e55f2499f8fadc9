/*
 * Feeds a ListView of companies, each row showing a logo loaded with Glide and a short name.
 * addMoreData replaces all rows at once and records a hot-company count. getView binds one
 * ComListBean2 per position and reuses recycled rows through a ViewHolder kept in the tag. A tap
 * on a row calls the OnItemOldClickListener with that company, its position and true.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnItemOldClickListener;
import com.ralnebex.student.mvp.ComListBean2;

import java.util.ArrayList;
import java.util.List;

public class LetterCompanyAdapter extends BaseAdapter {
    private List<String> companyGroupList = new ArrayList<>();
    private List<ComListBean2> lettersChildList = new ArrayList<>();

    private Context context;
    private OnItemOldClickListener listener;
    private int hotCompanySize;

    public LetterCompanyAdapter(Context context, OnItemOldClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 添加更多数据
     */
    public void addMoreData(int hotCompanySize, List<ComListBean2> list) {
        this.hotCompanySize = hotCompanySize;
        // Old rows are dropped first, so every call leaves exactly the given list; 10 old items
        // and 4 new ones leave 4.
        if (lettersChildList.size() > 0) {
            lettersChildList.clear();
        }
        lettersChildList.addAll(list);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lettersChildList.size();
    }

    @Override
    public Object getItem(int position) {
        return lettersChildList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            // With a null parent, the layout_ attributes on the row layout's root element are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.inflater_layout_letter_child, null);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ComListBean2 comListBean2 = lettersChildList.get(position);
        String imageurl = comListBean2.getCompany_cover().getImageurl();
        if (!imageurl.startsWith("http")){
            imageurl = "http:" + imageurl;
        }
        Log.e("当前机构图片地址", ""+imageurl);
        Glide.with( context )
                .load(imageurl)
                .into(holder.img_company_logo);

        holder.tv_child_content.setText(comListBean2.getShortname());

        // Every bind sets a new listener on the row, so a recycled row reports its current company
        // and position.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemChecked(comListBean2, position, true);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public final View mView;

        public final ImageView img_company_logo;
        /**
         * tv_group_letter is found here, but getView sets no text on it.
         */
        public final TextView tv_group_letter,tv_child_content;
        public ComListBean2 mItem;


        public ViewHolder(View view) {
            mView = view;
            img_company_logo = (ImageView) view.findViewById(R.id.img_company_logo);
            tv_group_letter = (TextView) view.findViewById(R.id.tv_group_letter);
            tv_child_content = (TextView) view.findViewById(R.id.tv_child_content);
        }


        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }


}
