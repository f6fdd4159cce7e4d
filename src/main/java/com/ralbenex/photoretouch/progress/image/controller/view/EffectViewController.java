/*
 * Shows a horizontal list of effects plus two seek bars, X and Y, whose visibility, range and
 * position come from the selected effect. Picking an item builds currentBean from it, updates the
 * bars and reports the position and bean to the FilterListener. Later user drags write into that
 * bean and report again with the saved position. Items from position 12 on are gated by a one-shot
 * unlock flag or isVip. The refresh button goes to a separate listener.
 */
package com.ralbenex.photoretouch.progress.image.controller.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.EffectAdapter;
import com.ralbenex.photoretouch.adapter.SpaceItemDecoration;
import com.ralbenex.photoretouch.bean.FilterBean;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.listener.FilterListener;
import com.ralbenex.photoretouch.listener.impl.MarkPathViewListenerImpl;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.DisplayUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class EffectViewController extends BaseViewController implements BaseQuickAdapter.OnItemClickListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    RecyclerView effectRecycleView;
    EffectAdapter effectAdapter;
    SeekBar sbX, sbY;
    FilterListener listener;
    MarkPathViewListenerImpl refreshListener;
    /**
     * currentPosition and currentBean are set together on each item click; until the first click
     * currentBean is null and slider changes are ignored.
     */
    int currentPosition;
    FilterBean currentBean;

    public EffectViewController(View view, FilterListener listener,MarkPathViewListenerImpl refreshListener) {
        super(view);
        effectRecycleView = view.findViewById(R.id.effectRecycleView);
        btnRefresh.setOnClickListener(this);
        sbX = view.findViewById(R.id.sbX);
        sbY = view.findViewById(R.id.sbY);
        this.listener = listener;
        this.refreshListener = refreshListener;

        // An adapter already attached to the RecyclerView is reused, so the layout manager and the
        // item decoration are only added the first time.
        if (effectRecycleView.getAdapter() == null){
            effectAdapter = new EffectAdapter(12);
            effectAdapter.openLoadAnimation();
            effectAdapter.isFirstOnly(false);
            effectRecycleView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext(), LinearLayoutManager.HORIZONTAL,false));
            effectRecycleView.setAdapter(effectAdapter);
            effectRecycleView.addItemDecoration(new SpaceItemDecoration(SpaceItemDecoration.ALL, DisplayUtils.dp2px(BaseApp.getContext(),5)));
        }else {
            effectAdapter = (EffectAdapter) effectRecycleView.getAdapter();
        }
        if (effectAdapter != null) {
            effectAdapter.setOnItemClickListener(this);
            sbX.setOnSeekBarChangeListener(this);
            sbY.setOnSeekBarChangeListener(this);
        }
    }

    /**
     * Sets each bar's max before its progress because SeekBar clamps progress to the current max:
     * with an old max of 100, a new max of 200 and a saved progress of 150, setting progress first
     * would leave it at 100.
     */
    public void updateUI(){
        if (currentBean != null){
            sbX.setVisibility(currentBean.isShowSeekBarX() ? View.VISIBLE : View.GONE);
            sbY.setVisibility(currentBean.isShowSeekBarY() ? View.VISIBLE : View.GONE);
            sbX.setMax(currentBean.getMaxX());
            Log.i("test_"," ----------------  " + currentBean.getProX());
            sbX.setProgress(currentBean.getProX());
            sbY.setMax(currentBean.getMaxY());
            sbY.setProgress(currentBean.getProY());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (effectAdapter != null && listener != null){
            // With the one-shot flag set, a pick at, say, position 14 clears the flag and goes
            // through. A later pick at 14 with the flag cleared and isVip false posts the
            // MainEvent and returns, leaving the current selection unchanged.
            if (position >= 12) {
                if (Constants.IS_LOCK_ONE_EFFECTS){
                    Constants.IS_LOCK_ONE_EFFECTS = false;
                }else if (!UserInstance.getInstance().isVip()){
                    EventBusUtil.post(new MainEvent(1017,new Integer[]{1002, 1010}));
                    return;
                }
            }
            currentPosition = position;
            // Each click makes a new FilterBean from the adapter item; updateUI then loads both
            // bars from it.
            currentBean = new FilterBean(effectAdapter.getItem(position));
            updateUI();
            listener.onFilterListener(position, currentBean);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code, such as the setProgress calls in updateUI, stop here, so loading
        // the bars does not report the filter a second time.
        if (!fromUser){
            return;
        }

        if (currentBean == null) {
            return;
        }
        Log.i("test_"," --------------- " + progress);

        // Only the bar that moved updates its own value; the other keeps its value. The bean is
        // reported with the position saved at the last item click.
        if (seekBar.getId() == R.id.sbX){
            currentBean.setProX(progress);
            listener.onFilterListener(currentPosition,currentBean);
        }else if (seekBar.getId() == R.id.sbY){
            currentBean.setProY(progress);
            listener.onFilterListener(currentPosition,currentBean);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Only the refresh button uses this handler, and it goes to refreshListener, not the filter
     * listener.
     */
    @Override
    public void onClick(View v) {
        AnimUtils.setClickSmallScaleAnim(v);
        if (refreshListener != null){
            refreshListener.onRefresh(this,v);
        }
    }
}
