/*
 * Builds a full-size ViewPager with a translucent bottom strip holding a title, a tag and a row of
 * dots, fills each page through an adapter that hands the image to the image loader, and turns
 * pages with a main-thread handler. The setters only store values. start() applies them: it sets
 * the transformer, rebuilds the dots, installs a fresh adapter, shows page 0 and arms the timer.
 * Every page selection, by swipe or by timer, goes through showPage, which refreshes the texts and
 * the dot colours. The timer runs only while started, auto play is on, there are two or more
 * images and the view is attached, and detaching cancels it.
 */
package com.ralbenex.photoretouch.utils.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbenex.photoretouch.utils.banner.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An image pager: one page per image, with the page's title and tag and a row of dots along the
 * bottom, turning by itself every few seconds when auto play is on. Set it up with the setters,
 * then call start().
 */
public class Banner extends FrameLayout {

    /** Style without the row of dots; any other style shows it. */
    private static final int STYLE_NO_INDICATOR = 0;
    /**
     * Milliseconds between automatic turns, used for the first post and for every repost.
     */
    private static final long DELAY_TIME = 3000;

    private final ViewPager viewPager;
    private final TextView titleView;
    private final TextView tagView;
    private final LinearLayout indicator;
    /**
     * Bound to the main looper so the turn runnable touches the ViewPager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Never null, because setImages swaps null for an empty list, so the adapter and timer can
     * call size() directly; titles and tags may be null, and null hides their text view.
     */
    private List<?> images = new ArrayList<>();
    private List<String> titles;
    private List<String> tags;
    private GlideImageLoader imageLoader;
    private Class<? extends ViewPager.PageTransformer> transformer;
    private int bannerStyle = STYLE_NO_INDICATOR;
    private boolean autoPlay;
    /**
     * Set only by start(), so attaching to a window before start() cannot arm the timer over an
     * empty pager.
     */
    private boolean started;

    /**
     * Advances one page with animation, wrapping through the modulo, e.g. with 3 images page 2
     * goes to (2+1)%3 = 0, then reposts itself; if auto play was switched off or fewer than two
     * images remain, it stops without reposting.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1 && autoPlay) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
                handler.postDelayed(this, DELAY_TIME);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // Added before the bottom strip so the strip is drawn over the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(8);
        bottom.setPadding(pad, pad, pad, pad);
        bottom.setBackgroundColor(Color.argb(0x66, 0, 0, 0));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setGravity(Gravity.CENTER);
        tagView = new TextView(context);
        tagView.setTextColor(Color.WHITE);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tagView.setGravity(Gravity.CENTER);
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        bottom.addView(titleView);
        bottom.addView(tagView);
        bottom.addView(indicator);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // Both swipes and timer turns arrive here, keeping texts and dots in step with the page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public Banner setImages(List<?> images) {
        this.images = images == null ? new ArrayList<>() : images;
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        return this;
    }

    public Banner setBannerTags(List<String> tags) {
        this.tags = tags;
        return this;
    }

    public Banner setImageLoader(GlideImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        this.transformer = transformer;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /**
     * Only stores the flag: turning it on after start() takes effect at the next start() or
     * attach, while turning it off stops the loop at its next run.
     */
    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * Builds the pages from what was set and shows the first one.
     */
    public Banner start() {
        if (transformer != null) {
            try {
                // Built by reflection through the no-argument constructor; if that throws, the
                // trace is printed and the pager keeps its plain slide.
                viewPager.setPageTransformer(true, transformer.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clearing first lets start() be called again without stacking dots; one dot is added per
        // image.
        indicator.removeAllViews();
        indicator.setVisibility(bannerStyle == STYLE_NO_INDICATOR ? GONE : VISIBLE);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.setMargins(dp(3), dp(4), dp(3), 0);
            indicator.addView(dot, lp);
        }
        // A new adapter on each start() picks up a changed image count.
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(0, false);
        // Called directly so texts and dots are right for page 0 even if the pager sends no
        // page-selected event for it.
        showPage(0);
        started = true;
        // scheduleTurn cancels any pending turn first, so repeated start() calls leave a single
        // timer.
        scheduleTurn();
        return this;
    }

    private void showPage(int position) {
        titleView.setText(textAt(titles, position));
        // Visibility depends only on null, so an empty list shows an empty but visible title.
        titleView.setVisibility(titles == null ? GONE : VISIBLE);
        tagView.setText(textAt(tags, position));
        tagView.setVisibility(tags == null ? GONE : VISIBLE);
        // Each dot gets a new oval drawable on every call, white for the current page and grey
        // otherwise.
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private static String textAt(List<String> list, int position) {
        // Missing entries give an empty string, e.g. with 3 images and 2 titles, page 2 shows no
        // title.
        return list != null && position >= 0 && position < list.size() ? list.get(position) : "";
    }

    private void scheduleTurn() {
        handler.removeCallbacks(turn);
        if (started && autoPlay && images.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(turn, DELAY_TIME);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before the superclass call so no turn runs against a detached view.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private int dp(float dp) {
        // Adding 0.5 before truncation rounds to nearest, e.g. 6 dp at density 2.75 gives 16.5 +
        // 0.5 = 17 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Creates one ImageView per page on demand and removes it in destroyItem; the view itself is
     * the page's key, so isViewFromObject compares by identity.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // With no loader set, the page stays an empty ImageView.
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), images.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
