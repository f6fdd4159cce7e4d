/*
 * Clone-stamp tool that copies a round patch of the mask and stamps it elsewhere. begin must run
 * first: it inflates the size panel and creates the TouchUpOperationMode centred in the view, the
 * listener and the CloneSizeViewController, and it sets the stamp radius from the seek bar.
 * Touches go to the operation mode, whose handleClick rebuilds cloneBmp from the mask under the
 * touched bounds. drawMode previews that patch at endD's bounds. The listener's run draws the
 * patch into the mask and pushes a copy onto TransitionStack for undo. The operation mode is
 * shared by this controller and its listener.
 */
package com.ralbenex.photoretouch.progress.image.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.listener.impl.BaseViewListenerImpl;
import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.progress.image.TransitionStack;
import com.ralbenex.photoretouch.progress.image.controller.view.CloneSizeViewController;
import com.ralbenex.photoretouch.progress.image.mode.CloneSealOperationMode;
import com.ralbenex.photoretouch.progress.image.mode.OperationMode;
import com.ralbenex.photoretouch.utils.CanvasUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;

public class CloneSealController extends ImageController {
    /**
     * Created in begin, and also passed to the size panel controller so that seek bar and run
     * events reach this controller.
     */
    CloneSealViewListener cloneSealViewListener;
    CloneSizeViewController controller;
    /**
     * Holds cloneBmp and the endD drawable. The listener's run reads both of them.
     */
    TouchUpOperationMode operationMode;

    public void setOperationMode(TouchUpOperationMode operationMode) {
        this.operationMode = operationMode;
    }

    public CloneSealController(View toolHolder) {
        super(toolHolder);
    }


    @Override
    public void begin(RenderContent renderContent) {
        super.begin(renderContent);
        this.toolCloneSize = initView(R.id.ctl_clone_size_stub, R.id.ctl_clone_size);
        this.toolCloneSize.setVisibility(View.VISIBLE);
        // The mode starts at the view centre, using integer halves; for example, a 1080x1920 view
        // gives (540, 960).
        setOperationMode(new TouchUpOperationMode(new Point(renderContent.getViewWH().x / 2, renderContent.getViewWH().y / 2)));
        cloneSealViewListener = new CloneSealViewListener(operationMode, this);
        controller = new CloneSizeViewController(toolHolder, cloneSealViewListener);
        // The radius is the seek bar progress plus the listener's offset of 30; for example, a
        // progress of 20 gives a radius of 50.
        this.operationMode.setRadius(controller.sbSize.getProgress() + cloneSealViewListener.offSize);
    }

    @Override
    public void showView() {
        if (toolCloneSize != null) {
            toolCloneSize.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void end() {
        // Relies on begin having set toolCloneSize.
        toolCloneSize.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        // The size panel is hidden for the length of a gesture and shown again on ACTION_UP; other
        // actions leave its visibility as it is.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            toolCloneSize.setVisibility(View.INVISIBLE);
        } else if (MotionEvent.ACTION_UP == ev.getAction()) {
            toolCloneSize.setVisibility(View.VISIBLE);
        }
        // Whether the touch is consumed is decided by the operation mode alone.
        return operationMode.handleTouch(ev, renderContent);
    }


    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        // The image is drawn first, so the clone preview and the mode overlay land on top of it.
        if (renderContent == null) return;
        renderContent.draw(canvas, paint);
        if (operationMode != null)
            operationMode.drawMode(canvas, renderContent);
    }

    class CloneSealViewListener extends BaseViewListenerImpl {
        public CloneSealViewListener(OperationMode operationMode, ImageController controller) {
            super(operationMode, controller);
            // This offset is added to the seek bar progress wherever the radius is computed, so
            // the radius never drops below 30 while the progress stays at zero or above.
            setOffSize(30);
        }

        @Override
        public void onSeekBarChange(int progress) {
            super.onSeekBarChange(progress);
            // Posts a refresh so that the edit view redraws with the new size.
            EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
        }

        @Override
        public void closeLayout() {
            CloneSealController.this.toolCloneSize.setVisibility(View.GONE);
        }

