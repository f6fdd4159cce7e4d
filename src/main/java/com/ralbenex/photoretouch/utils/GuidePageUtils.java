/*
 * Builds the pages of a step-by-step guide overlay, one GuidePage per call, each highlighting the
 * views whose ids are passed in and inflating a layout with back and next buttons. A static
 * counter gives each new page its index as it is built. At click time the buttons compare that
 * index with the counter to step between pages or, on the last page, close the guide. In the main
 * guide, the page at index 1 draws its highlights through per-index callbacks. These move three
 * text views beside the highlighted areas, using the statically held page view and three one-shot
 * flags. The edit guide instead fills a list with icon and text rows and outlines each highlight
 * with a dashed white frame.
 */
package com.ralbenex.photoretouch.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.allen.library.SuperButton;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.GuideAdapter;
import com.ralbenex.photoretouch.adapter.SpaceItemDecoration;
import com.ralbenex.photoretouch.weight.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class GuidePageUtils {
    /**
     * Counts the pages built so far and doubles as the next page's index. A new guide therefore
     * expects it reset to 0 through setPageNum before its first page is built; otherwise no page
     * takes the first-page branches.
     */
    private static int pageNum;
    private static View mView;
    /**
     * Slots 0 to 2 hold the text views placed by the matching highlight callbacks. The array is
     * created when a later page is inflated and dropped when that page's view detaches.
     */
    private static CustomTextView[] customTextViews;
    /**
     * One flag per page-1 highlight, all false at start. A next press sets all three; each
     * highlight callback then repositions its text view once and clears its own flag, so redraws
     * don't move the text again.
     */
    private static boolean[] anims = new boolean[3];

    public static GuidePage getMainGuidePage(View view, int[] ids, int layoutId){
        // Post-increment: the first call after a reset gets index 0 and leaves the counter at 1.
        final int mPageIndex = pageNum ++;
        GuidePage  page = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setLayoutRes(layoutId)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller mController) {
                        SuperButton last = view.findViewById(R.id.guide_last);
                        SuperButton next = view.findViewById(R.id.guide_next);
                        LinearLayout linearLayout = view.findViewById(R.id.guide_layout);
                        Group group = view.findViewById(R.id.guide_group);
                        // The first page hides the back button and shows the intro block. Every
                        // other page shows the group and relabels next as the finishing button.
                        if(mPageIndex == 0){
                            last.setVisibility(View.INVISIBLE);
                            linearLayout.setVisibility(View.VISIBLE);
                            group.setVisibility(View.GONE);
                        }else{
                            linearLayout.setVisibility(View.INVISIBLE);
                            group.setVisibility(View.VISIBLE);
                            next.setText(R.string.guide_carry_out);
                            // Kept statically so the page-1 highlight callbacks can find their
                            // text views. Each later page inflated replaces it, and the page
                            // leaving the window lets go of it and of its text views.
                            mView = view;
                            // Created only when absent, so later pages share one array until a
                            // detach clears it.
                            if(customTextViews == null){
                                customTextViews = new CustomTextView[3];
                            }
                            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                                @Override
                                public void onViewAttachedToWindow(View v) {
                                }

                                @Override
                                public void onViewDetachedFromWindow(View v) {
                                    if (mView == v) {
                                        mView = null;
                                        customTextViews = null;
                                    }
                                }
                            });
                        }
                        last.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("qqq--->", "last"+mPageIndex);
                                // The first page has no page before it, so back does nothing
                                // there.
                                if(mPageIndex > 0){
                                    mController.showPage(mPageIndex-1);
                                }
                            }
                        });
                        next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("qqq--->", "next"+mPageIndex);
                                // getPageNum is read at click time, so the last page is the last
                                // one built before the click. With three pages built, the counter
                                // is 3 and next moves forward only from indexes 0 and 1.
                                if(mPageIndex < getPageNum()-1){
                                    mController.showPage(mPageIndex+1);
                                    // Re-arms all three placement callbacks so the text views are
                                    // positioned again when the next page draws its highlights.
                                    anims[0] = true;
                                    anims[1] = true;
                                    anims[2] = true;
                                }else{
                                    mController.remove();
                                }
                            }
                        });
                    }
                });
        // Only the page at index 1 attaches the text-placing callbacks. Each id's position i picks
        // callback i, so that page takes at most three ids, one per flag and text slot.
        if(mPageIndex != 1){
            for (int i = 0; i < ids.length; i++) {
                page.addHighLight(view.findViewById(ids[i]));
            }
        }else{
            for (int i = 0; i < ids.length; i++) {
                page.addHighLightWithOptions(view.findViewById(ids[i]),getHighlightOptions(i));
            }
        }
        return page;
    }
    /**
     * Builds highlight options whose draw callback places text view index beside the rectangle
     * just drawn. It reads mView and customTextViews, so it depends on a page at index 1 or later
     * having been inflated first.
     */
    private static HighlightOptions getHighlightOptions(final int index) {
        HighlightOptions options = new HighlightOptions
                    .Builder()
                    .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                        @Override
                        public void onHighlightDrew(Canvas canvas, RectF rectF) {
                            // Runs on every highlight draw but acts only while this index's flag
                            // is set.
                            if(anims[index]){
                                switch (index){
                                    case 0:
                                        customTextViews[0] = mView.findViewById(R.id.guide_text_1);
                                        // Puts the top of the text at the highlight's bottom edge;
                                        // a rectangle ending at y 300 gives a translation of 300.
                                        customTextViews[0].setTranslationY(rectF.bottom);
                                        break;
                                    case 1:
                                        customTextViews[1] = mView.findViewById(R.id.guide_text_2);
                                        customTextViews[1].setTranslationY(rectF.bottom);
                                        break;
                                    case 2:
                                        customTextViews[2] = mView.findViewById(R.id.guide_text_3);
                                        // Puts the text just above the highlight: a top of 800 and
                                        // a text height of 120 give 680, so the text's bottom
                                        // meets the highlight's top.
                                        customTextViews[index].setTranslationY(rectF.top-customTextViews[index].getHeight());
                                        break;

                                }
                                anims[index] = false;
                            }
                        }
                    })
                    .build();
        return options;
    }

    /**
     * 获取引导提示层
     * @param layoutId  view
     * @param ids  点击区域的id
     * @param layoutGuide  引导页的layout
     */
    public static GuidePage getImageEditGuidePage(View layoutId, int []ids, int layoutGuide, Context context,boolean isImageEditGuidePage){
        // Same post-increment indexing as the main guide, so this guide also relies on a counter
        // reset before its first page.
        final int mPageIndex = pageNum ++;
        GuidePage page = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setLayoutRes(layoutGuide)//引导页布局
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller mController) {
                        SuperButton last = view.findViewById(R.id.guide_last);
                        SuperButton next = view.findViewById(R.id.guide_next);
                        RecyclerView recyclerView = view.findViewById(R.id.guide_image_edit_recycler);
                        List<GuideAdapter.Item> items = new ArrayList<>();
                        // The flag picks the image or the video set of rows. Within each set,
                        // index 0 gets a fixed list and every later page loads rows from paired
                        // resource arrays.
                        if(isImageEditGuidePage){
                            if (mPageIndex == 0){
                                last.setVisibility(View.INVISIBLE);
                                items.add(new GuideAdapter.Item(R.drawable.ic_back_hhome,R.string.guide_8));
                                items.add(new GuideAdapter.Item(R.drawable.style_last,R.string.guide_9));
                                items.add(new GuideAdapter.Item(R.drawable.style_next,R.string.guide_10));
                                items.add(new GuideAdapter.Item(R.drawable.ic_refresh,R.string.guide_11));
                                items.add(new GuideAdapter.Item(R.drawable.style_see,R.string.guide_12));
                                items.add(new GuideAdapter.Item(R.drawable.ic_ctl_share,R.string.guide_13));
                            }else{
                                next.setText(R.string.guide_carry_out);
                                TypedArray icons = BaseApp.getContext().getResources().obtainTypedArray(R.array.image_edit_icons);
                                TypedArray des = BaseApp.getContext().getResources().obtainTypedArray(R.array.guide_image_edit);
                                // The row count comes from the icon array's length, and each text
                                // is read at the same index, so the two arrays are expected to
                                // line up. Missing entries fall back to the default icon or text.
                                for (int i = 0; i < BaseApp.getContext().getResources().getIntArray(R.array.image_edit_icons).length; i++) {
                                    items.add(new GuideAdapter.Item(icons.getResourceId(i, R.drawable.ts_normal0), des.getResourceId(i,R.string.guide_14)));
                                }
                            }
                        }else{
                            if (mPageIndex == 0){
                                last.setVisibility(View.INVISIBLE);
                                items.add(new GuideAdapter.Item(R.drawable.style_last,R.string.guide_9));
                                items.add(new GuideAdapter.Item(R.drawable.style_next,R.string.guide_10));
                                items.add(new GuideAdapter.Item(R.drawable.ic_refresh,R.string.guide_11));
                                items.add(new GuideAdapter.Item(R.drawable.ic_ctl_share,R.string.guide_13));
                            }else{
                                next.setText(R.string.guide_carry_out);
                                TypedArray icons = BaseApp.getContext().getResources().obtainTypedArray(R.array.video_ctl_icon);
                                TypedArray des = BaseApp.getContext().getResources().obtainTypedArray(R.array.guide_video_edit);
                                for (int i = 0; i < BaseApp.getContext().getResources().getIntArray(R.array.video_ctl_icon).length; i++) {
                                    items.add(new GuideAdapter.Item(icons.getResourceId(i, R.drawable.ts_normal0), des.getResourceId(i,R.string.guide_14)));
                                }
                                // Drops the third loaded row and appends a guide row at the end.
                                // This needs at least three entries in the video icon array.
                                items.remove(2);
                                items.add(new GuideAdapter.Item(R.drawable.ic_guide,R.string.guide_30));
                            }
                        }
                        GuideAdapter adapter = new GuideAdapter(items);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
                        recyclerView.addItemDecoration(new SpaceItemDecoration(SpaceItemDecoration.TB, DisplayUtils.dp2px(context,5)));
                        recyclerView.setAdapter(adapter);
                        last.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("qqq--->", "lastq"+mPageIndex);
                                if (mPageIndex > 0) {
                                    mController.showPage(mPageIndex - 1);
                                }

                            }
                        });
                        next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("qqq--->", "nextq"+mPageIndex);
                                // Unlike the main guide, moving forward here sets no placement
                                // flags.
                                if(mPageIndex < getPageNum()-1){
                                    mController.showPage(mPageIndex + 1);
                                }else{
                                    mController.remove();
                                }

                            }
                        });
                    }
                });
        HighlightOptions options = new HighlightOptions
                .Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        // Paints a white dashed outline: a 10-pixel stroke in 20-pixel dashes with
                        // 20-pixel gaps.
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(10);
                        PathEffect effect = new DashPathEffect(new float[]{20, 20}, 0);
                        paint.setPathEffect(effect);
                        float inset;
                        // The video guide's page at index 1 grows the frame outward for highlights
                        // not touching the left edge. All other cases shrink it inward.
                        if(!isImageEditGuidePage && mPageIndex == 1 && rectF.left != 0){
                            inset = -5;
                        }else{
                            inset = 5;
                        }
                        // A stroke is centred on its path, so an inset of 5 with width 10 keeps
                        // the stroke just inside the highlight. With left 100 the path sits at 105
                        // and the stroke spans 100 to 110; an inset of -5 puts the stroke just
                        // outside instead.
                        RectF rectF1 = new RectF(rectF.left+inset, rectF.top+inset, rectF.right-inset, rectF.bottom-inset);
                        canvas.drawRect(rectF1, paint);
                    }
                })
                .build();
        // Every highlight on this page shares one options object, so all of them get the same
        // frame.
        for (int i = 0; i < ids.length; i++) {
            page.addHighLightWithOptions(layoutId.findViewById(ids[i]),options);
        }

        return page;
    }

    /**
     * Read by the next buttons at click time to find the last page.
     */
    public static int getPageNum() {
        return pageNum;
    }

    /**
     * Used to reset the counter before a new guide's pages are built.
     */
    public static void setPageNum(int pageNum) {
        GuidePageUtils.pageNum = pageNum;
    }
}
