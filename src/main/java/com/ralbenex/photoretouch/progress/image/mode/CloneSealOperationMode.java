/*
 * Provides an abstract touch mode with two draggable icons, a start icon and an end icon, joined
 * by a dashed white line. A press inside either icon grabs it, and each move places that icon at
 * its press-time center plus the finger's offset from the press point. updateDrawable rebuilds the
 * line and both icon bounds from sCenter, eCenter and size, and drawMode paints what it last
 * built, so every change to those fields must be followed by updateDrawable. On release, on
 * construction and on a size change, a copy of the start icon's bounds goes to the subclass's
 * handleClick.
 */
package com.ralbenex.photoretouch.progress.image.mode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.progress.image.RenderContent;

public abstract class CloneSealOperationMode implements OperationMode{
    /**
     * Records which icon the current press grabbed; with DOWN_NONE, moves leave both icons where
     * they are.
     */
    public static final int DOWN_NONE = 1001;
    public static final int DOWN_START=1002;
    public static final int DOWN_END=1003;

    /**
     * DEFAULT_OFF is the vertical pixel gap the constructor leaves between the two centers, and
     * LINE_WIDTH is the dashed line's stroke width.
     */
    public static final int DEFAULT_OFF=200;
    public static final int LINE_WIDTH=8;

    /**
     * sCenter and eCenter are view coordinates; drawMove writes into these same objects.
     */
    public Point sCenter=new Point(); //开始图标 中心
    public Point eCenter=new Point(); //结束图标 中心

    // 上一次按下的开始图标 or 结束图标
    public Point currentCenter;

