/*
 * Shows a list of guide entries from the Item list passed to the constructor, each as a
 * CustomTextView with a text label and an optional left icon.
 */
package com.ralbenex.photoretouch.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.weight.CustomTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GuideAdapter extends BaseQuickAdapter<GuideAdapter.Item, BaseViewHolder> {

    public GuideAdapter( @Nullable List<Item> data) {
        super(R.layout.item_guide, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Item item) {

        CustomTextView setting_item_tv = helper.getView(R.id.item_custom_text_view);

        // Items whose icon is R.drawable.ic_guide get no left drawable attached here; every other
        // icon id is loaded and set on the left.
        if (item.iconRes != R.drawable.ic_guide) {
            Drawable drawableLeft = mContext.getResources().getDrawable(item.iconRes);
            setting_item_tv.setCompoundDrawables(drawableLeft, null, null, null);
        }

        setting_item_tv.setText(mContext.getString(item.itemRes));
    }

    /**
     * Holds a drawable resource id and a string resource id for one row; both stay 0 when the
     * empty constructor is used.
     */
    public static class  Item{
        private int iconRes;
        private int itemRes;

        public Item() {
        }

        public Item(int iconRes, int itemRes) {
            this.iconRes = iconRes;
            this.itemRes = itemRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public int getItemRes() {
            return itemRes;
        }

        public void setItemRes(int itemRes) {
            this.itemRes = itemRes;
        }
    }
}
