/*
 * Builds and shows a titleless, cancelable dialog for entering an activation code. Paste copies
 * the clipboard's first item into the field, unlock checks the trimmed code and hands it with the
 * dialog to AWSProvider, and each failure becomes a toast event through EventBusUtil. showDialog
 * applies the shared window styling just before display.
 */
package com.ralbenex.photoretouch.utils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.nosql.AWSProvider;

public class DialogUtils {

    /**
     * Gravity, animation and background are set before show() so the first appearance already uses
     * them; the zero-alpha background removes the default dialog frame behind the layout.
     */
    private static void showDialog(Dialog dialog) {
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        dialog.show();
    }

    public static Dialog showActivationCode(Context context, ClipboardManager clipboardManager) {
        final Dialog dialog = new Dialog(context);
        AWSProvider.getInstance();
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_activation_code);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        final EditText editText = (EditText) dialog.findViewById(R.id.editDialog);

        View cancelDialogtext = dialog.findViewById(R.id.cancelDialog);
        cancelDialogtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        View pasteDialogtext = dialog.findViewById(R.id.pasteDialog);
        pasteDialogtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipData data;
                data = clipboardManager.getPrimaryClip();
                // A null clip, or a first item with no text, leaves the field unchanged and falls
                // through to the clipboard error toast.
                ClipData.Item item = data != null ? data.getItemAt(0) : null;
                if (item != null && item.getText() != null) {
                    String text = item.getText().toString();
                    if (text != null) {
                        editText.setText(text);
                        return;
                    }
                }
                EventBusUtil.postToast(1002, R.string.label_cilp_error);
            }
        });

        View unlockDialogtext = dialog.findViewById(R.id.unlockDialog);
        unlockDialogtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness check sees the untrimmed text, so "   " passes it, trims to "" and
                // gets the code error toast rather than the empty-code one.
                if (!TextUtils.isEmpty(editText.getText())) {
                    // Surrounding spaces are dropped first, so " ABCDEFGHIJKL " (14 characters) is
                    // accepted as 12.
                    String code = editText.getText().toString().trim();
                    // activation codes are exactly 12 characters
                    if (code.length() != 12) {
                        EventBusUtil.postToast(1002, R.string.label_code_error);
                        return;
                    }
                    // The dialog is not dismissed here; closing it after validation is left to
                    // validationCode or the user.
                    AWSProvider.getInstance().validationCode(dialog, code);
                } else {
                    EventBusUtil.postToast(1004, R.string.label_code_not_empty);
                }
            }
        });
        showDialog(dialog);
        return dialog;
    }

}
