/*
 * Draws a video-trim bar: a strip of frame tiles with a selection frame, two drag handles and a
 * play marker, and converts their positions between pixels and milliseconds. Positions are
 * measured on a track equal to the view width minus two handle widths, where a time t maps to t /
 * maxTime × trackWidth. onSizeChanged must run before drawing or touch handling. It stores the
 * size, lays out the tiles, sets the selection to the whole view, builds the paints and the scaled
 * handle image through init, and applies any setTime call made before layout. Dragging a handle
 * moves rect.left or rect.right and the play marker, then reports min, max and play times to the
 * listener.
 */
package com.ralbenex.photoretouch.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralbenex.photoretouch.R;

import java.util.ArrayList;
import java.util.List;

public class RangeSeekBarView extends View {

    private static final String TAG = RangeSeekBarView.class.getSimpleName();

    /**
     * Chosen on ACTION_DOWN from which handle's width the touch x falls in, and cleared on
     * ACTION_UP, so at most one handle moves per gesture.
     */
    private boolean isLeftThumb;
    private boolean isRightThumb;
    private boolean isPressedThumb;

    //滑动最小间距为3秒
    private int minCropTime = 3 * 1000;
    /**
     * Pixel span of minCropTime on the track, recomputed by init and setMaxTime; with maxTime
     * 10000 and a 1000 px track, 3000 ms gives 300 px.
     */
    private int minCropWidth;
    //滑动最大间距
    private long maxTime = 10 * 1000;
    //滑动框画笔
    private Paint rectPaint;
    /**
     * Selection frame in view pixels. The left handle covers [left, left + thumbImageWidth) and
     * the right handle ends at right, so the selected track span runs from left to right − 2 ×
     * thumbImageWidth. It stays null until the first onSizeChanged, which setTime uses to detect
     * calls made before layout.
     */
    private Rect rect;

    private Bitmap thumbImage;
    private boolean isTouchDown;
    private float pointerX;
    //两边滑动件宽度
    private int thumbImageWidth = 40;

    //拖动肩头颜色
    private RectF thumbPressedrect;
    private Paint thumbPressedPaint;

    //拖动肩头的位置
    private float thumbPressedPosition;

    //拖动肩头的宽度
    private int thumbPressedWidth = 10;

    /**
     * Zero until onSizeChanged; every pixel/time conversion divides by viewW − 2 ×
     * thumbImageWidth.
     */
    private int viewW, viewH;
    private List<Bitmap> bitmapList;
    /**
     * True while a handle is dragged, which hides the play marker; ACTION_UP sets it back to
     * false.
     */
    private boolean isHide;

    private OnRangeSeekBarChangeListener mRangeSeekBarChangeListener;

    public interface OnRangeSeekBarChangeListener {
        /**
         * minValue and maxValue are the selection bounds and playValue the marker, all in
         * milliseconds; action is the MotionEvent action, or −1 when setTime caused the change.
         */
        void onRangeSeekBarValuesChanged(RangeSeekBarView bar, long minValue, long maxValue, long playValue, int action);
    }

    /**
     * Reads viewW and viewH for the handle scale and minCropWidth, so it is called from
     * onSizeChanged once both are stored.
     */
    public void init() {
        rectPaint = new Paint();
        videoTimePaintLeftPaint = new Paint();
        videoTimePaintRightPaint = new Paint();

        thumbPressedPaint = new Paint();
        thumbPressedrect = new RectF();

        rectPaint.setColor(Color.WHITE);
        rectPaint.setStrokeWidth(9f);
        rectPaint.setStyle(Paint.Style.STROKE);

        videoTimePaintLeftPaint.setStrokeWidth(3f);
        videoTimePaintLeftPaint.setARGB(255, 51, 51, 51);
        videoTimePaintLeftPaint.setTextSize(28);
        videoTimePaintLeftPaint.setAntiAlias(true);
        videoTimePaintLeftPaint.setColor(Color.WHITE);
        videoTimePaintLeftPaint.setTextAlign(Paint.Align.LEFT);

        videoTimePaintRightPaint.setStrokeWidth(3f);
        videoTimePaintRightPaint.setARGB(255, 51, 51, 51);
        videoTimePaintRightPaint.setTextSize(28);
        videoTimePaintRightPaint.setAntiAlias(true);
        videoTimePaintRightPaint.setColor(Color.WHITE);
        videoTimePaintRightPaint.setTextAlign(Paint.Align.RIGHT);


        thumbPressedPaint.setColor(Color.RED);
        thumbPressedPaint.setStyle(Paint.Style.FILL);
        thumbPressedPaint.setStrokeWidth(5f);
        thumbPressedPaint.setStrokeCap(Paint.Cap.ROUND);

        // The handle image is rescaled to thumbImageWidth × viewH so each handle covers the full
        // bar height.
        thumbImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_video_thumb_handle);
        int width = thumbImage.getWidth();
        int height = thumbImage.getHeight();

