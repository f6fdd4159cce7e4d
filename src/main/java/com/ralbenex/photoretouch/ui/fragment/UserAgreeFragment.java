/*
 * Shows either the user agreement or the privacy policy layout, chosen from an IS_USER_AGREE flag
 * that newInstance stores in the fragment's arguments. The fragment pops itself when its back view
 * is clicked.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralbenex.photoretouch.R;

public class UserAgreeFragment extends com.ralbenex.photoretouch.base.BaseFragment {

    public static UserAgreeFragment newInstance(boolean isUserAgree) {
        Bundle args = new Bundle();
        args.putBoolean("IS_USER_AGREE", isUserAgree);
        UserAgreeFragment fragment = new UserAgreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isStartEvent() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout_id() {
        // With no arguments, or with the flag absent or false, the privacy policy layout is used;
        // only an explicit true selects the user agreement.
        if (getArguments() != null) {
            boolean isUserAgree = getArguments().getBoolean("IS_USER_AGREE", false);
            return isUserAgree ? R.layout.fragment_user_agreement : R.layout.fragment_privacy_policy;
        }
        return R.layout.fragment_privacy_policy;
    }

    public void onViewClicked() {
        pop();
    }
}
