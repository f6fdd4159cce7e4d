/*
 * Binds settings rows from a caller-supplied SettingItem list, each shown as a SuperTextView with
 * a left icon and a centred label. The row whose icon is R.drawable.setting5 also gets a visible
 * switch. That switch reflects the show-guide preference read through PrefHelper, and toggling it
 * saves the new value.
 */
package com.ralbenex.photoretouch.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.allen.library.SuperTextView;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<SettingAdapter.SettingItem, BaseViewHolder> {

    public SettingAdapter(@Nullable List<SettingItem> data) {
        super(R.layout.item_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SettingItem item) {

        SuperTextView superTextView = helper.getView(R.id.item_st);

        superTextView.setLeftIcon(item.iconRes);

        superTextView.setCenterString(mContext.getString(item.getItemRes()));

        // The guide item shows a switch bound to the "show guide" preference
        if (item.getIconRes() == R.drawable.setting5) {
            Switch vSwitch = helper.getView(R.id.item_switch);
            vSwitch.setVisibility(View.VISIBLE);
            PrefHelper prefHelper = new PrefHelper();
            boolean showGuide = prefHelper.isShowGuide();

            // The checked state is set before this bind's listener is attached, so loading the
            // stored value does not write it back through that listener.
            vSwitch.setChecked(showGuide);
            vSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Saves each toggle by calling commit on what setShowGuide returns.
                    prefHelper.setShowGuide(isChecked).commit();

                }
            });
        }
    }

    /**
     * Icon and label resource ids for one row, plus an isSwitch flag. convert picks the switch row
     * by its icon id, not by this flag.
     */
    public static class SettingItem {
        private int iconRes;
        private int itemRes;
        private  boolean isSwitch;

        public SettingItem() {
        }

        public SettingItem(int iconRes, int itemRes, boolean isSwitch) {
            this.iconRes = iconRes;
            this.itemRes = itemRes;
            this.isSwitch = isSwitch;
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

        public boolean isSwitch() {
            return isSwitch;
        }

        public void setSwitch(boolean aSwitch) {
            isSwitch = aSwitch;
        }
    }
}