        int resizeW = thumbImageWidth;
        int resizeH = viewH;
        Matrix m = new Matrix();
        m.postScale(resizeW * 1f / width, resizeH * 1f / height);
        thumbImage = Bitmap.createBitmap(thumbImage, 0, 0, width, height, m, true);
        // Example: viewW 1080 and thumbImageWidth 40 give a 1000 px track, so 3000 / 10000 × 1000
        // = 300 px.
        minCropWidth = (int) (minCropTime * 1f / maxTime * (viewW - thumbImageWidth * 2));
    }

    /**
     * While true, onSizeChanged builds ten colour tiles. setBitmapList and setBitmapNum clear it,
     * so later resizes only recompute the tile width.
     */
    private boolean isDefaultBackground = true;//默认背景为Color

    /**
     * One colour per default tile, indexed by the 0–9 loop in onSizeChanged.
     */
    int colors[] = {
            Color.RED,
            Color.BLACK,
            Color.WHITE,
            Color.BLUE,
            Color.GRAY,
            Color.GREEN,
            Color.YELLOW,
            Color.LTGRAY,
            Color.DKGRAY,
            Color.YELLOW
    };

    /**
     * Expected frame count; addBitmap ignores frames once the list reaches it.
     */
    private int bitmapNum;
    /**
     * Track width divided by the tile count, e.g. 1000 px / 10 = 100 px per tile.
     */
    private float bitmapWidth;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewW = w;
        viewH = h;
        if (isDefaultBackground) {
            bitmapList = new ArrayList<>();
            bitmapWidth = viewW - thumbImageWidth * 2;
            bitmapWidth = bitmapWidth * 1f / 10;
            // One blank bitmap is copied ten times, and each copy is filled with its own colour.
            Bitmap bitmap = Bitmap.createBitmap((int) bitmapWidth, viewH, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 10; i++) {
                Bitmap bmp = Bitmap.createBitmap(bitmap);
                Canvas canvas = new Canvas(bmp);
                canvas.drawColor(colors[i]);
                bitmapList.add(bmp);
            }
        } else {
            if (bitmapList != null && bitmapList.size() > 0) {
                bitmapWidth = viewW - thumbImageWidth * 2;
                bitmapWidth = bitmapWidth * 1f / bitmapList.size();
            }
        }
        // Every size change resets the selection to the full width, so earlier handle positions
        // survive only through the pending setTime below.
        rect = new Rect(0, 0, viewW, viewH);
        init();
        // Replays a setTime call that arrived while rect was still null.
        if (pendingTime != null) {
            setTime(pendingTime[0], pendingTime[1], pendingTime[2]);
            pendingTime = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        try {
            for (int i = 0; i < bitmapList.size(); i++) {
                // Tiles start after the left handle's width, so tile i begins at thumbImageWidth +
                // i × bitmapWidth.
                float startW = thumbImageWidth + bitmapWidth * i;
                float endW = bitmapWidth + startW;
                canvas.drawBitmap(bitmapList.get(i), null, new RectF(startW, 0, endW, viewH), null);
            }

            // Keeps the frame inside the view before it and the handles are drawn.
            if (rect.left < 0) {
                rect.left = 0;
            }
            if (rect.right > viewW) {
                rect.right = viewW;
            }
            canvas.drawRect(rect, rectPaint);
            canvas.drawBitmap(thumbImage, rect.left, 0, null);
            canvas.drawBitmap(thumbImage, rect.right - thumbImageWidth, 0, null);

            //绘制时间
            drawVideoTrimTimeText(canvas);

            if (!isHide) {
                //拖动指针yanse
                drawThumbPressed(canvas);
            }
        } catch (Exception e) {
            // Any drawing failure is printed and the frame is skipped, not rethrown.
            e.printStackTrace();
        }
    }


    public void setBitmapList(List<Bitmap> bitmapList) {
        if (bitmapList == null || bitmapList.size() <= 0) {
            return;
        }
        this.bitmapList = bitmapList;
        isDefaultBackground = false;
        // Before layout viewW is 0; onSizeChanged recomputes this from the list size because
        // isDefaultBackground is now false.
        bitmapWidth = viewW - thumbImageWidth * 2;
        bitmapWidth = bitmapWidth * 1f / bitmapList.size();
        invalidate();
    }

    public void addBitmap(Bitmap bitmap) {
        Log.e("Bitmap", "setBitmap--->" + (bitmap != null ? bitmap.getRowBytes() : 0));
        // Appends to the list created by setBitmapNum or setBitmapList, and stops once bitmapNum
        // frames are held.
        if (bitmapList != null && bitmapList.size() == bitmapNum) {
            return;
        }
        // Frames that are null or report zero row bytes are skipped.
        if (bitmap != null && bitmap.getRowBytes() > 0) {
            Log.e("Bitmap", "setBitmap--->" + bitmap.getRowBytes());
            bitmapList.add(bitmap);
            invalidate();
        }
    }


    public void setBitmapNum(int bitmapNum) {
        Log.e("Bitmap", "setBitmapNum--->" + bitmapNum);
        if (bitmapNum <= 0) {
            return;
        }
        this.bitmapNum = bitmapNum;
        if (bitmapList == null) {
            bitmapList = new ArrayList<>();
        } else {
            bitmapList.clear();
        }
        isDefaultBackground = false;
        bitmapWidth = viewW - thumbImageWidth * 2;
        // Width comes from the expected count rather than the current list size, so with 10
        // expected the first frame fills one tenth of the track, not all of it.
        bitmapWidth = bitmapWidth * 1f / bitmapNum;
        invalidate();
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeSeekBarView(Context context) {
        super(context);
    }

    //拖动指针的位置
    private void drawThumbPressed(Canvas canvas) {
        // thumbPressedPosition is in track pixels, so the marker is drawn offset by the left
        // handle width and centred on that point. It extends 10 px past the top and bottom.
        thumbPressedrect.left = thumbImageWidth + thumbPressedPosition - thumbPressedWidth / 2;
        thumbPressedrect.top = -10;
        thumbPressedrect.right = thumbImageWidth + thumbPressedPosition + thumbPressedWidth / 2;
        thumbPressedrect.bottom = viewH + 10;
        canvas.drawRoundRect(thumbPressedrect, 10f, 10f, thumbPressedPaint);
    }

    private Paint videoTimePaintLeftPaint;
    private Paint videoTimePaintRightPaint;

    private void drawVideoTrimTimeText(Canvas canvas) {
        String leftThumbsTime = convertSecondsToTime(rect.left);
        // Subtracting both handle widths turns the frame's right edge into the same track position
        // that getValue("MAX") uses.
        String rightThumbsTime = convertSecondsToTime(rect.right - thumbImageWidth * 2);
        Log.i(TAG, leftThumbsTime + "  " + rightThumbsTime);
        // Baseline y −15 lies above the view's top edge; left and right alignment puts each label
        // over the outer edge of its handle.
        canvas.drawText(leftThumbsTime, rect.left, -15, videoTimePaintLeftPaint);
        canvas.drawText(rightThumbsTime, rect.right, -15, videoTimePaintRightPaint);
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
        // Before layout viewW is 0, so this value is only final once init recomputes it in
        // onSizeChanged.
        minCropWidth = (int) (minCropTime * 1f / maxTime * (viewW - thumbImageWidth * 2));
    }

    public long getPlayTime() {
        float trackWidth = viewW - thumbImageWidth * 2;
        // Same mapping as getValue(""): a marker at 250 px on a 1000 px track with maxTime 10000
        // gives 2500 ms.
        float scale = thumbPressedPosition / trackWidth;
        return (long) (scale * maxTime);
    }

    public void setPlayTime(long playTime) {
        this.thumbPressedPosition = playTime * 1f / maxTime * (viewW - thumbImageWidth * 2);
        invalidate();
    }

    private String convertSecondsToTime(int pos) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // pos is a track pixel offset; e.g. 450 px on a 1000 px track with maxTime 10000 gives 4.5
        // s, which Math.round makes 5, shown as "00:05".
        float size = maxTime / 1000f;
        //位置对应的秒数
        float seconds = size * pos / (viewW - thumbImageWidth * 2);
        long secs = Math.round(seconds);
        if (secs <= 0) {
            return "00:00";
        } else {
            minute = (int) (secs / 60);
            // Under one hour the format is mm:ss, otherwise hh:mm:ss.
            if (minute < 60) {
                second = (int) (secs % 60);
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // More than 99 hours collapses to a fixed maximum string.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                // The seconds left after removing whole hours and minutes; 3725 s gives 1 h, 2
                // min, 5 s.
                second = (int) (secs - hour * 3600 - minute * 60);
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    private static String unitFormat(int i) {
        String retStr = null;
        // Only 0–9 get a leading zero; negative values are returned unpadded.
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Gestures with more than one pointer go to the default View handling instead of moving
        // handles.
        if (event.getPointerCount() > 1)
            return super.onTouchEvent(event);

        if (!isEnabled()) return false;

        boolean ret = false;
        int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pointerX = event.getX();
                isTouchDown = true;
                isLeftThumb = false;
                isRightThumb = false;
                // The left handle is hit on [left, left + thumbImageWidth). The right handle is
                // hit on (right − thumbImageWidth, right]. Left is tested first.
                if (pointerX >= rect.left && pointerX < rect.left + thumbImageWidth) {
                    isLeftThumb = true;
                } else if (pointerX <= rect.right && pointerX > rect.right - thumbImageWidth) {
                    isRightThumb = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isPressedThumb && isTouchDown) {
                    pointerX = event.getX();
                    // The marker follows the finger, offset by the handle width and half its own
                    // width, and is clamped to the selected track span [rect.left, rect.right − 2
                    // × thumbImageWidth].
                    if ((pointerX - thumbImageWidth - (thumbPressedWidth / 2)) < rect.left) {
                        thumbPressedPosition = rect.left;//限制左滑不能超过合理范围
                    } else if ((pointerX - (thumbImageWidth) - (thumbPressedWidth / 2)) > rect.right - (thumbImageWidth * 2)) {
                        thumbPressedPosition = rect.right - (thumbImageWidth * 2);//限制右滑不能超过合理范围
                    } else {
                        thumbPressedPosition = pointerX - thumbImageWidth - (thumbPressedWidth / 2);
                    }
                    ret = true;
                } else if (isLeftThumb && isTouchDown) {
                    pointerX = event.getX();
                    isHide = true;
                    //左滑最小裁剪时间3s
                    if (pointerX + thumbImageWidth / 2 + thumbImageWidth + minCropWidth > rect.right) {
                        rect.left = rect.right - thumbImageWidth * 2 - minCropWidth;
                    } else if (pointerX - (thumbImageWidth / 2) < 0) {
                        rect.left = 0;//限制左滑不能超过合理范围
                    } else {
                        // Centres the handle under the finger.
                        rect.left = (int) pointerX - (thumbImageWidth / 2);
                    }
                    // While the left handle moves, the marker tracks the selection start.
                    thumbPressedPosition = rect.left;
                    ret = true;
                } else if (isRightThumb && isTouchDown) {
                    pointerX = event.getX();
                    isHide = true;
                    //右滑最小裁剪时间3s
                    if (pointerX - thumbImageWidth / 2 - thumbImageWidth - minCropWidth < rect.left) {
                        rect.right = rect.left + thumbImageWidth * 2 + minCropWidth;
                    } else if (pointerX + (thumbImageWidth / 2) > viewW) {
                        rect.right = viewW;//限制右滑不能超过合理范围
                    } else {
                        rect.right = (int) pointerX + (thumbImageWidth / 2);
                    }
                    // The marker sits at the selection's end in track pixels while the right
                    // handle moves.
                    thumbPressedPosition = rect.right - (thumbImageWidth * 2);
                    ret = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isLeftThumb || isRightThumb || isPressedThumb) {
                    if (!isPressedThumb) {
                        // After a handle drag the marker returns to the selection start, and the
                        // change is reported.
                        thumbPressedPosition = rect.left;
                        ret = true;
                    }
                    isHide = false;
                }
                isTouchDown = false;
                isLeftThumb = false;
                isRightThumb = false;
                break;
            default:
                break;
        }
        // The listener is notified only for a handle or marker drag move, or the UP that ends a
        // handle drag.
        if (ret && mRangeSeekBarChangeListener != null) {
            mRangeSeekBarChangeListener.onRangeSeekBarValuesChanged(this, getValue("MIN"), getValue("MAX"), getValue(""), action);
            invalidate();
        }

        // Returning true for every single-pointer event keeps later MOVE and UP events of the
        // gesture coming to this view.
        return true;

    }


    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.mRangeSeekBarChangeListener = listener;

    }

    /**
     * Converts a track pixel position to milliseconds by its share of the track times maxTime.
     */
    public long getValue(String type) {
        float scale;
        switch (type) {
            case "MIN":
                //rect.left
                scale = rect.left * 1f / (viewW - (thumbImageWidth * 2));
                return (long) (scale * maxTime);
            case "MAX":
                //rect.right
                scale = (rect.right - (thumbImageWidth * 2)) * 1f / (viewW - (thumbImageWidth * 2));
                // rect.right 1080 with handles of 40 gives (1080 − 80) / 1000 × 10000 = 10000 ms.
                return (long) (scale * maxTime);
            case "":
                //thumbPressedPosition
                float leftWidth = thumbPressedPosition * 1f / (viewW - (thumbImageWidth * 2));
                return (long) (leftWidth * maxTime);
            default:
                // Any other key returns −1.
                return -1;
        }
    }

    private long[] pendingTime;

    /**
     * 根据毫秒值设置滑动指针的位置
     *
     * @param leftPosition 左滑轮位置
     * @param playPosition 拖杆位置
     * @param rightPosition 右滑轮浮标
     */
    public void setTime(long leftPosition, long playPosition, long rightPosition) {
        // A negative argument leaves that position unchanged. The listener then gets action -1,
        // which marks a change made in code rather than by touch. Before the first layout there
        // is no width to place them on, so onSizeChanged places them.
        if (rect == null) {
            // Only the latest pre-layout call is kept; onSizeChanged replays it.
            pendingTime = new long[]{leftPosition, playPosition, rightPosition};
            return;
        }
        if (leftPosition >= 0) {
            // No clamping here; results are truncated to int pixels.
            rect.left = (int) (leftPosition * 1f / maxTime * (viewW - thumbImageWidth * 2));
        }
        if (playPosition >= 0) {
            thumbPressedPosition = (int) (playPosition * 1f / maxTime * (viewW - thumbImageWidth * 2));
        }
        if (rightPosition >= 0) {
            // The two handle widths are added back, so rightPosition 10000 with maxTime 10000 on a
            // 1000 px track gives 1000 + 80 = 1080, the full view width.
            rect.right = (int) (rightPosition * 1f / maxTime * (viewW - thumbImageWidth * 2) + thumbImageWidth * 2);
        }

        if (mRangeSeekBarChangeListener != null) {
            mRangeSeekBarChangeListener.onRangeSeekBarValuesChanged(this, getValue("MIN"), getValue("MAX"), getValue(""), -1);
        }
        invalidate();
    }

    public void reset() {
        // Selects the whole range and puts the marker at the start, and like any setTime call this
        // reports action −1.
        setTime(0, 0, maxTime);
    }
}
