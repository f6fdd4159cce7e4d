/*
 * Plays a two-page intro. Once the first layout pass gives real sizes, a global-layout listener
 * scales the first image to cover the screen and pans it sideways with a linear animator, while
 * the first caption slides down into place. Pressing next on the first page slides the first image
 * and caption out to the left, brings the second ones in from the right, pans the second image
 * once it has entered, and swaps the page indicator. Pressing next on the second page, or any
 * exception during the switch, hands control to the OnNextCallback.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allen.library.CircleImageView;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.utils.AnimUtils;
import com.ralbenex.photoretouch.utils.CanvasUtils;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class GuideFragment extends SupportFragment {

    @BindView(R.id.iv_guide_1)
    ImageView ivGuide1;
    @BindView(R.id.iv_guide_2)
    ImageView ivGuide2;
    Unbinder unbinder;
    /**
     * Receiver of the finished-intro event; may be null, and every call site checks it.
     */
    OnNextCallback onNextCallback;
    @BindView(R.id.guide_tag_layout_1)
    LinearLayout guideTagLayout1;
    @BindView(R.id.guide_tag_layout_2)
    LinearLayout guideTagLayout2;

    @BindView(R.id.v_in_1)
    CircleImageView vIn1;
    @BindView(R.id.v_in_2)
    CircleImageView vIn2;


    @BindColor(R.color.grey_500)
    int defaultColor;
    @BindColor(R.color.white)
    int selectColor;

    /**
     * Duration in milliseconds of each image pan.
     */
    int ivAnimTime = 5000;
    /**
     * scale and transx are computed from the first image in its layout listener and reused for the
     * second image, so onNext depends on that listener having run.
     */
    float scale = 1;
    float transx = 0;
    ValueAnimator ivGuideTranAnim;

    ValueAnimator ivGuide2TranAnim;

    /**
     * The callback is kept only as a field, not in the arguments Bundle, so a fragment recreated
     * by the system has none.
     */
    public static GuideFragment newInstance(OnNextCallback onNextCallback) {
        Bundle args = new Bundle();
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        fragment.setOnNextCallback(onNextCallback);
        return fragment;
    }

    public void setOnNextCallback(OnNextCallback onNextCallback) {
        this.onNextCallback = onNextCallback;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Heights are zero before layout, so the caption is positioned in a one-shot layout
        // listener. It starts its own height above its place, transparent, and slides down while
        // fading in over 800 ms. The listener removes itself so later layouts do not restart it.
        guideTagLayout1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                guideTagLayout1.setTranslationY(-guideTagLayout1.getHeight());
                guideTagLayout1.setAlpha(0);
                guideTagLayout1.animate().translationY(0).alpha(1).setDuration(800)
                        .setInterpolator(new LinearInterpolator()).start();
                guideTagLayout1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        try {
            ivGuide1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    try {

                        int sourceW = ivGuide1.getDrawable().getIntrinsicWidth();
                        int sourceH = ivGuide1.getDrawable().getIntrinsicHeight();
                        int screenW = CanvasUtils.getWidthPixels();
                        int screenH = CanvasUtils.getHeightPixels();

                        // scale the image to cover the screen, then pan it horizontally
                        Matrix matrix = ivGuide1.getImageMatrix();
                        // The image's longer side is matched to the screen's longer side. Example:
                        // a 1000x800 image on a 1080x1920 screen gives scale 1920 / 1000 = 1.92
                        // and transx = 1000 * 1.92 - 1080 = 840, so the picture pans 840 pixels to
                        // the left over 5 seconds.
                        scale = (Math.max(screenW, screenH) * 1.0f) / Math.max(sourceW, sourceH);
                        matrix.setScale(scale, scale);

                        transx = sourceW * scale - screenW;
                        ivGuide1.setImageMatrix(matrix);
                        ivGuideTranAnim = ValueAnimator.ofFloat(0, transx).setDuration(ivAnimTime);
                        ivGuideTranAnim.setInterpolator(new LinearInterpolator());
                        ivGuideTranAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            // The animator yields the total offset, but only the change since the
                            // previous frame is applied, because postTranslate accumulates on the
                            // same matrix.
                            float lastOff = 0;

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {

                                // After onDestroyView unbinds, the field is null, so the animation
                                // cancels itself instead of touching a released view.
                                if (ivGuide1 == null) {
                                    animation.cancel();
                                    return;
                                }

                                float off = ((float) animation.getAnimatedValue()) - lastOff;
                                matrix.postTranslate(-off, 0);
                                lastOff = (float) animation.getAnimatedValue();
                                ivGuide1.setImageMatrix(matrix);
                            }
                        });
                        ivGuideTranAnim.start();


                        // The second image only gets its scale here; its pan starts in onNext.
                        Matrix matrix2 = ivGuide2.getImageMatrix();
                        matrix2.setScale(scale, scale);
                        ivGuide2.setImageMatrix(matrix2);


                        // Removing the listener keeps later layout passes from rescaling the image
                        // and restarting the pan.
                        ivGuide1.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    } catch (Exception e) {
                        // A failure here, such as a missing drawable, skips the scaling and pan,
                        // but the view is still returned.
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; the animators' update listeners check for null views after
        // this.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_next)
    public void onViewClicked() {
        try {


            // A visible second image is taken to mean the second page is on screen, so next ends
            // the intro.
            if (ivGuide2.getVisibility() == View.VISIBLE) {
                if (onNextCallback != null) {
                    onNextCallback.onNext(this);
                }
                return;
            }
            onNext();

        } catch (Exception e) {
            // A failure during the page switch also ends the intro instead of leaving the user on
            // the first page.
            e.printStackTrace();
            if (onNextCallback != null) {
                onNextCallback.onNext(this);
            }
        }
    }

    /**
     * Switches to the second page. The pan animator for the second image is built first and
     * started only when that image's entrance animation ends, so the picture does not move while
     * it slides in. It reuses transx from the first image, so both pictures pan by the same
     * distance.
     */
    public void onNext() {


        ivGuide2TranAnim = ValueAnimator.ofFloat(0, transx).setDuration(ivAnimTime);
        ivGuide2TranAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            float lastOff = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                if (ivGuide2 == null) {
                    animation.cancel();
                    return;
                }
                float off = ((float) animation.getAnimatedValue()) - lastOff;
                // Translates the view's own matrix in place, sets it back, then invalidates so the
                // change is drawn.
                ivGuide2.getImageMatrix().postTranslate(-off, 0);
                ivGuide2.setImageMatrix(ivGuide2.getImageMatrix());
                ivGuide2.invalidate();

                lastOff = (float) animation.getAnimatedValue();
            }
        });
        ivGuide2TranAnim.setInterpolator(new LinearInterpolator());

        AnimUtils.startQuit(ivGuide1, 500, AnimUtils.AnimType.LEFT, new LinearInterpolator(), null);
        AnimUtils.startEnter(ivGuide2, 500, AnimUtils.AnimType.RIGHT, new LinearInterpolator(), new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                ivGuide2TranAnim.start();
            }
        });
        AnimUtils.startQuit(guideTagLayout1, 400, AnimUtils.AnimType.LEFT, null, null);
        AnimUtils.startEnter(guideTagLayout2, 500, AnimUtils.AnimType.RIGHT, null, null);


        // The indicator dots swap: the first turns grey and the second white.
        vIn1.setImageResource(R.color.grey_500);
        vIn2.setImageResource(R.color.white);

    }

    @Override
    public void onDestroy() {
        // Running pans are cancelled so their listeners stop once the fragment is gone.
        if (ivGuide2TranAnim != null && ivGuide2TranAnim.isRunning()) {
            ivGuide2TranAnim.cancel();
            ivGuide2TranAnim = null;
        }
        if (ivGuideTranAnim != null && ivGuideTranAnim.isRunning()) {
            ivGuideTranAnim.cancel();
            ivGuideTranAnim = null;
        }
        try{
            super.onDestroy();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fade in and fade out for the enter, exit, pop-enter and pop-exit transitions.
        return new FragmentAnimator(R.anim.anim_fade_in, R.anim.anim_fade_out, R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

}
