/*
 * Shows either the user agreement or the privacy policy layout, chosen by the IS_USER_AGREE extra,
 * and closes when the back view is clicked.
 */
package com.ralbenex.photoretouch.ui;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralbenex.photoretouch.R;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * 用户协议与隐私政策
 */
public class UserAgreeActivity extends SupportActivity {

    /**
     * Intent extra key; true selects the user agreement, and a missing or false value selects the
     * privacy policy.
     */
    public static final String IS_USER_AGREE = "IS_USER_AGREE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().getBooleanExtra(IS_USER_AGREE,false)){
            setContentView(R.layout.fragment_user_agreement);
        }else{
            setContentView(R.layout.fragment_privacy_policy);
        }

        // Binding runs after setContentView, so whichever layout was chosen must contain R.id.back
        // for the required lookup to succeed.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

}
