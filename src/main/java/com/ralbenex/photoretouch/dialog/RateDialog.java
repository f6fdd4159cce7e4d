/*
 * Dialog fragment asking the user to rate the app, with a message naming the app and buttons to
 * rate now or later. Its view is bound by a ButterKnife binding that routes both buttons to
 * onViewClicked. The rate-now button opens the review flow through IntentHelper, and both buttons
 * then dismiss.
 */
package com.ralbenex.photoretouch.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.IntentHelper;

public class RateDialog extends BaseDialogFragment {
    Unbinder unbinder;
    TextView rateTitle;

    @Override
    public void onStart() {
        super.onStart();
        @SuppressWarnings("ConstantConditions") Dialog dialog = getDialog();
        if (dialog != null) {
            WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            // Only the animation style is changed here; the window size is left to the layout.
            windowParams.windowAnimations = R.style.CustomDialog_tran;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_rate, container);
        // Transparent background so only the layout's own shape is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        unbinder = ButterKnife.bind(this, v);
        String appName = getString(R.string.app_name);
        // The message resource is a format string whose placeholder, such as %s, receives the app
        // name.
        rateTitle.setText(String.format(getString(R.string.dlg_rate_msg), appName));
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing is skipped silently when no fragment manager is given.
        if (manager == null || manager.beginTransaction() == null) {
            return;
        }
        super.show(manager, tag);
    }

    /**
     * Reached through the binding's listeners, not through listeners set in this class; ids other
     * than the two buttons are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rate_later:
                dismiss();
                break;
            case R.id.rate_now:
                IntentHelper.writeReview(getContext());
                dismiss();
                break;
        }
    }
}
