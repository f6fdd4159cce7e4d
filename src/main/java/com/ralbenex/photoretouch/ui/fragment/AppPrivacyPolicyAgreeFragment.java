package com.ralbenex.photoretouch.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.ui.UserAgreeActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * First start: shows the consent text with links to the service agreement and the privacy
 * policy. Agreeing hands over to the next step; disagreeing closes the app's screen.
 */
public class AppPrivacyPolicyAgreeFragment extends SupportFragment {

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
        initContent((TextView) view.findViewById(R.id.tv_content));
        view.findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (next != null) {
                    next.onNext(AppPrivacyPolicyAgreeFragment.this);
                }
            }
        });
        view.findViewById(R.id.btn_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });
        return view;
    }

    /**
     * The same sentence as the consent dialog: message1, the agreement link, "and", the policy
     * link, message2.
     */
    private void initContent(TextView content) {
        Resources resources = getResources();
        int color = resources.getColor(R.color.cyan_500);
        content.setText(resources.getString(R.string.label_privacy_policy_message1));

        SpannableString serviceAgreement = new SpannableString("《" + resources.getString(R.string.label_service_agreement) + "》");
        serviceAgreement.setSpan(new LinkSpan(color, true), 0, serviceAgreement.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.append(serviceAgreement);

        content.append(resources.getString(R.string.label_and));

        SpannableString privacyPolicy = new SpannableString("《" + resources.getString(R.string.label_privacy_policy) + "》");
        privacyPolicy.setSpan(new LinkSpan(color, false), 0, privacyPolicy.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.append(privacyPolicy);

        content.append(resources.getString(R.string.label_privacy_policy_message2));

        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Opens the user agreement (isUserAgree) or the privacy policy.
     */
    private class LinkSpan extends ClickableSpan {
        private final int color;
        private final boolean isUserAgree;

        LinkSpan(int color, boolean isUserAgree) {
            this.color = color;
            this.isUserAgree = isUserAgree;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Intent intent = new Intent(_mActivity, UserAgreeActivity.class);
            intent.putExtra(UserAgreeActivity.IS_USER_AGREE, isUserAgree);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }
}
