/*
 * Contract for the video editing tools: touch events build a mask bitmap, draw renders it, and
 * undo and redo move paths between two lists. Those lists are static fields of the interface, so
 * every implementation and instance shares them.
 */
package com.ralbenex.photoretouch.progress.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.LinkedList;

public interface OperationMode {

    /**
     * 堆栈
     */
    LinkedList<Path> undoList = new LinkedList<>(), redoList = new LinkedList<>();

    /**
     * 设置新蒙层
     */
    void setNewMask(Bitmap newMask);

    Bitmap newMask();

    void draw(Canvas canvas);

    void touchDown(float x, float y);
    void touchMove(float x, float y);
    void touchUp(float x, float y);

    /**
     * 更新蒙层
     */
    void updateMaskToPath();
    void rebuildMaskToPath();

    void undo();

    void redo();

    void refresh();

    /**
     * @return mask
     */
    Bitmap getBWMask();

    Rect getAlphaBorder();

    boolean isHaveOperation();

    RectF getPathBound();
}
