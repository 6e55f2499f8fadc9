/*
 * Shows the images chosen for a feedback form as thumbnails. While the count is below a limit, an
 * extra placeholder tile sits at the end for adding more. setData replaces the list and appends
 * the placeholder: a LocalMedia whose compress path is the DefaultLogImgName marker.
 * onBindViewHolder spots that marker and draws an icon instead of loading a file. Taps on a tile
 * and on its delete button go to the UploadImageListener with the item and position.
 */
package com.ralnebex.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralnebex.student.R;
import com.ralnebex.student.listener.UploadImageListener;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class FeedbackUploadImageAdapter extends RecyclerView.Adapter<FeedbackUploadImageAdapter.ViewHolder> {

    private List<LocalMedia> mValues = new LinkedList<>();
    private UploadImageListener mListener;

    private Context mContext;
    /**
     * Stays 0 with the two-argument constructor, and then setData never appends the placeholder.
     */
    private int maxImgCount;//最多可选上传图片数

    /**
     * A random UUID made once when the class loads, so no real file path will equal it; comparing
     * a compress path with it separates the placeholder from real images.
     */
    public static final String DefaultLogImgName = UUID.randomUUID().toString();//用来区分图片类型item
    /**
     * Picks which icon the placeholder tile shows, and takes effect on the next bind.
     */
    private boolean isChangeImage = false;

    public FeedbackUploadImageAdapter(Context context, UploadImageListener listener) {
        mContext = context;
        mListener = listener;
    }

    public FeedbackUploadImageAdapter(Context context, UploadImageListener listener, int maxImgCount) {
        this(context, listener);
        this.maxImgCount = maxImgCount;
    }

    public void setChangeImage(boolean changeImage) {
        isChangeImage = changeImage;
    }

    /**
     * 添加更多数据
     */
    public void addMore(List<LocalMedia> list) {

        // A null or empty list is ignored. Otherwise items go after whatever is there, even a
        // placeholder already at the end, and no new placeholder is added.
        if (list != null && list.size() > 0) {
            mValues.addAll(list);

            notifyDataSetChanged();
        }
    }

    public void setData(List<LocalMedia> list) {
        mValues.clear();
        mValues.addAll(list);

        // The count here covers only the real images just added. With maxImgCount 3, two images
        // give 2 < 3, so the list becomes two images plus the placeholder; three images get no
        // placeholder.
        if (getItemCount() < maxImgCount) {
            //添加替换类型
            LocalMedia defImg = new LocalMedia();
            defImg.setCompressed(true);
            defImg.setCompressPath(DefaultLogImgName);
            mValues.add(defImg);
        }
        notifyDataSetChanged();
    }

    public void clearData() {

        // Only empties the list; the shown rows change at the next call that notifies, such as
        // setData.
        mValues.clear();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_upload_image, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItem = mValues.get(position);
        String path = holder.mItem.getCompressPath();

        // Calling equals on the constant means a null compress path does not throw and goes to the
        // image branch.
        if (DefaultLogImgName.equals(path)) {
            //是最后一项
            if (isChangeImage) {
                holder.mImageView.setImageResource(R.drawable.icon_wrong_img);
            } else {
                holder.mImageView.setImageResource(R.mipmap.add_img_pay);
            }

            // INVISIBLE rather than GONE hides the delete icon on the placeholder but keeps its
            // space in the layout.
            holder.mDelImageView.setVisibility(View.INVISIBLE);
        } else {
            // Real items load their compress path through Glide with the adapter's context.
            Glide.with(mContext).load(path).into(holder.mImageView);
            holder.mDelImageView.setVisibility(View.VISIBLE);
        }

        // Both listeners check for null, so the adapter works without one; the placeholder tile
        // also reports its tap through onItemClick.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemClick(holder.mItem, position);
                }
            }
        });

        holder.mDelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onItemDelClick(holder.mItem, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mValues ? 0 : mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final View mView;

        private final ImageView mImageView;

        private final ImageView mDelImageView;

        private LocalMedia mItem;

        private ViewHolder(View view) {
            super(view);
            mView = view;

            mImageView = (ImageView) view.findViewById(R.id.iv_attach_fileType);
            mDelImageView = (ImageView) view.findViewById(R.id.iv_attach_del);
        }

        @Override
        public String toString() {
            return super.toString() + " ''";
        }
    }
}
