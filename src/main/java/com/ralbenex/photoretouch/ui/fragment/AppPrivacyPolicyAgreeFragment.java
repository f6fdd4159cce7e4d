/*
 * A first-run consent screen. newInstance keeps the callback in a plain field, and the arguments
 * Bundle stays empty. onCreateView sends four clicks to this fragment. onClick either opens the
 * agreement text, hands over through the callback, or finishes the host activity.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.ui.UserAgreeActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * First start: shows the privacy agreement with links to the user agreement and the privacy
 * policy. Agreeing hands over to the next step; disagreeing closes the screen.
 */
public class AppPrivacyPolicyAgreeFragment extends SupportFragment implements View.OnClickListener {

    /**
     * Held only in memory, so a fragment the system recreates from its arguments has none.
     */
    private OnNextCallback next;

    public static AppPrivacyPolicyAgreeFragment newInstance(OnNextCallback next) {
        Bundle args = new Bundle();
        AppPrivacyPolicyAgreeFragment fragment = new AppPrivacyPolicyAgreeFragment();
        fragment.setArguments(args);
        fragment.next = next;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy_agree, container, false);
        view.findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_privacy_policy).setOnClickListener(this);
        view.findViewById(R.id.btn_agree).setOnClickListener(this);
        view.findViewById(R.id.btn_disagree).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_agreement:
            case R.id.tv_privacy_policy:
                // The extra set to true shows the user agreement, false the privacy policy.
                Intent intent = new Intent(_mActivity, UserAgreeActivity.class);
                intent.putExtra(UserAgreeActivity.IS_USER_AGREE, v.getId() == R.id.tv_user_agreement);
                startActivity(intent);
                break;
            case R.id.btn_agree:
                // With no callback, agreeing leaves the screen where it is.
                if (next != null) {
                    next.onNext(this);
                }
                break;
            case R.id.btn_disagree:
                // Finishes the whole host activity, not just this fragment.
                _mActivity.finish();
                break;
        }
    }
}
