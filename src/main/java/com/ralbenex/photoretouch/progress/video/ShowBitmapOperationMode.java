/*
 * Shows a still bitmap, normally a video frame, stretched to the video's size and centred in the
 * crop view. newMask grabs the frame at the current playback position, and setNewMask swaps in a
 * copy of a given bitmap. The touch, undo and mask methods do nothing or return null or false.
 */
package com.ralbenex.photoretouch.progress.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;

import com.ralbenex.photoretouch.weight.CropOperationView;
import com.ralbenex.photoretouch.weight.RatioVideoView;

public class ShowBitmapOperationMode implements OperationMode {
    private Bitmap bitmap;

    private RatioVideoView ratioVideoView;
    private CropOperationView cropOperationView;
    private Paint bitmapPaint;

    private float marginLeftRight;
    private float marginTopBottom;

    public ShowBitmapOperationMode(RatioVideoView ratioVideoView, CropOperationView cropOperationView) {
        this.ratioVideoView = ratioVideoView;
        this.cropOperationView = cropOperationView;
        bitmap = Bitmap.createBitmap(ratioVideoView.getVideoWidth(), ratioVideoView.getVideoHeight(), Bitmap.Config.ARGB_8888);
        // Half the spare space on each side centres the video; for example, a 1080 px wide view
        // and a 900 px video give 90 px.
        marginLeftRight = (cropOperationView.getWidth() - ratioVideoView.getVideoWidth()) / 2;
        marginTopBottom = (cropOperationView.getHeight() - ratioVideoView.getVideoHeight()) / 2;
        bitmapPaint = new Paint();
    }

    @Override
    public void setNewMask(Bitmap newMask) {
        if (newMask == null) {
            return;
        }
        // A mutable copy, so the view does not share the caller's bitmap; the margins are
        // recomputed in case the view has resized.
        bitmap = newMask.copy(Bitmap.Config.ARGB_8888, true);
        marginLeftRight = (cropOperationView.getWidth() - ratioVideoView.getVideoWidth()) / 2;
        marginTopBottom = (cropOperationView.getHeight() - ratioVideoView.getVideoHeight()) / 2;
        cropOperationView.invalidate();
    }

    @Override
    public Bitmap newMask() {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(ratioVideoView.getVideoPath());
                int width = 200;
                int height = 200;
                // The position is multiplied by 1000 because getFrameAtTime takes microseconds.
                // The nearest sync frame is scaled to 200 by 200 and stretched back out on draw.
                bitmap = Bitmap.createScaledBitmap(mmr.getFrameAtTime(ratioVideoView.getCurrentPosition() * 1000L,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC), width, height, true);
            } catch (IllegalArgumentException e) {
                // A bad data source is only logged, which leaves the previous bitmap in place.
                e.printStackTrace();
            } finally {
                mmr.release();
            }
            // The field keeps the frame for drawing, and the caller gets its own copy.
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Turns on anti-aliasing and bitmap filtering for every draw on this canvas, which smooths
        // the upscaled frame; the filter stays set afterwards.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(bitmap, null,
                new RectF(marginLeftRight, marginTopBottom, ratioVideoView.getVideoWidth() + marginLeftRight,
                        ratioVideoView.getVideoHeight() + marginTopBottom), bitmapPaint);
    }

    @Override
    public void touchDown(float x, float y) {

    }

    @Override
    public void touchMove(float x, float y) {

    }

    @Override
    public void touchUp(float x, float y) {

    }

    @Override
    public void updateMaskToPath() {

    }

    @Override
    public void rebuildMaskToPath() {

    }

    @Override
    public void undo() {

    }

    @Override
    public void redo() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public Bitmap getBWMask() {
        // Null here and from getAlphaBorder and getPathBound, so callers must check.
        return null;
    }

    @Override
    public Rect getAlphaBorder() {
        return null;
    }

    @Override
    public boolean isHaveOperation() {
        return false;
    }

    @Override
    public RectF getPathBound() {
        return null;
    }

    /**
     * 不包装地重新抛出异常（包括受检异常）
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked exceptions need no
        // declaration, and the erased cast lets the original throwable pass unchanged.
        throw (T) thrown;
    }
}
