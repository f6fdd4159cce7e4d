/*
 * Builds the grid of save and share targets from three parallel array resources: titles, icons and
 * share types. The constructor zips them by index into SaveBean items. convert shows each item as
 * its title with its icon drawn above it. shareType is stored on each item but is not used when
 * binding.
 */
package com.ralbenex.photoretouch.adapter;

import android.content.res.TypedArray;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.weight.CustomTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SaveShareAdapter extends BaseQuickAdapter<SaveShareAdapter.SaveBean,BaseViewHolder> {

    public SaveShareAdapter() {
        super(R.layout.layout_save_share);
         List<SaveShareAdapter.SaveBean> saveBeans = new ArrayList<>();
        TypedArray arraysTitle = BaseApp.getContext().getResources().obtainTypedArray(R.array.save_title);
        TypedArray arraysIcon = BaseApp.getContext().getResources().obtainTypedArray(R.array.save_icon);
        int[] shareTypes = BaseApp.getContext().getResources().getIntArray(R.array.save_share_type);
        // The loop count comes from save_title, so save_share_type must have at least as many
        // entries or shareTypes[i] throws. The R.string.save and R.drawable.s0 fallbacks apply
        // only when an entry is not a resource.
        for (int i = 0; i < BaseApp.getContext().getResources().getIntArray(R.array.save_title).length; i++) {
            saveBeans.add(new SaveShareAdapter.SaveBean(arraysTitle.getResourceId(i,R.string.save),arraysIcon.getResourceId(i,R.drawable.s0), shareTypes[i]));
        }
        setNewData(saveBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper,  SaveBean item) {
        helper.setText(R.id.title,item.titleResId);
        CustomTextView titleTv = helper.getView(R.id.title);
        // The zeros leave the left, right and bottom slots empty. The intrinsic-bounds variant
        // sizes the icon from the drawable itself.
        titleTv.setCompoundDrawablesWithIntrinsicBounds(0, item.drawableResId, 0, 0);
    }

    public static class SaveBean{
        int titleResId;
        int drawableResId;
        int shareType;

        /**
         * This constructor leaves shareType at 0.
         */
        public SaveBean(int titleResId, int drawableResId) {
            this.titleResId = titleResId;
            this.drawableResId = drawableResId;
        }

        public SaveBean(int titleResId, int drawableResId, int shareType) {
            this.titleResId = titleResId;
            this.drawableResId = drawableResId;
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getTitleResId() {
            return titleResId;
        }

        public void setTitleResId(int titleResId) {
            this.titleResId = titleResId;
        }

        public int getDrawableResId() {
            return drawableResId;
        }

        public void setDrawableResId(int drawableResId) {
            this.drawableResId = drawableResId;
        }
    }
}
