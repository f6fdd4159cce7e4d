/*
 * Drives the crop-and-trim tool. init, run from the constructor, finds the crop view, ratio
 * buttons, seek bar and top bar in the shared layout and builds a CropOperationMode over them.
 * begin attaches that mode to the crop view and wires the cancel and confirm buttons, and end
 * detaches the mode and unwires the buttons. getCmdString reads the crop rectangle and the seek
 * bar range to build the FFmpeg arguments.
 */
package com.ralbenex.photoretouch.progress.video.controller;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.progress.video.CropOperationMode;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.weight.CropOperationView;
import com.ralbenex.photoretouch.weight.RangeSeekBarView;
import com.ralbenex.photoretouch.weight.RatioVideoView;

public class CuttingController extends BaseVideoController implements View.OnClickListener {

    private CropOperationMode cropOperationMode;
    private CropOperationView cropOperationView;
    private RadioGroup rd_group;
    private View aspectRatioLayout;//比例
    private View topCtlInclude;
    private RangeSeekBarView rangeSeekBarView;

    public CuttingController(Context context, View layout,RatioVideoView ratioVideoView){
        super(context,layout,ratioVideoView);
        init();
    }

    @Override
    public void init() {
        cropOperationView = layout.findViewById(R.id.crop);
        aspectRatioLayout = layout.findViewById(R.id.setAspectRatio);
        rd_group = layout.findViewById(R.id.rd_group);
        rangeSeekBarView = layout.findViewById(R.id.rangeSeekBar);
        topCtlInclude = layout.findViewById(R.id.topCtlCutting);
        cropOperationMode = new CropOperationMode(ratioVideoView,cropOperationView,topCtlInclude);

        rd_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.i("RadioGroup-->", checkedId+"");
                AnimUtils.setFadeInEnter(topCtlInclude,300,null);

                // Each ratio button passes width over height: 16/9 ≈ 1.7777778, 4/3 ≈ 1.3333334
                // and 3/4 = 0.75, while the free option passes 0.
                switch (checkedId){
                    case R.id.rd_16to9:
                        cropOperationMode.setAspectRatio(1.7777778F);
                        break;
                    case R.id.rd_4to3:
                        cropOperationMode.setAspectRatio(1.3333334F);
                        break;
                    case R.id.rd_1to1:
                        cropOperationMode.setAspectRatio(1F);
                        break;
                    case R.id.rd_freedom:
                        cropOperationMode.setAspectRatio(0F);
                        break;
                    case R.id.rd_3to4:
                        cropOperationMode.setAspectRatio(0.75F);
                        break;
                }
            }
        });
    }

    @Override
    public void begin() {//freedom

        // FilterController also wires these cancel and confirm ids, so begin takes them over each
        // time this tool opens.
        layout.findViewById(R.id.cutting_cancel).setOnClickListener(this);
        layout.findViewById(R.id.cutting_carry_out).setOnClickListener(this);
        cropOperationView.setOperationMode(cropOperationMode);
        // The mode is attached to the view before init() runs on it.
        cropOperationMode.init();

        AnimUtils.setFadeInEnter(aspectRatioLayout,300,null);
        // RadioGroup.check fires the change listener only when the checked id changes, so when the
        // free option is already checked the explicit setAspectRatio(0F) below is what resets the
        // ratio.
        rd_group.check(R.id.rd_freedom);
        cropOperationMode.setAspectRatio(0F);
    }

    @Override
    public void begin(int index) {
        begin();
    }

    @Override
    public void end() {
        // Clearing the mode and the button listeners means later taps on the shared buttons no
        // longer reach this controller.
        cropOperationView.setOperationMode(null);
        AnimUtils.setFadeOutEnterDefault(aspectRatioLayout,300);
        AnimUtils.setFadeOutEnterDefault(topCtlInclude,300);
        layout.findViewById(R.id.cutting_cancel).setOnClickListener(null);
        layout.findViewById(R.id.cutting_carry_out).setOnClickListener(null);
    }

    @Override
    public void end(int index) {
        end();
    }

    @Override
    public String[] getCmdString() {
        RectF rectF = cropOperationMode.getRectF();
        // Seek bar values are divided by 1000 and truncated to whole seconds: MIN 2500 and MAX
        // 9800 give -ss 2 and -t 7.
        int ss = (int) (rangeSeekBarView.getValue("MIN") / 1000);
        int to = (int) (rangeSeekBarView.getValue("MAX") / 1000);
        // The -vf value is width:height:left:top of the crop rectangle written as float text, so a
        // rectangle from (0,0) to (640,360) gives 640.0:360.0:0.0:0.0.
        return new String[]{"-y","-i", "inPath","-ss",ss+"","-t",(to-ss)+"","-vf", (rectF.right-rectF.left)+":"+(rectF.bottom-rectF.top)+":"+rectF.left+":"+rectF.top, "-vcodec", "libx264", "-strict", "-2", "-acodec", "aac", "-preset", "superfast", "-movflags", "faststart", "outPath"};
    }

    @Override
    public void onClick(View view) {
        // Cancel only hides the top bar; confirm first posts CUTTING_CARRY_OUT and then hides it.
        switch (view.getId()) {
            case R.id.cutting_cancel:
                AnimUtils.setFadeOutEnterDefault(topCtlInclude,300);
                break;
            case R.id.cutting_carry_out:
                EventBusUtil.postEditEvent(EditEvent.CUTTING_CARRY_OUT);
                AnimUtils.setFadeOutEnterDefault(topCtlInclude,300);
                break;
        }
    }
}
