package com.ralbenex.photoretouch.utils.opencv;

import android.graphics.Bitmap;

import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

/**
 * The image tools' bridge to OpenCV: the bounding box of a painted mark, inpainting of the marked
 * pixels, and the per-frame mark removal of the video path (configure once with the mask, then
 * change each YUV frame in place).
 */
public class OpenCVUtils {

    private static boolean loaded;

    /** Inpainting radius in pixels around each marked pixel. */
    private static final double INPAINT_RADIUS = 5;

    /** Loads the native library (once per process). */
    public OpenCVUtils() {
        load();
    }

    private static synchronized void load() {
        if (!loaded) {
            nu.pattern.OpenCV.loadLocally();
            loaded = true;
        }
    }

    /**
     * The bounding box of the non-transparent pixels, as the four corners
     * [x1,y1,x2,y2,x3,y3,x4,y4] = (left,bottom),(right,top),(left,top),(right,bottom): so indices
     * 0, 2, 5 and 7 are left, right, top and bottom (right and bottom exclusive). Null when no
     * pixel is painted.
     */
    public static int[] getBorderToBitmap(Bitmap bitmap) {
        load();
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Mat alpha = alphaOf(bitmap);
        Mat points = new Mat();
        Core.findNonZero(alpha, points);
        alpha.release();
        if (points.empty()) {
            points.release();
            return null;
        }
        Rect r = Imgproc.boundingRect(points);
        points.release();
        int left = r.x, top = r.y, right = r.x + r.width, bottom = r.y + r.height;
        return new int[]{left, bottom, right, top, left, top, right, bottom};
    }

    /**
     * Fills the pixels of src that are painted in mask (alpha > 0; same size as src) from their
     * surroundings (Telea inpainting) and returns a new bitmap of src's size.
     */
    public static Bitmap changeImage(Bitmap src, Bitmap mask) {
        load();
        int w = src.getWidth(), h = src.getHeight();
        Mat rgba = toRgba(src);
        Mat rgb = new Mat();
        Imgproc.cvtColor(rgba, rgb, Imgproc.COLOR_RGBA2RGB);
        Mat alphaMask = alphaOf(mask);
        if (alphaMask.cols() != w || alphaMask.rows() != h) {
            Imgproc.resize(alphaMask, alphaMask, new Size(w, h), 0, 0, Imgproc.INTER_NEAREST);
        }
        Mat result = new Mat();
        Photo.inpaint(rgb, alphaMask, result, INPAINT_RADIUS, Photo.INPAINT_TELEA);

        byte[] px = new byte[w * h * 3];
        result.get(0, 0, px);
        int[] argb = new int[w * h];
        src.getPixels(argb, 0, w, 0, 0, w, h);
        for (int i = 0; i < argb.length; i++) {
            argb[i] = (argb[i] & 0xFF000000) | ((px[i * 3] & 0xFF) << 16) | ((px[i * 3 + 1] & 0xFF) << 8) | (px[i * 3 + 2] & 0xFF);
        }
        rgba.release();
        rgb.release();
        alphaMask.release();
        result.release();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(argb, 0, w, 0, 0, w, h);
        return out;
    }

    /* ---- video: one mask for every frame ---- */

    private static Mat videoMask;
    private static Rect videoRect;
    private static boolean videoSemiPlanar;

    /**
     * Sets up the removal for the frames that follow. mask: white marks on black at the video's
     * display size; w, h: the decoded frame size; rotation: the video's rotation (the mask is
     * turned back to the coded orientation); decColor: the frames' colour format (Android
     * CodecCapabilities values: 19/20 planar I420, 21/39 semi-planar NV12); rx..rh: the marks'
     * bounding rectangle in mask pixels.
     */
    public static void changeVideoConfig(Bitmap mask, int w, int h, int rotation, int decColor, int encColor,
                                         int rx, int ry, int rw, int rh) {
        load();
        Mat m = grayOf(mask);
        boolean sameGeometry = rotation % 360 == 0 && m.cols() == w && m.rows() == h;
        if (rotation == 90) {
            Core.rotate(m, m, Core.ROTATE_90_COUNTERCLOCKWISE);
        } else if (rotation == 180) {
            Core.rotate(m, m, Core.ROTATE_180);
        } else if (rotation == 270) {
            Core.rotate(m, m, Core.ROTATE_90_CLOCKWISE);
        }
        if (m.cols() != w || m.rows() != h) {
            Imgproc.resize(m, m, new Size(w, h), 0, 0, Imgproc.INTER_NEAREST);
        }
        Imgproc.threshold(m, m, 127, 255, Imgproc.THRESH_BINARY);
        Rect r;
        if (sameGeometry && rw > 0 && rh > 0) {
            r = new Rect(rx, ry, rw, rh);
        } else {
            Mat points = new Mat();
            Core.findNonZero(m, points);
            r = points.empty() ? null : Imgproc.boundingRect(points);
            points.release();
        }
        if (videoMask != null) {
            videoMask.release();
        }
        videoMask = m;
        videoRect = r == null ? null : evenRoi(r, w, h);
        videoSemiPlanar = decColor == 21 || decColor == 39;
    }

