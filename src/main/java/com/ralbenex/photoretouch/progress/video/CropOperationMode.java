/*
 * Draws and edits a crop rectangle laid over a video frame centred inside a CropOperationView.
 * init measures the margins between the view and the video and resets the rectangle to cover the
 * whole video. draw dims the video area, cuts the crop area out of the dimming and paints corner
 * dots and a thirds grid. touchDown decides whether a gesture holds a corner, the body or nothing,
 * and touchMove then resizes or moves the rectangle within the video bounds and a minimum side,
 * optionally locked to the ratio set by setAspectRatio. setAspectRatio queues a 300 ms transition
 * that starts on the next draw, and getRect and getRectF report the result in video-local
 * coordinates.
 */
package com.ralbenex.photoretouch.progress.video;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.progress.video.CropBean.RectFBean;
import com.ralbenex.photoretouch.progress.video.CropBean.RectFEvaluator;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.DisplayUtils;
import com.ralbenex.photoretouch.weight.CropOperationView;
import com.ralbenex.photoretouch.weight.RatioVideoView;

/**
 * Only drawing, touch handling, the aspect ratio and the crop bounds do work here; the other
 * OperationMode callbacks are empty or return null or false.
 */
public class CropOperationMode implements OperationMode {

  /**
   * Gap between the crop view's edge and the video frame, set in init; every bound in touchMove
   * and the offsets in getRect and getRectF use these two values.
   */
  private float marginLeftRight;
  private float marginTopBottom;

  /**
   * 0 means free-form cropping; a positive value locks width divided by height, so 1.5 makes a 300
   * px wide rectangle 200 px tall. It changes only through setAspectRatio.
   */
  private float aspectRatio ;
  /**
   * Set by setAspectRatio and consumed by the next draw, which starts the transition from
   * startValue to endValue.
   */
  private boolean isStartAnima ;
  private RectFBean startValue ;
  private RectFBean endValue ;
  private RectFBean currentRectF ;
  /**
   * Smallest width and height in pixels when dragging a corner; with a locked ratio it bounds
   * whichever side is shorter.
   */
  private float minCutWidth = 100f;

  /**
   * Becomes 20 dp in pixels in the constructor and then serves as the stroke width, and so the
   * size, of the corner dots.
   */
  private float radius = 50f;

  /**
   * Which handle the current gesture holds, one of the circleType values; it starts at 0, which
   * matches no case, so touchMove ignores moves until touchDown has run.
   */
  private @circleType int circleTouch;
  /**
   * Crop rectangle in cropOperationView coordinates; touchMove edits it in place, while each
   * animation frame reassigns it from the animated value.
   */
  private RectF rectF;
  /**
   * Not a rectangle but the signed distances from the touch point to each edge at touchDown (right
   * and bottom are negative), used to drag the body without it jumping.
   */
  private RectF touchDownRectF;
  /**
   * (50 * 2) squared is 10000, so a touch within 100 px of a corner grabs that corner.
   */
  private double hitRadiusSquared;
  private RatioVideoView ratioVideoView;
  private CropOperationView cropOperationView;
  private Paint mMaskPaint;
  private Paint mTransparentPaint;
  private Paint circlePaint;
  private Paint linePaint;
  private PorterDuffXfermode mPorterDuffXfermode;

  /**
   * Scratch points reused on every ratio-locked corner move: the two ends of the diagonal, the raw
   * touch and its projection.
   */
  private PointF pLine;
  private PointF pLine2 ;
  private PointF pOut ;
  private PointF pProject ;

  private View topCtlInclude;

