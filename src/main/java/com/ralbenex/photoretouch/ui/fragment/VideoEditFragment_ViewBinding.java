/*
 * Connects a VideoEditFragment to its inflated layout. The constructor looks up each required view
 * by id and stores it in the fragment's fields. It also wires click listeners that forward to the
 * fragment's handler methods. Views that carry a listener are also kept in this object's own
 * fields so that unbind can detach those listeners later. unbind clears the fragment's view
 * fields, removes each listener, and throws if it is called a second time.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.weight.CropOperationView;
import com.ralbenex.photoretouch.weight.DonutProgress;
import com.ralbenex.photoretouch.weight.RangeSeekBarView;
import com.ralbenex.photoretouch.weight.RatioVideoView;
import com.github.clans.fab.FloatingActionButton;

public class VideoEditFragment_ViewBinding implements Unbinder {
    /**
     * Fragment that receives the views; unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private VideoEditFragment target;

    /**
     * Views that have click listeners, kept only so unbind can clear those listeners; the
     * fragment's own fields are nulled separately.
     */
    private View progressLayoutView;
    private View rbPaintView;
    private View rbOvalView;
    private View rbSquareView;
    private View fabView;
    private View backView;

    public VideoEditFragment_ViewBinding(VideoEditFragment target, View source) {
        this.target = target;

        // Butter Knife's required lookups throw an exception naming the quoted field or method
        // when an id is missing from source, and fail likewise when the view is not the expected
        // class. A layout change that drops or retypes one of these ids therefore breaks binding
        // here rather than later.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", RatioVideoView.class);
        target.ctlView = Utils.findRequiredViewAsType(source, R.id.ctlView, "field 'ctlView'", RecyclerView.class);
        target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
        target.btnGo = Utils.findRequiredViewAsType(source, R.id.btnGo, "field 'btnGo'", RelativeLayout.class);

        View viewProgress = Utils.findRequiredView(source, R.id.progressLayout, "field 'progressLayout' and method 'onProgressLayoutClicked'");
        target.progressLayout = viewProgress;
        progressLayoutView = viewProgress;
        // The debouncing listener drops further clicks on debounced views until its pending
        // re-enable runs, so a quick double tap calls onProgressLayoutClicked once.
        viewProgress.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onProgressLayoutClicked();
            }
        });

        target.circleProgress = Utils.findRequiredViewAsType(source, R.id.circleProgress, "field 'circleProgress'", DonutProgress.class);
        target.shapeLayout = Utils.findRequiredView(source, R.id.shapeLayout, "field 'shapeLayout'");

        View viewPaint = Utils.findRequiredView(source, R.id.rb_paint, "field 'rbPaint' and method 'onViewClicked'");
        target.rbPaint = Utils.castView(viewPaint, R.id.rb_paint, "field 'rbPaint'", RadioButton.class);
        rbPaintView = viewPaint;
        // The three shape radio buttons share onViewClicked(View) and pass the clicked view, so
        // the fragment tells paint, oval and square apart by the view it receives.
        rbPaintView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View viewOval = Utils.findRequiredView(source, R.id.rb_oval, "field 'rbOval' and method 'onViewClicked'");
        target.rbOval = Utils.castView(viewOval, R.id.rb_oval, "field 'rbOval'", RadioButton.class);
        rbOvalView = viewOval;
        rbOvalView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        View viewSquare = Utils.findRequiredView(source, R.id.rb_square, "field 'rbSquare' and method 'onViewClicked'");
        target.rbSquare = Utils.castView(viewSquare, R.id.rb_square, "field 'rbSquare'", RadioButton.class);
        rbSquareView = viewSquare;
        rbSquareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        target.rangeSeekBarView = Utils.findRequiredViewAsType(source, R.id.rangeSeekBar, "field 'rangeSeekBarView'", RangeSeekBarView.class);

        View viewFab = Utils.findRequiredView(source, R.id.fab, "field 'floatingActionButton' and method 'onGOClicked'");
        target.floatingActionButton = Utils.castView(viewFab, R.id.fab, "field 'floatingActionButton'", FloatingActionButton.class);
        fabView = viewFab;
        fabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGOClicked();
            }
        });

        target.cropOperationView = Utils.findRequiredViewAsType(source, R.id.crop, "field 'cropOperationView'", CropOperationView.class);
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'videoLayout'", RelativeLayout.class);
        target.topCtlInclude = Utils.findRequiredView(source, R.id.topCtlCutting, "field 'topCtlInclude'");

        // The back view is bound only for its click and gets no fragment field; it calls the
        // no-argument onViewClicked overload, not the View-taking one used by the radio buttons.
        View viewBack = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        backView = viewBack;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Read into a local before this.target is cleared, so the fields below can still be nulled
        // after the guard has marked the binding as cleared.
        VideoEditFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.videoView = null;
        target.ctlView = null;
        target.tvGo = null;
        target.btnGo = null;
        target.progressLayout = null;
        target.circleProgress = null;
        target.shapeLayout = null;
        target.rbPaint = null;
        target.rbOval = null;
        target.rbSquare = null;
        target.rangeSeekBarView = null;
        target.floatingActionButton = null;
        target.cropOperationView = null;
        target.videoLayout = null;
        target.topCtlInclude = null;

        // Listeners are removed because each anonymous listener holds target; if they stayed, the
        // views would keep the fragment reachable.
        progressLayoutView.setOnClickListener(null);
        progressLayoutView = null;
        rbPaintView.setOnClickListener(null);
        rbPaintView = null;
        rbOvalView.setOnClickListener(null);
        rbOvalView = null;
        rbSquareView.setOnClickListener(null);
        rbSquareView = null;
        fabView.setOnClickListener(null);
        fabView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
