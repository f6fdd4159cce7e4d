/*
 * Shows a static instructions screen from getLayout_id() and does not subscribe to the event bus.
 * Both onViewClicked() and the back key pop it off the fragment stack.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralbenex.photoretouch.R;

/**
 * Shows the subscription instructions; the back image and the back key close it.
 */
public class SubscriptionInstruFragment extends com.ralbenex.photoretouch.base.BaseFragment {

    ImageView subInstructionBack;
    RelativeLayout header;

    public static SubscriptionInstruFragment newInstance() {
        Bundle args = new Bundle();
        SubscriptionInstruFragment fragment = new SubscriptionInstruFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout_id() {
        return R.layout.fragment_subscription_instru;
    }

    @Override
    public boolean isStartEvent() {
        return false;
    }

    public void onViewClicked() {
        pop();
    }

    @Override
    public boolean onBackPressedSupport() {
        pop();
        // Returning true consumes the back press, so the activity does not also handle it.
        return true;
    }
}
