/*
 * Custom LinearLayout that shows entries of a ComTruePriceListBean list in two groups of three
 * rows and slides the groups vertically in turn, one moving out while the other moves in. Each row
 * gets an avatar through GlideUtils, name and service text, a time line and a price. When
 * ToolsUtil's passport string is empty, only the last two price characters are shown, the rest are
 * replaced by placeholder images, and a click view that forwards to the registered callback
 * appears. A shared position index walks the list and wraps to 0; it is advanced by the fill
 * methods and by a Handler runnable that refills, animates and reposts itself. Call setList with a
 * non-empty list before startScroll, and call stopScroll to end the cycle.
 */
package com.ralnebex.student.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralnebex.student.R;
import com.ralnebex.student.listener.OnCallbackClickListener;
import com.ralnebex.student.mvp.ComTruePriceListBean;
import com.ralnebex.student.utils.GlideUtils;
import com.ralnebex.student.utils.ToolsUtil;
import com.ralnebex.student.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MoneyScrollTextView extends LinearLayout {
    /**
     * Kept for the Glide loads, the passport lookup and for creating placeholder ImageViews at
     * fill time.
     */
    private Context context;

    /**
     * Held by reference from setList. It must be non-null and non-empty before startScroll or any
     * tick, because every fill method calls list.get without a size check.
     */
    private List<ComTruePriceListBean> list;

    /**
     * Flipped at the start of every tick, so the first tick sees true. When true, linear_group1
     * slides from 0 to -offsetY and linear_group2 from offsetY to 0. When false, group1 slides
     * from offsetY to 0 and group2 from 0 to -offsetY.
     */
    private boolean isShow = false;
    private List<ArrayList<ComTruePriceListBean>> listGroup = new ArrayList<>();
    /**
     * Index of the list entry most recently written into a row. The fill methods advance it once
     * per row and reset it to 0 past the last index, so after a full group fill it points at the
     * third row's entry.
     */
    private int position = 0;

    //滚动开始结束坐标
    private int offsetY = 600;//偏移量
    /**
     * Recomputed on every tick from isShow and used only to build that tick's animators.
     */
    private int startY1;
    private int endY1;

    private int startY2;
    private int endY2;


    /**
     * Suffixes 10, 11 and 12 are the rows filled by setFirstGroupData; suffixes 20, 21 and 22 are
     * filled by setSecondGroupData and setGroup2InitialData.
     */
    private ImageView img_money_header_roll10;
    private TextView tv_money_user_name10;
    private TextView tv_money_user_time10;

    private ImageView img_money_header_roll11;
    private TextView tv_money_user_name11;
    private TextView tv_money_user_time11;

    private ImageView img_money_header_roll12;
    private TextView tv_money_user_name12;
    private TextView tv_money_user_time12;

    private ImageView img_money_header_roll20;
    private TextView tv_money_user_name20;
    private TextView tv_money_user_time20;

    private ImageView img_money_header_roll21;
    private TextView tv_money_user_name21;
    private TextView tv_money_user_time21;

    private ImageView img_money_header_roll22;
    private TextView tv_money_user_name22;
    private TextView tv_money_user_time22;

    private LinearLayout linear_group1;
    private LinearLayout linear_group2;

    private LinearLayout linear_blur10;
    private LinearLayout linear_blur11;
    private LinearLayout linear_blur12;
    private LinearLayout linear_blur20;
    private LinearLayout linear_blur21;
    private LinearLayout linear_blur22;

    private TextView tv_money_user_price10;
    private TextView tv_money_user_price11;
    private TextView tv_money_user_price12;
    private TextView tv_money_user_price20;
    private TextView tv_money_user_price21;
    private TextView tv_money_user_price22;

    private TextView tv_money_user_click10;
    private TextView tv_money_user_click11;
    private TextView tv_money_user_click12;
    private TextView tv_money_user_click20;
    private TextView tv_money_user_click21;
    private TextView tv_money_user_click22;

    /**
     * Guards startScroll so repeated calls post only one runnable chain; the runnable reposts
     * itself, so a second post would run two chains at once.
     */
    private boolean hasPostRunnable = false;

    private RoundedCorners roundedCorners = new RoundedCorners(60);
    private RequestOptions options = RequestOptions.bitmapTransform(roundedCorners);
    /**
     * One of these two drawables is picked at random per row and passed to GlideUtils.roundLoad
     * together with the photo URL.
     */
    private int[] iconArrays = new int[]{R.drawable.icon_head_boy, R.drawable.icon_head_girl};
    private Random random = new Random();

    /**
     * Width and height of each placeholder image added to a blur container, one image per hidden
     * price character.
     */
    private int m10px = ConvertUtils.dp2px(10);
    private int m22px = ConvertUtils.dp2px(22);


    /**
     * Created with the no-argument constructor in the view's constructor, so the runnable runs on
     * the looper of the thread that built the view.
     */
    private Handler handler;
    private Runnable runnable;

    private OnCallbackClickListener onCallbackClickListener;

    /**
     * Shared by all six click views. Any of them triggers a single onCallback, and nothing happens
     * while no listener has been set.
     */
    private View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_money_user_click10:
                case R.id.tv_money_user_click11:
                case R.id.tv_money_user_click12:
                case R.id.tv_money_user_click20:
                case R.id.tv_money_user_click21:
                case R.id.tv_money_user_click22:
                    if (null != onCallbackClickListener) {
                        onCallbackClickListener.onCallback();
                    }
                    break;
            }
        }
    };

    /**
     * Inflates the layout with this view as root, so the inflated views become its children and
     * can be found by id below. It also builds the runnable but does not post it; scrolling only
     * begins with startScroll.
     */
    public MoneyScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.layout_money_scroll_linear, this);

        // Replaces the initial 600 with 200 dp in pixels. This is the distance each group travels
        // per tick.
        offsetY = Utility.dp2Pix(context, 100 * 2);

        img_money_header_roll10 = view.findViewById(R.id.img_money_header_roll10);
        tv_money_user_name10 = view.findViewById(R.id.tv_money_user_name10);
        tv_money_user_time10 = view.findViewById(R.id.tv_money_user_time10);

        img_money_header_roll11 = view.findViewById(R.id.img_money_header_roll11);
        tv_money_user_name11 = view.findViewById(R.id.tv_money_user_name11);
        tv_money_user_time11 = view.findViewById(R.id.tv_money_user_time11);

        img_money_header_roll12 = view.findViewById(R.id.img_money_header_roll12);
        tv_money_user_name12 = view.findViewById(R.id.tv_money_user_name12);
        tv_money_user_time12 = view.findViewById(R.id.tv_money_user_time12);

        img_money_header_roll20 = view.findViewById(R.id.img_money_header_roll20);
        tv_money_user_name20 = view.findViewById(R.id.tv_money_user_name20);
        tv_money_user_time20 = view.findViewById(R.id.tv_money_user_time20);

        img_money_header_roll21 = view.findViewById(R.id.img_money_header_roll21);
        tv_money_user_name21 = view.findViewById(R.id.tv_money_user_name21);
        tv_money_user_time21 = view.findViewById(R.id.tv_money_user_time21);

        img_money_header_roll22 = view.findViewById(R.id.img_money_header_roll22);
        tv_money_user_name22 = view.findViewById(R.id.tv_money_user_name22);
        tv_money_user_time22 = view.findViewById(R.id.tv_money_user_time22);

        linear_group1 = view.findViewById(R.id.linear_group1);
        linear_group2 = view.findViewById(R.id.linear_group2);

        linear_blur10 = view.findViewById(R.id.linear_blur10);
        linear_blur11 = view.findViewById(R.id.linear_blur11);
        linear_blur12 = view.findViewById(R.id.linear_blur12);

        linear_blur20 = view.findViewById(R.id.linear_blur20);
        linear_blur21 = view.findViewById(R.id.linear_blur21);
        linear_blur22 = view.findViewById(R.id.linear_blur22);

        tv_money_user_price10 = view.findViewById(R.id.tv_money_user_price10);
        tv_money_user_price11 = view.findViewById(R.id.tv_money_user_price11);
        tv_money_user_price12 = view.findViewById(R.id.tv_money_user_price12);

        tv_money_user_price20 = view.findViewById(R.id.tv_money_user_price20);
        tv_money_user_price21 = view.findViewById(R.id.tv_money_user_price21);
        tv_money_user_price22 = view.findViewById(R.id.tv_money_user_price22);

        tv_money_user_click10 = view.findViewById(R.id.tv_money_user_click10);
        tv_money_user_click11 = view.findViewById(R.id.tv_money_user_click11);
        tv_money_user_click12 = view.findViewById(R.id.tv_money_user_click12);

        tv_money_user_click20 = view.findViewById(R.id.tv_money_user_click20);
        tv_money_user_click21 = view.findViewById(R.id.tv_money_user_click21);
        tv_money_user_click22 = view.findViewById(R.id.tv_money_user_click22);

        // Click views are shown only while the passport string is empty, so the callback can only
        // be reached in that state.
        tv_money_user_click10.setOnClickListener(onClickListener);
        tv_money_user_click11.setOnClickListener(onClickListener);
        tv_money_user_click12.setOnClickListener(onClickListener);

        tv_money_user_click20.setOnClickListener(onClickListener);
        tv_money_user_click21.setOnClickListener(onClickListener);
        tv_money_user_click22.setOnClickListener(onClickListener);

        // The runnable refers to itself through this field when reposting, so stopScroll can
        // cancel the pending instance with removeCallbacks.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Each tick alternates between refilling both groups and refilling group2's text
                // plus group1, and the animation direction follows the same flag.
                isShow = !isShow;//false - true
                // A position on the last index is reset to 0 first, so with two or more entries a
                // tick always starts at most at list.size() - 2.
                if (position >= (list.size() - 1)) {
                    position = 0;
                }
                if (isShow) {
                    // After setFirstGroupData, position is the third row's index; adding 1 may
                    // equal list.size(), and that wrap is made at the top of setSecondGroupData.
                    // Example with 5 entries starting at 2: group1 gets 2, 3, 4, position becomes
                    // 5, and group2 is reset to 0, 1, 2.
                    int tempPositon = position;
                    if (position > (list.size() - 1)) {
                        position = 0;
                    }
                    setFirstGroupData();

                    position = position + 1;
                    if (tempPositon > (list.size() - 1)) {
                        position = 0;
                    }
                    setSecondGroupData();
                } else {
                    int tempPositon = position;
                    if (position > (list.size() - 1)) {
                        position = 0;
                    }
                    // Passes the index from before the advance, so group2's text restarts at the
                    // entry group2 last began with. This call can itself reset position to 0 when
                    // it wraps.
                    setGroup2InitialData(tempPositon);

                    // Example with 5 entries and position 2: group2 text becomes 2, 3, 4, position
                    // moves to 3, and group1 is filled with 3, 4, 0, leaving position at 0.
                    position = position + 1;
                    if (position > (list.size() - 1)) {
                        position = 0;
                    }
                    setFirstGroupData();
                }

                // With offsetY as D, the isShow tick moves group1 0 to -D and group2 D to 0, and
                // the other tick moves group1 D to 0 and group2 0 to -D. Both animations last 300
                // ms and start together.
                startY1 = isShow ? 0 : offsetY;
                endY1 = isShow ? -offsetY : 0;
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(linear_group1, "translationY", startY1, endY1).setDuration(300);
                oa1.start();

                startY2 = isShow ? offsetY : 0;
                endY2 = isShow ? 0 : -offsetY;
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(linear_group2, "translationY", startY2, endY2).setDuration(300);
                oa2.start();

                // The next tick comes 5 s later. The chain only ends through removeCallbacks in
                // stopScroll or in startScroll with one entry.
                handler.postDelayed(runnable, 1000 * 5);
            }
        };
    }

    public MoneyScrollTextView(Context context) {
        this(context, null);

        this.context = context;
    }

    public MoneyScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        this.context = context;
    }

    /**
     * Fills the three rows of the first group from position, position + 1 and position + 2,
     * wrapping each step to 0. It needs a non-empty list; with one entry all three rows show entry
     * 0.
     */
    private void setFirstGroupData() {
        int tempPositon;

        tempPositon = position;
        if (tempPositon > (list.size() - 1)) {
            position = 0;
        }
        final ComTruePriceListBean group0ItemBean10 = list.get(position);
        GlideUtils.roundLoad(
                context, group0ItemBean10.getSafePhotoUrl(), iconArrays[random.nextInt(2)], img_money_header_roll10);
        tv_money_user_name10.setText(group0ItemBean10.getUser_name() + "  " + group0ItemBean10.getService_mc());
        tv_money_user_time10.setText(group0ItemBean10.getDt_baoming() + " 报名");

        // Double.parseDouble throws when the service price is null or not numeric, and the
        // exception stops the fill and any tick that called it.
        String totalPriceStr10 = Utility.getDoubleString(Double.parseDouble(group0ItemBean10.getService_price()));
        // A non-empty passport string shows the full price, hides the click view and clears any
        // placeholders left from an earlier fill.
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(context))) {
            tv_money_user_price10.setText(totalPriceStr10 + "元");
            tv_money_user_click10.setVisibility(View.GONE);

            if (linear_blur10.getChildCount() > 0) {
                linear_blur10.removeAllViews();
            }
        } else {
            tv_money_user_click10.setVisibility(View.VISIBLE);

            // Example: a formatted price of "1280" shows "80元" and adds two placeholder images for
            // the hidden "12". Strings of two characters or fewer are shown whole with no
            // placeholders.
            if (totalPriceStr10.length() > 2) {
                tv_money_user_price10.setText(totalPriceStr10.substring(totalPriceStr10.length() - 2, totalPriceStr10.length()) + "元");

                // Placeholders are cleared before adding, because rows are refilled every tick and
                // would otherwise accumulate images.
                if (linear_blur10.getChildCount() > 0) {
                    linear_blur10.removeAllViews();
                }
                for (int i = 0; i < totalPriceStr10.length() - 2; i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(m10px, m22px);
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.mipmap.jg_zz_img);
                    linear_blur10.addView(imageView);
                }
            } else {
                tv_money_user_price10.setText(totalPriceStr10 + "元");
                linear_blur10.removeAllViews();
            }
        }


        // Setting -1 lets the following pre-increment land on 0. Example with 5 entries: position
        // 4 becomes -1 and then 0, so row 11 shows entry 0.
        if (position >= (list.size() - 1)) {
            position = -1;
        }
        tempPositon = ++position;
        GlideUtils.roundLoad(
                context, list.get(tempPositon).getSafePhotoUrl(), iconArrays[random.nextInt(2)], img_money_header_roll11);
        tv_money_user_name11.setText(list.get(position).getUser_name() + "  " + list.get(position).getService_mc());
        tv_money_user_time11.setText(list.get(position).getDt_baoming() + " 报名");

        String totalPriceStr11 = Utility.getDoubleString(Double.parseDouble(list.get(position).getService_price()));
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(context))) {
            tv_money_user_price11.setText(totalPriceStr11 + "元");
            tv_money_user_click11.setVisibility(View.GONE);

            if (linear_blur11.getChildCount() > 0) {
                linear_blur11.removeAllViews();
            }
        } else {
            tv_money_user_click11.setVisibility(View.VISIBLE);

            if (totalPriceStr11.length() > 2) {
                tv_money_user_price11.setText(totalPriceStr11.substring(totalPriceStr11.length() - 2, totalPriceStr11.length()) + "元");

                if (linear_blur11.getChildCount() > 0) {
                    linear_blur11.removeAllViews();
                }
                for (int i = 0; i < totalPriceStr11.length() - 2; i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(m10px, m22px);
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.mipmap.jg_zz_img);
                    linear_blur11.addView(imageView);
                }
            } else {
                tv_money_user_price11.setText(totalPriceStr11 + "元");
                linear_blur11.removeAllViews();
            }
        }


        // The same wrap is used for the third row, so position ends on the index shown in row 12,
        // which the runnable then advances.
        if (position >= (list.size() - 1)) {
            position = -1;
        }
        tempPositon = ++position;
        GlideUtils.roundLoad(
                context, list.get(tempPositon).getSafePhotoUrl(), iconArrays[random.nextInt(2)], img_money_header_roll12);
        tv_money_user_name12.setText(list.get(position).getUser_name() + "  " + list.get(position).getService_mc());
        tv_money_user_time12.setText(list.get(position).getDt_baoming() + " 报名");

        String totalPriceStr12 = Utility.getDoubleString(Double.parseDouble(list.get(position).getService_price()));
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(context))) {
            tv_money_user_price12.setText(totalPriceStr12 + "元");
            tv_money_user_click12.setVisibility(View.GONE);

            if (linear_blur12.getChildCount() > 0) {
                linear_blur12.removeAllViews();
            }
        } else {
            tv_money_user_click12.setVisibility(View.VISIBLE);

            if (totalPriceStr12.length() > 2) {
                tv_money_user_price12.setText(totalPriceStr12.substring(totalPriceStr12.length() - 2) + "元");

                if (linear_blur12.getChildCount() > 0) {
                    linear_blur12.removeAllViews();
                }
                for (int i = 0; i < totalPriceStr12.length() - 2; i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(m10px, m22px);
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.mipmap.jg_zz_img);
                    linear_blur12.addView(imageView);
                }
            } else {
                tv_money_user_price12.setText(totalPriceStr12 + "元");
                linear_blur12.removeAllViews();
            }
        }
    }

    /**
     * Loads only avatars, starting at tempPositon. Unlike the fill methods it does not wrap: rows
     * past the end are skipped. Example: with two entries and index 0, rows 10 and 11 load entries
     * 0 and 1, and row 12 is left untouched.
     */
    private void setFirstGroupImage(int tempPositon) {
        GlideUtils.roundLoad(
                context, list.get(tempPositon).getSafePhotoUrl(), iconArrays[random.nextInt(2)], img_money_header_roll10);

        if (tempPositon < list.size() - 1) {
            GlideUtils.roundLoad(
                    context, list.get(tempPositon + 1).getSafePhotoUrl(), iconArrays[random.nextInt(2)], img_money_header_roll11);
        }

        if (tempPositon < list.size() - 2) {
            GlideUtils.roundLoad(
                    context, list.get(tempPositon + 2).getSafePhotoUrl(), iconArrays[random.nextInt(2)], img_money_header_roll12);
        }
    }

    /**
     * Mirror of setFirstGroupData for rows 20, 21 and 22, with the same wrap rules and price
     * masking. It leaves position on the index shown in row 22.
     */
    private void setSecondGroupData() {
        int tempPositon;

        // This entry check is what wraps a position of list.size(), reached after the runnable's
        // increment, back to 0.
        tempPositon = position;
        if (tempPositon > (list.size() - 1)) {
            position = 0;
        }

        final ComTruePriceListBean group1ItemBean20 = list.get(position);
        GlideUtils.roundLoad(
                context, group1ItemBean20.getSafePhotoUrl(), iconArrays[random.nextInt(2)], img_money_header_roll20);
        tv_money_user_name20.setText(group1ItemBean20.getUser_name() + "  " + list.get(position).getService_mc());
        tv_money_user_time20.setText(group1ItemBean20.getDt_baoming() + " 报名");

        String totalPriceStr20 = Utility.getDoubleString(Double.parseDouble(group1ItemBean20.getService_price()));
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(context))) {
            tv_money_user_price20.setText(totalPriceStr20 + "元");
            tv_money_user_click20.setVisibility(View.GONE);

            if (linear_blur20.getChildCount() > 0) {
                linear_blur20.removeAllViews();
            }
        } else {
            tv_money_user_click20.setVisibility(View.VISIBLE);

            if (totalPriceStr20.length() > 2) {
                tv_money_user_price20.setText(totalPriceStr20.substring(totalPriceStr20.length() - 2, totalPriceStr20.length()) + "元");

                if (linear_blur20.getChildCount() > 0) {
                    linear_blur20.removeAllViews();
                }
                for (int i = 0; i < totalPriceStr20.length() - 2; i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(m10px, m22px);
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.mipmap.jg_zz_img);
                    linear_blur20.addView(imageView);
                }
            } else {
                tv_money_user_price20.setText(totalPriceStr20 + "元");
                linear_blur20.removeAllViews();
            }
        }


        if (position >= (list.size() - 1)) {
            position = -1;
        }
        tempPositon = ++position;
        GlideUtils.roundLoad(
                context, list.get(tempPositon).getSafePhotoUrl(), iconArrays[random.nextInt(2)], img_money_header_roll21);
        tv_money_user_name21.setText(list.get(position).getUser_name() + "  " + list.get(position).getService_mc());
        tv_money_user_time21.setText(list.get(position).getDt_baoming() + " 报名");

        String totalPriceStr21 = Utility.getDoubleString(Double.parseDouble(list.get(position).getService_price()));
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(context))) {
            tv_money_user_price21.setText(totalPriceStr21 + "元");
            tv_money_user_click21.setVisibility(View.GONE);

            if (linear_blur21.getChildCount() > 0) {
                linear_blur21.removeAllViews();
            }
        } else {
            tv_money_user_click21.setVisibility(View.VISIBLE);

            if (totalPriceStr21.length() > 2) {
                tv_money_user_price21.setText(totalPriceStr21.substring(totalPriceStr21.length() - 2, totalPriceStr21.length()) + "元");

                if (linear_blur21.getChildCount() > 0) {
                    linear_blur21.removeAllViews();
                }
                for (int i = 0; i < totalPriceStr21.length() - 2; i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(m10px, m22px);
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.mipmap.jg_zz_img);
                    linear_blur21.addView(imageView);
                }
            } else {
                tv_money_user_price21.setText(totalPriceStr21 + "元");
                linear_blur21.removeAllViews();
            }
        }


        if (position >= (list.size() - 1)) {
            position = -1;
        }
        tempPositon = ++position;
        GlideUtils.roundLoad(
                context, list.get(tempPositon).getSafePhotoUrl(), iconArrays[random.nextInt(2)], img_money_header_roll22);
        tv_money_user_name22.setText(list.get(position).getUser_name() + "  " + list.get(position).getService_mc());
        tv_money_user_time22.setText(list.get(position).getDt_baoming() + " 报名");

        String totalPriceStr22 = Utility.getDoubleString(Double.parseDouble(list.get(position).getService_price()));
        if (!TextUtils.isEmpty(ToolsUtil.getInstance().getPassport(context))) {
            tv_money_user_price22.setText(totalPriceStr22 + "元");
            tv_money_user_click22.setVisibility(View.GONE);

            if (linear_blur22.getChildCount() > 0) {
                linear_blur22.removeAllViews();
            }
        } else {
            tv_money_user_click22.setVisibility(View.VISIBLE);

            if (totalPriceStr22.length() > 2) {
                tv_money_user_price22.setText(totalPriceStr22.substring(totalPriceStr22.length() - 2) + "元");

                if (linear_blur22.getChildCount() > 0) {
                    linear_blur22.removeAllViews();
                }
                for (int i = 0; i < totalPriceStr22.length() - 2; i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(m10px, m22px);
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.mipmap.jg_zz_img);
                    linear_blur22.addView(imageView);
                }
            } else {
                tv_money_user_price22.setText(totalPriceStr22 + "元");
                linear_blur22.removeAllViews();
            }
        }
    }

    /**
     * Rewrites only the name and time texts of group2 from index onward, and clears all three
     * avatars by setting resource 0. Prices, click views and placeholders keep their previous
     * state.
     */
    private void setGroup2InitialData(int index) {
        img_money_header_roll20.setImageResource(0);
        img_money_header_roll21.setImageResource(0);
        img_money_header_roll22.setImageResource(0);

        tv_money_user_name20.setText(list.get(index).getUser_name() + "  " + list.get(index).getService_mc());
        tv_money_user_time20.setText(list.get(index).getDt_baoming() + " 报名");

        // Starts at -1, so if the second row lands on the last index, the third row wraps to entry
        // 0 after the increment below.
        int nextIndex = -1;
        // Example with 5 entries and index 4: row 20 shows 4, index becomes -1 then 0 for row 21,
        // and position is reset to 0.
        if (index >= (list.size() - 1)) {
            position = 0;
            index = -1;
        }

        index = index + 1;
        tv_money_user_name21.setText(list.get(index).getUser_name() + "  " + list.get(index).getService_mc());
        tv_money_user_time21.setText(list.get(index).getDt_baoming() + " 报名");

        // Example with 5 entries and index 3: row 21 shows 4, which is last, so position is set to
        // 0 and row 22 shows entry 0. With index 2 instead, rows 21 and 22 show 3 and 4.
        if (index >= (list.size() - 1)) {
            position = 0;
        } else {
            nextIndex = index;
        }

        nextIndex = nextIndex + 1;
        tv_money_user_name22.setText(list.get(nextIndex).getUser_name() + "  " + list.get(nextIndex).getService_mc());
        tv_money_user_time22.setText(list.get(nextIndex).getDt_baoming() + " 报名");

    }

    public List<ComTruePriceListBean> getList() {
        return list;
    }

    /**
     * Only stores the reference and preloads first-group avatars. Text, prices and scrolling wait
     * for startScroll, and a null list throws at the size call.
     */
    public void setList(List<ComTruePriceListBean> list) {
        this.list = list;

        // With exactly one entry no avatar is loaded here; setFirstGroupData loads it later.
        if (list.size() > 1) {
            setFirstGroupImage(0);
        }
    }

    public void setOnLoginClickListener(OnCallbackClickListener onCallbackClickListener) {
        this.onCallbackClickListener = onCallbackClickListener;
    }


    /**
     * Fills the first group at once from the current position, so the list must already be set and
     * non-empty. The first tick follows 3 s later.
     */
    public void startScroll() {
        setFirstGroupData();//先设置第一组数据

        // Only lists with two or more entries scroll. With one entry, any pending tick is
        // cancelled and the single group stays static.
        if (list.size() > 1) {
            if (!hasPostRunnable) {
                hasPostRunnable = true;
                handler.postDelayed(runnable, 1000 * 3);
            }
        } else {
            handler.removeCallbacks(runnable);
            hasPostRunnable = false;
        }
    }

    /**
     * Removing the one pending post ends the cycle, because each run schedules the next. Clearing
     * the flag lets a later startScroll post again.
     */
    public void stopScroll() {
        handler.removeCallbacks(runnable);

        hasPostRunnable = false;
    }
}
