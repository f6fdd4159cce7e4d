package com.ralbenex.photoretouch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbenex.photoretouch.utils.EventBusUtil;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the screens built in steps: init() when the view is made, then initView(), initData(),
 * initListener() and updateUI() once the screen is first shown. The layout comes from
 * getLayoutId() and is bound through the screen's _ViewBinding; the screen is registered with the
 * event bus only when isRegisterEventBus() says so.
 */
public abstract class BaseFragment extends SupportFragment {

    private Unbinder unbinder;
    private boolean registered;

    protected abstract boolean isRegisterEventBus();

    protected abstract void init();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void updateUI();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        if (isRegisterEventBus() && !registered) {
            EventBusUtil.register(this);
            registered = true;
        }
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

    @Override
    public void onDestroyView() {
        if (registered) {
            EventBusUtil.unregister(this);
            registered = false;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }
}
