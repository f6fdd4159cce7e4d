package com.ralbenex.photoretouch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the screens built in steps: init() when the view is made, then initView(), initData(),
 * initListener() and updateUI() once the screen is first shown. Inflating getLayoutId(), binding
 * and the event bus (when isRegisterEventBus() says so) are the plain screens' base's work.
 */
public abstract class BaseFragment extends com.ralbenex.photoretouch.base.BaseFragment {

    protected abstract boolean isRegisterEventBus();

    protected abstract void init();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void updateUI();

    @Override
    public int getLayout_id() {
        return getLayoutId();
    }

    @Override
    public boolean isStartEvent() {
        return isRegisterEventBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        init();
        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initView();
        initData();
        initListener();
        updateUI();
    }
}
