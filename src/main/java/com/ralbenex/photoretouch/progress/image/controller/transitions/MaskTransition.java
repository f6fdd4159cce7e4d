/*
 * Restores a mask on a RenderContent from a numbered step. Step 0 clears the mask, and any other
 * step reads a bitmap from the disk cache under the MD5 of the step number. The read runs on an IO
 * thread and the result is applied on the main thread. A progress view is shown before the read
 * and hidden after it, and every path ends by posting an edit-view refresh event. Undo and redo
 * take the same path, so the index alone decides which mask is set.
 */
package com.ralbenex.photoretouch.progress.image.controller.transitions;

import android.graphics.Bitmap;
import android.util.Log;

import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.OtherUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class MaskTransition implements Transition {
    /**
     * Step number, and also the source of the cache key: index 3 is looked up under md5 of the
     * string "3".
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public MaskTransition(int index) {
        this.index = index;
    }

    @Override
    public void redo(final RenderContent content) {

        try {
            Log.i("Test_", " map  disk test  " + index);
            // Step 0 clears the mask synchronously, with no cache read and no progress view.
            if (index == 0) {
                content.setMask(null, true);
                EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
                return;
            }

            EventBusUtil.postShowProLoadView();
            final DiskLruCacheHelper diskLruCacheHelper = new DiskLruCacheHelper();
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    e.onNext(OtherUtils.md5(String.valueOf(index)));
                }

            }).subscribeOn(Schedulers.io())
                    .map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(String s) throws Exception {
                            Log.e("test_", "index:" + index);
                            Log.e("test_", s);
                            // In RxJava 2 a null returned from map is signalled as an error, so a
                            // null from getAsBitmap reaches the error consumer below, not the
                            // success consumer.
                            return diskLruCacheHelper.getAsBitmap(s);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            // Hides the progress view that was shown before the chain was built.
                            EventBusUtil.postHideProLoadView();

                            if (bitmap != null) {
                                content.setMask(bitmap, true);
                            }
                            EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.i("test_", "----- " + throwable.getMessage());
                            // A failed read clears the mask instead of leaving the previous one in
                            // place, then still refreshes the view.
                            EventBusUtil.postHideProLoadView();
                            content.setMask(null, true);
                            EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building the chain land here; errors inside the stream
            // go to the error consumer above.
            e.printStackTrace();
        }

    }

    @Override
    public void undo(RenderContent content) {
        // Undo does exactly what redo does: it sets the mask stored for this transition's own
        // index.
        redo(content);
    }
}
