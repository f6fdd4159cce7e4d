/*
 * Defines the contract shared by the editing modes: handleTouch receives touch events with the
 * current RenderContent, drawMode paints the mode's overlay, last and next step back and forward
 * returning whether anything moved, and setRadius changes the brush or icon size.
 */
package com.ralbenex.photoretouch.progress.image.mode;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ralbenex.photoretouch.progress.image.RenderContent;

public interface OperationMode {

    void apply();

    void recycle();

    boolean reset();

    void clearMode();

    boolean last();

    boolean next();

    boolean drawMode(Canvas canvas,RenderContent renderContent);
    boolean handleTouch(MotionEvent motionEvent, RenderContent renderContent);

    void setCanTouch(boolean canTouch);


    void setRadius(int radius);
}
