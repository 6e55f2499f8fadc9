/*
 * Shows promotional activities as cards in a RecyclerView. Each card has a banner image, a title,
 * a buyer count, a price area styled by activity code, and a buy button. The owner fills the list
 * with addMoreData, which replaces all rows, or empties it with clearData, and both then redraw
 * every row. onBindViewHolder reads one ComAcListBean per row and picks one of four price layouts
 * from its activity code. Taps on the buy button go to the OnVideoClickListener given to the
 * constructor.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnVideoClickListener;
import com.ralnebex.student.mvp.ComAcListBean;

import java.util.ArrayList;
import java.util.List;

public class FavourActAdapter extends RecyclerView.Adapter<FavourActAdapter.ViewHolder> {

    /**
     * Backing rows for the adapter; it is set here and never reassigned, only cleared and
     * refilled.
     */
    private List<ComAcListBean> mValues = new ArrayList<>();

    private OnVideoClickListener mListener;
    private Context context;

    /**
     * The context is used to inflate every row, and the listener receives each buy-button tap.
     */
    public FavourActAdapter(Context context, OnVideoClickListener listener) {
        this.mListener = listener;
        this.context = context;
    }

    //添加更多数据
    public void addMoreData(List<ComAcListBean> list) {
        // Old rows are dropped first, so a call with [a,b] after [x,y,z] leaves exactly [a,b], not
        // five rows; a null list throws from addAll.
        if (mValues != null && mValues.size() > 0) {
            mValues.clear();
        }
        mValues.addAll(list);

        notifyDataSetChanged();
    }

    public void clearData() {
        mValues.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.favour_act_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The bean is kept on the holder so the click listener set below reads the row's current
        // item.
        viewHolder.mItem = mValues.get(position);

        if (viewHolder.mItem.getBanner().size() > 0) {
            String imageurl = viewHolder.mItem.getBanner().get(0).getBannerimage();
            if (!imageurl.startsWith("http")) {
                imageurl = "http:" + imageurl;
            }

            Glide.with(viewHolder.itemView.getContext()).load(imageurl).into(viewHolder.img_favour_act);

        } else {
            // Clearing the ImageView when there is no banner stops a recycled row from keeping the
            // image of the item it showed before.
            Glide.with(viewHolder.itemView.getContext()).clear(viewHolder.img_favour_act);
        }

        viewHolder.tv_favour_name.setText(viewHolder.mItem.getActivityname());//活动标题

        viewHolder.tv_favour_people_count.setText(viewHolder.mItem.getFinaldealquantity() + "人已抢");


        final String ac_code = viewHolder.mItem.getActivitycode();
        // Both optional views are hidden up front because holders are reused; each branch below
        // turns on only the ones its activity type needs.
        viewHolder.tv_favour_price_before.setVisibility(View.GONE);
        viewHolder.tv_discount.setVisibility(View.GONE);

        String saleprice = viewHolder.mItem.getSaleprice();
        // A null or empty sale price becomes "0", so the branches below show the free text and
        // Double.parseDouble gets a number.
        if (TextUtils.isEmpty(saleprice)) {
            saleprice = "0";
        }
        /**
         1. 如果是012001002003，显示【免】字且价格显示为 【免费】；

         2. 如果是012001001001，显示【折】字

         3. 如果是012001001002，显示【惠】字

         4. 如果是012001002001，显示【赠】字
         */
        if (ac_code.equals("012001002003")) {
            viewHolder.tv_favour_price.setText("免费");
            viewHolder.img_price_bg.setBackgroundResource(R.drawable.rectangle_redff5_solid_corner2);
            viewHolder.img_price_bg.setText("免");


        } else if (ac_code.equals("012001001001")) {

            // A sale price of exactly "0" shows the free text, and any other string is shown
            // unchanged.
            if (saleprice.equals("0")) {
                viewHolder.tv_favour_price.setText("免费");
            } else {
                viewHolder.tv_favour_price.setText(saleprice);

            }
            viewHolder.img_price_bg.setBackgroundResource(R.drawable.rectangle_green35d_solid_corner8);
            viewHolder.img_price_bg.setText("折");

            // Only this code shows the discount figure, and the original price stays hidden.
            viewHolder.tv_discount.setText(viewHolder.mItem.getDiscount() + "折");
            viewHolder.tv_discount.setVisibility(View.VISIBLE);

        } else if (ac_code.equals("012001001002")) {
            if (saleprice.equals("0")) {
                viewHolder.tv_favour_price.setText("免费");
            } else {
                viewHolder.tv_favour_price.setText(saleprice);

            }
            viewHolder.img_price_bg.setBackgroundResource(R.drawable.rectangle_orangeff8_solid_corner8);
            viewHolder.img_price_bg.setText("惠");

            // The original price is shown struck through next to the sale price.
            viewHolder.tv_favour_price_before.setText(viewHolder.mItem.getOriginalprice());
            viewHolder.tv_favour_price_before.setVisibility(View.VISIBLE);

            // setFlags keeps the paint's existing flags and adds strike-through.
            viewHolder.tv_favour_price_before.getPaint().setFlags(viewHolder.tv_favour_price_before.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 设置中划线
            // The first activity label is shown only when the parsed sale price is above zero and
            // the label list is not empty; with a sale price of "0" the discount view stays
            // hidden.
            if (Double.parseDouble(saleprice) > 0) {
                if (viewHolder.mItem.getActivitylabel().size() > 0) {
                    viewHolder.tv_discount.setText(viewHolder.mItem.getActivitylabel().get(0).getLabel());
                    viewHolder.tv_discount.setVisibility(View.VISIBLE);
                }

            }


        } else if (ac_code.equals("012001002001")) {

            if (saleprice.equals("0")) {
                viewHolder.tv_favour_price.setText("免费");
            } else {
                viewHolder.tv_favour_price.setText(saleprice);
            }

            viewHolder.img_price_bg.setBackgroundResource(R.drawable.rectangle_green_solid_corner8);
            viewHolder.img_price_bg.setText("赠");
            // As in the third code's branch, the original price is shown struck through, but no
            // discount label is ever shown here.
            viewHolder.tv_favour_price_before.setText(viewHolder.mItem.getOriginalprice());
            viewHolder.tv_favour_price_before.setVisibility(View.VISIBLE);
            viewHolder.tv_favour_price_before.getPaint().setFlags(viewHolder.tv_favour_price_before.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 设置中划线

        }

        // Every bind sets a new listener, replacing the one from the view's previous item; it
        // reports the bean and the position captured at bind time.
        viewHolder.tv_now_go_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mListener.onFavourItemClick(viewHolder.mItem, position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;

        public final ImageView img_favour_act;
        /**
         * img_price_bg is a TextView; the binder gives it a coloured background and a
         * one-character badge text.
         */
        public final TextView img_price_bg, tv_favour_name, tv_favour_price, tv_favour_price_before, tv_favour_people_count, tv_discount, tv_now_go_buy;
        /**
         * Set on every bind and read by the buy-button listener.
         */
        public ComAcListBean mItem;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            img_favour_act = (ImageView) view.findViewById(R.id.img_favour_act);
            img_price_bg = (TextView) view.findViewById(R.id.img_price_bg);
            tv_favour_name = (TextView) view.findViewById(R.id.tv_favour_name);
            tv_favour_price = (TextView) view.findViewById(R.id.tv_favour_price);
            tv_favour_price_before = (TextView) view.findViewById(R.id.tv_favour_price_before);
            tv_favour_people_count = (TextView) view.findViewById(R.id.tv_favour_people_count);
            tv_discount = (TextView) view.findViewById(R.id.tv_discount);
            tv_now_go_buy = (TextView) view.findViewById(R.id.tv_now_go_buy);

        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
