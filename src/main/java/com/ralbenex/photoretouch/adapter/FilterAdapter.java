/*
 * Shows a strip of filter previews, each drawn over the bundled img picture through one shared
 * GPUImage. A plain filter is built from the title ID and rendered right away. A lookup filter
 * first loads its lookup table image with Glide from getFilterType and renders when that image
 * arrives. Both kinds store the result in a disk cache keyed by the MD5 of the title ID. Row 0
 * shows the unfiltered picture, and rows from vipStart onward show a lock unless the signed-in
 * user is a VIP.
 */
package com.ralbenex.photoretouch.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.bean.FilterBean;
import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.listener.FilterListener;
import com.ralbenex.photoretouch.utils.BitmapUtils;
import com.ralbenex.photoretouch.utils.OtherUtils;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.utils.gpuimage.GPUImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

public class FilterAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {
    Bitmap bitmap;
    GPUImage gpuImage;
    DiskLruCacheHelper diskLruCacheHelper;
    private FilterListener filterListener;
    /**
     * The constructor always replaces this default with its argument.
     */
    private int vipStart = 12;

    public FilterAdapter(int vipStart) {
        super(R.layout.layout_filter, null);
        this.vipStart=vipStart;
        setNewData(GPUImageUtils.getFilterList());
        bitmap = BitmapUtils.bitmapByDrawableResId(R.drawable.img);
        gpuImage = new GPUImage(BaseApp.getContext());
        // All rows render from this one GPUImage, which holds the source picture. Each render sets
        // its own filter first.
        gpuImage.setImage(bitmap);
        try {
            // If the folder cannot be opened, the helper stays null and the cache is skipped.
            diskLruCacheHelper = new DiskLruCacheHelper(Constants.DIR_DISK_FILTER);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void convert(BaseViewHolder holder, FilterBean item) {
        ImageView item_lock = holder.getView(R.id.item_lock);
        // Example: with vipStart 12, row 12 is locked for a signed-out user and unlocked only for
        // a signed-in VIP.
        boolean isNeedVip = holder.getLayoutPosition() >= vipStart;
        if (UserInstance.getInstance().isLogin()) {
            isNeedVip = isNeedVip && !UserInstance.getInstance().isVip();
        }
        item_lock.setVisibility(View.GONE);
        if (isNeedVip) {
            item_lock.setVisibility(View.VISIBLE);
        }

        // The key depends only on the title ID, so a cache hit skips both the render and any Glide
        // load.
        String diskKey = OtherUtils.md5(item.getTitleResId());
        holder.setText(R.id.itemFilterTitle, item.getTitleResId());
        ImageView gpuImageView = holder.getView(R.id.itemImage);

        // Row 0 is the unfiltered picture and never touches the cache.
        if (holder.getLayoutPosition() == 0) {
            gpuImageView.setImageResource(R.drawable.img);
            return;
        }
        // The cache is null when its folder could not be opened, and then the cache read and
        // writes are skipped.
        if (diskLruCacheHelper != null) {
            Bitmap asBitmap = diskLruCacheHelper.getAsBitmap(diskKey);
            if (asBitmap != null && !asBitmap.isRecycled()) {
                gpuImageView.setImageBitmap(asBitmap);
                return;
            }
        }

        // A plain filter is created by GPUImageUtils.getFilter. Its checked exceptions are only
        // printed.
        if (!item.isLookup()) {
            try {
                gpuImage.setFilter(GPUImageUtils.getFilter(item.getTitleResId()));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            Bitmap asBitmap = gpuImage.getBitmapWithFilterApplied();
            if (diskLruCacheHelper != null) {
                diskLruCacheHelper.put(diskKey, asBitmap);
            }
            gpuImageView.setImageBitmap(asBitmap);
            return;
        }

        // A new lookup filter is made for each request, so pending loads never share one lookup
        // table bitmap.
        final GPUImageLookupFilter lookupFilter = new GPUImageLookupFilter();
        // A view target is tied to its ImageView. Rebinding the view to another lookup row clears
        // the pending load; a row rebound to a cached or plain item makes no new request, so the
        // late result is only shown while the row still holds this position.
        final int position = holder.getLayoutPosition();
        // DiskCacheStrategy.ALL keeps both the fetched and the decoded lookup image in Glide's
        // disk cache, so reloading it after the view is rebound is cheap.
        Glide.with(mContext).asBitmap().load(item.getFilterType()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).into(new CustomViewTarget<ImageView, Bitmap>(gpuImageView) {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The callback arrives on the main thread, the same thread the plain-filter
                // renders in convert use, so both take turns on the shared gpuImage.
                lookupFilter.setBitmap(resource);
                gpuImage.setFilter(lookupFilter);
                Bitmap asBitmap = gpuImage.getBitmapWithFilterApplied();
                // The preview is cached even if the row has moved on, so the next bind for this
                // filter is a cache hit.
                if (diskLruCacheHelper != null) {
                    diskLruCacheHelper.put(diskKey, asBitmap);
                }
                if (holder.getLayoutPosition() == position) {
                    gpuImageView.setImageBitmap(asBitmap);
                }
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {

            }

            // When the load fails nothing is drawn, so the row keeps the image it showed before.
            @Override
            public void onLoadFailed(Drawable errorDrawable) {

            }
        });

    }

}
