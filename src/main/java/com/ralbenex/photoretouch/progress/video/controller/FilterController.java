/*
 * Runs the filter tool. init, called from the constructor, sets up a horizontal list of filters, a
 * single-thumb RangeSeekBar, a reset button and a RangeSeekBarController. Picking an item records
 * its position in lastClick; for filters that FilterUtils says need a range bar, it also shows the
 * bar and starts the range controller. begin and end slide the panel in and out, and end clears
 * the choice. getCmdString fills the filter slot of a shared FFmpeg argument array, taking the
 * value from the adapter's filter table or from the range controller.
 */
package com.ralbenex.photoretouch.progress.video.controller;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.FilterVideoAdapter;
import com.ralbenex.photoretouch.adapter.SpaceItemDecoration;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.FilterUtils;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.weight.RatioVideoView;
import com.ralbenex.photoretouch.weight.seekbar.RangeSeekBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.thinkcool.circletextimageview.CircleTextImageView;

public class FilterController extends BaseVideoController implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private View selectFilterInclude;
    private View topCtlInclude;
    private RecyclerView recyclerView;
    private FilterVideoAdapter filterVideoAdapter;
    private CircleTextImageView circleTextImageView;
    /**
     * Position of the chosen filter, -1 when none; getCmdString reads it and end resets it.
     */
    private int lastClick = -1;
    /**
     * One array is reused by every getCmdString call: index 4 is overwritten each time and the
     * same instance is returned, so a caller holding an earlier result sees later changes.
     */
    private String[] cmds = {"-y","-i", "inPath","-vf", "filter", "-vcodec", "libx264", "-strict", "-2", "-acodec", "aac", "-preset", "superfast", "-movflags", "faststart", "outPath"};
    private RangeSeekBar rangeSeekBar;
    private RangeSeekBarController rangeSeekBarController;
    public FilterController(Context context, View layout,RatioVideoView ratioVideoView){
        super(context,layout,ratioVideoView);
        init();
    }

    @Override
    public void init() {
        selectFilterInclude = layout.findViewById(R.id.SelectFilter);
        recyclerView = layout.findViewById(R.id.filter_recycleView);
        topCtlInclude = layout.findViewById(R.id.topCtlCutting);

        circleTextImageView = layout.findViewById(R.id.filter_reduction);
        rangeSeekBar = layout.findViewById(R.id.sb_steps);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(SpaceItemDecoration.SE, 20));
        filterVideoAdapter = new FilterVideoAdapter();
        recyclerView.setAdapter(filterVideoAdapter);
        filterVideoAdapter.setOnItemClickListener(this);

        rangeSeekBar.setSeekBarMode(RangeSeekBar.SEEKBAR_MODE_SINGLE);
        circleTextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimUtils.setClickSmallScaleAnim(view);
                Log.e("reduction", "reduction");
                EventBusUtil.postEditEvent(EditEvent.FILTER_TIME_REDUCTION);
            }
        });
        // Colours the reset button yellow while pressed and white on release; returning false lets
        // the click listener above still run.
        circleTextImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    circleTextImageView.setTextColor(Color.YELLOW);
                    circleTextImageView.setBorderColor(Color.YELLOW);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                    circleTextImageView.setTextColor(Color.WHITE);
                    circleTextImageView.setBorderColor(Color.WHITE);
                }
                return false;
            }
        });

        // Creates the range controller only once, even if init runs again.
        if (rangeSeekBarController==null){
            rangeSeekBarController = new RangeSeekBarController(context,layout,ratioVideoView);
        }
    }

    @Override
    public void begin() {
        AnimUtils.setRightEnter(selectFilterInclude, 200, null);
        // Takes over the cancel and confirm buttons that CuttingController also wires.
        layout.findViewById(R.id.cutting_cancel).setOnClickListener(this);
        layout.findViewById(R.id.cutting_carry_out).setOnClickListener(this);
    }


    @Override
    public void begin(int index) {
        // Coming from the voice tool the panel slides in from the left; from any other tool it
        // uses the right-side animations.
        if (index == VideoControllerFactory.VideoCtlType.VOICE) {
            AnimUtils.setLeftEnter(selectFilterInclude, 200, null);
            layout.findViewById(R.id.cutting_cancel).setOnClickListener(this);
            layout.findViewById(R.id.cutting_carry_out).setOnClickListener(this);
        }else {
            begin();
        }
    }

    @Override
    public void end() {
        AnimUtils.setRightQuit(selectFilterInclude, 200, null);
        AnimUtils.setFadeOutEnterDefault(topCtlInclude,300);
        // Setting the choice back to -1 also clears the highlighted item in the adapter.
        lastClick = -1;
        filterVideoAdapter.setClickIndex(lastClick);
    }

    @Override
    public void end(int index) {
        if (index == VideoControllerFactory.VideoCtlType.VOICE) {
            AnimUtils.setLeftQuit(selectFilterInclude, 200, null);
            AnimUtils.setFadeOutEnterDefault(topCtlInclude,300);
            lastClick = -1;
            filterVideoAdapter.setClickIndex(lastClick);
        }else {
            end();
        }
    }

    @Override
    public String[] getCmdString() {
        // Example: lastClick 2 with a filter that needs no range bar puts filters[2] into index 4;
        // the bounds check keeps -1 and positions past the table out of this branch.
        if (!FilterUtils.isNeedRangeBar(lastClick) && lastClick >= 0 && lastClick < FilterVideoAdapter.filters.length)
        {
            cmds[4] = FilterVideoAdapter.filters[lastClick];
        
            return cmds;
        }
        // Range-bar filters take only element 4 of the range controller's own argument array and
        // keep the rest of cmds.
        if (FilterUtils.isNeedRangeBar(lastClick)) {
            cmds[4] = rangeSeekBarController.getCmdString()[4];
            return cmds;
        }
        // Any other case returns an empty array rather than null.
        return new String[0];
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The top bar fades in on every tap, including taps that stop at the VIP check below.
        AnimUtils.setFadeInEnter(topCtlInclude,300,null);
        // Positions 6 and above are gated. A set IS_LOCK_ONE_FILTER flag lets one such pick
        // through and is then cleared; otherwise a non-VIP user triggers a MainEvent, and the
        // choice, the highlight and lastClick stay unchanged.
        if (position>=6){
            if (Constants.IS_LOCK_ONE_FILTER){
                Constants.IS_LOCK_ONE_FILTER = false;
            }else {
                if (!UserInstance.getInstance().isVip()){
                    EventBusUtil.post(new MainEvent(1017, new Integer[]{1002, 1009}));
                    return;
                }
            }
        }

        // The range bar is set up only when the choice changes, so tapping the same range-bar
        // filter again does not restart the range controller.
        if (lastClick!=position){
            if (FilterUtils.isNeedRangeBar(position)) {
                rangeSeekBar.setVisibility(View.VISIBLE);
                rangeSeekBarController.begin(position);
            }else {
                rangeSeekBar.setVisibility(View.INVISIBLE);
            }
        }
        filterVideoAdapter.setClickIndex(position);
        lastClick = position;
        // FILTER_PROGRESS is posted after lastClick is updated, so a handler that calls
        // getCmdString sees the new filter.
        EventBusUtil.postEditEvent(EditEvent.FILTER_PROGRESS);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cutting_cancel:
                // Cancel posts the same FILTER_TIME_REDUCTION event as the reset button before
                // hiding the top bar.
                EventBusUtil.postEditEvent(EditEvent.FILTER_TIME_REDUCTION);
                AnimUtils.setFadeOutEnterDefault(topCtlInclude,300);
                break;
            case R.id.cutting_carry_out:
                EventBusUtil.postEditEvent(EditEvent.FILTER_CARRY_OUT);
                AnimUtils.setFadeOutEnterDefault(topCtlInclude,300);
                break;
        }
    }

    @Override
    public Object getObject() {
        return filterVideoAdapter;
    }

}
