/*
 * Previews a special effect applied to the mask through GPUImage, and writes the result into the
 * mask when the tool ends. begin inflates the effect panel, builds the EffectViewController with a
 * listener, and loads the mask into gpuImage. onFilterListener picks the effect: position 0
 * applies an identity filter at once, and any other position builds its effect on an io thread and
 * installs it back on the main thread. onDraw renders the filtered bitmap through the view matrix
 * on every frame. end stores the filtered bitmap as the mask and pushes a copy onto
 * TransitionStack. Touches are ignored.
 */
package com.ralbenex.photoretouch.progress.image.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.bean.FilterBean;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.listener.FilterListener;
import com.ralbenex.photoretouch.listener.impl.MarkPathViewListenerImpl;
import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.progress.image.TransitionStack;
import com.ralbenex.photoretouch.progress.image.controller.view.BaseViewController;
import com.ralbenex.photoretouch.progress.image.controller.view.EffectViewController;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.gpuimage.GPUImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class EffectController extends ImageController implements FilterListener {
    EffectViewController controller;
    /**
     * Holds the current source image and the chosen effect. It stays null if begin failed before
     * creating it.
     */
    GPUImage gpuImage;

    public EffectController(View toolHolder) {
        super(toolHolder);
    }

    @Override
    public void begin(RenderContent renderContent) {
        super.begin(renderContent);
        try {
            // The stub is inflated on the first begin; later begins find the view that is already
            // inflated.
            toolEffect = initView(R.id.ctl_effect_stub, R.id.ctl_effect);
            toolEffect.setVisibility(View.VISIBLE);
            // The listener is built without an operation mode, because this tool takes no touches.
            controller = new EffectViewController(toolHolder, this, new MarkPathViewListenerImpl(null, this) {
                @Override
                public void onRefresh(BaseViewController effectViewController, View v) {
                    // Refreshing wipes the undo history and starts a new GPUImage on a clone of
                    // the mask, so the chosen effect is dropped from the preview.
                    EffectController.this.clear();
                    EffectController.this.gpuImage = new GPUImage(BaseApp.getContext());
                    EffectController.this.gpuImage.setImage(renderContent.cloneMask());
                    EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
                }

                @Override
                public void closeLayout() {

                }

                @Override
                public void run(View view) {

                }
            });

            gpuImage = new GPUImage(BaseApp.getContext());
            gpuImage.setImage(renderContent.getMask());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showView() {

    }

    @Override
    public void end() {
        try {
            if (gpuImage != null) {
                try {
                    // This commits the effect. An OutOfMemoryError here is caught, so the panel
                    // below is still hidden.
                    renderContent.setMask(gpuImage.getBitmapWithFilterApplied());
                    // Because a copy is pushed, later edits to the mask do not change this undo
                    // entry.
                    TransitionStack.inst().add(renderContent.getMask().copy(renderContent.getMask().getConfig(), true));
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }
            if (toolEffect != null) {
                toolEffect.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onTouch(MotionEvent ev) {
        // Always returns false, so no touch is consumed.
        return false;
    }

    @Override
    public Bitmap getResult() {
        // Renders a new filtered bitmap on each call instead of reading the mask.
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        if (renderContent == null) return;
        try {
            // A full filtered render is made on every frame. Any exception, including one from a
            // null gpuImage, is printed and the frame is drawn without the image.
            canvas.drawBitmap(gpuImage.getBitmapWithFilterApplied(), renderContent.getMatrix(), paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFilterListener(int position, FilterBean item) {
        // The loading view is shown first, and every path through this method hides it again.
        EventBusUtil.postShowProLoadView();
        if (gpuImage == null || renderContent == null) {
            EventBusUtil.postHideProLoadView();
            return;
        }

        // The source is reset to the current mask before each choice, so effects replace one
        // another rather than stack.
        gpuImage.setImage(renderContent.getMask());
        // Position 0 means no effect, so a plain GPUImageFilter is set at once with no thread
        // switch.
        if (position == 0) {
            gpuImage.setFilter(new GPUImageFilter());
            EventBusUtil.postHideProLoadView();
            EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
            return;
        }

        // The effect is built on an io thread; accept() runs back on the main thread, where the
        // preview is drawn.
        Observable
            .create(new ObservableOnSubscribe<FilterBean>() {
                @Override
                public void subscribe(ObservableEmitter<FilterBean> emitter) throws Exception {
                    emitter.onNext(item);
                    emitter.onComplete();
                }
            })
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .map(new Function<FilterBean, GPUImageFilter>() {
                @Override
                public GPUImageFilter apply(FilterBean filterBean) throws Exception {
                    // The effect is built from the bean's title resource and its X and Y values.
                    return GPUImageUtils.getEffects(filterBean.getTitleResId(), filterBean.getProX(), filterBean.getProY());
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<GPUImageFilter>() {
                @Override
                public void accept(GPUImageFilter gpuImageFilter) throws Exception {
                    // This check runs when the result arrives, because that can be long after the
                    // null check at the top of the method.
                    if (gpuImage != null) {
                        gpuImage.setFilter(gpuImageFilter);
                    }
                    EventBusUtil.postHideProLoadView();
                    EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    // On an error the previous effect stays in place and no refresh is posted.
                    EventBusUtil.postHideProLoadView();
                }
            });

    }
}
