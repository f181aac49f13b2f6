/*
 * Drives an editable photo grid. Each ImageBean is either an add tile, which asks the
 * OnPickerImageListener to pick images, or a picture loaded from a local path through Universal
 * Image Loader with a delete button. The caller owns the list through setList and getList. The
 * adapter removes entries from that list in place and, after a deletion, restores an add tile at
 * the end. Picking is left entirely to the listener, which receives this adapter so it can change
 * the list and notify it.
 */
package com.lorvavo.commonui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.baseutilslibrary.utils.BaseUtils;
import com.lorvavo.baseutilslibrary.utils.ImageUtils;
import com.lorvavo.commonui.R;
import com.lorvavo.commonui.entity.ImageBean;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter {
    Context mContext;

    /**
     * May be null, and getItemCount then reports 0. Binding relies on that count and does not
     * check for null again.
     */
    List<ImageBean> list;

    public List<ImageBean> getList() {
        return list;
    }

    /**
     * Only swaps the reference. Nothing is redrawn until the caller notifies the adapter.
     */
    public void setList(List<ImageBean> list) {
        this.list = list;
    }

    /**
     * The display options are built once here and reused by every bind.
     */
    public ImageAdapter(Context context) {
        mContext = context;
        initImageLoadingOption();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_edit, null);
        AutoUtils.auto(view);
        return new HolderViewImageList(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final HolderViewImageList mHolder = (HolderViewImageList) holder;
        final ImageBean bean = list.get(position);
        // Rotation is reset to 0 because holders are reused and may still carry a photo's
        // rotation.
        if (bean.isAdd) {
            mHolder.iv_image.setRotation(0);
            mHolder.iv_image.setImageResource(R.mipmap.icon_add_image);
            mHolder.ll_delete.setVisibility(View.GONE);
            mHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPickerImageListener != null) {
                        onPickerImageListener.onPickImage(ImageAdapter.this);
                    }
                }
            });
        } else {
            mHolder.ll_delete.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(bean.getPath())) {
                mHolder.iv_image.setRotation(ImageUtils.getDegrees(bean.getPath()));
                String url = "file://" + bean.getPath();
                ImageLoader.getInstance().displayImage(url, mHolder.iv_image, defaultOptions);
            } else {
                mHolder.iv_image.setRotation(0);
                mHolder.iv_image.setImageResource(R.mipmap.icon_image_default);
            }
            mHolder.ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BaseUtils.isFastDoubleClick()) {//防止快速连续点击
                        return;
                    }
                    // the bound position goes stale after earlier removals
                    int current = mHolder.getAdapterPosition();
                    // Both checks guard against a holder that is no longer bound or an index past
                    // the end, either of which would make remove fail.
                    if (current != RecyclerView.NO_POSITION && list.size() > current) {
                        list.remove(current);
                        notifyItemRemoved(current);
                        // If the list is empty or the last item is no longer the add tile, one is
                        // appended after 200 ms. This keeps the add tile last.
                        if (list.isEmpty() || list.get(list.size() - 1).isAdd == false) {
                            // new Handler() binds to the looper of the thread handling the click,
                            // the main thread, so the delayed add runs on the UI thread. The
                            // runnable reads list when it fires, so the tile goes at the end of
                            // the list as it is then.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The add tile is marked by an empty path and isAdd set to
                                    // true.
                                    list.add(new ImageBean("", true));
                                    notifyItemInserted(list.size() - 1);
                                }
                            }, 200);
                        }
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class HolderViewImageList extends RecyclerView.ViewHolder {
        View itemView;
        ImageView iv_image;
        LinearLayout ll_delete;

        public HolderViewImageList(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            ll_delete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
        }
    }

    private DisplayImageOptions defaultOptions;

    /**
     * Loading, an empty URI and failure all show icon_image_default. Images are cached in memory
     * and on disk and decoded unscaled in RGB_565, which uses 2 bytes per pixel rather than the 4
     * of ARGB_8888. Loading starts after a 100 ms delay.
     */
    private void initImageLoadingOption() {
        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.mipmap.icon_image_default)
                .showImageForEmptyUri(R.mipmap.icon_image_default)
                .showImageOnFail(R.mipmap.icon_image_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.NONE).
                        bitmapConfig(Bitmap.Config.RGB_565)
                .delayBeforeLoading(100).build();
    }

    OnPickerImageListener onPickerImageListener;

    public OnPickerImageListener getOnPickerImageListener() {
        return onPickerImageListener;
    }

    public void setOnPickerImageListener(OnPickerImageListener onPickerImageListener) {
        this.onPickerImageListener = onPickerImageListener;
    }

    /**
     * Called with this adapter when the add tile is tapped. Nothing happens if no listener is set.
     */
    public interface OnPickerImageListener {
        void onPickImage(ImageAdapter adapter);
    }
}
