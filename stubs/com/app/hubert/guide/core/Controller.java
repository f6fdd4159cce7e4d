// Stand-in for com.app.hubert.guide.core.Controller (NewbieGuide, not served by any registry): shows a
// guide as an overlay over the activity's content view (android.R.id.content): a dimmed layer with holes
// over the highlighted views, and the current page's layout inflated on top. A guide shows once per label
// (kept in SharedPreferences) unless it is set to always show; showPage moves between pages, remove ends it,
// and so does the screen it points at going away.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

public class Controller {
    static final String PREFS = "NewbieGuide";

    private final Activity activity;
    private final String label;
    private final boolean alwaysShow;
    private final List<GuidePage> pages;
    private GuideLayout layout;
    private int current = -1;

    Controller(Builder builder) {
        this.activity = builder.activity;
        this.label = builder.label;
        this.alwaysShow = builder.alwaysShow;
        this.pages = builder.pages;
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Shows the first page, unless this label was shown before and the guide is not set to always show. */
    public void show() {
        if (pages.isEmpty() || layout != null) {
            return;
        }
        if (!alwaysShow && prefs().getBoolean(label, false)) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        prefs().edit().putBoolean(label, true).apply();
        layout = new GuideLayout(activity);
        content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showPage(0);
        // The guide goes with the screen it points at: once a highlighted view leaves the window (its
        // fragment's view is destroyed), the guide is removed, after the detaching pass has ended.
        View.OnAttachStateChangeListener gone = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                });
            }
        };
        for (GuidePage page : pages) {
            for (GuidePage.HighLight h : page.getHighLights()) {
                if (h.view != null) {
                    h.view.addOnAttachStateChangeListener(gone);
                }
            }
        }
    }

    /** Replaces the shown page with the page at this index. */
    public void showPage(int position) {
        if (layout == null || position < 0 || position >= pages.size()) {
            return;
        }
        current = position;
        GuidePage page = pages.get(position);
        layout.removeAllViews();
        layout.page = page;
        View view = null;
        if (page.getLayoutResId() != 0) {
            view = LayoutInflater.from(activity).inflate(page.getLayoutResId(), layout, false);
            layout.addView(view);
        }
        layout.invalidate();
        if (view != null && page.getOnLayoutInflatedListener() != null) {
            page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
        }
    }

    /** Takes the guide off the screen. */
    public void remove() {
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        layout = null;
        current = -1;
    }

    /** The overlay: dims the screen except over the highlighted views, and swallows touches. */
    private class GuideLayout extends FrameLayout {
        GuidePage page;
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int[] mine = new int[2];
        private final int[] theirs = new int[2];

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page != null && page.isEverywhereCancelable()) {
                        if (current < pages.size() - 1) {
                            showPage(current + 1);
                        } else {
                            remove();
                        }
                    }
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(0xB2000000);
            if (page != null) {
                getLocationInWindow(mine);
                for (GuidePage.HighLight h : page.getHighLights()) {
                    if (h.view == null) {
                        continue;
                    }
                    h.view.getLocationInWindow(theirs);
                    float left = theirs[0] - mine[0];
                    float top = theirs[1] - mine[1];
                    RectF rect = new RectF(left, top, left + h.view.getWidth(), top + h.view.getHeight());
                    canvas.drawRect(rect, clear);
                    if (h.options != null && h.options.onHighlightDrewListener != null) {
                        h.options.onHighlightDrewListener.onHighlightDrew(canvas, rect);
                    }
                }
            }
            canvas.restoreToCount(save);
        }
    }
}
