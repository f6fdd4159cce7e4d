/*
 * Base fragment that ties a presenter to its view across the fragment lifecycle. onCreate builds
 * the presenter through createPresenter and attaches this fragment as its view. onCreateView
 * inflates the subclass layout, binds its views with ButterKnife and, when asked, registers on the
 * event bus. onLazyInitView then runs initView before initData, and onDestroyView undoes the
 * binding, the registration and the presenter attachment.
 */
package com.ralbenex.photoretouch.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.presenter.BasePresenter;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.view.BaseView;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseMVPFragment<V extends BaseView, T extends BasePresenter<V>> extends SupportFragment implements View.OnTouchListener {
    protected T presenter;
    protected View rootLayout;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            // The cast is unchecked, so each subclass must itself implement V for the presenter to
            // receive a usable view.
            presenter.attachView((V) this);
            presenter.setContext(_mActivity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootLayout);
        // The root view reports touches to this fragment, so subclasses supply onTouch.
        rootLayout.setOnTouchListener(this);
        if (isRegisterEventBus()){
            registerEvent();
        }
        return rootLayout;
    }



    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initView();
        initData();

    }

    @Override
    public void onDestroyView() {
        // Any exception is printed and swallowed, and the teardown steps after the failing one are
        // skipped.
        try {
            if (unbinder!=null){unbinder.unbind();}
            super.onDestroyView();
            hideSoftInput();
            // isRegisterEventBus must return the same value here as in onCreateView, or register
            // and unregister calls will not pair up.
            if (isRegisterEventBus()){
                unRegister();
            }
            if (presenter!=null){
                presenter.detachView();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void  registerEvent(){
        EventBusUtil.register(this);
    }
    protected void  unRegister(){
        EventBusUtil.unregister(this);
    }
    protected abstract boolean isRegisterEventBus();
    protected abstract T createPresenter();
    /**
     * Error and Success post a toast event on the bus instead of showing the toast here.
     */
    public void Error(int messageRes){EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E,messageRes);}
    public void Success(int messageRes){EventBusUtil.postToast(ToastEvent.SHOW_TOAST_S,messageRes);}

    protected abstract int getLayoutId();
    protected abstract void initView();
    protected abstract void initData();

}
