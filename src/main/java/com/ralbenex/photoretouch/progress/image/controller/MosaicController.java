/*
 * Lets the user paint a mosaic onto the image. begin builds a GPUImage over the current mask with
 * a pixelation filter, hands it to a MosaicPathOperationMode, and wires up a contact-size panel
 * whose listener drives undo and redo. Touch events go to the operation mode. onDraw overlays the
 * pixelated bitmap while a finger is down, then lets the mode draw itself. begin must run before
 * onDraw or end, because they use the GPUImage, the mode and the panel without null checks.
 */
package com.ralbenex.photoretouch.progress.image.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.listener.impl.MarkPathViewListenerImpl;
import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.progress.image.controller.view.BaseViewController;
import com.ralbenex.photoretouch.progress.image.controller.view.ContactSizeViewController;
import com.ralbenex.photoretouch.progress.image.mode.MosaicPathOperationMode;
import com.ralbenex.photoretouch.progress.image.mode.PathOperationMode;
import com.ralbenex.photoretouch.utils.EventBusUtil;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

public class MosaicController extends ImageController {


    /**
     * Pixelated copy of the mask, made on the first draw and reused on every later draw; nothing
     * here resets it.
     */
    Bitmap mosaicBmp;

    MosaicViewListener listener;
    ContactSizeViewController controller;

    MosaicPathOperationMode operationMode;

    public MosaicController(View toolHolder) {
        super(toolHolder);
    }

    GPUImage gpuImage;

    @Override
    public void begin(RenderContent content) {
        super.begin(content);

        // The contact-size panel is hidden during a stroke and shown again on lift.
        toolContactSize = initView(R.id.ctl_contact_size_stub, R.id.ctl_contact_size);

        toolContactSize.setVisibility(View.VISIBLE);

        gpuImage = new GPUImage(BaseApp.getContext());
        gpuImage.setImage(content.getMask());
        setGPUImage();

        // The mode shares this GPUImage with its pixelation filter already set.
        operationMode = new MosaicPathOperationMode(gpuImage);

        listener = new MosaicViewListener(operationMode, this);
        controller = new ContactSizeViewController(toolHolder, listener);

        // Brush radius is the slider progress plus 50, so progress 0 gives 50 and progress 30
        // gives 80.
        operationMode.setRadius(controller.sbContactSize.getProgress() + 50);

    }

    public void setGPUImage() {
        GPUImagePixelationFilter gpuImagePixelationFilter = new GPUImagePixelationFilter();
        gpuImagePixelationFilter.setPixel(PIXEL);
        gpuImage.setFilter(gpuImagePixelationFilter);

    }

    /**
     * Block size for the pixelation filter; larger values give coarser blocks.
     */
    private static final float PIXEL = 30f;

    class MosaicViewListener extends MarkPathViewListenerImpl {

        public MosaicViewListener(PathOperationMode operationMode, ImageController controller) {
            super(operationMode, controller);
            setOffSize(100);
        }

        @Override
        public void closeLayout() {
            toolContactSize.setVisibility(View.GONE);
        }

        @Override
        public void run(View view) {

            // Returns early when no mask has been painted and no path has been recorded.
            if (MosaicController.this.operationMode.mask == null
                    && MosaicController.this.operationMode.undoPathList.size() == 0) {

                return;
            }
        }


        @Override
        public void onLast(BaseViewController controller, View view) {
            // The mode steps back only when the button is selected, but the controller undo and
            // the refresh run on every call.
            if (view.isSelected() && MosaicController.this.operationMode != null) {
                MosaicController.this.operationMode.last();
            }

            MosaicController.this.undo();

            EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
        }

        @Override
        public void onNext(BaseViewController controller, View view) {

            if (view.isSelected() && MosaicController.this.operationMode != null) {
                MosaicController.this.operationMode.next();
            }

            MosaicController.this.redo();

            EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);

        }
    }

    @Override
    public void end() {

        toolContactSize.setVisibility(View.GONE);

    }

    @Override
    public boolean onTouch(MotionEvent event) {

        // Hidden on ACTION_DOWN and shown on ACTION_UP; moves and other actions leave the panel as
        // it is.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            toolContactSize.setVisibility(View.INVISIBLE);

        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            toolContactSize.setVisibility(View.VISIBLE);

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


        if (mosaicBmp == null) {

            mosaicBmp = gpuImage.getBitmapWithFilterApplied();
        }


        // The pixelated layer uses the content matrix so it lines up with the image on screen, and
        // it is drawn only while the mode reports a finger down.
        if (operationMode.isDown) {
            canvas.drawBitmap(mosaicBmp, renderContent.getMatrix(), paint);
        }

        operationMode.drawMode(canvas, renderContent);


    }


    @Override
    public void setOnTouch(boolean onTouch) {
        super.setOnTouch(onTouch);
        // Forwards the touch flag to the mode; skipped until begin has created it.
        if (operationMode != null) {
            operationMode.setCanTouch(onTouch);
        }
    }
}
