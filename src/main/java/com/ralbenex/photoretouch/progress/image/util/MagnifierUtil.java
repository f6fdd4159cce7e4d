/*
 * Draws a circular magnifier in a top corner of the view. Each frame renders the content and the
 * active mode into an offscreen bitmap, then copies the square around the touch point into a
 * circle clipped at zoomRect. setCurrentXY sets that square and moves the circle to the opposite
 * corner when the finger enters it, so it should run before onDraw on each touch. The constructor
 * sets radius and then calls init, which builds the circle shape, the border paint and the
 * starting placement.
 */
package com.ralbenex.photoretouch.progress.image.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.progress.image.mode.OperationMode;
import com.ralbenex.photoretouch.utils.CanvasUtils;
import com.ralbenex.photoretouch.utils.DisplayUtils;

public class MagnifierUtil {
    /**
     * 放大镜的半径
     */
    private int radius = 120;

    /**
     * 放大镜的半径,用于裁剪bitmap
     */
    private Path zoomPath = new Path();

    /**
     * 目标绘制区域
     */
    private Rect zoomRect = new Rect();

    /**
     * Square of side 2 * radius centred on the touch point; it is the source area copied into
     * zoomRect.
     */
    private Rect fingerRect = new Rect();

    /**
     * 边框线的宽度
     */
    private static final int EDGE_STROKE = 10;
    /**
     * 放大镜相对于触摸点的偏移量
     */
    private static final int DEVIATION = 250;

    Paint edgePaint = new Paint();
    Paint zoomPaint = new Paint();

    Bitmap zoomBmp;

    public void init() {
        edgePaint.setColor(Color.parseColor("#FF47CFF5"));
        //抗锯齿
        edgePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        //设置描边宽度
        edgePaint.setStrokeWidth(EDGE_STROKE);
        //描边
        edgePaint.setStyle(Paint.Style.STROKE);

        // Circle in local coordinates with centre (radius, radius); onDraw shifts it to zoomRect's
        // corner before clipping.
        zoomPath.addCircle(radius, radius, radius, Path.Direction.CW);

        // SRC mode makes the copied pixels replace what is already inside the circle instead of
        // blending over it.
        zoomPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        zoomRect = new Rect(
                0 + EDGE_STROKE / 2,
                0 + EDGE_STROKE / 2,
                radius * 2,
                radius * 2
        );
    }

    public MagnifierUtil(int radius) {
        this.radius = DisplayUtils.getMagnifierRadius(radius);
        init();
    }

    public void onDraw(Canvas canvas, RenderContent rc, OperationMode mode, Paint bitmapPaint) {
        if (zoomBmp == null) zoomBmp = Bitmap.createBitmap(rc.getViewWH().x, rc.getViewWH().y, Bitmap.Config.ARGB_8888);
        zoomBmp.eraseColor(Color.TRANSPARENT);
        Canvas zoomCanvas = CanvasUtils.getCanvas();
        zoomCanvas.setBitmap(zoomBmp);

        rc.draw(zoomCanvas, bitmapPaint);
        if (mode != null) {
            mode.drawMode(zoomCanvas, rc);
        }

        // 绘制放大镜的边框
        zoomCanvas.drawCircle(zoomRect.exactCenterX(), zoomRect.exactCenterY(), radius + EDGE_STROKE / 2, edgePaint);
        // 绘制放大镜内的图像
        zoomCanvas.translate(zoomRect.left, zoomRect.top);
        // The border was drawn before this clip, so the clip does not cut it. The clip stays in
        // force after translating back, so the next draw uses view coordinates but paints only
        // inside the circle.
        zoomCanvas.clipPath(zoomPath);
        zoomCanvas.translate(-zoomRect.left, -zoomRect.top);
        // Copies the fingerRect area of this same bitmap into zoomRect.
        zoomCanvas.drawBitmap(zoomBmp, fingerRect, zoomRect, zoomPaint);

        canvas.drawBitmap(zoomBmp, 0, 0, null);
        canvas.drawPoint(zoomRect.exactCenterX(), zoomRect.exactCenterY(), edgePaint);

        CanvasUtils.putCanvas(zoomCanvas);
    }

    /**
     * 设置当前触摸点的坐标
     *
     * @param x 触摸点的X
     * @param y 触摸点的Y
     */
    public void setCurrentXY(int x, int y) {

        fingerRect.set(x - radius, y - radius, x + radius, y + radius);


        int screenWidth = BaseApp.getContext().getResources().getDisplayMetrics().widthPixels;


        // Only a touch inside the current magnifier moves it. For example, with radius 120 on a
        // 1080 px wide screen, a touch at (100, 100) moves it from (5, 5, 240, 240) to (835, 5,
        // 1080, 240), and a later touch inside that moves it back.
        if (zoomRect.contains(x, y)) {
            if (zoomRect.left == 0 + EDGE_STROKE / 2) {
                // 移动到右侧放大镜
                zoomRect.set(
                        screenWidth - (radius * 2) - (EDGE_STROKE / 2),
                        0 + EDGE_STROKE / 2,
                        screenWidth,
                        radius * 2
                );
            } else {
                zoomRect = new Rect(
                        0 + EDGE_STROKE / 2,
                        0 + EDGE_STROKE / 2,
                        radius * 2,
                        radius * 2
                );
            }
        }


    }

}
