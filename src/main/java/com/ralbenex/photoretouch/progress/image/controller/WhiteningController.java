/*
 * Brightens painted areas of the image. The user strokes in white through a MarkPathOperationMode.
 * Applying runs a brightness filter over the mask, keeps the result only inside the stroke, crops
 * it to the stroke's bounds and draws it back into the mask. begin sets up the strength panel, a
 * magnifier and the mode, and onTouch and onDraw show the magnifier while a finger is down.
 * WhiteningViewListener.run spreads the apply over an RxJava chain across the main and io threads,
 * shares bMaskRectF between its steps, then pushes an undo snapshot and clears the mode.
 */
package com.ralbenex.photoretouch.progress.image.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import com.ralbenex.photoretouch.progress.image.controller.view.WhiteningViewController;
import com.ralbenex.photoretouch.progress.image.mode.MarkPathOperationMode;
import com.ralbenex.photoretouch.progress.image.util.MagnifierUtil;
import com.ralbenex.photoretouch.progress.image.util.RectUtil;
import com.ralbenex.photoretouch.utils.CanvasUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.opencv.OpenCVUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

public class WhiteningController extends ImageController {

    private WhiteningViewController controller;

    private WhiteningViewListener listener;
    private MarkPathOperationMode operationMode;
    private static final int MAGNIFIER_RADIUS = 120;
    private static final int MAGNIFIER_FACTOR = 1;
    private MagnifierUtil magnifier = null;

    /**
     * One GPUImage lives as long as the controller and is reused; each apply resets its image and
     * filter.
     */
    private GPUImage gpuImage = new GPUImage(BaseApp.getContext());

    public WhiteningController(View toolHolder) {
        super(toolHolder);
    }

    @Override
    public void begin(RenderContent content) {
        super.begin(content);
        toolStrength = initView(R.id.ctl_strength_stub, R.id.ctl_strength);
        toolStrength.setVisibility(View.VISIBLE);
        magnifier = new MagnifierUtil(MAGNIFIER_RADIUS);
        operationMode = new MarkPathOperationMode();
        operationMode.setFingerColor(Color.WHITE);
        // Starting brush radius; after each apply, run sets it to the strength slider plus 100.
        operationMode.setRadius(150);
        listener = new WhiteningViewListener(operationMode, this);
        controller = new WhiteningViewController(toolHolder, listener);
    }

    @Override
    public void end() {

        // 回收 operation
        if (operationMode != null){
            operationMode.recycle();
        }

        controller.toggleGo(false);
        toolStrength.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // While a finger is down the strength panel is hidden and the magnifier enabled; both
            // reverse on ACTION_UP.
            toolStrength.setVisibility(View.INVISIBLE);
            isShowMagnifier = true;
        } else if (MotionEvent.ACTION_UP == event.getAction()) {
            toolStrength.setVisibility(View.VISIBLE);
            isShowMagnifier = false;
        }

        if (magnifier != null) {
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

        // The magnifier path replaces the normal draw and needs both the touch flag and a finger
        // down.
        if (magnifier != null && isOnTouch && isShowMagnifier) {
            magnifier.onDraw(canvas, renderContent, operationMode, paint);
        } else {
            renderContent.draw(canvas, paint);
            operationMode.drawMode(canvas, renderContent);
        }

    }

    @Override
    public void showView() {
    }

    /**
     * Keys for the map passed from the io step to the main thread: a success flag and the cropped
     * bitmap.
     */
    private static final String PROCESS_FLAG = "PROCESS_FLAG";
    private static final String PROCESS_RESULT = "PROCESS_RESULT";

    class WhiteningViewListener extends MarkPathViewListenerImpl {

        Paint maskPaint;
        Bitmap bMaskBmp;
        /**
         * Filled from OpenCVUtils on each apply; only indexes 0, 2, 5 and 7 build the rectangle.
         */
        int[] borders = new int[8];
        /**
         * Bounds of the crop in mask coordinates. It is written on the io thread and read by the
         * main-thread consumer to place the crop back.
         */
        RectF bMaskRectF = new RectF();


        /**
         * Slider value, divided by 100 for the filter: the default 20 becomes 0.2f.
         */
        int brightness = 20;

        public WhiteningViewListener(MarkPathOperationMode operationMode, ImageController controller) {
            super(operationMode, controller);
            setOffSize(100);
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        }

        @Override
        public void closeLayout() {

        }

        @Override
        public void onSeekBarChange(int progress) {
            brightness = progress;
        }

        @Override
        public void run(View view) {

            if (WhiteningController.this.operationMode == null) {
                return;
            }

            // An empty undo list means no stroke was drawn, so the user gets a toast and nothing
            // is processed; a null list is not treated as empty.
            if (WhiteningController.this.operationMode.undoPathList != null) {
                if (WhiteningController.this.operationMode.undoPathList.size() == 0) {
                    EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.label_no_have_operation);
                    return;
                }
            }

            // A commit drops redo history before the UI update is posted.
            WhiteningController.this.operationMode.redoPathList = null;
            EventBusUtil.postShowProLoadView();
            EventBusUtil.postEditUpdateUI(WhiteningController.this.operationMode.undoPathList,
                    WhiteningController.this.operationMode.redoPathList);


