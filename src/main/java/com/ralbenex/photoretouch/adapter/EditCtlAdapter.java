/*
 * Shows the row of edit tools, built from two parallel typed-array resources, one of titles and
 * one of icons. The item at clickIndex is drawn selected, with a yellow tint and a scale
 * animation, and every other item is drawn white. A play/pause item takes its title and icon from
 * isPlay. With five or fewer items, each title is widened so the row fills the screen. A six-item
 * list from the second constructor gives each root layout a fixed width of one sixth of the
 * screen.
 */
package com.ralbenex.photoretouch.adapter;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.CanvasUtils;
import com.ralbenex.photoretouch.weight.CustomTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EditCtlAdapter extends BaseQuickAdapter<EditCtlAdapter.EditCtlBean, BaseViewHolder> {

    int customWidth;
    boolean isCustomWidth;

    private int clickIndex = 0;

    boolean isPlay;

    /**
     * Both the new and the old position are redrawn so the highlight moves from one item to the
     * other.
     */
    public void setClickIndex(int clickIndex) {
        int oldClick = this.clickIndex;
        this.clickIndex = clickIndex;
        notifyItemChanged(clickIndex);
        notifyItemChanged(oldClick);
    }

    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Only position 2 is redrawn, so the play/pause item is expected at index 2. At any other
     * index its title and icon would change only on its next bind.
     */
    public void setPlay(boolean play) {
        if (isPlay != play) {
            isPlay = play;
            notifyItemChanged(2);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, EditCtlBean item) {
        CustomTextView textview = helper.getView(R.id.title);
        //居中
        if (getItemCount() <= 5) {
            // Example: with 5 items, a 1080px screen and 20dp equal to 60px at density 3, each
            // title is (1080 - 60) / 5 = 204px wide.
            int left = (int) CanvasUtils.dpToPx(20);
            int deviceW = CanvasUtils.getWidthPixels();
            ViewGroup.LayoutParams layoutParams = textview.getLayoutParams();
            layoutParams.width = (int) ((deviceW - left) * 1.0f / getItemCount());
            textview.setLayoutParams(layoutParams);
        }
        // isCustomWidth is set only by the second constructor, and only when it builds exactly six
        // items.
        if (isCustomWidth) {
            RelativeLayout view = helper.getView(R.id.rootLayout);
            ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
            layoutParams1.width = customWidth;
            view.setLayoutParams(layoutParams1);
        }

        // Selection is decided by the row's current layout position, not by the item itself.
        textview.setSelected(clickIndex == helper.getLayoutPosition());

        // The play/pause item is recognised by its title being either label. Its bean is rewritten
        // to match isPlay, so the change lasts across binds. It is never shown as selected.
        if (item.titleResId == R.string.label_play || item.titleResId == R.string.label_pause) {
            if (isPlay) {
                item.setTitleResId(R.string.label_pause);
                item.setDrawableResId(R.drawable.ic_pause);
                textview.setSelected(false);

                AnalyticsHelper.logInfo(getClass().getName(), "暂停" + "---titleResId :" + item.titleResId + "---drawableResId :" + item.drawableResId);
            } else {
                item.setTitleResId(R.string.label_play);
                item.setDrawableResId(R.drawable.ic_play);
                textview.setSelected(false);

                AnalyticsHelper.logInfo(getClass().getName(), "播放" + "---titleResId :" + item.titleResId + "---drawableResId :" + item.drawableResId);

            }
        }
        helper.setText(R.id.title, item.titleResId);

        Drawable drawable = mContext.getResources().getDrawable(item.drawableResId);

        //改变icon颜色图片
        if (textview.isSelected()) {
            // mutate gives this drawable its own state. Without it, the tint would also change
            // other drawables loaded from the same resource that share its constant state.
            drawable.mutate();
            DrawableCompat.setTint(drawable, Color.YELLOW);
        } else {
            drawable.mutate();
            DrawableCompat.setTint(drawable, Color.WHITE);
        }

        drawable = textview.setDrawableSize(drawable);
        textview.setCompoundDrawables(null, drawable, null, null);

        //改变icon颜色
        textview.setTextColor(textview.isSelected() ? Color.YELLOW : Color.WHITE);
        // The selected item replays its scale animation every time it is bound.
        if (textview.isSelected()) {
            AnimUtils.setClickSmallScaleAnim(textview);
        }

    }

    /**
     * The item count is the length of the icon array. An index that has no resource in either
     * array falls back to R.string.ctl_1 or R.drawable.ts_normal0.
     */
    public EditCtlAdapter() {
        super(R.layout.layout_edit_ctl);
        List<EditCtlBean> list = new ArrayList<>();
        TypedArray ctlTa = BaseApp.getContext().getResources().obtainTypedArray(R.array.image_edit_ctls);
        TypedArray iconTa = BaseApp.getContext().getResources().obtainTypedArray(R.array.image_edit_icons);
        for (int i = 0; i < BaseApp.getContext().getResources().getIntArray(R.array.image_edit_icons).length; i++) {
            list.add(new EditCtlBean(ctlTa.getResourceId(i, R.string.ctl_1), iconTa.getResourceId(i, R.drawable.ts_normal0)));
        }
        setNewData(list);
    }

    public EditCtlAdapter(int ctlRes, int drawableRes) {
        super(R.layout.layout_edit_ctl);
        List<EditCtlBean> list = new ArrayList<>();
        TypedArray ctlTa = BaseApp.getContext().getResources().obtainTypedArray(ctlRes);
        TypedArray iconTa = BaseApp.getContext().getResources().obtainTypedArray(drawableRes);
        // The same rule as the default constructor applies: the count comes from drawableRes, and
        // a missing title falls back to ctl_1.
        for (int i = 0; i < BaseApp.getContext().getResources().getIntArray(drawableRes).length; i++) {
            list.add(new EditCtlBean(ctlTa.getResourceId(i, R.string.ctl_1), iconTa.getResourceId(i, R.drawable.ts_normal0)));
        }
        // Example: on a 1080px screen, six items get 1080 / 6 = 180px each, with integer division.
        if (list.size() == 6) {
            isCustomWidth = true;
            int pixels = BaseApp.getContext().getResources().getDisplayMetrics().widthPixels;
            customWidth = pixels / 6;
        }

        setNewData(list);
    }

    public static class EditCtlBean {

        int titleResId;
        int drawableResId;

        public EditCtlBean(int titleResId, int drawableResId) {
            this.titleResId = titleResId;
            this.drawableResId = drawableResId;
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
