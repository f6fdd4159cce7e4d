/*
 * Shows subscription options as a single-choice list in which each row has a check box, two titles
 * and an optional discount label. selectIndex holds the chosen position, and convert draws the
 * matching row as selected. Tapping a row's root view checks its check box. The check box listener
 * then moves the selection with setSelect and reports the position to the item click listener,
 * posting these steps when the RecyclerView is mid-layout.
 */
package com.ralbenex.photoretouch.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.InAppPurchase;
import com.ralbenex.photoretouch.utils.SubBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SubscribeAdapter extends BaseQuickAdapter<SubBean, BaseViewHolder> {

    private RecyclerView mRecyclerView;
    private int selectIndex = 1; // 默认选中第2个
    /**
     * Prefix for the discount label, read once from a string resource in the constructor.
     */
    private String saveStr;

    public SubscribeAdapter(Context _context, List<SubBean> _list, RecyclerView _recyclerView) {
        super(R.layout.custom_radio_button,_list);
        this.mRecyclerView = _recyclerView;
        saveStr = _context.getResources().getString(R.string.label_thrift);
    }

    /**
     * Rebinds both the old and the new selected rows so convert redraws their selected state. Does
     * nothing when the index is unchanged.
     */
    public void setSelect(int _index) {
        if (_index == selectIndex)
            return;
        int oldIndex=selectIndex;
        selectIndex = _index;
        notifyItemChanged(oldIndex);
        notifyItemChanged(selectIndex);
    }

    @Override
    protected void convert(final BaseViewHolder helper, SubBean item) {
        helper.setText(R.id.title_top, item.getFree_tag()).setText(R.id.title_bottom, item.getPrice_tag1());
        final TextView textView = helper.getView(R.id.title_top_right);
        final View view=helper.getView(R.id.root);
        final CheckBox checkBox = helper.getView(R.id.check_box);
        // Captured at bind time and used by both listeners below, which compare it with
        // selectIndex when they fire.
        final int index= helper.getLayoutPosition();
        boolean isChoose = (index == selectIndex);

        if (item.isShow() && view.getVisibility() != View.VISIBLE) {
            AnimUtils.setFadeInEnter(view, 100, null);
        }

        String str = InAppPurchase.getSubPriceDiscountById(item.getProduct_id());
        // A discount of "0%" is treated as no discount, so the label stays hidden or is hidden.
        if (str.equals("0%"))
            str = null;
        if (TextUtils.isEmpty(str) && textView.getVisibility() == View.VISIBLE)
            textView.setVisibility(View.GONE);
        else if (str != null) {
            if (textView.getVisibility() != View.VISIBLE)
                textView.setVisibility(View.VISIBLE);
            textView.setText(saveStr + " " + str);
        }
        textView.setSelected(isChoose);
        view.setSelected(isChoose);
        // The check box ignores direct taps; selection goes through the root view's click
        // listener. Clearing the old listener before setChecked keeps a recycled holder from
        // firing the previous row's callback while its state is restored.
        checkBox.setClickable(false);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isChoose);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked, on a row not already selected and with a click
                // listener registered, moves the selection.
                if (getOnItemClickListener() == null || index == selectIndex || !isChecked)
                    return;
                // RecyclerView rejects adapter change notifications while it computes layout, so
                // in that case the same steps are deferred with post.
                if (mRecyclerView.isComputingLayout()) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {

                            view.setSelected(true);
                            textView.setSelected(true);
                            setSelect(index);
                            setOnItemClick(null,index);
                        }
                    });
                } else{
                    view.setSelected(true);
                    textView.setSelected(true);
                    setSelect(index);
                    setOnItemClick(null,index);
                }
            }
        });
        // Checking the box here triggers the listener above, which performs the actual selection.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOnItemClickListener() == null || index == selectIndex)
                    return;

                if (mRecyclerView.isComputingLayout()) {
                    mRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            checkBox.setChecked(true);
                        }
                    });
                } else
                    checkBox.setChecked(true);
            }
        });
    }

    public int getSelectIndex(){
        return selectIndex;
    }
}
