/*
 * Turns the finger strokes into a mosaic effect. The constructor captures a GPUImage-filtered
 * bitmap once. handlePath builds a new mask by laying the current render mask over that bitmap
 * with every stroke cut out, so the filtered image shows through wherever the finger went. It then
 * installs the result in RenderContent and records a copy. drawMode previews this by drawing the
 * render mask with the live stroke erased from it.
 */
package com.ralbenex.photoretouch.progress.image.mode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.ralbenex.photoretouch.progress.image.PathSize;
import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.progress.image.TransitionStack;
import com.ralbenex.photoretouch.utils.CanvasUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;

public class MosaicPathOperationMode extends PathOperationMode{

    Bitmap mosaicBmp;


    public MosaicPathOperationMode(GPUImage gpuImage) {
        // The filtered bitmap is taken once, so later changes to the GPUImage input do not reach
        // this mode.
        this.mosaicBmp = gpuImage.getBitmapWithFilterApplied();
    }

    Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }
    public void rebuildPath(){

        if (renderContent == null) {
            return;
        }
        // Unlike the parent version, this rebuild leaves the paint's alpha untouched and only
        // redraws all strokes into a fresh mask.
        if (mask != null && !mask.isRecycled()) {
            mask.recycle();
            mask = null;
        }

        mask = renderContent.newMask();


        Canvas canvas = CanvasUtils.getCanvas();
        canvas.setBitmap(mask);
        for (PathSize pathSize : undoPathList) {
            fingerPaint.setStrokeWidth(pathSize.getWidth());
            canvas.drawPath(pathSize.getPath(), fingerPaint);
        }
    }

    @Override
    public boolean drawMode(Canvas canvas, RenderContent renderContent) {

        // While the finger is down the mask is left alone, because updateMask is painting the live
        // stroke into it.
        if (undoPathList != null && !isDown) {
            rebuildPath();
        }

        // The layer keeps DST_OUT confined to what is drawn here, so the erase does not cut into
        // content already on the view canvas.
        int saveFlag = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), fingerPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(renderContent.getMask(),renderContent.getMatrix(),fingerPaint);

        if(mask != null && isDown){
            // DST_OUT removes the render mask wherever the stroke mask has pixels, which shows
            // what lies beneath.
            fingerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(mask,renderContent.getMatrix(),fingerPaint);
        }
        // The xfermode is cleared before the layer is restored, so later draws with the shared
        // fingerPaint blend normally.
        fingerPaint.setXfermode(null);
        canvas.restoreToCount(saveFlag);


        return true;
    }

    @Override
    public void handlePath(List<PathSize> list) {
        redoPathList = null;
        EventBusUtil.postShowProLoadView();
        Bitmap mask = renderContent.newMask();
        Canvas canvas = CanvasUtils.getCanvas();
        canvas.setBitmap(mask);

        // The filtered bitmap is the bottom layer and stays visible only where the strokes remove
        // the render mask above it.
        canvas.drawBitmap(mosaicBmp,0,0,null);

        int saveFlag = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), fingerPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(renderContent.getMask(), 0, 0, fingerPaint);

        // Every stroke in the undo list is cut from the copy of the render mask, so strokes
        // already applied earlier are cut again in the same places.
        fingerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        for (PathSize pathSize : undoPathList) {
            fingerPaint.setStrokeWidth(pathSize.getWidth());
            canvas.drawPath(pathSize.getPath(), fingerPaint);
        }
        fingerPaint.setXfermode(null);
        canvas.restoreToCount(saveFlag);

        renderContent.setMask(mask);
        // A copy of each result is also pushed as a new entry onto the transition stack, so later
        // drawing on the mask leaves the entry as it was.
        TransitionStack.inst().add(mask.copy(mask.getConfig(), true));

    }

    @Override
    public boolean last() {
        boolean add = false;
        // last and next only move entries between the lists; nothing is posted, redrawn or
        // re-applied here.
        if (undoPathList.size() != 0) {
            if (redoPathList == null) {
                redoPathList = new LinkedList<>();
            }
            PathSize pathSize = undoPathList.removeLast();
            if (pathSize != null) {
                redoPathList.add(pathSize);
            }
            add = true;
        }

        return add;
    }

    @Override
    public boolean next() {
        boolean next = false;
        if (redoPathList != null && redoPathList.size() != 0) {
            next = true;
            undoPathList.add(redoPathList.removeLast());
        }

        return next;
    }
}
