package com.ralbenex.photoretouch.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbenex.photoretouch.utils.EventBusUtil;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base of the plain screens: inflates getLayout_id(), binds its views through the screen's
 * _ViewBinding, and registers the screen with the event bus only when isStartEvent() says so
 * (EventBus refuses a subscriber without @Subscribe methods). Both are undone with the view.
 */
public abstract class BaseFragment extends SupportFragment {

    private Unbinder unbinder;
    private boolean registered;

    public abstract int getLayout_id();

    public abstract boolean isStartEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout_id(), container, false);
        unbinder = ButterKnife.bind(this, view);
        if (isStartEvent() && !registered) {
            EventBusUtil.register(this);
            registered = true;
        }
        return view;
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
