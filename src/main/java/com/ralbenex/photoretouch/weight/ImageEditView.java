package com.ralbenex.photoretouch.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralbenex.photoretouch.progress.image.ImageContent;
import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.progress.image.controller.ImageController;

/**
 * The image editor's surface. It holds the image (ImageContent), fits it to its own size, draws
 * it through the current tool, and hands touches to that tool; in transform mode, and whenever a
 * second finger comes down, touches go to the transform controller (pan, zoom, rotate) instead.
 * A tool's begin() runs only once the view has its size, because tools read the view size from
 * the content.
 */
public class ImageEditView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    private RenderContent renderContent;
    private ImageController controller;
    private ImageController transformController;
    private boolean isTransform;
    /** Set while the current gesture has become a multi-touch transform. */
    private boolean isMultiTouch;
    private boolean controllerBegun;
    private boolean transformBegun;

    public ImageEditView(Context context) {
        super(context);
    }

    public ImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImage(Bitmap bitmap) {
        renderContent = new ImageContent(bitmap);
        controllerBegun = false;
        transformBegun = false;
        if (hasSize()) {
            renderContent.setViewSize(getWidth(), getHeight());
        }
        beginPending();
        invalidate();
    }

    public void setTransformController(ImageController transformController) {
        if (this.transformController != null && transformBegun) {
            this.transformController.end();
        }
        this.transformController = transformController;
        transformBegun = false;
        beginPending();
    }

    /** Ends the current tool and begins the given one (null leaves no tool). */
    public void setController(ImageController controller) {
        if (this.controller != null && controllerBegun) {
            this.controller.end();
        }
        this.controller = controller;
        controllerBegun = false;
        isMultiTouch = false;
        beginPending();
        invalidate();
    }

    public ImageController getController() {
        return controller;
    }

    public void setTransform(boolean transform) {
        isTransform = transform;
    }

    public void setSeeSrc(boolean seeSrc) {
        if (renderContent != null) {
            renderContent.setSeeSrc(seeSrc);
        }
        invalidate();
    }

    /** The edited image: the tool's result (filter/effect previews included), else the mask. */
    public Bitmap getResultBitmap() {
        if (controller != null && controllerBegun) {
            return controller.getResult();
        }
        return renderContent != null ? renderContent.getMask() : null;
    }

    /** Drops all edits and history and shows the source again, unzoomed. */
    public void onRefreshAll() {
        if (renderContent == null) {
            return;
        }
        if (controller != null && controllerBegun) {
            controller.clear();
        }
        renderContent.reset();
        renderContent.setMask(renderContent.cloneMask(), true);
        invalidate();
    }

    private boolean hasSize() {
        return getWidth() > 0 && getHeight() > 0;
    }

    private void beginPending() {
        if (renderContent == null || !hasSize()) {
            return;
        }
        if (transformController != null && !transformBegun) {
            transformController.begin(renderContent);
            transformBegun = true;
        }
        if (controller != null && !controllerBegun) {
            controller.begin(renderContent);
            controllerBegun = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (renderContent != null && w > 0 && h > 0) {
            renderContent.setViewSize(w, h);
            beginPending();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderContent == null) {
            return;
        }
        // While "see" is held, the source alone shows, whatever the tool draws.
        if (controller != null && controllerBegun && !renderContent.isSeeSrc()) {
            controller.onDraw(canvas, paint);
        } else {
            renderContent.draw(canvas, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (renderContent == null) {
            return false;
        }
        boolean toolReady = controller != null && controllerBegun;
        boolean transformReady = transformController != null && transformBegun;

        if (isTransform) {
            if (transformReady) {
                transformController.onTouch(event);
            } else if (toolReady) {
                controller.onTouch(event);
            }
            invalidate();
            return true;
        }

        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            isMultiTouch = false;
            if (toolReady) {
                controller.setOnTouch(true);
            }
        } else if (action == MotionEvent.ACTION_POINTER_DOWN && !isMultiTouch) {
            // A second finger turns the gesture into pan/zoom/rotate: the tool drops its stroke
            // and the transform controller starts from a fresh down.
            isMultiTouch = true;
            if (toolReady) {
                controller.setOnTouch(false);
            }
            if (transformReady) {
                MotionEvent down = MotionEvent.obtain(event);
                down.setAction(MotionEvent.ACTION_DOWN);
                transformController.onTouch(down);
                down.recycle();
            }
        }

        if (isMultiTouch) {
            if (transformReady) {
                transformController.onTouch(event);
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                isMultiTouch = false;
                if (toolReady) {
                    controller.setOnTouch(true);
                }
            }
        } else if (toolReady) {
            controller.onTouch(event);
        }
        invalidate();
        return true;
    }
}
