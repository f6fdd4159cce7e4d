/*
 * Moves, zooms and rotates the image on screen. Each touch event is fed to a scroll detector, a
 * scale detector and a rotation detector, and their listeners apply drag, pinch and twist deltas
 * to the RenderContent. onDraw only draws that content. The detectors are created in begin, so
 * begin must run before onTouch.
 */
package com.ralbenex.photoretouch.progress.image.controller;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.utils.gesture.RotateGestureDetector;

public class TransformController extends ImageController {


    private GestureDetector tapDetector = null;
    private ScaleGestureDetector scaleDetector = null;
    private RotateGestureDetector rotateDetector = null;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL.
     */
    private boolean isDown = false;

    public TransformController(View toolHolder) {
        super(toolHolder);
    }

    @Override
    public void begin(RenderContent content) {
        super.begin(content);
        tapDetector = new GestureDetector(toolHolder.getContext(), new TapListener());
        scaleDetector = new ScaleGestureDetector(toolHolder.getContext(), new ScaleListener());
        rotateDetector = new RotateGestureDetector(toolHolder.getContext(), new RotateListener());
    }

    @Override
    public void end() {

    }

    @Override
    public void showView() {
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {

        if (renderContent == null) {
            return;
        }

        renderContent.draw(canvas, paint);

    }

    @Override
    public boolean onTouch(MotionEvent event) {
        if (renderContent == null) {
            return false;
        }

        if (!isDown) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isDown = true;
            }

        }

        // Each detector gets the event in its own statement. If they were folded into one ||
        // expression, short-circuiting would starve the later detectors of events and break their
        // gesture tracking.
        boolean t = tapDetector.onTouchEvent(event);
        boolean s = scaleDetector.onTouchEvent(event);
        boolean r = rotateDetector.onTouchEvent(event);
        boolean handle = false;
        if (s || t || r) {
            handle = true;
        }

        if ((MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) && isDown) {
            isDown = false;
        }
        return handle;
    }


    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the previous position minus the current one, so they are
            // negated: a finger moving 10 px right gives distanceX -10 and a translation of +10.
            renderContent.translate(-distanceX, -distanceY);
            return true;
        }

    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.e("ScaleListener--->", "onScale:" + detector.getScaleFactor());
            // getScaleFactor is the change since the previous scale event, e.g. 1.05 for a 5%
            // spread, and is passed on unchanged.
            renderContent.scale(detector.getScaleFactor());
            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            renderContent.rotate(-detector.getRotationDegreesDelta());
            return true;
        }
    }


}
