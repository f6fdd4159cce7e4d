/*
 * Runs the quick-fix tool: the user paints strokes over the picture through a
 * QuickFixOperationMode, and a tap on the go button crops the painted area, hands that crop and
 * the matching crop of the RenderContent mask to OpenCVUtils.changeImage, and blends the returned
 * bitmap back only where strokes were painted. begin must run before any touch, draw or button
 * call, since it creates the mode, magnifier, size panel and listener; end releases them. Touch
 * events feed the mode and magnifier and set isMove, which the button requires before it processes
 * anything. Each applied result replaces the mask, and a copy goes onto TransitionStack.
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
import android.widget.TextView;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.listener.impl.BaseViewListenerImpl;
import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.progress.image.TransitionStack;
import com.ralbenex.photoretouch.progress.image.controller.ImageController;
import com.ralbenex.photoretouch.progress.image.controller.view.ContactSizeViewController;
import com.ralbenex.photoretouch.progress.image.mode.OperationMode;
import com.ralbenex.photoretouch.progress.image.mode.QuickFixOperationMode;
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

public class QuickFixController extends ImageController implements RenderContent.OnchangeListener {
    /** 放大镜半径*/
    private static final int MAGNIFIER_RADIUS = 120;
    /** 放大镜缩放系数*/
    private static final int MAGNIFIER_FACTOR = 1;
    /** 放大镜工具*/
    private MagnifierUtil magnifier = null;
    private ContactSizeViewController controller;
    private TextView tvGo;
    private boolean isMove;
    /**
     * Set when the mask was swapped by the button; the next touch or end pushes a snapshot to
     * TransitionStack and clears it.
     */
    private boolean isNeedSave;
    private final String SAVE_PATH = Constants.CATCH_IMAGE + File.separator + "save.png";
    private QuickFixOperationMode operationMode;
    /**
     * Holds the other bitmap for the update-button swap: run exchanges it with the current mask on
     * each tap.
     */
    private Bitmap localBitmap;
    private QuickFixViewListener quickFixViewListener;
    /**
     * Start time of local processing, read only to log the elapsed seconds.
     */
    private long time;
    /**
     * Keys of the map passed from the background step to the main-thread consumer.
     */
    private static final String PROCESS_FLAG = "PROCESS_FLAG";
    private static final String PROCESS_RESULT = "PROCESS_RESULT";
    private boolean isAi;
    public QuickFixController(View view) {
        super(view);
    }

    @Override
    public void begin(RenderContent renderContent) {
        super.begin(renderContent);

        // Registers for change callbacks; end clears the registration again.
        renderContent.setListener(this);

        toolContactSize = initView(R.id.ctl_contact_size_stub, R.id.ctl_contact_size);

        tvGo = toolHolder.findViewById(R.id.tv_go);

        toolContactSize.setVisibility(View.VISIBLE);

        magnifier = new MagnifierUtil(MAGNIFIER_RADIUS);

        operationMode = new QuickFixOperationMode();
        quickFixViewListener = new QuickFixViewListener(operationMode,this);
        controller = new ContactSizeViewController(toolHolder, quickFixViewListener);

        // Brush radius is the slider value plus 100, so a progress of 20 gives a radius of 120.
        operationMode.setRadius(controller.sbContactSize.getProgress() + 100);

        operationMode.setListener(quickFixViewListener);
    }

    @Override
    public void showView() {

    }

    @Override
    public void onChange(boolean canUndo) {

    }

    @Override
    public void end() {
        if (operationMode != null) {
            operationMode.recycle();
        }
        // Flushes a pending swap into history before the tool closes, so the swapped mask is not
        // lost from undo.
        if (isNeedSave) {
            isNeedSave = false;
            TransitionStack.inst().add(renderContent.getMask().copy(renderContent.getMask().getConfig(), true));
        }
        renderContent.setListener(null);

        toolContactSize.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Any touch resets the button to its go state, leaving the swap mode behind.
        controller.toggleGo(false);
        controller.tvGo.setText(R.string.go);
        // A pending swap is recorded before new strokes begin, so the history entry shows the mask
        // as it was swapped in.
        if (isNeedSave) {
            isNeedSave = false;
            TransitionStack.inst().add(renderContent.getMask().copy(renderContent.getMask().getConfig(), true));
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The size panel is hidden while a finger is down and the magnifier shown; ACTION_UP
            // reverses both.
            toolContactSize.setVisibility(View.INVISIBLE);
            isShowMagnifier = true;
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            toolContactSize.setVisibility(View.VISIBLE);
            isShowMagnifier = false;
        } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
            // Only a move marks the strokes as changed; a tap without movement leaves run with
            // nothing to process.
            isMove = true;
        }

        if (magnifier != null) {
            // The magnifier follows the finger on every event type, including down and up.
            magnifier.setCurrentXY((int) event.getX(), (int) event.getY());
        }
        if (operationMode != null) {
            return operationMode.handleTouch(event, renderContent);
        }
        return false;
    }

    @Override
    public void setOnTouch(boolean onTouch) {
        super.setOnTouch(onTouch);

        if (operationMode != null) {
            operationMode.setCanTouch(onTouch);
        }
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (renderContent == null) {
            return;
        }

        // The magnifier replaces normal drawing only while touch is enabled and a finger is down;
        // otherwise the image is drawn with the mode's overlay on top.
        if (magnifier != null && isOnTouch && isShowMagnifier) {
            magnifier.onDraw(canvas, renderContent, operationMode, paint);
        } else {
            renderContent.draw(canvas, paint);
            operationMode.drawMode(canvas, renderContent);
        }
    }

    class QuickFixViewListener extends BaseViewListenerImpl {
        Paint maskPaint ;
        int[] borders = new int[8];           // 获取物体的外接矩形
        RectF bMaskRectF = new RectF();
        Bitmap bMaskBmp;
        public QuickFixViewListener(OperationMode mode, ImageController imageController) {
            super(mode, imageController);
            setOffSize(100);
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        }

        @Override
        public void closeLayout() {
            toolContactSize.setVisibility(View.GONE);
        }

        @Override
        public void run(View v) {
            // When the button reads the update text, a tap swaps masks instead of processing;
            // tapping again swaps back, because the old mask is kept in localBitmap.
            if (QuickFixController.this.controller.tvGo.getText().toString().equals(BaseApp.getContext().getString(R.string.update))) {
                if (localBitmap != null) {     //撤销
                    Bitmap bitmap = renderContent.getMask();
                    renderContent.setMask(localBitmap);
                    isNeedSave = true;

                    EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
                    localBitmap = bitmap;
                } else {
                    // With nothing to swap, the button simply returns to the go text.
                    QuickFixController.this.controller.tvGo.setText(R.string.go);
                }
                return;
            }

            if (!isMove){
                // 没有移动图像，不需要做处理
                return;
            }
            // Cleared before processing, so a second tap needs new strokes.
            isMove = false;

            EventBusUtil.postShowProLoadView();

            // The try covers building and subscribing the chain; on failure it hides the loader
            // and deletes the cache directory.
            try {
                localProcessing();
            }catch (Exception e){
                AnalyticsHelper.logInfo("QuickFixController", "修复失败 message--->" + e.toString());
                EventBusUtil.postHideProLoadView();
                FileUtils.delFile(new File(Constants.CATCH_IMAGE));
                e.printStackTrace();
            }
        }

        private void localProcessing() {
            AnalyticsHelper.logInfo("QuickFixController", "开始本地修复");
            time = System.currentTimeMillis();

            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                    // Runs on the main thread: the strokes are copied into a fresh mask-sized
                    // bitmap, so the background step reads a snapshot and not the live stroke
                    // bitmap.
                    Bitmap mask = renderContent.newMask();
                    Canvas canvas = CanvasUtils.getCanvas();
                    canvas.setBitmap(mask);
                    canvas.drawBitmap(QuickFixController.this.operationMode.mask, 0, 0, null);
                    emitter.onNext(mask);
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .map(new Function<Bitmap, HashMap<String,Object>>() {
                        @Override
                        public HashMap<String,Object> apply(Bitmap mask) throws Exception {
                            HashMap<String,Object> maps = new HashMap<>();
                            // Preset to false, so every early return below reaches the consumer as
                            // unprocessed and only hides the loader.
                            maps.put(PROCESS_FLAG,false);
                            try {
                                borders = OpenCVUtils.getBorderToBitmap(mask);       // 获取物体的外接矩形 [ x1,y1,x2,y2,x3,y3,x4,y4 ]
                                if (null == borders) {
                                    return maps;
                                }
                                // 检查 是否有 负数
                                for (int border : borders) {
                                    if (border < 0){
                                        return maps;
                                    }
                                }

                                // Left comes from index 0, top from index 5, right from index 2
                                // and bottom from index 7 of the returned array.
                                bMaskRectF.set(borders[0], borders[5], borders[2], borders[7]);

                                // A rectangle with negative size or a negative edge is rejected
                                // before any crop is made.
                                if (bMaskRectF.width() < 0
                                        || bMaskRectF.height() < 0
                                        || bMaskRectF.left < 0
                                        || bMaskRectF.right < 0
                                        || bMaskRectF.top < 0
                                        || bMaskRectF.bottom < 0) {
                                    return maps;
                                }
                                // 获取区域图像像素
                                bMaskRectF.set(RectUtil.getPaddedRect(bMaskRectF, mask));

                                Log.i("test_", " --1-- " + bMaskRectF);

                                try {
                                    // 从图片中截取一部分 bmp 算法输入图
                                    bMaskBmp = Bitmap.createBitmap(mask, (int) bMaskRectF.left, (int) bMaskRectF.top, (int) bMaskRectF.width(), (int) bMaskRectF.height());

                                    maps.put(PROCESS_RESULT,  OpenCVUtils.changeImage(
                                            Bitmap.createBitmap(renderContent.getMask(), (int) bMaskRectF.left, (int) bMaskRectF.top, (int) bMaskRectF.width(), (int) bMaskRectF.height())
                                            , bMaskBmp));
                                } catch (java.lang.OutOfMemoryError oom) {
                                    oom.printStackTrace();
                                }

                                maps.put(PROCESS_FLAG,true);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            return maps;
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap<String, Object>>() {
                        @Override
                        public void accept(HashMap<String, Object> maps) throws Exception {
                            Boolean isProcessed = (Boolean) maps.get(PROCESS_FLAG);
                            Bitmap maskBitmap = (Bitmap) maps.get(PROCESS_RESULT);
                            // Both a true flag and a non-null result are needed; anything else
                            // falls through to hiding the loader.
                            if(isProcessed && null != maskBitmap){
                                // Integer division truncates, so 2500 ms logs as 2s.
                                AnalyticsHelper.logInfo("QuickFixController"," ------本地修复物体-耗时： " + (System.currentTimeMillis() - time) / 1000 + "s");

                                // 处理后期图
                                int layerCount;
                                // Works on a copy of the mask, so the displayed mask is unchanged
                                // until setMask.
                                Bitmap buffer = renderContent.getMask().copy(renderContent.getMask().getConfig(),true);
                                Canvas canvas = CanvasUtils.getCanvas();
                                canvas.setBitmap(buffer);
                                Log.e("qq",buffer.getWidth()+"  "+buffer.getHeight()+"  "+maskBitmap.getHeight()+"  "+maskBitmap.getHeight());
                                // An offscreen layer keeps the blend below from touching the
                                // buffer's existing pixels.
                                layerCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), maskPaint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                                // The whole result is scaled into the crop rectangle of the
                                // buffer.
                                canvas.drawBitmap(maskBitmap, null, bMaskRectF, maskPaint);
                                // DST_IN keeps the result only where the stroke crop has alpha, so
                                // pixels outside the painted strokes end up transparent in the
                                // layer.
                                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                                canvas.drawBitmap(bMaskBmp, null, bMaskRectF, maskPaint);

                                Log.i("test_", " --2-- " + bMaskRectF);
                                maskPaint.setXfermode(null);

                                // Restoring composites the masked layer onto the buffer: painted
                                // pixels take the result, the rest keep the original.
                                canvas.restoreToCount(layerCount);

                                // In this mode the result is kept aside in localBitmap for the
                                // swap and the mask, history and strokes are left unchanged.
                                if (isAi) {
                                    localBitmap = buffer;
                                    isAi = false;
                                    return;
                                }
                                // The new image is applied and a copy recorded in history, so later
                                // drawing on the mask leaves the entry as it was; the strokes are
                                // cleared for the next fix.
                                renderContent.setMask(buffer);
                                TransitionStack.inst().add(buffer.copy(buffer.getConfig(), true));
                                EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
                                QuickFixController.this.operationMode.clearMode();
                            }

                            EventBusUtil.postHideProLoadView();
                        }
                    });
        }
    }
}
