/*
 * Shows subscription plans as cards and marks one as selected. setSelectIndex moves the selection
 * and rebinds both affected cards. convert styles each card by comparing its position with
 * selectIndex, then fills in the title, the price and either a free tag or a price tag.
 */
package com.ralbenex.photoretouch.adapter;

import android.support.v7.widget.CardView;
import android.view.View;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.SubBean;
import com.ralbenex.photoretouch.utils.UIUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VipSubAdapter extends BaseQuickAdapter<SubBean, BaseViewHolder> {
    public int selectIndex = 0;

    public VipSubAdapter(List<SubBean> datas) {
        super(R.layout.item_vip_sub, datas);
    }

    public void setSelectIndex(int _selectIndex){
        if (selectIndex==_selectIndex)
            return;
        int oldIndex = selectIndex;
        selectIndex = _selectIndex;
        // Exceptions from the change notifications are printed rather than passed on, so a call
        // made while the list cannot accept updates does not crash the caller.
        try {
            notifyItemChanged(selectIndex);
            notifyItemChanged(oldIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SubBean item) {
        final View view = helper.getView(R.id.root_card_view);
        // A selected card gets the colored background, v_bg is shown and view is made invisible.
        // Otherwise the two swap: v_bg is invisible and view is visible on a white card.
        if (selectIndex == helper.getLayoutPosition()) {
            ((CardView) view).setCardBackgroundColor(UIUtils.getColor(R.color.vip_sub_select));
            helper.setGone(R.id.v_bg, true);
            helper.setVisible(R.id.view, false);
        } else {
            helper.setVisible(R.id.v_bg,false);
            helper.setGone(R.id.view, true);
            ((CardView) view).setCardBackgroundColor(0xFFFFFFFF);
        }

        helper.setText(R.id.item_vip_week_title, item.getSub_title())
                .setText(R.id.tv_price, item.getSub_price());

        // A free plan shows its free tag. Otherwise the price tag text is set, but that view is
        // hidden.
        if (item.isFree()) {
            helper.setText(R.id.sb_free, item.getFree_tag());
            helper.setGone(R.id.sb_free, true);
        } else {
            helper.setText(R.id.tv_price_tag, item.getPrice_tag());
            helper.setGone(R.id.tv_price_tag, false);
        }
    }
}
