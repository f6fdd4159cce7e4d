/*
 * Shows a two-button dialog with a checkbox that closes only through its cancel button.
 * onCreateView inflates the layout and binds fields and clicks through ButterKnife. onStart sizes
 * the window and turns off back-key and outside-touch cancelling, and onDestroyView releases the
 * binding. Confirm hands the checkbox state to the listener without dismissing.
 */
package com.ralbenex.photoretouch.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralbenex.photoretouch.R;

public class AllowAddDialog extends BaseDialogFragment {
    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.dialog_message)
    TextView dialogMessage;
    @BindView(R.id.cb_allow)
    CheckBox cbAllow;
    @BindView(R.id.dialog_cancel)
    TextView dialogCancel;
    @BindView(R.id.dialog_confirm)
    TextView dialogConfirm;

    @Override
    public void onStart() {
        super.onStart();
        // Width is 80% of the activity's decor width; for example, 720 px gives 576. Failures are
        // printed and swallowed.
        try {
            Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.windowAnimations = R.style.CustomDialog_tran;   //弹出、消失动画
            Window window = dialog.getWindow();
            int screenWidth = getActivity().getWindow().getDecorView().getWidth();
            int width = (int) (screenWidth * 0.8);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Unbinder unbinder;
    OnAllowClickListener listener;

    public AllowAddDialog setListener(OnAllowClickListener l) {
        listener = l;
        return this;
    }

    public interface OnAllowClickListener {
        void onClickListener(boolean check);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_checkbox, null);
        // The Unbinder is kept so onDestroyView can clear the bound views when the view goes away.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.dialog_cancel, R.id.dialog_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismissAllowingStateLoss();
                break;
            // Confirm leaves the dialog open; the listener must dismiss it if needed. Nothing
            // happens when no listener is set.
            case R.id.dialog_confirm:
                if (listener != null) {
                    listener.onClickListener(cbAllow.isChecked());
                }
                break;
        }
    }
}