    public Paint linePaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
    public Paint dPaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);

    Path linePath; //虚线
    public Drawable startD;
    public Drawable endD;


    /**
     * This is the full side of each icon's square bounds, not a radius, even though setRadius
     * writes it.
     */
    public int size=100;


    public PointF firstPos;
    public PointF  lastPos;
    public PointF mCurMovePos;

    int downType =DOWN_NONE;

    boolean isMove;

    public Bitmap mask;

    /**
     * The constructor fills the slots in the order end color, center color, start color.
     */
    public int[] colors=new int[3];

    public  CloneSealOperationMode(Point point)
    {
        linePaint.setStyle(Paint.Style.STROKE);
        dPaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(LINE_WIDTH);
        linePaint.setPathEffect(new DashPathEffect(new float[]{10,5},0));

        startD=BaseApp.getContext().getResources().getDrawable(R.drawable.ic_start);
        endD=BaseApp.getContext().getResources().getDrawable(R.drawable.ic_end);
        // The caller's Point object is kept as is, so dragging the start icon also moves that
        // caller-held point.
        sCenter=point;
        // From a start of (300,400) the end icon sits at (300,600), so the default 100-pixel icons
        // do not overlap.
        eCenter=new Point(point.x,point.y+DEFAULT_OFF);
        linePath=new Path();

        updateDrawable();

        firstPos=new PointF();
        lastPos=new PointF();
        mCurMovePos=new PointF();

        colors[0] = BaseApp.getContext().getResources().getColor(R.color.endColor);
        colors[1] = BaseApp.getContext().getResources().getColor(R.color.centerColor);
        colors[2] = BaseApp.getContext().getResources().getColor(R.color.starColor);

        // Passes the initial start-icon bounds to the subclass once, after both icons have bounds.
        handleClick(startD.copyBounds());
    }

    public void updateDrawable(){
        linePath.reset();
        linePath.moveTo(sCenter.x,sCenter.y);
        linePath.lineTo(eCenter.x,eCenter.y);

        // Integer halves place a square around each center: center (300,400) with size 100 gives
        // (250,350,350,450), and an odd size such as 101 still spans 100 pixels.
        startD.setBounds(sCenter.x-size/2,sCenter.y-size/2,sCenter.x+size/2, sCenter.y+size/2);
        endD.setBounds(eCenter.x-size/2, eCenter.y-size/2,eCenter.x+size/2,eCenter.y+size/2);
    }
    
    
    @Override
    public void setCanTouch(boolean canTouch) {

    }

    @Override
    public boolean reset() {
        return false;
    }

    @Override
    public void apply() {
        handleClick(startD.copyBounds());
    }

    @Override
    public void recycle() {

    }


    @Override
    public boolean last() {
        return false;
    }

    @Override
    public boolean next() {
        return false;
    }
    @Override
    public boolean drawMode(Canvas canvas,  RenderContent renderContent) {

        canvas.drawPath(linePath,linePaint);

        startD.draw(canvas);
        endD.draw(canvas);

        return true;
    }

    @Override
    public boolean handleTouch(MotionEvent motionEvent,  RenderContent renderContent) {
        // Other actions, such as cancel or a second finger, are ignored, and true is always
        // returned so the mode keeps receiving the gesture.
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                isMove=true;
                firstPos.x = motionEvent.getX();
                firstPos.y = motionEvent.getY();

                touchDown(firstPos.x,firstPos.y);
                break;

            case MotionEvent.ACTION_MOVE:
                mCurMovePos.x=motionEvent.getX();
                mCurMovePos.y=motionEvent.getY();
                touchMove();

                break;

            case MotionEvent.ACTION_UP:
                isMove=false;
                touchUp(motionEvent.getX(),motionEvent.getY());
                break;
        }
        return true;
    }

    // 每次点击开始 都重置 于上次点的状态没有关系
    private void touchDown(float x,float y){
        // The start icon is tested first, so where the icons overlap a press grabs the start icon;
        // currentCenter is a copy, which fixes the press-time position that drawMove offsets from.
        if(pointContains(startD,(int) x,(int) y)){
            downType=DOWN_START;
            currentCenter=new Point(sCenter);

        }else if(pointContains(endD,(int) x,(int) y)){
            downType=DOWN_END;
            currentCenter=new Point(eCenter);
        }else{
            downType=DOWN_NONE;
            currentCenter=null;

        }
    }

    private void touchMove(){
        if(downType== DOWN_START){
            drawMove(sCenter,firstPos,mCurMovePos);

        }else if(downType==DOWN_END){
            drawMove(eCenter,firstPos, mCurMovePos);

        }
        // Runs on every move, even when no icon is grabbed, so the line and bounds always match
        // the current centers.
        updateDrawable();
    }

    private void touchUp(float x,float y){
        // The grab is cleared, and apply then reports the start bounds to handleClick even when
        // the press grabbed nothing.
        downType=DOWN_NONE;

        lastPos.set(x,y);

        apply();
    }

    /**
     * 根据移动距离 设置出 拖动图标的新坐标
     * @param tempCenter 开始图标的中心点 或者是 结束图标的中心点
     * @param firstPos 按下的第一个点的坐标
     * @param currentPos 当前移动的点的坐标
     */
    public void drawMove(Point tempCenter, PointF firstPos, PointF currentPos){
        // The offset is measured from the press point, not from the previous move: a center of
        // (100,100) at press, a press at (50,60) and a finger at (70,45) give (120,85).
        float offDx=currentPos.x-firstPos.x;
        float offDy=currentPos.y-firstPos.y;
        tempCenter.set((int)(currentCenter.x+offDx), (int)(currentCenter.y+offDy));
    }

    public boolean pointContains(Drawable drawable, int x, int y){
        if(drawable == null){
            return false;
        }
        Rect r=drawable.getBounds();
        // Android's Rect.contains counts the left and top edges as inside but not the right and
        // bottom edges.
        return r.contains(x,y);
    }

    @Override
    public void setRadius(int newSize) {
        // The new size is applied to the bounds at once, and the resized start bounds are passed
        // straight to handleClick.
        this.size=newSize;
        updateDrawable();
        handleClick(startD.copyBounds());
    }


    // 开始图标被点击
    public abstract void handleClick(Rect rect);
}
