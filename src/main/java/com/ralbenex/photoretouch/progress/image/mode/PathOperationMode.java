/*
 * Implements abstract finger-stroke modes. A press inside the image rectangle starts a path in
 * view coordinates, and each move extends it with a smoothed curve and paints it, mapped through
 * the inverse view matrix, into mask. On release the mapped path and its stroke width go onto
 * undoPathList, and apply hands the whole list to the subclass's handlePath. When no finger is
 * down, drawMode rebuilds mask from the list and draws it with the view matrix. renderContent and
 * matrix are captured from each touch event, so rebuildPath does nothing and touchUp and
 * updateMask cannot map the path until handleTouch has run.
 */
package com.ralbenex.photoretouch.progress.image.mode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;

import com.ralbenex.photoretouch.progress.image.PathSize;
import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.utils.CanvasUtils;
import com.ralbenex.photoretouch.utils.DisplayUtils;

import java.util.LinkedList;
import java.util.List;

public abstract class PathOperationMode implements OperationMode {


    public LinkedList<PathSize> undoPathList;
    public LinkedList<PathSize> redoPathList;
    public Paint fingerPaint;
    public Path fingerPath;
    public Bitmap mask;
    public Matrix matrix;
    public RenderContent renderContent;
    public PointF firstPos;
    public PointF lastPos;
    /**
     * Before the first touch event the stroke width is twice this value, 140; afterwards
     * handleTouch recomputes it on every event.
     */
    int fingerRadius = 70;
    int alpha = 125;
    int color = Color.RED;


    //是否按下
    public boolean isDown;
    private boolean isMove;

    public PathOperationMode() {
        fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        fingerPaint.setAntiAlias(true);
        fingerPaint.setDither(true);
        fingerPaint.setColor(color);
        fingerPaint.setStyle(Paint.Style.STROKE);
        fingerPaint.setStrokeJoin(Paint.Join.ROUND);
        fingerPaint.setStrokeCap(Paint.Cap.ROUND);
        fingerPaint.setStrokeWidth(fingerRadius * 2);

        fingerPath = new Path();
        firstPos = new PointF(0, 0);
        lastPos = new PointF(0, 0);

        undoPathList = new LinkedList<>();
    }

    @Override
    public void apply() {
        handlePath(undoPathList);
    }


    @Override
    public void recycle() {
        if (mask != null && !mask.isRecycled()) {
            mask.recycle();
            mask = null;
        }


        if(undoPathList!=null){
            undoPathList=null;
        }
    }

    @Override
    public boolean reset() {

        // After the mask is recycled, each list that exists is replaced by an empty one, and a
        // list that is null stays null.
        if (mask != null && !mask.isRecycled()) {
            mask.recycle();
            mask = null;
        }

        if(undoPathList != null){
            undoPathList = null;
            undoPathList = new LinkedList<>();
        }

        if(redoPathList!=null){
            redoPathList = null;
            redoPathList = new LinkedList<>();
        }

        return true;
    }

    @Override
    public boolean drawMode(Canvas canvas, RenderContent renderContent) {
        // Rebuilding only while no finger is down keeps the live stroke drawn by updateMask from
        // being wiped mid-gesture.
        if (undoPathList != null && !isDown) {
            rebuildPath();
        }
        if (mask != null) {
            canvas.drawBitmap(mask, renderContent.getMatrix(), fingerPaint);

            if(!isDown){
                // rebuildPath lowered the alpha to 100 for this semi-transparent preview, and it
                // is raised back to 255 after the draw.
                fingerPaint.setAlpha(255);
            }
        }
        return true;
    }


    public void rebuildPath() {


        if (renderContent == null) {
            return;
        }

        if (mask != null && !mask.isRecycled()) {
            mask.recycle();
            mask = null;
        }

        mask = renderContent.newMask();
        Canvas canvas = CanvasUtils.getCanvas();
        canvas.setBitmap(mask);

        // Strokes go into the mask at full alpha, and the reduced alpha only affects how drawMode
        // composites the mask afterwards.
        fingerPaint.setAlpha(255);
        for (PathSize pathSize : undoPathList) {
            fingerPaint.setStrokeWidth(pathSize.getWidth());
            canvas.drawPath(pathSize.getPath(), fingerPaint);
        }


        fingerPaint.setColor(color);
        if (!isDown) {
            fingerPaint.setAlpha(100);
        }


    }


