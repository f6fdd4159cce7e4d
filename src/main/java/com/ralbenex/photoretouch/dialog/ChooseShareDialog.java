/*
 * Bottom sheet of share targets that turns a tap on one of five target views into a ShareType
 * code. It hands that code, together with the saveType fixed at construction, to a
 * ChooseShareAppListener and then closes. Each constructor ends by calling the overridden
 * setContentView, which binds the close icon, hides one of the two share layouts and registers
 * this dialog as the click handler for the five targets. The constructor taking a saveType
 * substitutes a default listener when given null, and that default posts the pair as a MainEvent
 * on the event bus. The other constructors keep whatever listener they receive, possibly none, and
 * leave saveType at NONE.
 */
package com.ralbenex.photoretouch.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allen.library.SuperTextView;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.utils.EventBusUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChooseShareDialog extends BottomSheetDialog implements View.OnClickListener {


    public interface ChooseShareAppListener{
        /**
         * shareType is a ShareType value; saveType is the Type value given at construction.
         */
        void onShareListener(int shareType, int saveType);
    }

    LinearLayout layout;
    SuperTextView topSuperTextView;
    /**
     * Defaults to NONE (100) for constructors that take no saveType.
     */
    int saveType = Type.NONE;
    Activity _mActivity;
    ChooseShareAppListener listener;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        layout = findViewById(R.id.rootLayout);

        topSuperTextView = findViewById(R.id.topSuperTextView);
        // Tapping the left icon of the top bar closes the sheet without notifying the listener.
        topSuperTextView.setLeftImageViewClickListener(new SuperTextView.OnLeftImageViewClickListener() {
            @Override
            public void onClickListener(ImageView image) {
                dismiss();
            }
        });

        // Only one of the two share layouts stays visible; the other is set to GONE.
        if (TextUtils.equals("global","china")){
            findViewById(R.id.googleShareLayout).setVisibility(View.GONE);
        }else {
            findViewById(R.id.chinaShareLayout).setVisibility(View.GONE);
        }


        findViewById(R.id.share_pyq).setOnClickListener(this);
        findViewById(R.id.share_wx).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qqzone).setOnClickListener(this);
        findViewById(R.id.share_facebook).setOnClickListener(this);
    }

    public ChooseShareDialog(@NonNull Activity context, int saveType, ChooseShareAppListener listener) {
        super(context);
        _mActivity = context;
        this.saveType = saveType;
        this.listener = listener;
        if (listener==null){
            // Default used only by this constructor. The codes go out as a two-element Integer
            // array with the share type first, e.g. a WeChat tap with SAVE_PHOTO posts {1003,
            // 1005}.
            this.listener =new ChooseShareAppListener() {
                @Override
                public void onShareListener(int shareType, int saveType) {
                    EventBusUtil.post(new MainEvent(MainEvent.SHARE_QQ_WX, new Integer[]{shareType,saveType}));
                    dismiss();
                }
            };
        }
        setContentView(R.layout.dialog_share_app);
    }

    /**
     * No default listener is substituted here, so a null listener makes every target tap just
     * close the sheet.
     */
    public ChooseShareDialog(@NonNull Activity context, ChooseShareAppListener listener) {
        super(context);
        _mActivity = context;
        this.listener = listener;
        setContentView(R.layout.dialog_share_app);
    }


    /**
     * The Context-only constructors leave the activity and listener unset, so taps only dismiss.
     */
    public ChooseShareDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_share_app);
    }

    public ChooseShareDialog(@NonNull Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_share_app);
    }

    @Override
    public void onClick(View v) {
        // Views other than the five targets match no case, so nothing is reported for them.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.share_facebook:
                    listener.onShareListener(ShareType.SHARE_FACEBOOK, saveType);
                    break;
                case R.id.share_pyq:
                    listener.onShareListener(ShareType.SHARE_PYQ, saveType);
                    break;
                case R.id.share_qq:
                    listener.onShareListener(ShareType.SHARE_QQ, saveType);
                    break;
                case R.id.share_qqzone:
                    listener.onShareListener(ShareType.SHARE_QQZONE, saveType);
                    break;
                case R.id.share_wx:
                    listener.onShareListener(ShareType.SHARE_WX, saveType);
                    break;
            }
        }
        // Runs whether or not a listener exists, so every tap closes the sheet.
        dismiss();
    }







    /**
     * Source-retained int codes for the kind of save or unlock the share belongs to, passed
     * through unchanged as saveType. SAVE_PHOTO has the same value, 1005, as SHARE_FACEBOOK, so
     * the two are told apart only by which parameter carries them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Type.SAVE_PHOTO, Type.SAVE_VIDEO,Type.NONE})
    public @interface Type {
        int NONE = 100;
        int SAVE_PHOTO = 1005;
        int SAVE_VIDEO = 1006;
        int LOCK_PHOTO = 1007;
        int LOCK_VIDEO = 1008;
        int LOCK_FILTER = 1009;
        int LOCK_EFFECTS = 1010;
    }

    /**
     * Codes that onClick maps each target view to, numbered 1001 to 1005.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ShareType.SHARE_QQ, ShareType.SHARE_QQZONE, ShareType.SHARE_WX, ShareType.SHARE_PYQ, ShareType.SHARE_FACEBOOK})
    public @interface ShareType {
        int SHARE_QQ = 1001;
        int SHARE_QQZONE = 1002;
        int SHARE_WX = 1003;
        int SHARE_PYQ = 1004;
        int SHARE_FACEBOOK = 1005;
    }


}
