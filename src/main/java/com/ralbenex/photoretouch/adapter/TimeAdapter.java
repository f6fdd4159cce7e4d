/*
 * Lists playback speed choices as circular labels and highlights the chosen one. The default
 * constructor turns each videoSpeed entry into a label with floatToString and loads the labels as
 * data. setClickIndex moves the highlight, and convert recolors each row by comparing its position
 * with clickIndex.
 */
package com.ralbenex.photoretouch.adapter;

import com.ralbenex.photoretouch.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.thinkcool.circletextimageview.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends BaseQuickAdapter<TimeAdapter.TimeBean, BaseViewHolder> {
    // 播放器倍速
    public static final float [] videoSpeed={0.25f, 0.5f, 1f, 2f, 4f} ;
    private int clickIndex = 2;// 默认0是慢速   1是中速  2是原速   3是快速  4是极速
    private boolean isClick = false;

    public TimeAdapter() {
        super(R.layout.item_time);

        List<TimeAdapter.TimeBean> list;
        list = new ArrayList<>();
        for (int i = 0; i < videoSpeed.length; i++) {
            TimeAdapter.TimeBean timeBean = new TimeAdapter.TimeBean(floatToString(videoSpeed[i]));
            list.add(timeBean);
        }
        setNewData(list);
    }

    /**
     * Uses the given layout and data instead of building the speed list.
     */
    public TimeAdapter(int layoutResId, List<TimeBean>data) {
        super(layoutResId,data);
    }


    @Override
    protected void convert(BaseViewHolder helper, TimeBean item) {
        // The highlighted row gets its own border and text color, and every other row is drawn in
        // opaque white.
        isClick = clickIndex == helper.getLayoutPosition();
        CircleTextImageView mCircleTextImageView = helper.getView(R.id.time_circle_textImage_view);
        if (isClick) {
            mCircleTextImageView.setBorderColor(0xFFFFFF00);
            mCircleTextImageView.setTextColor(0xFFFFFF00);
        } else {
            mCircleTextImageView.setBorderColor(0xFFFFFFFF);
            mCircleTextImageView.setTextColor(0xFFFFFFFF);
        }

        mCircleTextImageView.setText(item.text);
    }

    /**
     * Notifies both the old and the new positions so both rows rebind with their new colors.
     */
    public void setClickIndex(int clickIndex) {
        int oldIndex = this.clickIndex;
        this.clickIndex = clickIndex;
        notifyItemChanged(oldIndex);
        notifyItemChanged(this.clickIndex);
    }

    class TimeBean {
        String text;

        public TimeBean(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
    /**
     * Appends the multiplier sign to the float's text: 0.25f gives "0.25X" and 4f gives "4.0X".
     */
    private String floatToString(float f) {
        String str =  ""+f;
        if(str.length()<2) {
            str += ".0X";
        }else {
            str+="X";
        }
        return str;
    }

}