    @Override
    public boolean handleTouch(MotionEvent motionEvent, RenderContent renderContent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        this.renderContent = renderContent;

        // The mask is created on the first event and keeps its size, and the brush size is derived
        // from its dimensions.
        if (mask == null) {
            mask = renderContent.newMask();
        }

        // The width is computed in view terms and then divided by the final scale, so the stored
        // width is in image pixels, matching the image-space path saved by touchUp.
        float sSize = DisplayUtils.getBrushSize(mask.getWidth(), mask.getHeight(), fingerRadius);

        Log.i("test_", "-------------------size: " + fingerRadius + "  sSize: " + sSize + "   width: " + mask.getWidth() + " height: " + mask.getHeight());
        fingerPaint.setStrokeWidth(sSize);
        float strokeWidth = fingerPaint.getStrokeWidth();
        // This reduces to dividing by getFinalScale. A width of 140 at scale 2 becomes 70.
        fingerPaint.setStrokeWidth(strokeWidth * renderContent.getWidth() / (renderContent.getWidth() * renderContent.getFinalScale()));

        matrix = renderContent.getMatrix();

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //不是真实区域 不能操作
                if (!renderContent.getRectInView().contains(motionEvent.getX(), motionEvent.getY())) {
                    isDown = false;
                } else {
                    isDown = true;
                    firstPos.x = lastPos.x = x;
                    firstPos.y = lastPos.y = y;
                    touchDown(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDown) {
                    isMove = true;
                    touchMove(motionEvent.getX(), motionEvent.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap with no move records no stroke, and isDown is cleared on every release.
                if (isDown && isMove) {
                    touchUp(motionEvent.getX(), motionEvent.getY());
                    isMove = false;
                }
                isDown = false;
                break;
        }
        return true;
    }

    @Override
    public void setCanTouch(boolean canTouch) {
        if (!canTouch) {
            isDown = false;
        }
    }

    @Override
    public void setRadius(int radius) {
        // Zero or negative radii are ignored, and the new radius takes effect on the next touch
        // event, when the width is recomputed.
        if (this.fingerRadius != radius && radius > 0) {
            this.fingerRadius = radius;
        }
    }

    public void setFingerColor(int fingerColor) {
        this.color = fingerColor;
        if (fingerPaint != null) {
            fingerPaint.setColor(fingerColor);
        }
    }


    public void touchDown(float x, float y) {
        fingerPath = new Path();
        fingerPath.moveTo(x, y);
    }

    public boolean touchMove(float x, float y) {
        // The previous point is the control point and the midpoint is the end point, which smooths
        // the curve: a previous point of (10,10) and a new point of (20,30) give a curve ending at
        // (15,20).
        fingerPath.quadTo(lastPos.x, lastPos.y, (lastPos.x + x) / 2, (lastPos.y + y) / 2);
        lastPos.x = x;
        lastPos.y = y;
        updateMask();
        return true;
    }

    public void touchUp(float x, float y) {
        Path toolPath = new Path();
        Matrix tMatrix = new Matrix();

        // The live path is in view coordinates; the inverse of the current view matrix maps it
        // into image space, and that inverse is stored with the width in PathSize.
        matrix.invert(tMatrix);
        fingerPath.transform(tMatrix, toolPath);

        PathSize pathSize = new PathSize(toolPath, fingerPaint.getStrokeWidth(), tMatrix);
        undoPathList.add(pathSize);
        apply();
    }

    public void updateMask() {
        Path toolPath = new Path();
        Matrix tMatrix = new Matrix();
        // The whole path so far is mapped and drawn again on each move, so the mask collects
        // overlapping copies of the stroke until the next rebuild.
        matrix.invert(tMatrix);
        fingerPath.transform(tMatrix, toolPath);
        Canvas canvas = CanvasUtils.getCanvas();
        canvas.setBitmap(mask);
        canvas.drawPath(toolPath, fingerPaint);
    }

    @Override
    public void clearMode() {
        reset();
    }

    public LinkedList<PathSize> getUndoPathList() {
        return undoPathList;
    }

    public Paint getFingerPaint() {
        return fingerPaint;
    }



    public abstract void handlePath(List<PathSize> pathList);
}
