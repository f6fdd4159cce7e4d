package com.ralbenex.photoretouch.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.ralbenex.photoretouch.progress.video.OperationMode;
import com.ralbenex.photoretouch.progress.video.PathOperationMode;
import com.ralbenex.photoretouch.progress.video.RectOperationMode;

/**
 * The video editor's player. It takes the size it is given (setMeasure, the video scaled into the
 * layout) and carries the erase shapes drawn over the video: a brush (1001), an oval (1002) or a
 * rectangle (1003) mode, none for 1000. The modes keep their mask in video pixels (the size of
 * the thumbnail); a matrix maps it onto the view.
 */
public class RatioVideoView extends VideoView {

    public interface OnEraseRectChangeListener {
        void onEraseRectChanged(boolean isProgress);
    }

    private int measureWidth, measureHeight;
    private Bitmap thumbnail;
    private String videoPath;
    private final Matrix maskMatrix = new Matrix();
    private OperationMode operationMode;
    private OnEraseRectChangeListener onEraseRectChangeListener;

    public RatioVideoView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public RatioVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public RatioVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /** The displayed size; the caller asks for a new layout afterwards. */
    public void setMeasure(int width, int height) {
        measureWidth = width;
        measureHeight = height;
        updateMatrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureWidth > 0 && measureHeight > 0) {
            setMeasuredDimension(measureWidth, measureHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public int getVideoWidth() {
        return measureWidth > 0 ? measureWidth : getWidth();
    }

    public int getVideoHeight() {
        return measureHeight > 0 ? measureHeight : getHeight();
    }

    @Override
    public void setVideoPath(String path) {
        videoPath = path;
        super.setVideoPath(path);
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * A frame at the video's own pixel size: the basis of the erase masks. A frame of another size
     * than before starts the shapes afresh.
     */
    public void setThumbnail(Bitmap bitmap) {
        boolean resized = thumbnail == null || bitmap == null
                || thumbnail.getWidth() != bitmap.getWidth() || thumbnail.getHeight() != bitmap.getHeight();
        thumbnail = bitmap;
        updateMatrix();
        if (resized && operationMode != null) {
            operationMode.refresh();
            operationMode.setNewMask(blankMask());
            notifyEraseRect();
        }
        invalidate();
    }

    /** 1000: no shape; 1001: brush; 1002: oval; 1003: rectangle. */
    public void setShapeOperation(int type) {
        switch (type) {
            case 1001:
                operationMode = new PathOperationMode(maskMatrix);
                break;
            case 1002:
            case 1003:
                operationMode = new RectOperationMode(type, maskMatrix);
                break;
            default:
                operationMode = null;
                break;
        }
        if (operationMode != null) {
            Bitmap mask = blankMask();
            if (mask != null) {
                operationMode.setNewMask(mask);
            }
        }
        notifyEraseRect();
        invalidate();
    }

    public void setOnEraseRectChangeListener(OnEraseRectChangeListener listener) {
        this.onEraseRectChangeListener = listener;
    }

    public boolean isHaveOperation() {
        return operationMode != null && operationMode.isHaveOperation();
    }

    /** White shapes on black, in video pixels; null with no shape mode. */
    public Bitmap getBWMask() {
        return operationMode != null ? operationMode.getBWMask() : null;
    }

    /** The bounding box of the shapes in video pixels (empty with no shape mode). */
    public Rect getAlphaBorder() {
        return operationMode != null ? operationMode.getAlphaBorder() : new Rect();
    }

    /** The bounds of the last shape in video pixels, or null when none is drawn. */
    public Rect getPathBound() {
        RectF bound = operationMode != null ? operationMode.getPathBound() : null;
        if (bound == null) {
            return null;
        }
        Rect rect = new Rect();
        bound.roundOut(rect);
        return rect;
    }

    public void undo() {
        if (operationMode != null) {
            operationMode.undo();
        }
        notifyEraseRect();
        invalidate();
    }

    public void redo() {
        if (operationMode != null) {
            operationMode.redo();
        }
        notifyEraseRect();
        invalidate();
    }

    public void refresh() {
        if (operationMode != null) {
            operationMode.refresh();
        }
        notifyEraseRect();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (operationMode == null) {
            return super.onTouchEvent(event);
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
                notifyEraseRect();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (operationMode != null) {
            operationMode.draw(canvas);
        }
    }

    private void notifyEraseRect() {
        if (onEraseRectChangeListener != null) {
            onEraseRectChangeListener.onEraseRectChanged(isHaveOperation());
        }
    }

    private Bitmap blankMask() {
        if (thumbnail == null) {
            return null;
        }
        return Bitmap.createBitmap(thumbnail.getWidth(), thumbnail.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** Video pixels to view pixels; the modes hold this same matrix object. */
    private void updateMatrix() {
        if (thumbnail == null || thumbnail.getWidth() == 0 || thumbnail.getHeight() == 0) {
            maskMatrix.reset();
            return;
        }
        maskMatrix.setScale(getVideoWidth() * 1f / thumbnail.getWidth(), getVideoHeight() * 1f / thumbnail.getHeight());
    }
}
