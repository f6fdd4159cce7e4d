/*
 * Restores original pixels in painted areas. The user strokes over the image through a
 * MarkPathOperationMode, and applying copies the source content into the working mask wherever the
 * stroke's mask covers it. begin sets up the contact-size panel, a magnifier and the mode. onTouch
 * shows the magnifier while a finger is down and forwards each event to the mode. onDraw draws
 * either the magnified view or the content plus the stroke. RestoreSrcViewListener.run writes the
 * result into the mask, pushes an undo snapshot and clears the mode; end relies on the panel
 * controller that begin creates.
 */
package com.ralbenex.photoretouch.progress.image.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.listener.impl.MarkPathViewListenerImpl;
import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.progress.image.TransitionStack;
import com.ralbenex.photoretouch.progress.image.controller.view.ContactSizeViewController;
import com.ralbenex.photoretouch.progress.image.mode.MarkPathOperationMode;
import com.ralbenex.photoretouch.progress.image.util.MagnifierUtil;
import com.ralbenex.photoretouch.utils.CanvasUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;

public class RestoreSrcController extends ImageController {

    private ContactSizeViewController controller;
    private MarkPathOperationMode operationMode;
    private RestoreSrcViewListener restoreSrcViewListener;
    private static final int MAGNIFIER_RADIUS = 120;
    private static final int MAGNIFIER_FACTOR = 1;
    private MagnifierUtil magnifier = null;

    public RestoreSrcController(View toolHolder) {
        super(toolHolder);
    }

    @Override
    public void begin(RenderContent content) {
        super.begin(content);
        toolContactSize = initView(R.id.ctl_contact_size_stub, R.id.ctl_contact_size);
        toolContactSize.setVisibility(View.VISIBLE);
        magnifier = new MagnifierUtil(MAGNIFIER_RADIUS);

        setOperationMode(new MarkPathOperationMode());

        restoreSrcViewListener = new RestoreSrcViewListener(operationMode, this);
        controller = new ContactSizeViewController(toolHolder, restoreSrcViewListener);
        // Radius is the slider progress plus 50, e.g. progress 20 gives 70.
        operationMode.setRadius(controller.sbContactSize.getProgress() + 50);

    }

    private void setOperationMode(MarkPathOperationMode operationMode) {
        this.operationMode = operationMode;
    }

    @Override
    public void end() {

        // 回收 operation
        if (operationMode != null)
        operationMode.recycle();
        // Turns the apply control off on exit, just as run does after a commit.
        controller.toggleGo(false);
        toolContactSize.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toolContactSize.setVisibility(View.INVISIBLE);
            // The magnifier flag is true only between ACTION_DOWN and ACTION_UP; onDraw also
            // requires isOnTouch.
            isShowMagnifier = true;

        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            toolContactSize.setVisibility(View.VISIBLE);
            isShowMagnifier = false;
        }

        if (magnifier != null) {
            // The magnifier position follows every event, including moves, in view coordinates
            // truncated to int.
            magnifier.setCurrentXY((int) event.getX(), (int) event.getY());
        }
        if (operationMode != null) {
            return operationMode.handleTouch(event, renderContent);
        }

        return false;

    }


    @Override
    public void showView() {
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {

        if (renderContent == null) {
            return;
        }

        // While magnifying, MagnifierUtil draws the whole scene, so the plain content and the
        // stroke are drawn only in the else branch.
        if (magnifier != null && isOnTouch && isShowMagnifier) {
            magnifier.onDraw(canvas, renderContent, operationMode, paint);
        } else {
            renderContent.draw(canvas, paint);
            operationMode.drawMode(canvas, renderContent);
        }
    }


    @Override
    public void setOnTouch(boolean onTouch) {
        super.setOnTouch(onTouch);
        if (operationMode != null) {
            operationMode.setCanTouch(onTouch);
        }
    }

    class RestoreSrcViewListener extends MarkPathViewListenerImpl {

        Paint maskPaint;

        public RestoreSrcViewListener(MarkPathOperationMode operationMode, ImageController controller) {
            super(operationMode, controller);
            setOffSize(100);
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        }

        @Override
        public void closeLayout() {
            toolContactSize.setVisibility(View.GONE);
        }

        @Override
        public void run(View view) {

            if (RestoreSrcController.this.operationMode == null) {
                return;
            }

            // A commit discards the undone strokes, and the UI is later sent a null redo list.
            RestoreSrcController.this.operationMode.redoPathList = null;
            EventBusUtil.postShowProLoadView();

            Bitmap bitmap = renderContent.getMask();

            // The shared canvas is pointed at the mask, so every draw below writes straight into
            // the current mask bitmap.
            Canvas canvas = CanvasUtils.getCanvas();
            canvas.setBitmap(bitmap);

            // Inside this layer the source is drawn, then DST_IN scales each source pixel by the
            // stroke mask's alpha: alpha 255 keeps it and alpha 0 clears it. Restoring the layer
            // composites it over the mask, so pixels outside the stroke leave the mask unchanged.
            // With no stroke mask the whole source stays in the layer.
            int saveLayer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);

            canvas.drawBitmap(renderContent.getSrcContent(), 0, 0, maskPaint);

            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            if (RestoreSrcController.this.operationMode.mask != null) {
                canvas.drawBitmap(RestoreSrcController.this.operationMode.mask, 0, 0, maskPaint);
            }
            // The xfermode is reset because maskPaint is reused on the next apply.
            maskPaint.setXfermode(null);

            canvas.restoreToCount(saveLayer);

            renderContent.setMask(bitmap);
            // A copy of the committed bitmap is pushed so it can be undone, and later drawing on
            // the mask leaves the entry as it was.
            TransitionStack.inst().add(bitmap.copy(bitmap.getConfig(), true));

            EventBusUtil.postEditUpdateUI(RestoreSrcController.this.operationMode.undoPathList,
                    RestoreSrcController.this.operationMode.redoPathList);
            EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);

            // Stroke state is cleared and the apply control disabled only after the mask and
            // history have been updated.
            RestoreSrcController.this.operationMode.clearMode();
            RestoreSrcController.this.controller.toggleGo(false);

        }


    }
}
