/*
 * Loading dialog fragment showing a spinner and an optional title. Its title and cancel behaviour
 * can be set through chainable setters before or after it is shown. Every setter stores its value
 * and calls init, which applies the values only once the views are bound. onCreateView binds the
 * views and calls init again, so values set before display still take effect. onStart styles the
 * window each time the fragment starts, and onDestroyView releases the bindings.
 */
package com.ralbenex.photoretouch.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbenex.photoretouch.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class LoadDialog extends BaseDialogFragment {
    Unbinder unbinder;
    SpinKitView progressBar;
    TextView tvTitle;


    /**
     * Both default to true, matching a normally cancellable dialog.
     */
    boolean isCanceledOnTouchOutside = true;
    boolean isCanceledOnBackBtn = true;

    /**
     * 0 means no title resource, so the layout's own text is kept.
     */
    int titleResId;





    public static LoadDialog newInstance() {
        Bundle args = new Bundle();

        LoadDialog fragment = new LoadDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Null when the fragment is not shown as a dialog, in which case no window styling is
            // done.
            @SuppressWarnings("ConstantConditions") Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }

            WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
            windowParams.windowAnimations = R.style.DialogAnimation;
            // Transparent window background so only the layout's own shape shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

            // Width is 80% of the activity's decor view, e.g. 1080 px gives 864; height wraps the
            // content.
            dialog.getWindow().setLayout((int) (getActivity().getWindow().getDecorView().getWidth() * 0.8),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, null);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    public void init() {
        // Before onCreateView the title view is unbound and this does nothing; the values wait in
        // the fields until then.
        if (tvTitle != null) {
            if (titleResId != 0) {
                tvTitle.setText(titleResId);
            }

            getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside);

            // Consumes the back key so it cannot cancel the dialog, while the flag forbids it.
            if (!isCanceledOnBackBtn)
                getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK)
                            return true;
                        else
                            return false;
                    }
                });
            else
                getDialog().setOnKeyListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A second unbind throws, so this relies on onDestroyView running once per onCreateView.
        unbinder.unbind();
    }

    public LoadDialog setTitleResId(int titleResId) {
        this.titleResId = titleResId;
        init();
        return this;
    }

    public LoadDialog setCanceledOnTouchOutside(boolean cancelable) {
        isCanceledOnTouchOutside = cancelable;
        init();
        return this;
    }

    public LoadDialog setCanceledOnBackBtn(boolean cancelable) {
        isCanceledOnBackBtn = cancelable;
        init();
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing is skipped silently when no fragment manager is given.
        if (manager == null || manager.beginTransaction() == null) {
            return;
        }
        super.show(manager, tag);
    }

    public int getTitleResId() {
        return titleResId;
    }


}
