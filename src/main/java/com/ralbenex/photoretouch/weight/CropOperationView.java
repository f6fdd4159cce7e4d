package com.ralbenex.photoretouch.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralbenex.photoretouch.progress.video.OperationMode;

/**
 * A layer over the video that draws one mode (the crop frame, or a filter preview frame) and
 * hands it the touches. With no mode it draws nothing and lets touches through to the views
 * below. It draws on a software layer because the crop frame clears its window out of the shade.
 */
public class CropOperationView extends View {

    private OperationMode operationMode;

    public CropOperationView(Context context) {
        super(context);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public CropOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public CropOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /** Null clears the mode. */
    public void setOperationMode(OperationMode operationMode) {
        this.operationMode = operationMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (operationMode != null) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            operationMode.draw(canvas);
            canvas.restoreToCount(layer);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (operationMode == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                operationMode.touchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                operationMode.touchMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                operationMode.touchUp(x, y);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
