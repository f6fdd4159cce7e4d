/*
 * Builds an alert dialog fragment whose layout is chosen by a style code stored in its arguments.
 * Callers chain setters that keep texts, string resources, listeners and flags in fields. onCreate
 * reads the style back, and onCreateView inflates the root layout and calls init. init looks up
 * the views, applies the shared texts through updateUI, then shows, hides or fills parts for each
 * style. Button taps and sheet rows go to onClick or the adapter's item listener, which call the
 * registered listener or dismiss. Most fields are read only while init runs, so set them before
 * the view is created.
 */
package com.ralbenex.photoretouch.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.MovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.L;
import com.ralbenex.photoretouch.utils.UIUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class AlertDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Source-only annotation that limits the style argument of create to these six codes. The same
     * values are compared in init's switch and passed back to the listeners.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DialogStyle.TYPE_INPUT, DialogStyle.TYPE_SINGLE, DialogStyle.TYPE_TWO, DialogStyle.TYPE_SHEET, DialogStyle.TYPE_CUSTOM, DialogStyle.TYPE_CUSTOM_ROOT})
    public @interface DialogStyle {
        /**
         * 带输入框
         */
        int TYPE_INPUT = 1001;
        /**
         * 只有一个按钮
         */
        int TYPE_SINGLE = 1002;
        /**
         * 两个按钮
         */
        int TYPE_TWO = 1003;
        /**
         * 底部弹出
         */
        int TYPE_SHEET = 1004;

        /**
         * 自定义弹框
         */
        int TYPE_CUSTOM = 1005;

        /**
         * 自定义根布局
         */
        int TYPE_CUSTOM_ROOT = 1006;
    }

    /**
     * Bundle key under which create stores the style, so onCreate can read it back whenever the
     * fragment is rebuilt from its arguments.
     */
    public static final String DIALOG_STYLE = "DIALOG_STYLE";

    OnAlertClickListener clickListener;
    OnAlertItemClickListener itemClickListener;

    /**
     * This default lasts only until onCreate. Whenever arguments exist, it is overwritten with the
     * stored int, and a Bundle without the key yields 0. So newInstance ends with style 0, which
     * matches no case in init.
     */
    int style = DialogStyle.TYPE_TWO;
    TextView dialogTitle;
    TextView dialogMessage;
    EditText etInput;
    TextView dialogCancel;
    TextView dialogConfirm;
    RecyclerView dialogBtnListView;
    LinearLayout btnLinearLayout;
    View dialogMsgHd;
    /**
     * Resource ids take priority over the matching CharSequence fields in setText; 0 means unset.
     */
    @StringRes
    int titleRes;
    @StringRes
    int messageRes;
    @StringRes
    int cancelRes;
    @StringRes
    int confirmRes;
    CharSequence titleStr;
    CharSequence messageStr;
    CharSequence hintStr;
    CharSequence cancelStr;
    CharSequence confirmStr;
    AlertSheetAdapter sheetAdapter;
    int inputType;
    int hintRes;

    FrameLayout contentLayout;
    private View contentView;
    /**
     * Sheet row titles. When init builds the rows, resource titles are listed before string
     * titles.
     */
    String[] sheetTitleStrs = null;
    int[] sheetTitleRess = null;
    int[] sheetTitleColors = null;

    //点击窗口外部是否可以消失
    boolean isCanceledOnTouchOutside = true;

    //手机后退键是否可以消失
    boolean isCanceledOnBackBtn = true;
    private View rootLayout;

    /**
     * Layout inflated by onCreateView. A replacement layout must contain every id that init looks
     * up, unless the style is TYPE_CUSTOM_ROOT, which skips those lookups.
     */
    private int rootLayoutResId = R.layout.dialog_alert;

    /**
     * The style goes into the argument Bundle so it survives the fragment being re-created. The
     * fields filled by the setters are not stored there.
     */
    public static AlertDialog create(@DialogStyle int style) {
        Bundle arguments = new Bundle();
        arguments.putInt(DIALOG_STYLE, style);
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.setArguments(arguments);
        return alertDialog;
    }

    /**
     * The arguments are empty, so onCreate reads style 0 from them, not TYPE_TWO.
     */
    public static AlertDialog newInstance() {
        Bundle arguments = new Bundle();
        AlertDialog alertDialog = new AlertDialog();
        alertDialog.setArguments(arguments);
        return alertDialog;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window to 80% of the activity's decor width with wrapped height; for example,
        // 1080 px gives 864. Any exception is printed and swallowed, so the dialog still shows.
        try {
            Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            params.windowAnimations = R.style.DialogAnimation;
            // A ColorDrawable with alpha 0 makes the window background transparent, so only the
            // inflated layout's own background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
            Window window = dialog.getWindow();
            int screenWidth = getActivity().getWindow().getDecorView().getWidth();
            int width = (int) (screenWidth * 0.8);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both factory methods set arguments. A fragment constructed another way keeps TYPE_TWO.
        if (getArguments() != null) {
            style = getArguments().getInt(DIALOG_STYLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. init runs here because it needs the inflated views and
        // getDialog().
        rootLayout = inflater.inflate(getRootLayout(), null);
        init();
        return rootLayout;
    }

    public AlertDialog setRootLayoutResId(int resId) {
        this.rootLayoutResId = resId;
        return this;
    }

    private int customClickViewResId;
    private OnAlertClickListener customClick;

    /**
     * Sets the clickable id without a listener, so a tap on that view just dismisses. Only the
     * TYPE_CUSTOM_ROOT path in init uses it.
     */
    public AlertDialog setCustomClickViewResId(int customClickViewResId) {
        this.customClickViewResId = customClickViewResId;
        return this;
    }

    /**
     * With a listener set, the tap calls onConfirmListener with a null EditText and leaves
     * dismissing to that listener.
     */
    public AlertDialog setCustomClickView(@IdRes int customClickViewResId, OnAlertClickListener customClick) {
        this.customClickViewResId = customClickViewResId;
        this.customClick = customClick;
        return this;
    }

    public int getRootLayout() {
        return rootLayoutResId;
    }

    /**
     * A resource wins over text, and res 0 falls back to str. When both are absent the view keeps
     * its layout text, except for the message, whose text view and dialogMsgHd are hidden.
     */
    public void setText(@StringRes int res, CharSequence str, TextView textView, boolean isMessage) {
        if (res != 0) {
            textView.setText(res);
        } else if (str != null) {
            textView.setText(str);
        } else {
            if (isMessage) {
                textView.setVisibility(View.GONE);
                dialogMsgHd.setVisibility(View.GONE);
            }
        }
    }


    private void init() {
        // Applied before any style branch, so TYPE_CUSTOM_ROOT, which returns early, still gets
        // both cancel settings.
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        if (!isCanceledOnBackBtn) {
            // Consuming the back key, by returning true for both its down and up events, keeps the
            // dialog from cancelling. Other keys return false and are handled normally.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK; //设置返回键无效
                }
            });
        }


        // Custom root layouts skip every standard view lookup. None of the view fields below are
        // set, and updateUI is not called.
        if (style == DialogStyle.TYPE_CUSTOM_ROOT) {
            if (this.customClickViewResId != 0) {
                // The id is searched in the inflated root layout. The click reports
                // TYPE_CUSTOM_ROOT and a null EditText to onConfirmListener.
                rootLayout.findViewById(this.customClickViewResId).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customClick != null) {
                            customClick.onConfirmListener(AlertDialog.this, style, null);
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                });
            }
            return;
        }

        contentLayout = rootLayout.findViewById(R.id.contentLayout);
        dialogTitle = rootLayout.findViewById(R.id.dialog_title);
        dialogMsgHd = rootLayout.findViewById(R.id.dialog_msg_hd);
        dialogMessage = rootLayout.findViewById(R.id.dialog_message);
        etInput = rootLayout.findViewById(R.id.et_input);
        dialogCancel = rootLayout.findViewById(R.id.dialog_cancel);
        dialogConfirm = rootLayout.findViewById(R.id.dialog_confirm);
        // Both buttons route to onClick, which tells them apart by view id.
        dialogCancel.setOnClickListener(this);
        dialogConfirm.setOnClickListener(this);
        dialogBtnListView = rootLayout.findViewById(R.id.dialog_btn_list_view);
        btnLinearLayout = rootLayout.findViewById(R.id.btnLinearLayout);
        // Fills the title, message and cancel texts shared by all styles. Confirm text is set per
        // style below, since TYPE_SINGLE hides that button.
        updateUI();

        switch (style) {
            case DialogStyle.TYPE_INPUT:
                // An inputType of 0 keeps the layout's input type. The hint resource wins over
                // hintStr.
                if (inputType != 0) {
                    etInput.setInputType(inputType);
                }
                if (hintRes != 0) {
                    etInput.setHint(hintRes);
                } else if (hintStr != null) {
                    etInput.setHint(hintStr);
                }
                setText(confirmRes, confirmStr, dialogConfirm, false);
                break;
            case DialogStyle.TYPE_SINGLE:
                // Only the cancel button stays, so every tap reaches onCancelListener and then
                // dismisses. That button gets its own background drawable.
                etInput.setVisibility(View.GONE);
                dialogConfirm.setVisibility(View.GONE);
                dialogCancel.setBackgroundResource(R.drawable.btn_press_white_to_grey_b);
                break;
            case DialogStyle.TYPE_TWO:
                setText(confirmRes, confirmStr, dialogConfirm, false);
                etInput.setVisibility(View.GONE);
                break;
            case DialogStyle.TYPE_SHEET:
                // The button row and input are hidden and replaced by a vertical list of tappable
                // rows.
                btnLinearLayout.setVisibility(View.GONE);
                etInput.setVisibility(View.GONE);
                dialogBtnListView.setVisibility(View.VISIBLE);

                sheetAdapter = new AlertSheetAdapter();

                dialogBtnListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                dialogBtnListView.setAdapter(sheetAdapter);

                // Rows are built with resource titles first, then string titles, all coloured
                // blue_400. For example, two resource ids and one string give positions 0 and 1 to
                // the ids and 2 to the string; that position is the index the item listener
                // receives.
                List<SheetBean> objects = new ArrayList<>();
                if (sheetTitleRess != null) {
                    for (int i = 0; i < sheetTitleRess.length; i++) {
                        SheetBean sheetBean = new SheetBean();
                        sheetBean.setTitleRes(sheetTitleRess[i]);
                        sheetBean.setColor(UIUtils.getColor(R.color.blue_400));
                        objects.add(sheetBean);
                    }
                }

                if (sheetTitleStrs != null) {
                    for (int i = 0; i < sheetTitleStrs.length; i++) {
                        SheetBean sheetBean = new SheetBean();
                        sheetBean.setTitleStr(sheetTitleStrs[i]);
                        sheetBean.setColor(UIUtils.getColor(R.color.blue_400));
                        objects.add(sheetBean);
                    }
                }
                sheetAdapter.setNewData(objects);
                // With a listener, the tap only reports the position, and the listener must
                // dismiss. Without one, the tap just closes the dialog.
                sheetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClickListener(AlertDialog.this, position);
                        } else {
                            dismissAllowingStateLoss();
                        }

                    }
                });
                break;
            case DialogStyle.TYPE_CUSTOM:
                // Keeps both buttons and their texts; only the input field is hidden.
                setText(confirmRes, confirmStr, dialogConfirm, false);
                etInput.setVisibility(View.GONE);
                // contentView must be set before the view is created. It must not still be
                // attached elsewhere; onDestroyView detaches it for reuse.
                contentLayout.addView(contentView);
                break;

        }
    }

    /**
     * Can be called again after changing the title, message or cancel setters to refresh the shown
     * texts. It returns early when there is no dialog and re-applies the cancel flags.
     */
    public void updateUI() {
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        if (!isCanceledOnBackBtn) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK; //设置返回键无效
                }
            });
        }

        setText(titleRes, titleStr, dialogTitle, false);
        setText(messageRes, messageStr, dialogMessage, true);
        setText(cancelRes, cancelStr, dialogCancel, false);
        // A movement method is set only when provided, for example to make links in the message
        // respond to taps.
        if (movementMessage != null) {
            dialogMessage.setMovementMethod(movementMessage);
        }
    }

    public AlertDialog setOnClickListener(OnAlertClickListener l) {
        clickListener = l;
        return this;
    }

    public AlertDialog setOnItemClickListener(OnAlertItemClickListener l) {
        itemClickListener = l;
        return this;
    }

    /**
     * Both callbacks get the dialog, its style and etInput. etInput is null for TYPE_CUSTOM_ROOT
     * and is hidden unless the style is TYPE_INPUT or 0.
     */
    public interface OnAlertClickListener {
        void onCancelListener(DialogFragment fragment, int style, EditText editText);

        void onConfirmListener(DialogFragment fragment, int style, EditText editText);
    }

    public interface OnAlertItemClickListener {
        void onItemClickListener(DialogFragment fragment, int index);
    }

    /**
     * Read only by the TYPE_CUSTOM branch of init; other styles ignore it.
     */
    public AlertDialog setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public AlertDialog setTitleAndMessageRes(@StringRes int titleRes, @StringRes int messageRes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        return this;
    }

    public AlertDialog setTitleAndMessageStr(CharSequence titleStr, CharSequence messageStr) {
        this.titleStr = titleStr;
        this.messageStr = messageStr;
        return this;
    }

    public AlertDialog setConfirmAndCancelRes(@StringRes int confirmRes, @StringRes int cancelRes) {
        this.confirmRes = confirmRes;
        this.cancelRes = cancelRes;
        return this;
    }

    public AlertDialog setTitleRes(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public AlertDialog setMessageRes(@StringRes int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public AlertDialog setCancelRes(@StringRes int cancelRes) {
        this.cancelRes = cancelRes;
        return this;
    }

    public AlertDialog setConfirmRes(@StringRes int confirmRes) {
        this.confirmRes = confirmRes;
        return this;
    }

    public AlertDialog setTitleStr(CharSequence titleStr) {
        this.titleStr = titleStr;
        return this;
    }

    public AlertDialog setMessageStr(CharSequence messageStr) {
        this.messageStr = messageStr;
        return this;
    }

    /**
     * 即输入框的Hint
     */
    public AlertDialog setHintStr(CharSequence hintStr) {
        this.hintStr = hintStr;
        return this;
    }

    public AlertDialog setCancelStr(CharSequence cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public AlertDialog setConfirmStr(CharSequence confirmStr) {
        this.confirmStr = confirmStr;
        return this;
    }


    public AlertDialog setEditTextInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public AlertDialog setEditTextHint(@StringRes int hintRes) {
        this.hintRes = hintRes;
        return this;
    }

    /**
     * Replaces any earlier titles rather than appending. Combined with setSheetTitleRess, resource
     * rows still come first.
     */
    public AlertDialog setSheetTitleStrs(String... sheetTitleStrs) {
        this.sheetTitleStrs = sheetTitleStrs;
        return this;
    }

    public AlertDialog setSheetTitleRess(int... sheetTitleRess) {
        this.sheetTitleRess = sheetTitleRess;
        return this;
    }


    public AlertDialog setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        this.isCanceledOnTouchOutside = isCanceledOnTouchOutside;
        return this;
    }


    public AlertDialog setCanceledOnBackBtn(boolean isCanceledOnBackBtn) {
        this.isCanceledOnBackBtn = isCanceledOnBackBtn;
        return this;
    }

    /**
     * Applied by updateUI to the message view; null leaves the layout's default.
     */
    MovementMethod movementMessage;

    public AlertDialog setMessageMovementMethod(MovementMethod movementMethod) {
        movementMessage = movementMethod;
        return this;
    }


    /**
     * Inner adapter for sheet rows, built inside init; convert picks each row's title, colour and
     * background.
     */
    public class AlertSheetAdapter extends BaseQuickAdapter<SheetBean, BaseViewHolder> {
        public AlertSheetAdapter() {
            super(R.layout.item_alert_sheet);
        }

        public AlertSheetAdapter(List<SheetBean> data) {
            super(R.layout.item_alert_sheet, data);
        }

        /**
         * A titleRes above 0 wins over titleStr. The last row gets btn_press_white_to_grey_b and
         * all others btn_press_white_to_grey, so with three rows only position 2 differs. The
         * background is set on every bind because recycled holders keep the previous one.
         */
        @Override
        protected void convert(BaseViewHolder helper, SheetBean item) {
            helper.setTextColor(R.id.item_title, item.getColor());
            if (item.getTitleRes() > 0) {
                helper.setText(R.id.item_title, item.getTitleRes());
            } else if (item.getTitleStr() != null) {
                helper.setText(R.id.item_title, item.getTitleStr());
            }
            if (helper.getLayoutPosition() == getItemCount() - 1) {
                helper.setBackgroundRes(R.id.item_title, R.drawable.btn_press_white_to_grey_b);
            } else {
                helper.setBackgroundRes(R.id.item_title, R.drawable.btn_press_white_to_grey);
            }
        }
    }


    /**
     * Row model: a titleRes of 0 means titleStr is used, and color stays 0 unless a constructor or
     * setColor sets it.
     */
    public static class SheetBean {
        public SheetBean(int color, int titleRes) {
            this.color = color;
            this.titleRes = titleRes;
        }

        public SheetBean(int color, String titleStr) {
            this.color = color;
            this.titleStr = titleStr;
        }

        public SheetBean(int titleRes) {
            this.titleRes = titleRes;
        }

        public SheetBean() {
        }

        private int color;

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        private int titleRes;

        public int getTitleRes() {
            return titleRes;
        }

        public void setTitleRes(int titleRes) {
            this.titleRes = titleRes;
        }

        private String titleStr;

        public String getTitleStr() {
            return titleStr;
        }

        public void setTitleStr(String titleStr) {
            this.titleStr = titleStr;
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the custom view however the dialog closes (outside touch, back, dismiss), so a
        // later show can add it again; a view that still has a parent cannot be added to another.
        if (contentView != null && contentLayout != null) {
            contentLayout.removeView(contentView);
        }
        super.onDestroyView();

    }

    @Override
    public void onClick(View v) {
        // Confirm dismisses only when no listener is registered, so a listener must dismiss
        // itself, for example after checking etInput. Cancel always dismisses after notifying.
        switch (v.getId()) {
            case R.id.dialog_confirm:
                if (clickListener != null) {
                    clickListener.onConfirmListener(AlertDialog.this, style, etInput);
                } else {
                    dismissAllowingStateLoss();
                }
                break;

            case R.id.dialog_cancel:
                L.e("----------alert取消");

                if (clickListener != null) {
                    clickListener.onCancelListener(AlertDialog.this, style, etInput);
                }
                dismissAllowingStateLoss();

                break;
        }
    }


    /**
     * Every default close path in this class goes through this override.
     */
    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();

    }
}
