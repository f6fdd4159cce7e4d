/*
 * Shows a horizontal list of filters and reports each pick to the FilterListener as the adapter
 * item itself, with its position. Picks at position 12 or later need the one-shot unlock flag or
 * isVip; otherwise a MainEvent is posted instead. The refresh button goes to a separate listener.
 * updateUI redraws only the gated rows.
 */
package com.ralbenex.photoretouch.progress.image.controller.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.FilterAdapter;
import com.ralbenex.photoretouch.adapter.SpaceItemDecoration;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.listener.FilterListener;
import com.ralbenex.photoretouch.listener.impl.MarkPathViewListenerImpl;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.DisplayUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.utils.gpuimage.GPUImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class FilterViewController extends BaseViewController implements BaseQuickAdapter.OnItemClickListener , View.OnClickListener{

    RecyclerView filterRecycleView;
    FilterAdapter filterAdapter;
    FilterListener listener;
    MarkPathViewListenerImpl refreshListener;

    public FilterViewController(View view, FilterListener listener,MarkPathViewListenerImpl refreshListener) {
        super(view);
        filterRecycleView = view.findViewById(R.id.filterRecycleView);
        btnRefresh.setOnClickListener(this);
        this.listener = listener;
        this.refreshListener = refreshListener;

        // An attached adapter is reused, so the layout manager and decoration are set only on
        // first use of the RecyclerView.
        if (filterRecycleView.getAdapter() == null){
            filterAdapter = new FilterAdapter(12);
            filterAdapter.openLoadAnimation();
            filterAdapter.isFirstOnly(false);
            filterRecycleView.setLayoutManager(new LinearLayoutManager(BaseApp.getContext(), LinearLayoutManager.HORIZONTAL,false));
            filterRecycleView.setAdapter(filterAdapter);
            filterRecycleView.addItemDecoration(new SpaceItemDecoration(SpaceItemDecoration.ALL, DisplayUtils.dp2px(BaseApp.getContext(),5)));
        }else {
            filterAdapter = (FilterAdapter) filterRecycleView.getAdapter();
        }
        if (filterAdapter != null) {
            filterAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (filterAdapter != null && listener != null ){
            // Same gate as the effect list but with its own flag. With IS_LOCK_ONE_FILTER true, a
            // pick at 13 clears the flag and is applied. A later pick at 13 with isVip false posts
            // the event and returns.
            if (position >= 12 ){
                if (Constants.IS_LOCK_ONE_FILTER){
                    Constants.IS_LOCK_ONE_FILTER = false;
                }else if (!UserInstance.getInstance().isVip()){
                    EventBusUtil.post(new MainEvent(1017,new Integer[]{1002, 1009}));
                    return;
                }
            }

            // Unlike EffectViewController, the adapter item is passed directly rather than a new
            // FilterBean, and no position is kept.
            listener.onFilterListener(position, filterAdapter.getItem(position));
        }
    }

    @Override
    public void onClick(View v) {
        AnimUtils.setClickSmallScaleAnim(v);
        if (refreshListener !=null ){
            refreshListener.onRefresh(this,v);
        }
    }

    public void updateUI () {
        // Redraws the rows from position 12 to the end of GPUImageUtils.getFilterList(), the same
        // rows the click gate covers: a list of 30 redraws 18 rows starting at 12.
        filterAdapter.notifyItemRangeChanged(12 , GPUImageUtils.getFilterList().size() - 12);
    }
}
