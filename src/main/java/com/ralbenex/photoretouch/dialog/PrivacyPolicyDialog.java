/*
 * Modal dialog asking the user to accept the privacy policy, with agree and decline buttons and
 * two tappable titles inside the message. onCreate sets the layout, then init builds the message
 * in order: first text, linked service agreement title, connecting word, linked privacy policy
 * title, second text. Both links are drawn in the cyan_500 colour without underline. Button taps
 * close the dialog and call the matching listener method, while link taps call theirs and leave
 * the dialog open. The listener is set separately after newInstance and may be absent.
 */
package com.ralbenex.photoretouch.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.AnimUtils;

import java.util.Objects;

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    private OnDialogListener onDialogListener;

    TextView content;

    public static PrivacyPolicyDialog newInstance(Context context) {
        return new PrivacyPolicyDialog(context);
    }

    /**
     * Private, so instances come only from newInstance.
     */
    private PrivacyPolicyDialog(Context context) {
        super(context);
    }

    public interface OnDialogListener {
        void onNegative();

        void onPositive();

        void onServiceAgreement();

        void onPrivacyPolicy();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        init();
    }

    private void init() {

        findViewById(R.id.negative).setOnClickListener(this);
        findViewById(R.id.positive).setOnClickListener(this);

        content = findViewById(R.id.content);

        Resources resources = Objects.requireNonNull(getContext()).getResources();

        String message1 = resources.getString(R.string.label_privacy_policy_message1);
        String label_and = resources.getString(R.string.label_and);
        String message2 = resources.getString(R.string.label_privacy_policy_message2);
        // The titles are wrapped in 《 》 and each span covers the brackets too, so the brackets are
        // tappable as part of the link.
        String serviceAgreement = "《" + resources.getString(R.string.label_service_agreement) + "》";
        String privacyPolicy = "《" + resources.getString(R.string.label_privacy_policy) + "》";

        // link text color
        int color;
        // The two-argument getColor exists from API 23 on; older devices use the single-argument
        // form, and both read the same resource.
        if (Build.VERSION.SDK_INT >= 23) {
            color = resources.getColor(R.color.cyan_500, null);
        } else {
            color = resources.getColor(R.color.cyan_500);
        }

        // Appended after whatever text the layout already gives the view.
        content.append(message1);

        SpannableString serviceAgreementSpan = new SpannableString(serviceAgreement);
        // SPAN_INCLUSIVE_EXCLUSIVE: text inserted at the span's start would join the link and text
        // at its end would not. Only appends follow, so the span covers exactly the title.
        serviceAgreementSpan.setSpan(new ServiceAgreementClickableSpan(color), 0, serviceAgreementSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.append(serviceAgreementSpan);

        content.append(label_and);

        SpannableString privacyPolicySpan = new SpannableString(privacyPolicy);
        privacyPolicySpan.setSpan(new PrivacyPolicyClickableSpan(color), 0, privacyPolicySpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.append(privacyPolicySpan);

        content.append(message2);

        content.setMovementMethod(LinkMovementMethod.getInstance());// lets the ClickableSpans receive clicks
        // Turns off long-press on the text and the highlight drawn under a tapped link.
        content.setLongClickable(false);
        content.setHighlightColor(Color.TRANSPARENT);

        // Only touches outside are ignored; the back key can still cancel, since cancelable keeps
        // its default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // With no listener the buttons do nothing at all, not even dismiss.
        if (onDialogListener == null) return;
        // Dismissed before the press animation and the callback run.
        dismiss();
        AnimUtils.setClickSmallScaleAnim(v);
        switch (v.getId()) {
            case R.id.negative:
                onDialogListener.onNegative();
                break;
            case R.id.positive:
                onDialogListener.onPositive();
                break;
        }
    }


    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }


    class ServiceAgreementClickableSpan extends ClickableSpan {
        int color;

        ServiceAgreementClickableSpan(int color) {
            this.color = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (onDialogListener != null) {
                onDialogListener.onServiceAgreement();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // The base call applies the link colour and underline, which the next lines replace
            // with the chosen colour and no underline.
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    class PrivacyPolicyClickableSpan extends ClickableSpan {
        int color;

        PrivacyPolicyClickableSpan(int color) {
            this.color = color;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (onDialogListener != null) {
                onDialogListener.onPrivacyPolicy();
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }


}
