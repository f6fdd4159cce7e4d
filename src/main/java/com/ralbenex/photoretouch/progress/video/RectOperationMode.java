/*
 * Rectangle and oval selection built on the brush mode. While dragging, the shape from the start
 * point to the finger is rebuilt and drawn filled over the mask in view coordinates. Only on
 * release is it stored and painted into the mask. Rebuilding shows only the newest stored shape,
 * so undo and redo switch between whole shapes.
 */
package com.ralbenex.photoretouch.progress.video;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.utils.CanvasUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;

public class RectOperationMode extends PathOperationMode {

    int shapeType;

    public RectOperationMode(int shapeType, Matrix matrix) {
        super(matrix);
        this.shapeType = shapeType;
        // 框选模式，点击后直接是实心的
        fingerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!fingerPath.isEmpty()) {
            canvas.drawPath(fingerPath, fingerPaint);
        }
    }

    @Override
    public void touchDown(float x, float y) {
        super.touchDown(x, y);
    }

    @Override
    public void touchMove(float x, float y) {

        // The mask is not painted during the drag; draw shows fingerPath directly.
        isMove = true;

        // Cleared on each move so only one shape, from firstPos to the finger, exists. A shapeType
        // other than 1002 or 1003 leaves the path empty.
        fingerPath.reset();

        updateRect(x, y);

        // 1002：椭圆，1003：矩形
        if (shapeType == 1002) {
            fingerPath.addOval(rectF, Path.Direction.CW);
        } else if (shapeType == 1003) {
            fingerPath.addRect(rectF, Path.Direction.CW);
        }


    }

    @Override
    public void touchUp(float x, float y) {
        super.touchUp(x, y);
        updateMaskToPath();
    }

    /**
     * 实时更新蒙层
     */
    @Override
    public void updateMaskToPath() {
        super.updateMaskToPath();
    }

    @Override
    public void rebuildMaskToPath() {
        mask = newMask();
        Canvas canvas = CanvasUtils.getCanvas();
        canvas.setBitmap(mask);
        if (undoList != null && undoList.size() != 0) {
            // The stored shape is in mask coordinates; fingerPath is drawn in view coordinates.
            fingerPath = new Path();
            undoList.getLast().transform(matrix, fingerPath);
            canvas.drawPath(undoList.getLast(), fingerPaint);
            // Paints the shape again through the inverse matrix and sets getPathBound to its
            // bounds.
            updateMaskToPath();
        }

        EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
    }


    RectF rectF = new RectF();


    /**
     * Orders the corners so a drag in any direction gives a valid rect. For example, start (100,
     * 50) and finger (40, 80) give (40, 50, 100, 80).
     */
    private void updateRect(float x, float y) {
        float left, top, right, bottom;
        if (firstPos.x < x) {
            left = firstPos.x;
            right = x;
        } else {
            left = x;
            right = firstPos.x;
        }
        if (firstPos.y < y) {
            top = firstPos.y;
            bottom = y;
        } else {
            top = y;
            bottom = firstPos.y;
        }
        rectF.set(left, top, right, bottom);
    }
}
