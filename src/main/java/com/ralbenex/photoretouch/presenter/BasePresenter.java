/*
 * Base for presenters that hold their view only through a weak reference, so a presenter never
 * keeps a screen alive. getView returns null once the view is detached or collected, and
 * subclasses check for that before each view call. The network checks rely on the context passed
 * to setContext.
 */
package com.ralbenex.photoretouch.presenter;

import android.content.Context;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.net.NetWorkUtils;
import com.ralbenex.photoretouch.view.BaseView;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends BaseView> {

    private WeakReference<T> mViewRef;

    protected T getView() {
        return isViewAttached() ? mViewRef.get() : null;
    }

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void attachView(T view) {
        mViewRef = new WeakReference<T>(view);
    }

    /**
     * When offline, tells the view to show the no-network error and hide its loading indicator,
     * then returns false.
     */
    public boolean isNetWork() {
        if (NetWorkUtils.isNetworkConnected(context, false)) {
            return true;
        }
        if (getView() != null) {
            getView().onError(R.string.err_no_network);
            getView().hideLoading();
        }
        return false;
    }

    /**
     * Same check, but the error and hide-loading calls happen only when tost is true; offline
     * still returns false either way.
     */
    public boolean isNetWork(boolean tost) {

        if (NetWorkUtils.isNetworkConnected(context, false)) {
            return true;
        }
        if (tost && getView() != null) {
            getView().onError(R.string.err_no_network);
            getView().hideLoading();
        }
        return false;
    }

    private boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    /**
     * Clearing and nulling the reference makes isViewAttached false, so later model callbacks
     * become no-ops.
     */
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

}