            // The filter runs in subscribe. Compositing and the bounds search run after the switch
            // to the io scheduler; the result is written back on the main thread.
            Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                    gpuImage.setImage(renderContent.getMask());
                    // Filter input is the current mask, read when the chain subscribes on the main
                    // thread; e.g. brightness 35 gives 0.35f.
                    GPUImageBrightnessFilter filter = new GPUImageBrightnessFilter(brightness * 1.0f / 100);
                    gpuImage.setFilter(filter);
                    Bitmap bitmap = gpuImage.getBitmapWithFilterApplied();
                    emitter.onNext(bitmap);
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(Schedulers.io())
                    .map(new Function<Bitmap, HashMap<String, Object>>() {
                        @Override
                        public HashMap<String, Object> apply(Bitmap filterBmp) throws Exception {
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put(PROCESS_FLAG, false);
                            // The composite goes into a new bitmap from newMask; the live mask is
                            // written only later, in the main-thread consumer.
                            Bitmap maskBmp = renderContent.newMask();

                            Canvas canvas = CanvasUtils.getCanvas();
                            canvas.setBitmap(maskBmp);

                            int saveLayer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);
                            // Full alpha, then DST_IN keeps filtered pixels scaled by the stroke
                            // mask's alpha; after the layer is restored, areas outside the stroke
                            // stay as newMask returned them.
                            maskPaint.setAlpha(255);
                            canvas.drawBitmap(filterBmp, 0, 0, maskPaint);
                            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                            Log.i("test_", "bitmap.recycle?:  " + (WhiteningController.this.operationMode.mask != null));
                            if (WhiteningController.this.operationMode.mask != null) {
                                canvas.drawBitmap(WhiteningController.this.operationMode.mask, 0, 0, maskPaint);
                            }
                            maskPaint.setXfermode(null);
                            canvas.restoreToCount(saveLayer);

                            try {
                                // A null result, any negative entry or an inverted rectangle
                                // returns the map with the flag still false, so nothing is drawn
                                // back.
                                borders = OpenCVUtils.getBorderToBitmap(maskBmp);

                                if (borders == null) {
                                    return hashMap;
                                }

                                for (int num : borders) {
                                    if (num < 0) {
                                        return hashMap;
                                    }
                                }

                                // Left and right come from indexes 0 and 2, top and bottom from 5
                                // and 7; e.g. borders 10,_,90,_,_,20,_,60 give a rect from (10,20)
                                // to (90,60), 80 wide and 40 high.
                                bMaskRectF.set(borders[0], borders[5], borders[2], borders[7]);

                                if (bMaskRectF.width() < 0 || bMaskRectF.height() < 0 || bMaskRectF.left < 0 || bMaskRectF.right < 0 || bMaskRectF.top < 0 || bMaskRectF.bottom < 0) {
                                    return hashMap;
                                }


                                // The rect is padded by RectUtil against the mask bitmap before
                                // cropping, and the padded rect is also where the consumer draws
                                // the crop.
                                bMaskRectF.set(RectUtil.getPaddedRect(bMaskRectF, maskBmp));
                                bMaskBmp = Bitmap.createBitmap(maskBmp, (int) bMaskRectF.left, (int) bMaskRectF.top, (int) bMaskRectF.width(), (int) bMaskRectF.height());

                                Log.i("test_", " --1-- "+bMaskRectF);
                                bMaskBmp = Bitmap.createBitmap(maskBmp, (int) bMaskRectF.left, (int) bMaskRectF.top, (int) bMaskRectF.width(), (int) bMaskRectF.height());


                                // The flag becomes true only here, once the crop exists.
                                hashMap.put(PROCESS_RESULT, bMaskBmp);
                                hashMap.put(PROCESS_FLAG, true);

                                return hashMap;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return hashMap;
                            }
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<HashMap<String, Object>>() {
                        @Override
                        public void accept(HashMap<String, Object> hashMap) throws Exception {

                            // If the content is gone when the result arrives, nothing is written
                            // and the mode is not cleared.
                            if (renderContent == null) {
                                return;
                            }

                            boolean flag = (boolean) hashMap.get(PROCESS_FLAG);
                            Bitmap resultBmp = (Bitmap) hashMap.get(PROCESS_RESULT);
                            // The crop is drawn into the live mask at bMaskRectF, the rect it was
                            // cut from, so it lands where it came from.
                            if (flag && resultBmp != null && resultBmp.getWidth() > 0) {
                                Bitmap maskBmp = renderContent.getMask();
                                Canvas canvas = CanvasUtils.getCanvas();
                                canvas.setBitmap(maskBmp);
                                canvas.drawBitmap(resultBmp, null, bMaskRectF, maskPaint);
                                renderContent.setMask(maskBmp);
                                // A copy goes on the undo stack so later drawing on the mask
                                // leaves the entry as it was.
                                TransitionStack.inst().add(maskBmp.copy(maskBmp.getConfig(), true));
                                EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
                            }

                            // The stroke is cleared and the loading view hidden whether or not a
                            // result was drawn.
                            WhiteningController.this.operationMode.clearMode();
                            EventBusUtil.postHideProLoadView();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            // On error only the loading view is hidden; the stroke stays in the
                            // mode.
                            EventBusUtil.postHideProLoadView();
                        }
                    });

            // These lines run right after subscribing, without waiting for the processed result.
            EventBusUtil.postEditUpdateUI(WhiteningController.this.operationMode.undoPathList,
                    WhiteningController.this.operationMode.redoPathList);
            WhiteningController.this.controller.toggleGo(false);
            // Radius becomes the strength slider plus 100, e.g. progress 50 gives 150, the value
            // begin starts with.
            WhiteningController.this.operationMode.setRadius(WhiteningController.this.controller.sbStrength.getProgress() + 100);

        }


    }


}
