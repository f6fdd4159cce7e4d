/*
 * Runs the erase tool. init, called from the constructor, subscribes this object to the event bus,
 * finds the arrow, previous, next, refresh and share buttons, and routes their taps to onClick,
 * which only posts EditEvent codes. begin and end switch the video view's shape operation and show
 * or hide the shape panel. onEditEvent turns the previous and next icons on or off as other code
 * reports. getCmdString turns the drawn path's bounds and the seek bar range into a delogo filter.
 */
package com.ralbenex.photoretouch.progress.video.controller;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.weight.RangeSeekBarView;
import com.ralbenex.photoretouch.weight.RatioVideoView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EraseController extends BaseVideoController implements View.OnClickListener {

    private View shapeLayout;
    private ImageView rightArrowImageView;
    private ImageView lastImageView;
    private ImageView nextImageView;
    private ImageView refreshImageView;
    private ImageView shareImageView;
    private View topCtlInclude;

    private RangeSeekBarView rangeSeekBarView;

    public EraseController(Context context, View layout,RatioVideoView ratioVideoView) {
        super(context,layout,ratioVideoView);
        init();
    }

    @Override
    public void init() {
        // Registering here means onEditEvent receives events from construction onward, not only
        // between begin and end.
        EventBusUtil.register(this);
        shapeLayout = layout.findViewById(R.id.shapeLayout);
        topCtlInclude = layout.findViewById(R.id.topCtlErase);
        rightArrowImageView = layout.findViewById(R.id.right_arrow);
        lastImageView = layout.findViewById(R.id.last);
        nextImageView = layout.findViewById(R.id.next);
        refreshImageView = layout.findViewById(R.id.refresh);
        shareImageView = layout.findViewById(R.id.share);
        rangeSeekBarView = layout.findViewById(R.id.rangeSeekBar);
        rightArrowImageView.setOnClickListener(this);
        lastImageView.setOnClickListener(this);
        nextImageView.setOnClickListener(this);
        refreshImageView.setOnClickListener(this);
        shareImageView.setOnClickListener(this);
        // The top bar fades in when the controller is built rather than in begin.
        AnimUtils.setFadeInEnter(topCtlInclude,300,null);
    }

    @Override
    public void begin() {
        // Sets shape operation 1003 on the video view while the tool is open; end puts back 1000.
        ratioVideoView.setShapeOperation(1003);
        AnimUtils.setFadeInEnter(shapeLayout,300,null);
    }

    @Override
    public void begin(int index) {
        begin();
    }

    @Override
    public void end() {
        ratioVideoView.setShapeOperation(1000);
        AnimUtils.setFadeOutEnterDefault(shapeLayout,300);
        // Resetting both icons to their plain images means no highlighted previous or next state
        // remains when the tool is reopened.
        lastImageView.setImageResource(R.drawable.last);
        nextImageView.setImageResource(R.drawable.next);
    }

    @Override
    public void end(int index) {
        end();
    }

    @Override
    public String[] getCmdString() {
        // Returns null when the video view reports no path bound, so callers must handle a null
        // array.
        if (ratioVideoView.getPathBound()!=null){
            Rect pathBound = ratioVideoView.getPathBound();
            long min = rangeSeekBarView.getValue("MIN");
            long max = rangeSeekBarView.getValue("MAX");
            // Example: bounds left 10, top 20, 100 by 50 and a range of 1500 to 4200 give
            // delogo=x=10:y=20:w=100:h=50:enable='between(t,1,4)', with the range divided by 1000
            // using integer division.
            String cmd = "delogo=x="+pathBound.left+":y="+pathBound.top+":w="+pathBound.width()+":h="+pathBound.height()+":enable='between(t," + (min / 1000) + "," + (max / 1000) + ")'";
            return new String[]{"-y", "-i", "input", "-vf", cmd, "-vcodec", "libx264", "-strict", "-2", "-acodec", "aac","-preset", "superfast", "-movflags", "faststart", "output"};
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_arrow:
                EventBusUtil.postEditEvent(EditEvent.ERASE__RIGHT_ARROW);
                break;
            case R.id.last:
                EventBusUtil.postEditEvent(EditEvent.ERASE_LAST);
                break;
            case R.id.next:
                EventBusUtil.postEditEvent(EditEvent.ERASE_NEXT);
                break;
            case R.id.refresh:
                EventBusUtil.postEditEvent(EditEvent.ERASE_REFRESH);
                // Refresh also resets both icons here instead of waiting for hide events.
                lastImageView.setImageResource(R.drawable.last);
                nextImageView.setImageResource(R.drawable.next);
                break;
            case R.id.share:
                EventBusUtil.postEditEvent(EditEvent.ERASE_SHARE);
                break;
        }
    }

    /**
     * Runs on the main thread because it changes ImageView drawables; event types not listed here
     * are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent editEvent) {
        try {
            switch (editEvent.getType()) {
                case EditEvent.ERASE_LAST_SHOW:
                    lastImageView.setImageResource(R.drawable.last_click);
                    break;
                case EditEvent.ERASE_NEXT_SHOW:
                    nextImageView.setImageResource(R.drawable.next_click);
                    break;
                case EditEvent.ERASE_LAST_HIDE:
                    lastImageView.setImageResource(R.drawable.last);
                    break;
                case EditEvent.ERASE_NEXT_HIDE:
                    nextImageView.setImageResource(R.drawable.next);
                    break;
                default:
                    AnalyticsHelper.logInfo(getClass().getName(), editEvent.getType() + "");
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
