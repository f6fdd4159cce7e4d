// Stand-in for com.bigkoo.alertview.AlertView (AlertView library, not served by any registry): an alert
// laid over the activity's content view (android.R.id.content), built in code: a dimmed layer and either a
// centred box (Style.Alert) or a sheet at the bottom (Style.ActionSheet) with a title, a message and
// buttons. A click reports the button's position to the OnItemClickListener (destructive buttons first,
// then the others, from 0; cancel is -1) and dismisses the alert.
package com.bigkoo.alertview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style {
        ActionSheet,
        Alert
    }

    public static class Builder {
        private Context context;
        private Style style = Style.Alert;
        private String title;
        private String message;
        private String cancel;
        private String[] destructive;
        private String[] others;
        private OnItemClickListener onItemClickListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setStyle(Style style) {
            if (style != null) {
                this.style = style;
            }
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelText(String cancel) {
            this.cancel = cancel;
            return this;
        }

        public Builder setDestructive(String... destructive) {
            this.destructive = destructive;
            return this;
        }

        public Builder setOthers(String... others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }
    }

    /** The position reported for the cancel button. */
    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final Style style;
    private final String title;
    private final String message;
    private final String cancel;
    private final List<String> destructive = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    private final OnItemClickListener onItemClickListener;
    private FrameLayout root;

    public AlertView(Builder builder) {
        this(builder.title, builder.message, builder.cancel, builder.destructive, builder.others,
                builder.context, builder.style, builder.onItemClickListener);
    }

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.style = style == null ? Style.Alert : style;
        this.title = title;
        this.message = msg;
        this.cancel = cancel;
        if (destructive != null) {
            this.destructive.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            this.others.addAll(Arrays.asList(others));
        }
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isShowing() {
        return root != null && root.getParent() != null;
    }

    /**
     * Here the alert appears at once, and dismiss removes it at once. The library animates both
     * showing and dismissing.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        Activity activity = activityOf(context);
        if (activity == null) {
            throw new IllegalStateException("AlertView needs an Activity context");
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        root = build(activity);
        content.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (root != null && root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        root = null;
    }

    private void clicked(int position) {
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
    }

    /**
     * This stub unwraps ContextWrappers to find the Activity. The library casts the context to
     * Activity directly, so a wrapped context fails there.
     */
    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private FrameLayout build(Context ctx) {
        FrameLayout dim = new FrameLayout(ctx);
        dim.setBackgroundColor(0x99000000);
        dim.setClickable(true);
        dim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setClickable(true);
        panel.setBackground(rounded(Color.WHITE));
        int pad = dp(ctx, 12);

        if (notEmpty(title)) {
            TextView t = text(ctx, title, 17, 0xFF222222);
            t.setTypeface(Typeface.DEFAULT_BOLD);
            t.setPadding(pad, pad, pad, notEmpty(message) ? 0 : pad);
            panel.addView(t);
        }
        if (notEmpty(message)) {
            TextView m = text(ctx, message, 14, 0xFF666666);
            m.setPadding(pad, pad / 2, pad, pad);
            panel.addView(m);
        }

        if (style == Style.ActionSheet) {
            int position = 0;
            for (String s : destructive) {
                panel.addView(button(ctx, s, 0xFFE53935, position++));
            }
            for (String s : others) {
                panel.addView(button(ctx, s, 0xFF1E88E5, position++));
            }
            LinearLayout sheet = new LinearLayout(ctx);
            sheet.setOrientation(LinearLayout.VERTICAL);
            sheet.addView(panel);
            if (notEmpty(cancel)) {
                TextView c = button(ctx, cancel, 0xFF1E88E5, CANCELPOSITION);
                c.setBackground(rounded(Color.WHITE));
                LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                clp.topMargin = pad / 2;
                sheet.addView(c, clp);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            lp.setMargins(pad, pad, pad, pad);
            dim.addView(sheet, lp);
        } else {
            LinearLayout row = new LinearLayout(ctx);
            row.setOrientation(LinearLayout.HORIZONTAL);
            List<TextView> buttons = new ArrayList<>();
            if (notEmpty(cancel)) {
                buttons.add(button(ctx, cancel, 0xFF1E88E5, CANCELPOSITION));
            }
            int position = 0;
            for (String s : destructive) {
                buttons.add(button(ctx, s, 0xFFE53935, position++));
            }
            for (String s : others) {
                buttons.add(button(ctx, s, 0xFF1E88E5, position++));
            }
            if (buttons.size() > 2) {
                row.setOrientation(LinearLayout.VERTICAL);
            }
            for (TextView b : buttons) {
                LinearLayout.LayoutParams blp = row.getOrientation() == LinearLayout.HORIZONTAL
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                row.addView(b, blp);
            }
            panel.addView(row);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    dp(ctx, 280), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            dim.addView(panel, lp);
        }
        return dim;
    }

    private TextView button(Context ctx, String label, int color, final int position) {
        TextView b = text(ctx, label, 16, color);
        b.setGravity(Gravity.CENTER);
        int pad = dp(ctx, 12);
        b.setPadding(pad, pad, pad, pad);
        b.setClickable(true);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked(position);
            }
        });
        return b;
    }

    private static TextView text(Context ctx, String s, int sp, int color) {
        TextView t = new TextView(ctx);
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private static GradientDrawable rounded(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(16);
        return d;
    }

    private static boolean notEmpty(String s) {
        return s != null && s.length() > 0;
    }

    private static int dp(Context ctx, int v) {
        return (int) (v * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
