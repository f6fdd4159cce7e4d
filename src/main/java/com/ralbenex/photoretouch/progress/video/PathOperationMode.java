/*
 * Brush tool for video masks. A finger stroke, kept in view coordinates, is smoothed into a path
 * and painted live into a mask bitmap through the inverse of matrix. On release the stroke is
 * stored in mask coordinates in the shared undo list. Undo and redo move paths between the lists
 * and repaint the mask from the undo list, while edit events keep the undo and redo buttons in
 * step. setNewMask must come first, since new masks are sized from the current one.
 */
package com.ralbenex.photoretouch.progress.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.utils.CanvasUtils;
import com.ralbenex.photoretouch.utils.DisplayUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.opencv.OpenCVUtils;

public class PathOperationMode implements OperationMode {

    int fingerColor = Color.parseColor("#9EFF0202");
    int alpha = 200;

    Bitmap mask;

    public Paint fingerPaint;
    public Path fingerPath;

    /**
     * firstPos is where the gesture began and lastPos is the previous touch point.
     */
    public PointF firstPos, lastPos;
    boolean isMove;

    int fingerRadius = 130;

    public PathOperationMode(Matrix matrix) {
        this.matrix = matrix;
        fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        fingerPaint.setAntiAlias(true);
        fingerPaint.setDither(true);
        fingerPaint.setColor(fingerColor);
        fingerPaint.setStyle(Paint.Style.STROKE);
        fingerPaint.setStrokeJoin(Paint.Join.ROUND);
        fingerPaint.setStrokeCap(Paint.Cap.ROUND);
        fingerPaint.setAlpha(alpha);
        fingerPaint.setStrokeWidth(DisplayUtils.dp2px(BaseApp.getContext(), 30.0F));

        fingerPath = new Path();

        firstPos = new PointF(0, 0);
        lastPos = new PointF(0, 0);

        // The lists are shared by all modes, so creating a mode drops the previous mode's history.
        undoList.clear();
        redoList.clear();
    }

    @Override
    public void setNewMask(Bitmap newMask) {
        this.mask = newMask;
        fingerPaint.setStrokeWidth(DisplayUtils.getBrushSize(
                mask.getWidth(), mask.getHeight(), fingerRadius
        ));
    }

    @Override
    public Bitmap newMask() {
        if (mask != null) {
            return Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        }
        return null;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mask != null) {
            canvas.drawBitmap(mask, matrix, fingerPaint);
        }
    }

    @Override
    public void touchDown(float x, float y) {
        // Starts the gesture on a blank mask of the same size, so only the new stroke shows while
        // drawing.
        this.mask = newMask();
        lastPos.x = firstPos.x = x;
        lastPos.y = firstPos.y = y;
        fingerPath = new Path();
        fingerPath.moveTo(x, y);
        isMove = false;
    }

    @Override
    public void touchMove(float x, float y) {
        // Smooths the stroke: the previous point is the control point and the midpoint is the end.
        // For example, moving from (0, 0) to (10, 20) curves to (5, 10).
        fingerPath.quadTo(lastPos.x, lastPos.y, (lastPos.x + x) / 2, (lastPos.y + y) / 2);
        lastPos.x = x;
        lastPos.y = y;
        isMove = true;
        updateMaskToPath();
    }

    @Override
    public void touchUp(float x, float y) {
        Path maskPath = new Path();
        Matrix inverse = new Matrix();
        this.matrix.invert(inverse);
        // matrix maps mask coordinates to the view, so its inverse brings the view-space stroke
        // into the mask.
        fingerPath.transform(inverse, maskPath);

        if (isMove) {
            undoList.add(maskPath);
            // Undo needs more than one entry, so the undo button is shown once the list reaches
            // two.
            if (undoList.size() == 2) {
                // 更新 undo redo icon 状态
                EventBusUtil.postEditEvent(EditEvent.ERASE_LAST_SHOW);
            }
        }
        // Any new gesture, even a tap, ends the redo chain.
        redoList.clear();
        EventBusUtil.postEditEvent(EditEvent.ERASE_NEXT_HIDE);
    }

    /**
     * 实时更新蒙层
     */
    @Override
    public void updateMaskToPath() {
        Path maskPath = new Path();
        Matrix inverse = new Matrix();
        this.matrix.invert(inverse);
        // The whole path so far is redrawn on each move, and its exact mask-space bounds are kept
        // for getPathBound.
        fingerPath.transform(inverse, maskPath);
        boundRect = new RectF();
        maskPath.computeBounds(boundRect, true);
        Canvas canvas = CanvasUtils.getCanvas();
        canvas.setBitmap(mask);
        canvas.drawPath(maskPath, fingerPaint);
    }


    RectF boundRect = null;

    /**
     * 用路径修建蒙层
     */
    @Override
    public void rebuildMaskToPath() {
        mask = newMask();
        Canvas canvas = CanvasUtils.getCanvas();
        canvas.setBitmap(mask);
        for (Path path : undoList) {
            canvas.drawPath(path, fingerPaint);
        }
    }

    @Override
    public void undo() {
        // The first stored path is never undone. With three paths, the third moves to redo; with
        // two, the undo button is hidden because only one will remain.
        if (undoList.size() <= 1) return;

        if (undoList.size() == 2) {
            EventBusUtil.postEditEvent(EditEvent.ERASE_LAST_HIDE);
        }

        EventBusUtil.postEditEvent(EditEvent.ERASE_NEXT_SHOW);

        Path temp = undoList.removeLast();
        redoList.add(temp);
        rebuildMaskToPath();
    }

    @Override
    public void redo() {
        if (redoList.size() == 0) return;

        // Taking the last redo entry leaves none, so the redo button is hidden.
        if (redoList.size() == 1) {
            EventBusUtil.postEditEvent(EditEvent.ERASE_NEXT_HIDE);
        }

        EventBusUtil.postEditEvent(EditEvent.ERASE_LAST_SHOW);

        Path temp = redoList.removeLast();
        undoList.add(temp);
        rebuildMaskToPath();
    }

    @Override
    public void refresh() {
        redoList.clear();
        undoList.clear();
        rebuildMaskToPath();
    }

    @Override
    public Bitmap getBWMask() {
        Bitmap bwMask = newMask();
        Canvas canvas = CanvasUtils.getCanvas();
        canvas.setBitmap(bwMask);
        canvas.drawColor(Color.rgb(0, 0, 0));
        // Strokes are drawn white at the same width, then the paint colour is restored for normal
        // drawing.
        fingerPaint.setColor(Color.rgb(255, 255, 255));
        for (Path path : undoList) {
            canvas.drawPath(path, fingerPaint);
        }
        fingerPaint.setColor(fingerColor);
        return bwMask;
    }

    @Override
    public Rect getAlphaBorder() {
        if (mask != null) {
            int[] border = OpenCVUtils.getBorderToBitmap(mask);
            // Uses entries 0, 5, 2 and 7 of the returned array as left, top, right and bottom;
            // without a mask the Rect is empty.
            return new Rect(border[0], border[5], border[2], border[7]);
        }
        return new Rect();
    }

    @Override
    public boolean isHaveOperation() {
        return undoList != null && undoList.size() != 0;
    }

    @Override
    public RectF getPathBound() {
        // Null until the first updateMaskToPath; after that, the bounds of the last painted stroke
        // in mask coordinates.
        return boundRect;
    }

    Matrix matrix;
}