        @Override
        public void run(View view) {
            // Draws into the current mask bitmap in place. A copy of it is then pushed to the undo
            // stack, so later stamps leave the entry as it was, and the bitmap is set back on
            // renderContent. With no patch made yet there is nothing to stamp.
            if (CloneSealController.this.operationMode.cloneBmp == null) return;
            Bitmap mask = CloneSealController.this.renderContent.getMask();
            Canvas maskCanvas = CanvasUtils.getCanvas();
            maskCanvas.setBitmap(mask);
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            // endD's bounds are passed through renderContent's matrix by
            // CanvasUtils.matrixMapRect, and the patch is scaled to fill the resulting rectangle.
            Rect endRect = CanvasUtils.matrixMapRect(CloneSealController.this.operationMode.endD.copyBounds(), CloneSealController.this.renderContent.getMatrix());
            // A null source rectangle takes the whole patch, and a null paint draws it with
            // default settings.
            maskCanvas.drawBitmap(CloneSealController.this.operationMode.cloneBmp, null, endRect, null);
            TransitionStack.inst().add(mask.copy(mask.getConfig(), true));
            CloneSealController.this.renderContent.setMask(mask);
            EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
        }
    }


    class TouchUpOperationMode extends CloneSealOperationMode {
        /**
         * The current patch. It stays null until a handleClick succeeds, and run returns early
         * while it is null.
         */
        Bitmap cloneBmp;

        public TouchUpOperationMode(Point center) {
            super(center);
        }

        /**
         * Rebuilds cloneBmp from the mask area under bounds. bounds arrives in view space and is
         * overwritten with truncated image-space bounds.
         */
        @Override
        public void handleClick(Rect bounds) {
            if (CloneSealController.this.renderContent == null) return;
            Matrix invertMatrix = new Matrix();
            CloneSealController.this.renderContent.getInvertMatrix(invertMatrix);
            // size / 2 is carried into image space; for example, if the inverse matrix scales by
            // 0.5, a size of 100 gives a radius of 25.
            float invertRadius = invertMatrix.mapRadius(size / 2);
            RectF srcRect = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom);
            invertMatrix.mapRect(srcRect);
            // The casts truncate toward zero, so 10.7 becomes 10. The patch therefore uses these
            // integer bounds, while the gradient below uses srcRect's float size.
            bounds.set((int) srcRect.left, (int) srcRect.top, (int) srcRect.right, (int) srcRect.bottom);
            // The previous patch is recycled only after the new bitmap has been allocated; if that
            // fails, the previous patch is kept.
            Bitmap temp = cloneBmp;
            try {
                // A zero width or height throws IllegalArgumentException, which is caught here, so
                // the old patch is kept.
                cloneBmp = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                return;
            }
            if (temp != null && !temp.isRecycled()) {
                temp.recycle();
            }
            Canvas tempCanvas = CanvasUtils.getCanvas();
            tempCanvas.setBitmap(cloneBmp);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(BaseApp.getContext().getResources().getColor(R.color.edit_background));
            paint.setStyle(Paint.Style.FILL);
            // The gradient is centred in the patch, and its radius is half of srcRect's width;
            // colors comes from the parent mode.
            RadialGradient rg = new RadialGradient(srcRect.width() / 2, srcRect.height() / 2, srcRect.width() / 2, colors, null, Shader.TileMode.CLAMP);
            paint.setShader(rg);
            // The alpha of this circle defines the patch shape that the next draw keeps.
            tempCanvas.drawCircle(srcRect.width() / 2, srcRect.height() / 2, invertRadius, paint);
            // With SRC_IN, mask pixels survive only where the circle was drawn, scaled by its
            // alpha, so anything outside the circle stays transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Copies the image-space bounds of the mask, stretched to the full patch size.
            tempCanvas.drawBitmap(CloneSealController.this.renderContent.getMask(), bounds, new RectF(0, 0, cloneBmp.getWidth(), cloneBmp.getHeight()), paint);
        }

        @Override
        public boolean drawMode(Canvas canvas, RenderContent renderContent) {
            if (cloneBmp != null) {
                // The preview is drawn at endD's bounds on the view canvas, beneath whatever the
                // parent drawMode adds.
                canvas.drawBitmap(cloneBmp, null, endD.getBounds(), null);
            }
            return super.drawMode(canvas, renderContent);
        }

        @Override
        public void clearMode() {

        }
    }


}
