// Stand-in for com.allen.library.SuperTextView (SuperTextView library, not served by any registry): a row
// with a left icon, a left text over a left-bottom text, a centre text under a centre-top text, a right
// text, a right icon and an optional switch. Reads sLeftText, sCenterText, sRightText, sLeftIcon, sRightIcon,
// sSwitchMode and sSwitchChecked from the layout. Texts left empty are not shown.
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ralbenex.photoretouch.R;

/**
 * The row's views are built in code with fixed margins, text sizes and colours, and only the
 * texts, icons and switch are read from the layout in this stub, unlike the SuperTextView library,
 * whose layout attributes also set text colours and sizes; other attributes in the layout have no
 * effect here.
 */
public class SuperTextView extends RelativeLayout {
    private final ImageView leftIcon;
    private final ImageView rightIcon;
    private final TextView leftText;
    private final TextView leftBottomText;
    private final TextView centerTopText;
    private final TextView centerText;
    private final TextView rightText;
    private final Switch switchView;
    private ShapeBuilder shapeBuilder;

    public interface OnLeftImageViewClickListener {
        void onClickListener(ImageView imageView);
    }

    public interface OnRightImageViewClickListener {
        void onClickListener(ImageView imageView);
    }

    public interface OnSwitchCheckedChangeListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked);
    }

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = dp(12);
        int gap = dp(8);

        leftIcon = new ImageView(context);
        leftIcon.setId(generateViewId());
        leftIcon.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(dp(24), dp(24));
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        lp.leftMargin = pad;
        addView(leftIcon, lp);

        LinearLayout leftBlock = new LinearLayout(context);
        leftBlock.setOrientation(LinearLayout.VERTICAL);
        leftText = text(context, 15, 0xFF373737);
        leftBottomText = text(context, 12, 0xFF808080);
        leftBlock.addView(leftText);
        leftBlock.addView(leftBottomText);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RIGHT_OF, leftIcon.getId());
        lp.addRule(CENTER_VERTICAL);
        lp.leftMargin = pad;
        addView(leftBlock, lp);

        LinearLayout centerBlock = new LinearLayout(context);
        centerBlock.setOrientation(LinearLayout.VERTICAL);
        centerBlock.setGravity(Gravity.CENTER_HORIZONTAL);
        centerTopText = text(context, 12, 0xFF808080);
        centerText = text(context, 15, 0xFF373737);
        centerBlock.addView(centerTopText);
        centerBlock.addView(centerText);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerBlock, lp);

        LinearLayout rightBlock = new LinearLayout(context);
        rightBlock.setOrientation(LinearLayout.HORIZONTAL);
        rightBlock.setGravity(Gravity.CENTER_VERTICAL);
        rightText = text(context, 14, 0xFF808080);
        rightIcon = new ImageView(context);
        rightIcon.setVisibility(GONE);
        switchView = new Switch(context);
        switchView.setVisibility(GONE);
        rightBlock.addView(rightText);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(24), dp(24));
        iconLp.leftMargin = gap;
        rightBlock.addView(rightIcon, iconLp);
        LinearLayout.LayoutParams switchLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        switchLp.leftMargin = gap;
        rightBlock.addView(switchView, switchLp);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        lp.rightMargin = pad;
        addView(rightBlock, lp);

        if (getMinimumHeight() == 0) {
            setMinimumHeight(dp(48));
        }

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
            try {
                setLeftString(a.getString(R.styleable.SuperTextView_sLeftText));
                setCenterString(a.getString(R.styleable.SuperTextView_sCenterText));
                setRightString(a.getString(R.styleable.SuperTextView_sRightText));
                Drawable left = a.getDrawable(R.styleable.SuperTextView_sLeftIcon);
                if (left != null) {
                    leftIcon.setImageDrawable(left);
                    leftIcon.setVisibility(VISIBLE);
                }
                Drawable right = a.getDrawable(R.styleable.SuperTextView_sRightIcon);
                if (right != null) {
                    rightIcon.setImageDrawable(right);
                    rightIcon.setVisibility(VISIBLE);
                }
                switchView.setVisibility(a.getBoolean(R.styleable.SuperTextView_sSwitchMode, false) ? VISIBLE : GONE);
                switchView.setChecked(a.getBoolean(R.styleable.SuperTextView_sSwitchChecked, false));
            } finally {
                a.recycle();
            }
        } else {
            setLeftString(null);
            setCenterString(null);
            setRightString(null);
        }
        setCenterTopString(null);
        setLeftBottomString(null);
    }

    private TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        return tv;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void show(TextView tv, CharSequence s) {
        tv.setText(s);
        tv.setVisibility(s == null || s.length() == 0 ? GONE : VISIBLE);
    }

    public SuperTextView setLeftString(CharSequence s) {
        show(leftText, s);
        return this;
    }

    public SuperTextView setLeftBottomString(CharSequence s) {
        show(leftBottomText, s);
        return this;
    }

    public SuperTextView setCenterString(CharSequence s) {
        show(centerText, s);
        return this;
    }

    public SuperTextView setCenterTopString(CharSequence s) {
        show(centerTopText, s);
        return this;
    }

    public SuperTextView setRightString(CharSequence s) {
        show(rightText, s);
        return this;
    }

    public SuperTextView setLeftTextColor(int color) {
        leftText.setTextColor(color);
        return this;
    }

    public SuperTextView setLeftBottomTextColor(int color) {
        leftBottomText.setTextColor(color);
        return this;
    }

    /** Shows this drawable resource as the left icon (0 hides it). */
    public SuperTextView setLeftIcon(int resId) {
        if (resId == 0) {
            leftIcon.setImageDrawable(null);
            leftIcon.setVisibility(GONE);
        } else {
            leftIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
            leftIcon.setVisibility(VISIBLE);
        }
        return this;
    }

    public SuperTextView setSwitchIsChecked(boolean checked) {
        switchView.setChecked(checked);
        return this;
    }

    public boolean getSwitchIsChecked() {
        return switchView.isChecked();
    }

    public SuperTextView setSwitchCheckedChangeListener(final OnSwitchCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
        return this;
    }

    public SuperTextView setLeftImageViewClickListener(final OnLeftImageViewClickListener listener) {
        leftIcon.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickListener(leftIcon);
            }
        });
        return this;
    }

    public SuperTextView setRightImageViewClickListener(final OnRightImageViewClickListener listener) {
        rightIcon.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickListener(rightIcon);
            }
        });
        return this;
    }

    public ShapeBuilder getShapeBuilder() {
        if (shapeBuilder == null) {
            shapeBuilder = new ShapeBuilder(this);
        }
        return shapeBuilder;
    }
}
