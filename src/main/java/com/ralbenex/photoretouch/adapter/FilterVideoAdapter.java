/*
 * Feeds a RecyclerView with a row of video filter choices, each a circular labelled image, and
 * marks which one is selected and which are locked. The no-argument constructor builds one item
 * per entry of the video_filter_name array resource. convert then styles each row from the shared
 * clickIndex and from the current user's login and VIP state. Callers move the highlight through
 * setClickIndex, which re-binds only the rows whose look changes. The static filters table of
 * filter expression strings sits alongside the adapter.
 */
package com.ralbenex.photoretouch.adapter;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

public class FilterVideoAdapter extends BaseQuickAdapter<FilterVideoAdapter.FilterVideoBean, BaseViewHolder> {

    /**
     * Filter graph expression strings. Entries containing %s have a format slot that must be
     * filled with a value before use; the rest are complete as written.
     */
    public static String[] filters = {
            "eq=contrast=%s",
            "eq=brightness=%s",
            "eq=saturation=%s",
            "fade=in:0:90",
            "lutyuv='u=128:v=128'",
            "unsharp=luma_msize_x=7:luma_msize_y=7:luma_amount=2.5",
            "unsharp=7:7:-2:7:7:-2",
            "vignette=PI/%s",
            "vignette='PI/4+random(1)*PI/50':eval=frame",
            "crop='in_w/2:in_h/2:(in_w-out_w)/2+((in_w-out_w)/2)*sin(n/10):(in_h-out_h)/2+((in_h-out_h)/2)*sin(n/7)' ",
            "hue='H=2*PI*t:s=sin(2*PI*t)+1'",
            "boxblur=5:1:cr=0:ar=0",
            "crop=iw/2:ih:0:0,split[left][tmp];[tmp]hflip[right];[left]pad=iw*2[a];[a][right]overlay=w",
            "vflip",
            "lutyuv='y=maxval+minval-val:u=maxval+minval-val:v=maxval+minval-val'",
            "noise=alls=20:allf=t+u",
    };

    /**
     * Layout position of the highlighted item; -1 means no item is highlighted.
     */
    private int clickIndex = -1;

    /**
     * Scratch flag recomputed at the start of every convert call, so it only has meaning within
     * one bind.
     */
    private boolean isClick = false;

    public FilterVideoAdapter(int layoutResId, @Nullable List<FilterVideoBean> data) {
        super(layoutResId, data);
    }

    /**
     * Builds the item list from resources. The item count is the length of video_filter_name, and
     * each item takes its label id from the same array, falling back to R.string.ctl_1 when an
     * entry is not a resource. Every item shares the one demo drawable.
     */
    public FilterVideoAdapter() {
        super(R.layout.item_filter);
        List<FilterVideoBean> filterBeanList = new ArrayList<>();
        TypedArray arrays = BaseApp.getContext().getResources().obtainTypedArray(R.array.video_filter_name);
        for (int i = 0; i < BaseApp.getContext().getResources().getIntArray(R.array.video_filter_name).length; i++) {
            filterBeanList.add(new FilterVideoBean(arrays.getResourceId(i,R.string.ctl_1),R.drawable.video_filtre_demo));
        }
        setNewData(filterBeanList);
    }

    @Override
    protected void convert(BaseViewHolder holder, FilterVideoBean item) {
        isClick = clickIndex == holder.getLayoutPosition();
        ImageView lockImg = holder.getView(R.id.item_lock);
        // Items from position 6 on are locked unless a logged-in user is VIP
        boolean isLock = holder.getLayoutPosition() >= 6;
        // Example: position 8 ends unlocked for a logged-in VIP, but stays locked for a logged-out
        // user whatever the VIP flag says.
        if (UserInstance.getInstance().isLogin()) {
            if (isLock) {
                isLock = !UserInstance.getInstance().isVip();
            }
        }
        // The lock is reset to hidden first because holders are reused; a holder that showed the
        // lock at position 7 would otherwise keep it when rebound to position 2.
        lockImg.setVisibility(View.GONE);
        if (isLock) {
            lockImg.setVisibility(View.VISIBLE);
        }
        CircleTextImageView circleTextImageView = holder.getView(R.id.circle_textImage_view);
        // The selected row is drawn yellow and every other row white. Both branches set colours,
        // so a recycled view never keeps a stale highlight.
        if (isClick){
            circleTextImageView.setBorderColor(Color.YELLOW);
            circleTextImageView.setTextColor(Color.YELLOW);
        }else {
            circleTextImageView.setBorderColor(Color.WHITE);
            circleTextImageView.setTextColor(Color.WHITE);
        }
        circleTextImageView.setText(item.textResId);
        circleTextImageView.setImageDrawable(mContext.getResources().getDrawable(item.imageResId));
    }

    /**
     * Re-binds the previous and the new position so convert recomputes their colours. Passing -1
     * clears the highlight: moving from 3 to -1 refreshes only row 3.
     */
    public void setClickIndex(int clickIndex) {
        int oldIndex = this.clickIndex;
        this.clickIndex = clickIndex;
        notifyItemChanged(oldIndex);
        if (clickIndex != -1){
            notifyItemChanged(clickIndex);
        }
    }


    /**
     * Label string resource and image drawable resource for one filter row; convert reads the
     * fields directly rather than through the getters.
     */
    class FilterVideoBean{
        int textResId;
        int imageResId;

        public FilterVideoBean(int textResId, int imageResId) {
            this.textResId = textResId;
            this.imageResId = imageResId;
        }

        public int getTextResId() {
            return textResId;
        }

        public void setTextResId(int textResId) {
            this.textResId = textResId;
        }

        public int getImageResId() {
            return imageResId;
        }

        public void setImageResId(int imageResId) {
            this.imageResId = imageResId;
        }
    }
}
