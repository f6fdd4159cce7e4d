/*
 * Lets the user brush over part of the edited image and replaces the brushed area with the output
 * of OpenCVUtils.changeImage. begin wires a MarkPathOperationMode, its DelObjectViewListener and
 * the brush-size controller. Touches feed the mode's path and a magnifier. The Go action
 * rasterises the stroke mask and crops both it and the current image to a padded bounding box. It
 * processes that crop on an IO thread and composites the result back on the main thread. Applying
 * an alternate mask through the "update" label sets isNeedSave, so the next touch or end() pushes
 * a copy of the mask onto TransitionStack.
 */
package com.ralbenex.photoretouch.progress.image.controlle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.listener.impl.MarkPathViewListenerImpl;
import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.progress.image.TransitionStack;
import com.ralbenex.photoretouch.progress.image.controller.ImageController;
import com.ralbenex.photoretouch.progress.image.controller.view.ContactSizeViewController;
import com.ralbenex.photoretouch.progress.image.mode.MarkPathOperationMode;
import com.ralbenex.photoretouch.progress.image.util.MagnifierUtil;
import com.ralbenex.photoretouch.progress.image.util.RectUtil;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.CanvasUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.FileUtils;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.utils.opencv.OpenCVUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;

public class DelObjectController extends ImageController implements RenderContent.OnchangeListener {

    private static final String PROCESS_FLAG = "PROCESS_FLAG";

    private static final String PROCESS_RESULT = "PROCESS_RESULT";

    private MarkPathOperationMode operationMode;
    private DelObjectViewListener viewListener;
    private MagnifierUtil magnifier = null;
    private ContactSizeViewController controller;
    private static final int MAGNIFIER_FACTOR = 1;
    private static final int MAGNIFIER_RADIUS = 120;
    /**
     * Alternate mask held while the Go label reads "update"; run swaps it with the displayed mask,
     * so pressing repeatedly toggles between the two.
     */
    private Bitmap localBitmap;

    private boolean isNeedSave;//是否需要保存画笔操作以及撤销与恢复操作
    private boolean isAi;//是否是ai操作

    /**
     * Set on any ACTION_MOVE and cleared when processing starts, so pressing Go without a drag
     * since the last run shows the "no operation" toast.
     */
    private boolean isMove;

    private final String SAVE_PATH = Constants.CATCH_IMAGE + File.separator + "save.png";

    public DelObjectController(View root) {
        super(root);
    }



    @Override
    public void begin(RenderContent content) {
        super.begin(content);
        content.setListener(this);

        toolContactSize = initView(R.id.ctl_contact_size_stub, R.id.ctl_contact_size);

        toolContactSize.setVisibility(View.VISIBLE);

        magnifier = new MagnifierUtil(MAGNIFIER_RADIUS);

        setOperationMode(new MarkPathOperationMode());

        viewListener = new DelObjectViewListener(operationMode, this);

        controller = new ContactSizeViewController(toolHolder, viewListener);

        // The seek bar progress is offset by 100, so progress 50 gives a brush radius of 150; the
        // listener uses the same offset through setOffSize(100).
        operationMode.setRadius(controller.sbContactSize.getProgress() + 100);


    }

    private void setOperationMode(MarkPathOperationMode mode) {
        operationMode = mode;
    }

    @Override
    public void end() {
        if (operationMode != null)
            operationMode.recycle();

        renderContent.setListener(null);
        controller.toggleGo(false);

        toolContactSize.setVisibility(View.GONE);

        // A mask applied through the "update" swap has no undo entry yet; pushing a copy here
        // records it before the tool is left.
        if(isNeedSave){
            isNeedSave=false;
            TransitionStack.inst().add(renderContent.getMask().copy(renderContent.getMask().getConfig(),true));
        }
    }

