/*
 * Runs the playback speed and reverse panel: a horizontal list of speeds, a reverse check box and
 * shared confirm and cancel buttons. begin slides the panel in and resets the speed to index 2,
 * and end slides it out and fades the top bar. The slide direction depends on whether the previous
 * or next controller is the voice one. Choosing a speed or toggling reverse fades in the top bar,
 * and confirm posts TIME_CARRY_OUT. getCmdString reports the chosen speed and the reverse flag as
 * two strings.
 */
package com.ralbenex.photoretouch.progress.video.controller;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.SpaceItemDecoration;
import com.ralbenex.photoretouch.adapter.TimeAdapter;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.weight.RatioVideoView;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class TimeController extends BaseVideoController implements BaseQuickAdapter.OnItemClickListener
        , View.OnClickListener
        , CompoundButton.OnCheckedChangeListener{
    private View selectTimeInclude;
    private TimeAdapter timeAdapter;
    private RecyclerView recyclerView;
    private View topCtlInclude;
    private CheckBox checkBox;
    /**
     * Index into TimeAdapter.videoSpeed. Index 2 is the default, restored on every begin.
     */
    private int lastClick = 2;
    /**
     * Mirrors the check box and is not reset by begin.
     */
    private boolean isUpsideDown;


    public TimeController(Context context, View layout, RatioVideoView ratioVideoView) {
        super(context, layout, ratioVideoView);
        init();
    }

    @Override
    public void init() {
        selectTimeInclude = layout.findViewById(R.id.SelectTime);
        recyclerView = layout.findViewById(R.id.time_recycleView);
        topCtlInclude = layout.findViewById(R.id.topCtlCutting);
        checkBox = layout.findViewById(R.id.upside_down);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(SpaceItemDecoration.SE, 30));
        timeAdapter = new TimeAdapter();
        recyclerView.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener(this);

        checkBox.setOnCheckedChangeListener(this);
        layout.findViewById(R.id.time_reduction).setOnClickListener(this);
    }

    @Override
    public void begin() {
        AnimUtils.setLeftEnter(selectTimeInclude, 200, null);
        // The cancel and confirm buttons are bound again on each begin, because the factory gives
        // every controller the same layout and the last controller to bind them receives their
        // clicks.
        layout.findViewById(R.id.cutting_cancel).setOnClickListener(this);
        layout.findViewById(R.id.cutting_carry_out).setOnClickListener(this);
        timeAdapter.setClickIndex(2);
        lastClick = 2;
    }

    @Override
    public void begin(int index) {
        // The factory passes the previous controller type here, so the panel comes in from the
        // right when coming from VOICE and from the left otherwise.
        if (index == VideoControllerFactory.VideoCtlType.VOICE) {
            AnimUtils.setRightEnter(selectTimeInclude, 200, null);
            layout.findViewById(R.id.cutting_cancel).setOnClickListener(this);
            layout.findViewById(R.id.cutting_carry_out).setOnClickListener(this);
            timeAdapter.setClickIndex(2);
            lastClick = 2;
        } else {
            begin();
        }
    }

    @Override
    public void end() {
        AnimUtils.setLeftQuit(selectTimeInclude,200, null);
        AnimUtils.setFadeOutEnterDefault(topCtlInclude, 300);
    }

    @Override
    public void end(int index) {
        // Mirrors begin(int): the panel leaves to the right when VOICE is next.
        if (index == VideoControllerFactory.VideoCtlType.VOICE) {
            AnimUtils.setRightQuit(selectTimeInclude, 200, null);
            AnimUtils.setFadeOutEnterDefault(topCtlInclude, 300);
        } else {
            end();
        }
    }

    @Override
    public String[] getCmdString() {
        // For example, with lastClick 2 and the box checked, this yields the string of
        // videoSpeed[2] and "true".
        return new String[] {"" + TimeAdapter.videoSpeed[lastClick], "" + isUpsideDown};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cutting_cancel :
                // Cancel only hides the top bar, and the chosen speed and reverse flag stay as
                // they were.
                AnimUtils.setFadeOutEnterDefault(topCtlInclude, 300);
                break;
            case R.id.cutting_carry_out:
                EventBusUtil.postEditEvent(EditEvent.TIME_CARRY_OUT);
                AnimUtils.setFadeOutEnterDefault(topCtlInclude, 300);
                break;
            case R.id.time_reduction:
                EventBusUtil.postEditEvent(EditEvent.FILTER_TIME_REDUCTION);
                break;
            default:break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AnimUtils.setFadeInEnter(topCtlInclude, 300, null);
        // Tapping the selected speed again does not update the adapter, but the top bar still
        // fades in.
        if (position != lastClick) {
            lastClick = position;
            timeAdapter.setClickIndex(position);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.upside_down) {
            AnimUtils.setFadeInEnter(topCtlInclude, 300, null);
            isUpsideDown = isChecked;
        }
    }
}