  public CropOperationMode(RatioVideoView ratioVideoView,CropOperationView cropOperationView,View topCtlInclude) {
    // hit radius is taken from the initial radius, before conversion to pixels
    this.hitRadiusSquared = Math.pow(radius * 2, 2);
    this.ratioVideoView = ratioVideoView;
    this.cropOperationView = cropOperationView;
    this.topCtlInclude = topCtlInclude;
    radius = DisplayUtils.dp2px(BaseApp.getContext(), 20f);
    circlePaint = new Paint();
    circlePaint.setColor(Color.RED);
    circlePaint.setStrokeJoin(Paint.Join.ROUND);
    circlePaint.setStrokeCap(Paint.Cap.ROUND);
    // A stroke as wide as radius with round caps makes each drawPoint call render a round dot
    // radius pixels across.
    circlePaint.setStrokeWidth(radius);

    linePaint = new Paint();
    linePaint.setColor(Color.RED);
    linePaint.setStrokeWidth(3);

    mMaskPaint = new Paint();
    mMaskPaint.setColor(0xc8000000);
    mTransparentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mTransparentPaint.setColor(0x00000000);
    mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    // CLEAR erases what lies under the crop rectangle, cutting a window through the dimming that
    // draw paints first.
    mTransparentPaint.setXfermode(mPorterDuffXfermode);

    touchDownRectF = new RectF();

    pLine= new PointF();
    pLine2 = new PointF();
    pOut = new PointF();
    pProject = new PointF();

    // init reads the views' current sizes at construction time, so margins and the starting
    // rectangle depend on the views' measured sizes at that moment.
    init();
  }
  public void init(){

    // Centres the video in the crop view; a 1080 px wide view and a 900 px wide video give a 90 px
    // margin on each side.
    marginLeftRight = (cropOperationView.getWidth() - ratioVideoView.getVideoWidth()) / 2;
    marginTopBottom = (cropOperationView.getHeight() - ratioVideoView.getVideoHeight()) / 2;
    // Resets the crop to the full video frame, discarding any earlier selection.
    rectF = new RectF(marginLeftRight, marginTopBottom, marginLeftRight + ratioVideoView.getVideoWidth(), marginTopBottom + ratioVideoView.getVideoHeight());
    Log.e("onPrepared()", ratioVideoView.getVideoWidth() +"  " + ratioVideoView.getVideoHeight());
    cropOperationView.invalidate();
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
  public boolean isHaveOperation() {
    return false;
  }

  @Override
  public Bitmap newMask() {
    return null;
  }

  @Override
  public Bitmap getBWMask() {
    return null;
  }

  @Override
  public void setNewMask(Bitmap mask) {

  }

  @Override
  public void draw(Canvas canvas) {
    // Dims the whole video area first; the next line clears the crop window out of it, so the two
    // steps must stay in this order.
    canvas.drawRect(marginLeftRight, marginTopBottom, marginLeftRight + ratioVideoView.getVideoWidth(), marginTopBottom + ratioVideoView.getVideoHeight(), mMaskPaint);
    canvas.drawRect(rectF, mTransparentPaint);

    //画四个角
    canvas.drawPoint(rectF.left,rectF.top,circlePaint);
    canvas.drawPoint(rectF.left,rectF.bottom,circlePaint);
    canvas.drawPoint(rectF.right,rectF.top,circlePaint);
    canvas.drawPoint(rectF.right,rectF.bottom,circlePaint);

    //画线
    float heightIntervalVal = (rectF.bottom - rectF.top) * 1f / 3;
    // Thirds of the rectangle's height and width; i runs 0 to 3, so each direction gets both
    // borders plus two inner lines, e.g. a 300 px tall rectangle gets lines at top + 0, 100, 200
    // and 300.
    float widthIntervalVal = (rectF.right - rectF.left) * 1f / 3;
    for (int i = 0; i < 4; i++) {
      canvas.drawLine(rectF.left, rectF.top + heightIntervalVal * i, rectF.right, rectF.top + heightIntervalVal * i, linePaint);
      canvas.drawLine(rectF.left + widthIntervalVal * i, rectF.top, rectF.left + widthIntervalVal * i, rectF.bottom, linePaint);
    }

    // Starting the animator here, after the invalidate in setAspectRatio, begins it on the next
    // frame; clearing the flag keeps later draws from starting another one.
    if (isStartAnima) {
      startAnimation();
      isStartAnima = false;
    }
  }

  @Override
  public void updateMaskToPath() {

  }

  @Override
  public void rebuildMaskToPath() {

  }

  @Override
  public void touchDown(float x, float y) {
    Log.e("touchDown-->", "x: " + x + "  ,  y: " + y);

    // Corners are tested in the order top-left, bottom-left, top-right, bottom-right; when the
    // rectangle is small enough for the circles to overlap, the earlier corner wins.
    if (Math.pow((x - rectF.left), 2) + Math.pow(y - rectF.top, 2) <= hitRadiusSquared) {
      Log.e("touchDown-->", "topLeft  " + circleTouch);
      circleTouch = circleType.topLeft;
    } else if (Math.pow((x - rectF.left), 2) + Math.pow(y - rectF.bottom, 2) <= hitRadiusSquared) {
      Log.e("touchDown-->", "bottomLeft  " + circleTouch);
      circleTouch = circleType.bottomLeft;
    } else if (Math.pow((x - rectF.right), 2) + Math.pow(y - rectF.top, 2) <= hitRadiusSquared) {
      Log.e("touchDown-->", "topRight  " + circleTouch);
      circleTouch = circleType.topRight;
    } else if (Math.pow((x - rectF.right), 2) + Math.pow(y - rectF.bottom, 2) <= hitRadiusSquared) {
      Log.e("touchDown-->", "bottomRight  " + circleTouch);
      circleTouch = circleType.bottomRight;
    } else if (rectF.contains(x, y)) {
      circleTouch = circleType.rect;
      touchDownRectF.left = x - rectF.left;
      touchDownRectF.top = y - rectF.top;
      touchDownRectF.right = x - rectF.right;
      touchDownRectF.bottom = y - rectF.bottom;
    } else {
      // Outside the rectangle the gesture does nothing until the next touchDown.
      circleTouch = circleType.circleNull;
    }

  }

  /**
   * Drops p perpendicularly onto the line through lineP1 with slope k, solving y = k(x - x1) + y1
   * against the perpendicular of slope -1/k through p; with lineP1 = (0,0), k = 0.5 and p =
   * (100,100) this gives x = 300 / 2.5 = 120 and y = 60. A zero slope is treated as a horizontal
   * line.
   */
  public static void getProjectivePoint(PointF lineP1, double lineSlope    /* 直线的斜率 */
      , PointF p, PointF retP) { /* 点p, 在此直线上的投影点 */
    if (lineSlope == 0) {
      retP.x = p.x;
      retP.y = lineP1.y;
    } else {
      retP.x = (float) ((lineSlope * lineP1.x + p.x / lineSlope + p.y - lineP1.y) / (1 / lineSlope + lineSlope));
      retP.y = (float) (-1 / lineSlope * (retP.x - p.x) + p.y);
    }

  }

  /**
   * Same projection with the line given by two points; if they share an x, getSlope throws, the
   * exception is discarded and the slope stays 0, so the horizontal-line branch runs.
   */
  public static void getProjectivePoint(PointF lineP1, PointF lineP2    /* 直线上的两个点 */ // 注意有可能斜率不存在
      , PointF p, PointF retP) { /* 点p, 在此直线上的投影点 */
    double lineSlope = 0d;
    try {
      lineSlope = getSlope(lineP1.x, lineP1.y, lineP2.x, lineP2.y);
    } catch (Exception e) {
    }
    getProjectivePoint(lineP1, lineSlope, p, retP);
  }

  /**
   * Throws instead of dividing by zero when x1 equals x2; otherwise returns rise over run.
   */
  public static double getSlope(double x1, double y1, double x2, double y2) throws Exception {
    if (x1 == x2) {
      throw new Exception("Slope is not existence,and div by zero!");
    }
    return (y2 - y1) / (x2 - x1);
  }

  @Override
  public void touchMove(float x, float y) {
    // Each corner drag keeps the opposite corner fixed. Free mode clamps x and y separately to the
    // video edge and to minCutWidth from the opposite edge. A locked ratio projects the touch onto
    // the diagonal through the fixed corner, so the shape stays and only the size changes; a limit
    // is enforced by setting one coordinate to it and recomputing the other from aspectRatio.
    switch (circleTouch) {
      case circleType.topLeft:
      //点击左上角，识变操作为左上角
        AnimUtils.setFadeInEnter(topCtlInclude,300,null);

        if (aspectRatio == 0.0f) {
          if (x < marginLeftRight + 0) {
            rectF.left = marginLeftRight + 0;
          } else if (x > rectF.right - minCutWidth) {
            rectF.left = rectF.right - minCutWidth;
          } else {
            rectF.left = x;
          }

          if (y < marginTopBottom + 0) {
            rectF.top = marginTopBottom + 0;
          } else if (y > rectF.bottom - minCutWidth) {
            rectF.top = rectF.bottom - minCutWidth;
          } else {
            rectF.top = y;
          }
        } else {
          pLine.x = rectF.left;
          pLine.y = rectF.top;
          pLine2.x = rectF.right;
          pLine2.y = rectF.bottom;
          pOut.x = x;
          pOut.y = y;
          getProjectivePoint(pLine, pLine2, pOut,pProject);

          // True when pushing the left edge to the video's left bound still leaves the top inside
          // the frame, so the left bound is reached first; bottom 600, right 500, margin 0 and
          // ratio 1 give 600 - 500 = 100 > 0, so x is the limit.
          boolean xBoundFirst = rectF.bottom - (rectF.right - (0 + marginLeftRight)) / aspectRatio > (0 + marginTopBottom);

          if (xBoundFirst ? pProject.x < (marginLeftRight + 0):pProject.y < (marginTopBottom + 0)) {
            if (xBoundFirst){
              pProject.x = marginLeftRight + 0;
              pProject.y = rectF.bottom - (rectF.right - pProject.x ) / aspectRatio;
            }else{
              pProject.y = marginTopBottom + 0;
              pProject.x = rectF.right - (rectF.bottom - pProject.y) * aspectRatio ;
            }

          } else {
            // A ratio below 1 makes width the shorter side, so width is held at minCutWidth and
            // height follows; e.g. right 400 and ratio 0.5 give left 300 and top = bottom - 200.
            // Otherwise height is held.
            if (aspectRatio < 1 ?pProject.x > rectF.right - minCutWidth:pProject.y > rectF.bottom - minCutWidth) {
              if (aspectRatio < 1){
                pProject.x = rectF.right - minCutWidth;
                pProject.y = rectF.bottom - (rectF.right - pProject.x ) / aspectRatio;
              }else{
                pProject.y = rectF.bottom - minCutWidth;
                pProject.x = rectF.right - (rectF.bottom - pProject.y)* aspectRatio ;
              }

            }
          }
          rectF.left = pProject.x;
          rectF.top = pProject.y;

        }
        break;
      case circleType.topRight:
        AnimUtils.setFadeInEnter(topCtlInclude,300,null);
        if (aspectRatio == 0.0f) {
          if (x < rectF.left + minCutWidth) {
            rectF.right = rectF.left + minCutWidth;
          } else if (x > (ratioVideoView.getWidth() + marginLeftRight)) {
            rectF.right = ratioVideoView.getWidth() + marginLeftRight;
          } else {
            rectF.right = x;
          }
          if (y < marginTopBottom + 0) {
            rectF.top = marginTopBottom + 0;
          } else if (y > rectF.bottom - minCutWidth) {
            rectF.top = rectF.bottom - minCutWidth;
          } else {
            rectF.top = y;
          }
        } else {
          pLine.x = rectF.left;
          pLine.y = rectF.bottom;
          pLine2.x = rectF.right;
          pLine2.y = rectF.top;
          pOut.x = x;
          pOut.y = y;
          getProjectivePoint(pLine, pLine2, pOut,pProject);

          // Mirrored for the right bound: the width available up to the right edge, divided by the
          // ratio, is compared with the room above the bottom.
          boolean xBoundFirst = rectF.bottom - (ratioVideoView.getWidth() - (rectF.left) + (marginLeftRight)) / aspectRatio > (0 + marginTopBottom);
          // For this corner the minimum-size check comes before the bounds check, the reverse of
          // the top-left case.
          if (aspectRatio < 1 ?pProject.x < rectF.left + (minCutWidth):pProject.y > rectF.bottom - (minCutWidth)) {
            if (aspectRatio < 1){
              pProject.x = rectF.left + minCutWidth;
              pProject.y = rectF.bottom -  (pProject.x - rectF.left) / aspectRatio;
            }else{
              pProject.y = rectF.bottom - minCutWidth;
              pProject.x = rectF.left + (rectF.bottom - pProject.y)* aspectRatio ;
            }

          } else {
            if (xBoundFirst ? pProject.x > ratioVideoView.getWidth() + marginLeftRight:pProject.y < marginTopBottom + 0) {
              if (xBoundFirst){
                pProject.x = ratioVideoView.getWidth() + marginLeftRight;
                pProject.y = rectF.bottom - (pProject.x - rectF.left ) / aspectRatio;
              }else{
                pProject.y = marginTopBottom + 0;
                pProject.x = rectF.left + (rectF.bottom - pProject.y) * aspectRatio ;
              }
            }
          }
          rectF.right = pProject.x;
          rectF.top = pProject.y;
        }
        break;
      case circleType.bottomLeft:

        AnimUtils.setFadeInEnter(topCtlInclude,300,null);
        if (aspectRatio == 0.0f) {
          if (x < marginLeftRight + 0) {
            rectF.left = marginLeftRight + 0;
          } else if (x > rectF.right - minCutWidth) {
            rectF.left = rectF.right - minCutWidth;
          } else {
            rectF.left = x;
          }
          if (y < rectF.top + minCutWidth) {
            rectF.bottom = rectF.top + minCutWidth;
          } else if (y > ratioVideoView.getHeight() + marginTopBottom) {
            rectF.bottom = ratioVideoView.getHeight() + marginTopBottom;
          } else {
            rectF.bottom = y;
          }
        } else {

          pLine.x = rectF.left;
          pLine.y = rectF.bottom;
          pLine2.x = rectF.right;
          pLine2.y = rectF.top;
          pOut.x = x;
          pOut.y = y;
          getProjectivePoint(pLine, pLine2, pOut,pProject);

          // Mirrored for the bottom-left corner: true when growing out to the left bound keeps the
          // bottom inside the frame.
          boolean xBoundFirst = rectF.top + (rectF.right - (marginLeftRight))/ aspectRatio < (ratioVideoView.getHeight() + marginTopBottom);

          if (xBoundFirst  ? pProject.x < (marginLeftRight + 0):pProject.y > ratioVideoView.getHeight() + marginTopBottom) {
            if (xBoundFirst){
              pProject.x = marginLeftRight + 0;
              pProject.y = rectF.top + (rectF.right - pProject.x)/ aspectRatio ;
            }else{
              pProject.y = ratioVideoView.getHeight() + marginTopBottom;
              pProject.x = rectF.right - (pProject.y - rectF.top )* aspectRatio ;
            }

          } else {
            if (aspectRatio < 1 ?pProject.x > rectF.right - minCutWidth:pProject.y < rectF.top + minCutWidth) {
              if (aspectRatio < 1){
                pProject.x = rectF.right - minCutWidth;
                pProject.y = rectF.top + ((rectF.right - pProject.x)/ aspectRatio) ;
              }else{
                pProject.y = rectF.top + (minCutWidth);
                pProject.x = rectF.right - (pProject.y - rectF.top )* aspectRatio;
              }

            }
          }
          rectF.left = pProject.x;
          rectF.bottom = pProject.y;

        }
        break;
      case circleType.bottomRight:
        AnimUtils.setFadeInEnter(topCtlInclude,300,null);
        if (aspectRatio == 0.0f) {
          if (x < rectF.left + minCutWidth) {
            rectF.right = rectF.left + minCutWidth;
          } else if (x > ratioVideoView.getWidth() + marginLeftRight) {
            rectF.right = ratioVideoView.getWidth() + marginLeftRight;
          } else {
            rectF.right = x;
          }
          if (y < rectF.top + minCutWidth) {
            rectF.bottom = rectF.top + minCutWidth;
          } else if (y > ratioVideoView.getHeight() + marginTopBottom) {
            rectF.bottom = ratioVideoView.getHeight() + marginTopBottom;
          } else {
            rectF.bottom = y;
          }
        } else {
          pLine.x = rectF.left;
          pLine.y = rectF.top;
          pLine2.x = rectF.right;
          pLine2.y = rectF.bottom;
          pOut.x = x;
          pOut.y = y;

          getProjectivePoint(pLine, pLine2, pOut,pProject);
          // True when growing to the right bound keeps the bottom inside the frame, so the right
          // bound is the one to clamp against.
          boolean xBoundFirst = rectF.top + (ratioVideoView.getWidth() - (rectF.left) + (marginLeftRight))/ aspectRatio <  (ratioVideoView.getHeight() + marginTopBottom);

          if (aspectRatio < 1 ?pProject.x < rectF.left + minCutWidth:pProject.y < rectF.top + minCutWidth) {
            if (aspectRatio < 1){
              pProject.x = rectF.left + minCutWidth;
              pProject.y = (rectF.top + ((pProject.x - rectF.left) / aspectRatio));
            }else{
              pProject.y = rectF.top + minCutWidth;
              pProject.x = rectF.left + (pProject.y - rectF.top) * aspectRatio ;
            }

          } else {
            if (xBoundFirst  ? pProject.x > ratioVideoView.getWidth() + marginLeftRight:pProject.y > ratioVideoView.getHeight() + marginTopBottom) {
              if (xBoundFirst){
                pProject.x = ratioVideoView.getWidth() + marginLeftRight;
                pProject.y = rectF.top + (pProject.x - rectF.left)/aspectRatio ;
              }else{
                pProject.y = ratioVideoView.getHeight() + marginTopBottom;
                pProject.x = rectF.left + (pProject.y - rectF.top) * aspectRatio ;
              }

            }
          }
          rectF.right = pProject.x;
          rectF.bottom = pProject.y;
        }
        break;
      case circleType.rect:
        AnimUtils.setFadeInEnter(topCtlInclude,300,null);
        // Size is captured first so a clamped move slides the rectangle without resizing it.
        float width = rectF.right - rectF.left;
        float height = rectF.bottom - rectF.top;
        // Clamps on the left when the new left would pass the margin, on the right when the new
        // right would pass the video's right edge; otherwise both edges follow the finger by their
        // offsets, so offsets 50 and -150 with x = 400 give left 350 and right 550.
        if (x - touchDownRectF.left < marginLeftRight) {
          rectF.left = marginLeftRight + 0;
          rectF.right = rectF.left + width;
        } else if (x - touchDownRectF.right > ratioVideoView.getWidth() + marginLeftRight) {
          rectF.right = ratioVideoView.getWidth() + marginLeftRight;
          rectF.left = rectF.right - width;
        } else {
          rectF.left = x - touchDownRectF.left;
          rectF.right = x - touchDownRectF.right;
        }
        // The vertical axis is clamped separately from the horizontal one, so a diagonal drag can
        // slide along an edge.
        if (y - touchDownRectF.top < marginTopBottom + 0) {
          rectF.top = marginTopBottom + 0;
          rectF.bottom = rectF.top + height;
        } else if (y - touchDownRectF.bottom > ratioVideoView.getHeight() + marginTopBottom)   {
          rectF.bottom = ratioVideoView.getHeight() + marginTopBottom;
          rectF.top = rectF.bottom - height;
        } else {
          rectF.top = y - touchDownRectF.top;
          rectF.bottom = y - touchDownRectF.bottom;
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void touchUp(float x, float y) {

  }

  public float getAspectRatio (){
    return this.aspectRatio;
  }

  /**
   * Positive ratios fit the largest rectangle of that shape into the video view and centre it;
   * zero animates back to the full video frame; a negative value only stores the ratio and
   * redraws.
   */
  public void setAspectRatio(float aspectRatio){
    this.aspectRatio = aspectRatio;
    if (aspectRatio > 0) {
      startValue = new RectFBean(rectF.left, rectF.top, rectF.right, rectF.bottom);
      // Width is the limit when full height would need more width than exists; a 1000 x 500 view
      // with ratio 3 gives 1000 < 1500, so full width and height 1000 / 3, about 333, centred
      // vertically.
      if (ratioVideoView.getWidth() < ratioVideoView.getHeight() * aspectRatio) {
        rectF.left = 0 + marginLeftRight;
        rectF.right = ratioVideoView.getWidth() + marginLeftRight;
        rectF.top = (cropOperationView.getHeight() - (ratioVideoView.getWidth() / aspectRatio)) / 2;
        rectF.bottom = cropOperationView.getHeight() - rectF.top;
      } else {
        rectF.top = 0 + marginTopBottom;
        rectF.bottom = ratioVideoView.getHeight() + marginTopBottom;
        rectF.left = (cropOperationView.getWidth() - ((ratioVideoView.getHeight() * aspectRatio)) )/ 2;
        rectF.right = cropOperationView.getWidth() -  rectF.left  ;
      }
      endValue = new RectFBean(rectF.left, rectF.top, rectF.right, rectF.bottom);
      isStartAnima = true;
      // rectF goes back to the old rectangle so the next draw still shows the start state; the
      // computed target lives on only in endValue for the animation.
      rectF = startValue.getRectF();
    } else if (aspectRatio == 0.0f) {
      startValue = new RectFBean(rectF.left, rectF.top, rectF.right, rectF.bottom);
      endValue = new RectFBean(0 + marginLeftRight, 0+ marginTopBottom, marginLeftRight + ratioVideoView.getVideoWidth(), marginTopBottom + ratioVideoView.getVideoHeight());
      isStartAnima = true;
    }
    cropOperationView.invalidate();

  }

  /**
   * Handle identifiers held as int constants inside an annotation type, which also annotates
   * circleTouch; values start at 1000, away from the field's default 0.
   */
  public @interface circleType {
    int circleNull = 1000;
    int topLeft = 1001;
    int topRight = 1002;
    int bottomLeft = 1003;
    int bottomRight = 1004;
    int rect = 1005;
  }

  /**
   * Interpolates from startValue to endValue with RectFEvaluator over 300 ms, reassigning rectF
   * and redrawing on every frame, so each frame replaces whatever rectangle was there before.
   */
  private void startAnimation(){
    ValueAnimator anim = ValueAnimator.ofObject(new RectFEvaluator(),startValue,endValue);
    anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        currentRectF = (RectFBean) animation.getAnimatedValue();
        Log.e("startAnimation-->",currentRectF.getTop() + "" );
        rectF =  currentRectF.getRectF();
        cropOperationView.invalidate();
      }
    });
    anim.setDuration(300);
    anim.start();
  }

  public Rect getRect(){
    // Crop in video-local pixels: margins are subtracted so (0,0) is the video's top-left, and
    // each edge is rounded to the nearest int.
    return new Rect(Math.round(rectF.left - marginLeftRight), Math.round(rectF.top- marginTopBottom), Math.round(rectF.right - marginLeftRight), Math.round(rectF.bottom - marginTopBottom));
  }

  @Override
  public RectF getPathBound() {
    return null;
  }

  public RectF getRectF(){
    // Unrounded form of getRect, returned as a new RectF so callers never hold the live rectangle.
    return new RectF(rectF.left - marginLeftRight, (rectF.top- marginTopBottom), rectF.right - marginLeftRight, (rectF.bottom - marginTopBottom));
  }

  @Override
  public Rect getAlphaBorder() {
    return null;
  }
}
