/*
 * Shows a strip of effect previews, each made by running one GPUImage effect over the bundled
 * effect_none picture. A rendered preview is stored in a disk cache under the MD5 of its title
 * resource ID and read back on later binds. Row 0 shows the plain picture, and rows from vipStart
 * onward show a lock unless the signed-in user is a VIP.
 */
package com.ralbenex.photoretouch.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.bean.FilterBean;
import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.utils.BitmapUtils;
import com.ralbenex.photoretouch.utils.OtherUtils;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.utils.gpuimage.GPUImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class EffectAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {
    Bitmap bitmap;
    GPUImage gpuImage;
    DiskLruCacheHelper diskLruCacheHelper;
    /**
     * The constructor always replaces this value with its argument.
     */
    int vipStart = 12;

    public EffectAdapter(int vipStart) {
        super(R.layout.layout_filter, null);
        this.vipStart = vipStart;
        setNewData(GPUImageUtils.getEffectList());
        bitmap = BitmapUtils.bitmapByDrawableResId(R.drawable.effect_none);
        // A single GPUImage holds the source picture for every row. Each render swaps in that
        // row's effect before drawing.
        gpuImage = new GPUImage(BaseApp.getContext());
        gpuImage.setImage(bitmap);
        try {
            // If the cache folder cannot be opened, the helper stays null and every bind renders
            // its preview again.
            diskLruCacheHelper = new DiskLruCacheHelper(Constants.DIR_DISK_EFFECT);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterBean item) {
        ImageView item_lock = holder.getView(R.id.item_lock);
        // A signed-out user always sees the lock from vipStart onward. Example: with vipStart 12,
        // row 12 is locked unless the user is signed in and is a VIP.
        boolean isNeedVip = holder.getLayoutPosition() >= vipStart;
        if (UserInstance.getInstance().isLogin()) {
            isNeedVip = isNeedVip && !UserInstance.getInstance().isVip();
        }
        item_lock.setVisibility(View.GONE);
        if (isNeedVip) {
            item_lock.setVisibility(View.VISIBLE);
        }

        // The key depends only on the title ID, so two items with the same title would share one
        // cached preview.
        String diskKey = OtherUtils.md5(item.getTitleResId());
        holder.setText(R.id.itemFilterTitle, item.getTitleResId());
        ImageView gpuImageView = holder.getView(R.id.itemImage);

        if (holder.getLayoutPosition() == 0) {
            gpuImageView.setImageResource(R.drawable.effect_none);
            return;
        }

        // The cache is null when its folder could not be opened, and then it is skipped.
        Bitmap asBitmap = diskLruCacheHelper == null ? null : diskLruCacheHelper.getAsBitmap(diskKey);
        if (asBitmap != null && !asBitmap.isRecycled()) {
            gpuImageView.setImageBitmap(asBitmap);
            return;
        }


        // The effect is built from the title ID and the item's proX and proY. The render runs
        // during the bind, before the row is drawn.
        gpuImage.setFilter(GPUImageUtils.getEffects(item.getTitleResId(), item.getProX(), item.getProY()));
        asBitmap = gpuImage.getBitmapWithFilterApplied();

        if (diskLruCacheHelper != null) {
            diskLruCacheHelper.put(diskKey, asBitmap);
        }
        gpuImageView.setImageBitmap(asBitmap);
    }

}