    @Override
    public boolean onTouch(MotionEvent motionEvent) {

        // Any new stroke drops the pending alternate result's label back from "update" to "go" and
        // hides the button.
        if (controller.tvGo.getText().toString().equals(BaseApp.getContext().getString(R.string.update))) {
            controller.tvGo.setText(R.string.go);
        }
        controller.toggleGo(false);

        // The swapped-in mask is recorded before this touch can change anything, so it gets its
        // own undo entry.
        if (isNeedSave) {
            isNeedSave = false;
            TransitionStack.inst().add(renderContent.getMask().copy(renderContent.getMask().getConfig(), true));
        }

        // The brush-size panel is hidden while a finger is down and the magnifier is shown only
        // for the duration of the gesture.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            toolContactSize.setVisibility(View.INVISIBLE);
            isShowMagnifier = true;
        } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
            toolContactSize.setVisibility(View.VISIBLE);
            isShowMagnifier = false;
        }else if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
            isMove=true;
        }

        // The magnifier position follows every event, before the mode handles it.
        if (magnifier != null)
            magnifier.setCurrentXY((int) motionEvent.getX(), (int) motionEvent.getY());

        if (operationMode != null)
            return operationMode.handleTouch(motionEvent, renderContent);
        return false;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (renderContent == null)
            return;

        //放大镜
        if (magnifier != null && isOnTouch && isShowMagnifier) {
            // While touching, the magnifier view replaces the whole frame; returning here skips
            // the full image and the mode overlay.
            magnifier.onDraw(canvas, renderContent, operationMode, paint);
            return;
        }

        renderContent.draw(canvas, paint);
        operationMode.drawMode(canvas, renderContent);
    }

    @Override
    public void setOnTouch(boolean onTouch) {
        super.setOnTouch(onTouch);
        // The mode's ability to take touches follows the controller's touch state.
        if (operationMode != null)
            operationMode.setCanTouch(onTouch);
    }

    class DelObjectViewListener extends MarkPathViewListenerImpl {

        public DelObjectViewListener(MarkPathOperationMode mode, ImageController controller) {
            super(mode, controller);
            setOffSize(100);
            // Reused for the compositing in accept, where its xfermode is set and then reset.
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        }

        @Override
        public void closeLayout() {
            toolContactSize.setVisibility(View.GONE);
        }

        long time;

        /**
         * Filled from OpenCVUtils; indices 0, 5, 2 and 7 are read as left, top, right and bottom.
         */
        int[] borders = new int[8];
        /**
         * bMaskRectF and bMaskBmp are written on the IO thread in map and read on the main thread
         * in accept, carrying the crop between the two stages.
         */
        RectF   bMaskRectF    = new RectF();
        Bitmap  bMaskBmp;
        float   scale         = 1.0f;

        Paint   maskPaint;

        float maxSize=150;

        @Override
        public void run(View view) {
            //更新
            if (DelObjectController.this.controller.tvGo.getText().toString().equals(BaseApp.getContext().getString(R.string.update))) {
                // Swap: the alternate mask becomes current and the old current is kept in
                // localBitmap, so a second press with "update" restores it.
                if (localBitmap != null) {
                    Bitmap currentMask = renderContent.getMask();
                    renderContent.setMask(localBitmap);
                    isNeedSave = true;
                    EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
                    localBitmap = currentMask;
                }
                else {
                    // With no alternate mask to swap, the label simply returns to "go".
                    DelObjectController.this.controller.tvGo.setText(R.string.go);
                }
                return;
            }


            if (operationMode == null) {
                return;
            }

            // 没有操作或者没有移动

            if ((operationMode.undoPathList != null && operationMode.undoPathList.size() == 0) || !isMove) {
                // The toast is shown when the undo list is empty or nothing was dragged since the
                // last run; a null undo list on its own does not block.
                EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.label_no_have_operation);
                return;
            }

            isMove=false;

            // Discarding redo before posting the update makes the UI show no redo steps once a new
            // result is under way.
            operationMode.redoPathList = null;

            EventBusUtil.postShowProLoadView();
            EventBusUtil.postEditUpdateUI(operationMode.undoPathList, operationMode.redoPathList);

            try {
                // Catches exceptions raised while building the chain; on failure the alternate
                // mask and isAi are reset, the loading view hidden and the cache directory
                // deleted.
                localProcessing();
            }catch (Exception e){
                AnalyticsHelper.logInfo("DelObjectController", "删除失败 message--->" + e.toString());
                localBitmap=null;
                isAi=false;

                EventBusUtil.postHideProLoadView();

                FileUtils.delFile(new File(Constants.CATCH_IMAGE));

                e.printStackTrace();
            }
        }

        private void localProcessing() {
            AnalyticsHelper.logInfo("DelObjectController", "开始本地删除");
            time = System.currentTimeMillis();
            // 获得所有需要填充的的色块
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                    // Runs on the main thread (subscribeOn) and copies the mode's stroke mask onto
                    // a fresh bitmap, so the IO stage works on its own bitmap.
                    Bitmap bmpMask              = renderContent.newMask();
                    Canvas bmpMaskCanvas        = CanvasUtils.getCanvas();
                    bmpMaskCanvas.setBitmap(bmpMask);
                    bmpMaskCanvas.drawBitmap(operationMode.mask, 0, 0, null);
                    emitter.onNext(bmpMask);
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .map(new Function<Bitmap, HashMap<String, Object>>() {

                        @Override
                        public HashMap<String, Object> apply(Bitmap bMask) throws Exception {
                            HashMap<String, Object> map = new HashMap<>();
                            // The flag starts false, so every early return below tells the
                            // consumer to abort.
                            map.put(PROCESS_FLAG, false);

                            try {
                                // 计算方形的边框
                                borders = OpenCVUtils.getBorderToBitmap(bMask);

                                if (borders == null) {
                                    return map;
                                }

                                // Any negative value means no usable border.
                                for(int item : borders) {
                                    if (item < 0) {
                                        return map;
                                    }
                                }

                                // Example: borders[0]=10, borders[5]=20, borders[2]=110,
                                // borders[7]=80 give the rect (10,20,110,80), 100 wide and 60 high
                                // before padding.
                                bMaskRectF.set(borders[0], borders[5], borders[2], borders[7]);

                                // A reversed or negative rect aborts before any cropping.
                                if (bMaskRectF.width() < 0
                                        || bMaskRectF.height() < 0
                                        || bMaskRectF.left < 0
                                        || bMaskRectF.right < 0
                                        || bMaskRectF.top < 0
                                        || bMaskRectF.bottom < 0) {
                                    return map;
                                }

                                // The rect is enlarged by RectUtil.getPaddedRect, which receives
                                // bMask as well.
                                bMaskRectF.set(RectUtil.getPaddedRect(bMaskRectF, bMask));

                                Log.i("test_", " --1-- " + bMaskRectF);

                                try {
                                    // Both crops use the same rect, so pixel (x,y) of the stroke
                                    // crop and of the image crop refer to the same image point.
                                    bMaskBmp = Bitmap.createBitmap(bMask, (int)bMaskRectF.left, (int)bMaskRectF.top, (int)bMaskRectF.width(), (int)bMaskRectF.height());
                                    Bitmap replaceBmp = Bitmap.createBitmap(renderContent.getMask(), (int)bMaskRectF.left, (int)bMaskRectF.top, (int)bMaskRectF.width(), (int)bMaskRectF.height());
                                    Bitmap result = OpenCVUtils.changeImage(replaceBmp, bMaskBmp);
                                    map.put(PROCESS_RESULT, result);
                                } catch (OutOfMemoryError e) {
                                    e.printStackTrace();
                                }

                                map.put(PROCESS_FLAG, true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return map;
                        }

                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap<String, Object>>() {
                        @Override
                        public void accept(HashMap<String, Object> map) throws Exception {

                            // PROCESS_FLAG is always present because it is put first in map.
                            boolean flag = (boolean) map.get(PROCESS_FLAG);
                            Bitmap retBitmap = (Bitmap) map.get(PROCESS_RESULT);

                            // On any failure the stroke is cleared and the loading view hidden
                            // without touching the mask.
                            if (!flag || retBitmap == null || renderContent == null) {
                                operationMode.clearMode();
                                EventBusUtil.postHideProLoadView();
                                return;
                            }

                            // Integer division truncates, so 2500 ms is logged as 2s.
                            AnalyticsHelper.logInfo("DelObjectController", " ------本地删除物体-耗时： "
                                    + (System.currentTimeMillis() - time) / 1000 + "s");


                            // Compositing happens on a copy so the displayed mask is unchanged
                            // until setMask.
                            Bitmap newMask      = renderContent.getMask().copy(renderContent.getMask().getConfig(), true);

                            //拼接图片组件

                            Canvas canvas       = CanvasUtils.getCanvas();
                            canvas.setBitmap(newMask);

                            Log.e("qq", newMask.getWidth()+"  "+newMask.getHeight()+"  "+retBitmap.getHeight()+"  "+retBitmap.getHeight());

                            // A separate layer confines the DST_IN step to the drawn patch instead
                            // of the image underneath.
                            int sc = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);

                            canvas.drawBitmap(retBitmap, null, bMaskRectF, maskPaint);
                            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                            // DST_IN keeps the patch only where the stroke crop has alpha;
                            // restoreToCount then blends the trimmed patch over newMask.
                            canvas.drawBitmap(bMaskBmp, null, bMaskRectF, maskPaint);
                            Log.i("test_", " --2-- " + bMaskRectF);
                            // The shared paint is reset so later draws are not masked.
                            maskPaint.setXfermode(null);
                            canvas.restoreToCount(sc);

                            // With isAi set, the result is only stored as the alternate mask and
                            // the method returns here, before clearMode and hiding the loading
                            // view.
                            if (isAi) {
                                localBitmap = newMask;
                                isAi = false;
                                return;
                            } else {
                                // The mask is replaced before its copy is pushed, so the undo
                                // entry matches what is displayed.
                                renderContent.setMask(newMask);
                                // 加入队列 (a copy, so later drawing on the mask leaves the entry as it was)
                                TransitionStack.inst().add(newMask.copy(newMask.getConfig(), true));
                                EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
                            }

                            // The stroke is cleared only after the new mask is in place, ready for
                            // the next selection.
                            operationMode.clearMode();
                            EventBusUtil.postHideProLoadView();

                        }
                    });
        }

    }
    @Override
    public void onChange(boolean isInit) {
    }

    @Override
    public void showView() {
    }
}