    /**
     * Removes the configured marks from one frame (YUV 4:2:0 in the configured layout, w x h),
     * changing the array in place. Only the area around the marks is written back.
     */
    public static void changeImageToVideo(byte[] yuvFrame, int w, int h) {
        load();
        Rect roi = videoRect;
        if (videoMask == null || roi == null || yuvFrame == null || yuvFrame.length < w * h * 3 / 2) {
            return;
        }
        Mat yuv = new Mat(h * 3 / 2, w, CvType.CV_8UC1);
        yuv.put(0, 0, yuvFrame);
        Mat bgr = new Mat();
        Imgproc.cvtColor(yuv, bgr, videoSemiPlanar ? Imgproc.COLOR_YUV2BGR_NV12 : Imgproc.COLOR_YUV2BGR_I420);
        Mat part = bgr.submat(roi).clone();
        Mat partMask = videoMask.submat(roi);
        Mat fixed = new Mat();
        Photo.inpaint(part, partMask, fixed, INPAINT_RADIUS, Photo.INPAINT_TELEA);

        Mat fixedYuv = new Mat();
        Imgproc.cvtColor(fixed, fixedYuv, Imgproc.COLOR_BGR2YUV_I420);
        int rw = roi.width, rh = roi.height;
        byte[] r = new byte[rw * rh * 3 / 2];
        fixedYuv.get(0, 0, r);
        for (int j = 0; j < rh; j++) {
            System.arraycopy(r, j * rw, yuvFrame, (roi.y + j) * w + roi.x, rw);
        }
        int cw = rw / 2, ch = rh / 2, uOff = rw * rh, vOff = uOff + cw * ch;
        int frameChroma = w * h;
        for (int j = 0; j < ch; j++) {
            for (int i = 0; i < cw; i++) {
                byte u = r[uOff + j * cw + i], v = r[vOff + j * cw + i];
                if (videoSemiPlanar) {
                    int p = frameChroma + (roi.y / 2 + j) * w + roi.x + 2 * i;
                    yuvFrame[p] = u;
                    yuvFrame[p + 1] = v;
                } else {
                    yuvFrame[frameChroma + (roi.y / 2 + j) * (w / 2) + roi.x / 2 + i] = u;
                    yuvFrame[frameChroma + (w / 2) * (h / 2) + (roi.y / 2 + j) * (w / 2) + roi.x / 2 + i] = v;
                }
            }
        }
        yuv.release();
        bgr.release();
        part.release();
        partMask.release();
        fixed.release();
        fixedYuv.release();
    }

    /** The marks' rectangle grown by a margin for inpainting, on even pixels, inside the frame. */
    private static Rect evenRoi(Rect r, int w, int h) {
        int margin = (int) INPAINT_RADIUS * 3;
        int x0 = Math.max(0, r.x - margin) & ~1;
        int y0 = Math.max(0, r.y - margin) & ~1;
        int x1 = Math.min(w & ~1, (r.x + r.width + margin + 1) & ~1);
        int y1 = Math.min(h & ~1, (r.y + r.height + margin + 1) & ~1);
        if (x1 - x0 < 2 || y1 - y0 < 2) {
            return null;
        }
        return new Rect(x0, y0, x1 - x0, y1 - y0);
    }

    /* ---- Bitmap to Mat (the desktop OpenCV has no Android Utils) ---- */

    private static Mat toRgba(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] px = new byte[w * h * 4];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            px[i * 4] = (byte) (c >> 16);
            px[i * 4 + 1] = (byte) (c >> 8);
            px[i * 4 + 2] = (byte) c;
            px[i * 4 + 3] = (byte) (c >>> 24);
        }
        Mat m = new Mat(h, w, CvType.CV_8UC4);
        m.put(0, 0, px);
        return m;
    }

    /** 255 where the bitmap's pixel has any alpha, 0 elsewhere. */
    private static Mat alphaOf(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] px = new byte[w * h];
        for (int i = 0; i < argb.length; i++) {
            px[i] = (argb[i] >>> 24) != 0 ? (byte) 255 : 0;
        }
        Mat m = new Mat(h, w, CvType.CV_8UC1);
        m.put(0, 0, px);
        return m;
    }

    /** The brightest channel of each pixel (the black-and-white masks are grey anyway). */
    private static Mat grayOf(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] px = new byte[w * h];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            px[i] = (byte) Math.max(Math.max((c >> 16) & 0xFF, (c >> 8) & 0xFF), c & 0xFF);
        }
        Mat m = new Mat(h, w, CvType.CV_8UC1);
        m.put(0, 0, px);
        return m;
    }
}
