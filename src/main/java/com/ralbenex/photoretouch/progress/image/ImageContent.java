/*
 * Holds one bitmap as the render source and a working mask that starts as a full mutable copy of
 * it. RenderContent supplies the matrix that draw uses to place both in the view. draw paints the
 * source, then the mask over it unless the see-source flag is set. Mask updates store a copy of
 * the given bitmap and notify the listener.
 */
package com.ralbenex.photoretouch.progress.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.EventBusUtil;

public class ImageContent extends RenderContent {

    private Bitmap srcContent = null;
    private Bitmap mask = null;

    public ImageContent(Bitmap bitmap) {
        this.srcContent = bitmap;
        mask = cloneMask();
        // Sets the content rectangle that RenderContent's fit and matrix math read.
        setSize(bitmap.getWidth(), bitmap.getHeight());

        AnalyticsHelper.logInfo("ImageContent--load--bitmap:", " width:" + bitmap.getWidth() + "-- height: " + bitmap.getHeight());
    }

    @Override
    public Bitmap getSrcContent() {
        return srcContent;
    }

    @Override
    public Bitmap getFilter() {
        return null;
    }

    @Override
    public Bitmap newMask() {

        try {
            // Same size and config as the source, so a blank mask lines up with it under the same
            // matrix.
            return Bitmap.createBitmap(srcContent.getWidth(), srcContent.getHeight(), srcContent.getConfig());

        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            EventBusUtil.postEditEvent(EditEvent.OUT_OF_MEMORY_ERROR);
            // After posting the out-of-memory event, a small fixed ARGB bitmap is returned so
            // callers still get a non-null mask.
            return Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        }

    }

    @Override
    public Bitmap cloneMask() {
        if (srcContent != null) {
            return srcContent.copy(srcContent.getConfig(), true);
        }
        return null;
    }

    @Override
    public void setMask(Bitmap bitmap) {
        setMask(bitmap, false);
    }

    @Override
    public void setMask(Bitmap bitmap, boolean isClearSelection) {

        // A null bitmap resets the mask to a fresh copy of the source, but only while a live mask
        // exists; the listener is notified either way.
        if (bitmap == null) {
            if (mask != null && !mask.isRecycled()) {
                mask = cloneMask();
            }
            if (listener != null) {
                listener.onChange(isClearSelection);
            }
        } else {

            try {
                // Stores a copy, so later changes to the caller's bitmap do not reach the mask.
                mask = bitmap.copy(bitmap.getConfig(), true);
                if (listener != null) {
                    listener.onChange(isClearSelection);
                }
            } catch (OutOfMemoryError error) {
                // On out of memory the old mask is kept and the listener is not notified.
                error.printStackTrace();
            }
        }

    }

    @Override
    public Bitmap getMask() {
        if (mask == null) {
            mask = cloneMask();
        }
        return mask;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (srcContent == null) {
            return;
        }
        canvas.drawBitmap(getSrcContent(), getMatrix(), paint);

        if (!isSeeSrc()) {
            if (getMask() != null) {
                canvas.drawBitmap(getMask(), getMatrix(), paint);
            }

        }
    }

}
