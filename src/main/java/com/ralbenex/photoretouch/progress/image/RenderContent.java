/*
 * Keeps the geometry for content drawn in a view: a default matrix that fits and centers the
 * content, with user rotation, scale and translation layered on top. Transform calls only mark the
 * final matrix stale, and getMatrix and getRectInView rebuild it on demand. Subclasses supply the
 * bitmaps and drawing. setSize should run before setViewSize so the fit uses the real size rather
 * than the 1 by 1 fallback.
 */
package com.ralbenex.photoretouch.progress.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

public abstract class RenderContent {

    private static final PointF maskScale = new PointF(1f, 1f);
    private boolean isSeeSrc;

    /* 矩阵变换相关 */
    private Matrix matrix = null; //将原图转换到view中的最终矩阵
    private RectF rectContent = null; //原图大小
    private RectF rectInView = null; //在View中的框
    /**
     * Starts false, so until setViewSize or a transform call, getMatrix returns the identity
     * matrix.
     */
    private boolean matrixInvalid = false;
    /* 默认变换相关*/
    private float defRotate = 0f;
    private PointF defScale = new PointF(1f, 1f);
    private PointF defTranslate = new PointF(0f, 0f);
    private Matrix defMatrix;
    /* 自动变换相关 */
    private float rotate = 0f;
    private float minScale = 0.1f;
    private PointF scale = new PointF(1f, 1f);
    private PointF translate = new PointF(0f, 0f);
    private Point viewWH;

    OnchangeListener listener;

    public RenderContent() {
        matrix = new Matrix();
        defMatrix = new Matrix();
        rectInView = new RectF();
    }

    public float getWidth() {
        // Falls back to 1 before setSize, which keeps the ratios in setViewSize finite.
        return rectContent != null ? rectContent.width() : 1f;
    }

    public float getHeight() {
        return rectContent != null ? rectContent.height() : 1f;
    }

    public void setViewSize(int maxWidth, int maxHeight) {
        try {
            viewWH = new Point(maxWidth, maxHeight);

            // The smaller ratio fits the whole content. Example: 2000x1000 content in a 1000x1000
            // view gives r1 0.5 and r2 1, so the scale is 0.5.
            float r1 = maxWidth * 1.0f / getWidth();
            float r2 = maxHeight * 1.0f / getHeight();
            if (r1 > r2) {
                defScale.x = defScale.y = r2;
            } else {
                defScale.x = defScale.y = r1;
            }

            // Centers the unscaled content first; scaling about the view center then keeps it
            // centered. In the example, translate (-500, 0), then scale 0.5 about (500, 500), maps
            // x 0..2000 to 0..1000 and y 0..1000 to 250..750.
            defTranslate.x = (maxWidth - getWidth()) / 2;
            defTranslate.y = (maxHeight - getHeight()) / 2;

            matrixInvalid = true;

            defMatrix.reset();
            defMatrix.postTranslate(defTranslate.x, defTranslate.y);
            defMatrix.postScale(defScale.x, defScale.y, maxWidth / 2, maxHeight / 2);
        } catch (NullPointerException pointer) {
            pointer.printStackTrace();
        }

    }

    void updateMatrix() {
        if (matrixInvalid) {
            float cx = getWidth() / 2;
            float cy = getHeight() / 2;

            // The default fit comes first, then user rotation and scale, then translation. The
            // pivots are the content's half-size but, being post operations, they apply in view
            // coordinates.
            matrix.reset();
            matrix.set(defMatrix);
            matrix.postRotate(rotate, cx, cy);
            matrix.postScale(scale.x, scale.y, cx, cy);
            matrix.postTranslate(translate.x, translate.y);

            matrix.mapRect(rectInView, rectContent);
            matrixInvalid = false;

        }
    }

    private void invalidMatrix() {
        matrixInvalid = true;
    }

    public void translate(float x, float y) {
        translate.x += x;
        translate.y += y;
        invalidMatrix();
    }

    public void rotate(float r) {
        rotate += r;
        invalidMatrix();
    }

    /**
     * x and y always change together, so checking x alone clamps both to minScale (0.1).
     */
    public void scale(float s) {
        scale.x *= s;
        scale.y *= s;
        if (scale.x <= minScale) {
            scale.x = scale.y = minScale;
        }
        invalidMatrix();
    }


    public void reset() {
        rotate = 0f;
        scale.set(1f, 1f);
        translate.set(0f, 0f);
        invalidMatrix();
    }

    public void resetScale() {
        scale.set(1f, 1f);
        invalidMatrix();
    }

    public void resetRotate() {
        rotate = 0f;
        invalidMatrix();
    }

    /**
     * Combined zoom against source pixels, e.g. a user scale of 2 on a 0.5 fit gives 1.
     */
    public float getFinalScale() {
        return scale.x * defScale.x;
    }

    public PointF getDefScale() {
        return defScale;
    }

    public PointF getMaskScale() {
        return maskScale;
    }

    public float getDefRotate() {
        return defRotate;
    }

    public PointF getDefTranslate() {
        return defTranslate;
    }

    public float getRotate() {
        return rotate;
    }

    public PointF getScale() {
        return scale;
    }

    public PointF getTranslate() {
        return translate;
    }

    public Point getViewWH() {
        return viewWH;
    }

    public void setViewWH(Point viewWH) {
        this.viewWH = viewWH;
    }

    public RectF getRectInView() {
        updateMatrix();
        return this.rectInView;
    }

    public Matrix getMatrix() {
        updateMatrix();
        return this.matrix;
    }

    public boolean getInvertMatrix(Matrix invertm) {
        return getMatrix().invert(invertm);
    }

    /**
     * Fills outMatrix with the inverse of the user part alone. The final matrix is user times
     * default, so pre-concatenating the inverted default leaves only the user transform, which is
     * then inverted. preConcat alters the cached matrix in place, so it is flagged and rebuilt
     * before returning. The result is true only when both inversions succeed.
     */
    public boolean getCenterInvertMatrix(Matrix outMatrix) {
        outMatrix.reset();
        boolean rc1 = defMatrix.invert(outMatrix);

        getMatrix().preConcat(outMatrix);
        boolean rc2 = getMatrix().invert(outMatrix);

        matrixInvalid = true;
        updateMatrix();

        return rc1 && rc2;
    }

    public void setSize(int width, int height) {
        rectContent = new RectF(0, 0, width, height);
    }

    public abstract Bitmap newMask();

    public abstract Bitmap cloneMask();

    public abstract void setMask(Bitmap bitmap);

    public abstract void setMask(Bitmap bitmap, boolean isClearSelection);

    public abstract Bitmap getMask();

    public abstract Bitmap getFilter();

    public abstract Bitmap getSrcContent();

    //------------------------------------------------------
    public abstract void draw(Canvas canvas, Paint paint);

    public boolean isSeeSrc() {
        return isSeeSrc;
    }

    public void setSeeSrc(boolean seeSrc) {
        isSeeSrc = seeSrc;
    }

    public void setListener(OnchangeListener listener) {
        this.listener = listener;
    }

    public interface OnchangeListener {
        void onChange(boolean isReset);
    }

}
