/*
 * Drives Android property animations on views: slides in from or out to one of a view's own edges,
 * fades, scale bounces, a flicker, and a paired foreground/background swap. Most helpers end in
 * one of three setObjAnim overloads, which build an ObjectAnimator on a named float property,
 * attach the caller's listeners and start it. Enter helpers first make a GONE or INVISIBLE view
 * VISIBLE, and when it has no size yet they wait for a layout pass so the offset uses its measured
 * width or height. Quit helpers act only on a VISIBLE view and, with no listener given, hide it
 * when the animation ends. The static animatingViews list is shared state: setClickSmallScaleAnim
 * fills and empties it, and it blocks the first two setObjAnim overloads for the same view.
 */
package com.ralbenex.photoretouch.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class AnimUtils {
    /**
     * In milliseconds, since it is passed straight to setDuration. The startEnter and startQuit
     * overloads without a duration use it, and so do the one-argument fade helpers.
     */
    public static final int DEFAULT_DURATION = 250;
    public static boolean IS_RIGHT_ENTER = true;
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimType{
        int LEFT = 1001;
        int TOP = 1002;
        int RIGHT = 1003;
        int BOTTOM =1004;
        /**
         * FAIN and FAOUT select the alpha helpers setFadeInEnter and setFadeOutEnter, not a slide.
         */
        int FAIN = 1005;
        int FAOUT = 1006;
    }
    /**
     * Holds the views whose click bounce from setClickSmallScaleAnim is running. List.contains
     * uses equals, which for View is identity. While a view is listed, that bounce and the first
     * two setObjAnim overloads return without animating it. Any slide or fade that routes through
     * those overloads is dropped for the bounce's 200 ms. It is a plain ArrayList and keeps a
     * strong reference to each view until its bounce ends or is cancelled.
     */
    private static List<View> animatingViews = new ArrayList<>();

    /**
     * ObjectAnimator finds the property by name through the view's setter, so "translationY"
     * drives setTranslationY. start and end are in that property's units: pixels for translation,
     * degrees for rotation, 0 to 1 for alpha. The call returns without doing anything if the view
     * is in the middle of a click bounce.
     */
    public static void setObjAnim(View view, String anim, float start, float end, int duration, TimeInterpolator timeInterpolator,
                                  AnimatorListenerAdapter listener) {
        if (animatingViews.contains(view)) {
            return;
        }
        ObjectAnimator alphaUp = ObjectAnimator.ofFloat(view, anim, start, end)
                .setDuration(duration);
        // With a null interpolator the animator keeps ValueAnimator's default
        // accelerate-decelerate easing.
        if (timeInterpolator != null) {
            alphaUp.setInterpolator(timeInterpolator);
        }
        alphaUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
        // The caller's listener is added after the built-in one, so on each event it is notified
        // second.
        if (listener != null) {
            alphaUp.addListener(listener);
        }
        // start returns at once and the property reaches end only later. Code that must run after
        // the move belongs in the listener's onAnimationEnd, not after this call.
        alphaUp.start();
    }
    /**
     * Same as the overload above, with no interpolator parameter, so the default easing always
     * applies.
     */
    public static void setObjAnim(View view, String anim, float start, float end, int duration,
                                  AnimatorListenerAdapter listener) {
        if (animatingViews.contains(view)) {
            return;
        }
        ObjectAnimator alphaUp = ObjectAnimator.ofFloat(view, anim, start, end)
                .setDuration(duration);
        alphaUp.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
        if (listener != null) {
            alphaUp.addListener(listener);
        }
        alphaUp.start();
    }

    /**
     * Goes from the current rotation to 180 or to 0, and `rotate` only picks which one. With
     * rotate = 180 and rotation 0, the test is 0 + 180 <= 180, so it animates 0 to 180. Called
     * again from 180, the test is 360 <= 180, which fails, so it animates 180 to 0. Repeated calls
     * therefore toggle the view between the two angles.
     */
    public static void setRotate(View view, int rotate, int duration) {
        float rotation = view.getRotation();
        setObjAnim(view, "rotation", rotation, rotate + rotation <= 180 ? 180 : 0, duration, null);
    }

    public static void setTopEnter(View view, int duration, AnimatorListenerAdapter listener) {

        // A view that is already VISIBLE is left untouched, so repeated enter calls do not restart
        // the slide. Making it VISIBLE first lets the next layout pass measure a view that was
        // GONE.
        if (View.GONE == view.getVisibility() || View.INVISIBLE == view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
            L.i("dd");
            // A width or height of 0 means the view has not been laid out yet. Starting now would
            // use -0 as the offset and nothing would visibly move, so the slide waits for the next
            // layout.
            if (view.getWidth()!=0 && view.getHeight()!=0){
                setObjAnim(view, "translationY", -view.getHeight(), 0, duration, listener);
            }else {
                // The listener removes itself after its first call. Global layout fires on every
                // layout pass, so without the removal each later pass would start the slide again.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setObjAnim(view, "translationY", -view.getHeight(), 0, duration, listener);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

        }
    }
    /**
     * Slides up by exactly the view's height, translationY 0 to -height. With a null listener the
     * default one sets GONE at the end. If the caller passes a listener, the default is not added,
     * and the view stays VISIBLE at its shifted position unless that listener hides it.
     */
    public static void setTopQuit(View view, int duration, AnimatorListenerAdapter listener){
        if (view.getVisibility() == View.VISIBLE) {
            if (listener == null){
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                };
            }
            setObjAnim(view, "translationY", 0, -view.getHeight(), duration, listener);
        }
    }
    /**
     * Moves three heights up, for example a 100 px view goes from 0 to -300. It then becomes
     * INVISIBLE rather than GONE, so the view keeps its space in the layout.
     */
    public static void setTopQuitDefaultListener(View view, int duration){
        if (view.getVisibility() == View.VISIBLE) {
            setObjAnim(view, "translationY", 0, -view.getHeight()* 3, duration, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
    /**
     * Enters from one height below its resting place, translationY height to 0, waiting for layout
     * when the size is still 0.
     */
    public static void setBottomEnter(View view, int duration, AnimatorListenerAdapter listener) {

        if (View.GONE == view.getVisibility() || View.INVISIBLE == view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
            if (view.getWidth()!=0 && view.getHeight()!=0){
                setObjAnim(view, "translationY", view.getHeight(), 0, duration, listener);
            }else {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setObjAnim(view, "translationY", view.getHeight(), 0, duration, listener);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

        }
    }


    /**
     * Slides down by its height, 0 to +height. The null-listener default sets GONE, and a caller's
     * listener replaces that hiding.
     */
    public static void setBottomQuit(View view, int duration, AnimatorListenerAdapter listener) {
        if (view.getVisibility() == View.VISIBLE) {
            if (listener == null) {
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                };
            }
            setObjAnim(view, "translationY", 0, view.getHeight(), duration, listener);
        }
    }
    /**
     * Goes through the third setObjAnim overload, so a click bounce does not block it. It moves
     * three heights down, and with a null listener nothing hides the view afterwards. listener1
     * receives every animation frame.
     */
    public static void setBottomQuit(View view, int duration, AnimatorListenerAdapter listener, ValueAnimator.AnimatorUpdateListener listener1) {
        if (view.getVisibility() == View.VISIBLE) {
            setObjAnim(view, "translationY", 0, view.getHeight()*3, duration, listener, listener1);
        }
    }
    /**
     * Three heights down, then INVISIBLE, so the view keeps its layout space.
     */
    public static void setBottomQuitDefaultListener(View view, int duration) {
        if (view.getVisibility() == View.VISIBLE) {
            setObjAnim(view, "translationY", 0, view.getHeight()*3, duration, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * This overload checks no size and does not wait for layout. If the view was GONE and
     * unmeasured, getHeight() is 0 and the animation runs from 0 to 0, so no slide is seen.
     */
    public static void setBottomEnter(View view, int duration, AnimatorListenerAdapter listener, ValueAnimator.AnimatorUpdateListener listener1) {

        if (View.GONE == view.getVisibility()||View.INVISIBLE == view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
            setObjAnim(view, "translationY", view.getHeight(), 0, duration, listener,listener1);
        }
    }

    public static void setObjAnim(View view, String anim, float start, float end, int duration,
                                  AnimatorListenerAdapter listener, ValueAnimator.AnimatorUpdateListener listener1) {
        // Unlike the other two setObjAnim overloads, this one ignores animatingViews and always
        // starts. It sets no interpolator, so the animator's default easing applies.
        ObjectAnimator alphaUp = ObjectAnimator.ofFloat(view, anim, start, end)
                .setDuration(duration);
        if (listener != null) {
            alphaUp.addListener(listener);
        }
        // The update listener is called once per frame, where the caller can read the current
        // translation with getAnimatedValue().
        if (listener1 != null){
            alphaUp.addUpdateListener(listener1);
        }
        alphaUp.start();
    }

    /**
     * Enters from one width to the left, translationX -width to 0, deferring to the next layout
     * when the size is still 0.
     */
    public static void setLeftEnter(View view, int duration, AnimatorListenerAdapter listener) {
        if (View.GONE == view.getVisibility()||View.INVISIBLE == view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
            if (view.getWidth()!=0 && view.getHeight()!=0){
                setObjAnim(view, "translationX", -view.getWidth(), 0, duration, listener);
            }else {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setObjAnim(view, "translationX", -view.getWidth(), 0, duration, listener);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

        }
    }
    /**
     * Slides left by its width, 0 to -width, then GONE by default. A caller's listener replaces
     * the hiding.
     */
    public static void setLeftQuit(View view, int duration, AnimatorListenerAdapter listener){

        if (view.getVisibility() == View.VISIBLE) {
            if (listener == null){
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                };
            }
            setObjAnim(view, "translationX", 0, -view.getWidth(), duration, listener);
        }
    }
    /**
     * Enters from one width to the right, translationX width to 0, with the same wait for layout
     * when unmeasured.
     */
    public static void setRightEnter(View view, int duration, AnimatorListenerAdapter listener) {

        if (View.GONE == view.getVisibility()||View.INVISIBLE == view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
            if (view.getWidth()!=0 && view.getHeight()!=0){
                setObjAnim(view, "translationX", view.getWidth(), 0, duration, listener);
            }else {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setObjAnim(view, "translationX", view.getWidth(), 0, duration, listener);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

        }
    }
    /**
     * Slides right by its width, 0 to +width, then GONE when no listener is given.
     */
    public static void setRightQuit(View view, int duration, AnimatorListenerAdapter listener){
        if (view.getVisibility() == View.VISIBLE) {
            if (listener == null){
                listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                };
            }
            setObjAnim(view, "translationX", 0, view.getWidth(), duration, listener);
        }
    }





    /**
     * Maps the AnimType code to an enter helper and passes the listener through. FAOUT runs a
     * fade-out on a VISIBLE view, and with a listener given that fade leaves the view VISIBLE at
     * alpha 0. Unknown codes do nothing.
     */
    public static void startEnter(View view,int duration, @AnimType int anim, AnimatorListenerAdapter animatorListenerAdapter) {

        switch (anim) {
            case AnimType.LEFT:
                setLeftEnter(view,duration, animatorListenerAdapter);
                break;
            case AnimType.TOP:
                setTopEnter(view,duration, animatorListenerAdapter);
                break;
            case AnimType.RIGHT:
                setRightEnter(view,duration, animatorListenerAdapter);
                break;
            case AnimType.BOTTOM:
                setBottomEnter(view,duration, animatorListenerAdapter);
                break;
            case AnimType.FAIN:
                setFadeInEnter(view,duration,animatorListenerAdapter);
                break;
            case AnimType.FAOUT:
                setFadeOutEnter(view,duration,animatorListenerAdapter);
                break;
            default:
                break;
        }
    }


    /**
     * Directional cases pass a null listener, which the enter helpers simply skip. The fade cases
     * use the two-argument helpers, so FAOUT here ends with the view GONE.
     */
    public static void startEnter(View view, int duration,@AnimType int anim){
        switch (anim){
            case AnimType.LEFT:
                setLeftEnter(view, duration, null);
                break;
            case AnimType.TOP:
                setTopEnter(view, duration, null);
                break;
            case AnimType.RIGHT:
                setRightEnter(view, duration, null);
                break;
            case AnimType.BOTTOM:
                setBottomEnter(view, duration, null);
                break;
            case AnimType.FAIN:
                setFadeInEnter(view, duration);
                break;
            case AnimType.FAOUT:
                setFadeOutEnter(view, duration);
                break;
            default:
                break;
        }
    }



    /**
     * The interpolator reaches only the four directional cases. The FAIN and FAOUT cases call
     * helpers that take no interpolator, so they use the default easing.
     */
    public static void startEnter(View view, int duration,@AnimType int anim,
                                  TimeInterpolator timeInterpolator,
                                  AnimatorListenerAdapter animatorListenerAdapter) {

        switch (anim) {
            case AnimType.LEFT:
                setLeftEnter(view,duration,timeInterpolator, animatorListenerAdapter);
                break;
            case AnimType.TOP:
                setTopEnter(view,duration,timeInterpolator, animatorListenerAdapter);
                break;
            case AnimType.RIGHT:
                setRightEnter(view,duration,timeInterpolator, animatorListenerAdapter);
                break;
            case AnimType.BOTTOM:
                setBottomEnter(view,duration,timeInterpolator, animatorListenerAdapter);
                break;
            case AnimType.FAIN:
                setFadeInEnter(view,duration,animatorListenerAdapter);
                break;
            case AnimType.FAOUT:
                setFadeOutEnter(view,duration,animatorListenerAdapter);
                break;
            default:
                break;
        }
    }
    /**
     * Like the three-argument setBottomEnter, but the slide from height to 0 uses the given
     * easing, and a null interpolator keeps the default.
     */
    public static void setBottomEnter(View view,int duration, TimeInterpolator timeInterpolator,
                                        AnimatorListenerAdapter animatorListenerAdapter) {
        if (View.GONE == view.getVisibility() || View.INVISIBLE == view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
            if (view.getWidth()!=0 && view.getHeight()!=0){
                setObjAnim(view, "translationY", view.getHeight(), 0, duration, timeInterpolator, animatorListenerAdapter);
            }else {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setObjAnim(view, "translationY", view.getHeight(), 0, duration, timeInterpolator, animatorListenerAdapter);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }
    /**
     * Right-edge enter with a chosen easing: translationX width to 0, deferred to the next layout
     * while unmeasured.
     */
    public static void setRightEnter(View view,int duration,  TimeInterpolator timeInterpolator,
                                       AnimatorListenerAdapter animatorListenerAdapter) {
        if (View.GONE == view.getVisibility() || View.INVISIBLE == view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
            if (view.getWidth()!=0 && view.getHeight()!=0){
                setObjAnim(view, "translationX", view.getWidth(), 0, duration, timeInterpolator, animatorListenerAdapter);
            }else {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setObjAnim(view, "translationX", view.getWidth(), 0, duration, timeInterpolator, animatorListenerAdapter);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }
    /**
     * Top-edge enter with a chosen easing: translationY -height to 0, deferred to the next layout
     * while unmeasured.
     */
    public static void setTopEnter(View view,int duration, TimeInterpolator timeInterpolator,AnimatorListenerAdapter animatorListenerAdapter){
        if (View.GONE == view.getVisibility() || View.INVISIBLE == view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
            if (view.getWidth()!=0 && view.getHeight()!=0){
                setObjAnim(view, "translationY", -view.getHeight(), 0, duration, timeInterpolator, animatorListenerAdapter);
            }else {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setObjAnim(view, "translationY", -view.getHeight(), 0, duration, timeInterpolator, animatorListenerAdapter);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }

        }
    }
    /**
     * Left-edge enter with a chosen easing: translationX -width to 0, deferred to the next layout
     * while unmeasured.
     */
    public static void setLeftEnter(View view,int duration, TimeInterpolator timeInterpolator,AnimatorListenerAdapter animatorListenerAdapter){
        if (View.GONE == view.getVisibility() || View.INVISIBLE == view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
            if (view.getWidth()!=0 && view.getHeight()!=0){
                setObjAnim(view, "translationX", -view.getWidth(), 0, duration, timeInterpolator, animatorListenerAdapter);
            }else {
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setObjAnim(view, "translationX", -view.getWidth(), 0, duration, timeInterpolator, animatorListenerAdapter);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
    }
    /**
     * Same dispatch as the three-argument startEnter, with the duration fixed at DEFAULT_DURATION
     * (250 ms).
     */
    public static void startEnter(View view, @AnimType int anim) {
        switch (anim) {
            case AnimType.LEFT:
                setLeftEnter(view,DEFAULT_DURATION, null);
                break;
            case AnimType.TOP:
                setTopEnter(view,DEFAULT_DURATION, null);
                break;
            case AnimType.RIGHT:
                setRightEnter(view,DEFAULT_DURATION, null);
                break;
            case AnimType.BOTTOM:
                setBottomEnter(view,DEFAULT_DURATION, null);
                break;
            case AnimType.FAIN:
                setFadeInEnter(view,DEFAULT_DURATION);
                break;
            case AnimType.FAOUT:
                setFadeOutEnter(view,DEFAULT_DURATION);
                break;
            default:
                break;
        }
    }
    /**
     * Maps the code to an exit helper. A null listener makes directional exits end GONE, and a
     * non-null one leaves hiding to the caller. FAIN and FAOUT call the same fade helpers as
     * startEnter, so FAIN here fades a hidden view in.
     */
    public static void startQuit(View view,int duration, @AnimType int anim, AnimatorListenerAdapter animatorListenerAdapter) {
        switch (anim) {
            case AnimType.LEFT:
                setLeftQuit(view,duration,  animatorListenerAdapter);
                break;
            case AnimType.TOP:
                setTopQuit(view,duration,  animatorListenerAdapter);
                break;
            case AnimType.RIGHT:
                setRightQuit(view,duration,  animatorListenerAdapter);
                break;
            case AnimType.BOTTOM:
                setBottomQuit(view,duration,  animatorListenerAdapter);
                break;
            case AnimType.FAIN:
                setFadeInEnter(view,duration,animatorListenerAdapter);
                break;
            case AnimType.FAOUT:
                setFadeOutEnter(view,duration,animatorListenerAdapter);
                break;
            default:
                break;
        }
    }
    /**
     * Directional exits use the given easing. The two fade cases take no interpolator and use the
     * default easing.
     */
    public static void startQuit(View view, int duration,@AnimType int anim, TimeInterpolator timeInterpolator, AnimatorListenerAdapter animatorListenerAdapter) {
        switch (anim) {
            case AnimType.LEFT:
                setLeftQuit(view,duration,timeInterpolator, animatorListenerAdapter);
                break;
            case AnimType.TOP:
                setTopQuit(view,duration,timeInterpolator, animatorListenerAdapter);
                break;
            case AnimType.RIGHT:
                setRightQuit(view,duration,timeInterpolator, animatorListenerAdapter);
                break;
            case AnimType.BOTTOM:
                setBottomQuit(view,duration,timeInterpolator, animatorListenerAdapter);
                break;
            case AnimType.FAIN:
                setFadeInEnter(view,duration,animatorListenerAdapter);
                break;
            case AnimType.FAOUT:
                setFadeOutEnter(view,duration,animatorListenerAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * Bottom exit with a chosen easing: 0 to +height, then GONE when no listener is supplied.
     */
    public static void setBottomQuit(View view,int duration, TimeInterpolator timeInterpolator, AnimatorListenerAdapter animatorListenerAdapter) {
        if (view.getVisibility() == View.VISIBLE) {
            if (animatorListenerAdapter == null) {
                animatorListenerAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                };
            }
            setObjAnim(view, "translationY", 0, view.getHeight(), duration, timeInterpolator,animatorListenerAdapter);
        }
    }

    /**
     * Right exit with a chosen easing: 0 to +width, then GONE when no listener is supplied.
     */
    public static void setRightQuit(View view,int duration, TimeInterpolator timeInterpolator, AnimatorListenerAdapter animatorListenerAdapter) {
        if (view.getVisibility() == View.VISIBLE) {
            if (animatorListenerAdapter == null) {
                animatorListenerAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                };
            }
            setObjAnim(view, "translationX", 0, view.getWidth(), duration, timeInterpolator,animatorListenerAdapter);
        }
    }

    /**
     * Top exit with a chosen easing: 0 to -height, then GONE when no listener is supplied.
     */
    public static void setTopQuit(View view,int duration, TimeInterpolator timeInterpolator, AnimatorListenerAdapter animatorListenerAdapter) {
        if (view.getVisibility() == View.VISIBLE) {
            if (animatorListenerAdapter == null){
                animatorListenerAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                };
            }
            setObjAnim(view, "translationY", 0, -view.getHeight(), duration,  timeInterpolator,animatorListenerAdapter);
        }
    }

    /**
     * Left exit with a chosen easing: 0 to -width, then GONE when no listener is supplied.
     */
    public static void setLeftQuit(View view,int duration, TimeInterpolator timeInterpolator, AnimatorListenerAdapter animatorListenerAdapter) {
        if (view.getVisibility() == View.VISIBLE) {
            if (animatorListenerAdapter == null) {
                animatorListenerAdapter = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                };
            }
            setObjAnim(view, "translationX", 0, -view.getWidth(), duration, timeInterpolator,animatorListenerAdapter);
        }
    }

    /**
     * Every directional case passes null, so each one ends with the view GONE through its default
     * listener.
     */
    public static void startQuit(View view, int duration,@AnimType int anim) {
        switch (anim) {
            case AnimType.LEFT:
                setLeftQuit(view,duration, null);
                break;
            case AnimType.TOP:
                setTopQuit(view,duration, null);
                break;
            case AnimType.RIGHT:
                setRightQuit(view,duration, null);
                break;
            case AnimType.BOTTOM:
                setBottomQuit(view,duration, null);
                break;
            case AnimType.FAIN:
                setFadeInEnter(view,duration);
                break;
            case AnimType.FAOUT:
                setFadeOutEnter(view,duration);
                break;
            default:
                break;
        }
    }

    /**
     * Same as the three-argument startQuit, with the duration fixed at 250 ms.
     */
    public static void startQuit(View view, @AnimType int anim) {
        switch (anim) {
            case AnimType.LEFT:
                setLeftQuit(view,DEFAULT_DURATION, null);
                break;
            case AnimType.TOP:
                setTopQuit(view,DEFAULT_DURATION, null);
                break;
            case AnimType.RIGHT:
                setRightQuit(view,DEFAULT_DURATION, null);
                break;
            case AnimType.BOTTOM:
                setBottomQuit(view,DEFAULT_DURATION, null);
                break;
            case AnimType.FAIN:
                setFadeInEnter(view,DEFAULT_DURATION);
                break;
            case AnimType.FAOUT:
                setFadeOutEnter(view,DEFAULT_DURATION);
                break;
            default:
                break;
        }
    }

    //透明和大小的缩放
    public static void setAlphaScaleHideAnim(final View view, int duration,AnimatorListenerAdapter animatorListenerAdapter) {
        //本质的一个属性动画
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        // Alpha and both scales go from 1 to 0 together, so the view fades while shrinking toward
        // its pivot, which by default is its centre. Visibility is never changed: afterwards the
        // view is VISIBLE with alpha 0 and scale 0 until the listener or other code resets or
        // hides it.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alpha).with(scaleX).with(scaleY);

        // A duration set on an AnimatorSet overrides the duration of every child, so all three
        // parts take exactly `duration` ms.
        animatorSet.setDuration(duration);
        if (animatorListenerAdapter != null){
            animatorSet.addListener(animatorListenerAdapter);
        }
        animatorSet.start();
    }

    public static void setAlphaScaleShowAnim(final View view, int duration, AnimatorListenerAdapter animatorListenerAdapter) {

        // The set gets no setDuration, so each child keeps its own fixed timing. Alpha goes from 0
        // to 1 in 130 ms. Scale overshoots from 0.7 to 1.05 during 0 to 165 ms, dips to 0.95
        // during 165 to 270 ms and settles at 1 during 270 to 330 ms. Visibility is not changed,
        // so the view must already be VISIBLE to be seen.
        ObjectAnimator alphaF = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
                .setDuration(130);
        ObjectAnimator upF = ObjectAnimator.ofFloat(view, "scaleX", 0.7f, 1.05f)
                .setDuration(165);
        ObjectAnimator upY = ObjectAnimator.ofFloat(view, "scaleY", 0.7f, 1.05f)
                .setDuration(165);

        // Three animators drive scaleX and three drive scaleY. Each delay equals the previous
        // phase's end (165 = 0 + 165, 270 = 165 + 105), so the phases on one property never
        // overlap. Changing any duration means shifting the later delays to match.
        ObjectAnimator downF = ObjectAnimator.ofFloat(view, "scaleX", 1.05f, 0.95f);
        ObjectAnimator downY = ObjectAnimator.ofFloat(view, "scaleY", 1.05f, 0.95f);
        downF.setStartDelay(165);
        downF.setDuration(105);
        downY.setStartDelay(165);
        downY.setDuration(105);

        ObjectAnimator downFF = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1f);
        ObjectAnimator downYY = ObjectAnimator.ofFloat(view, "scaleY", 0.95f, 1f);
        downFF.setStartDelay(270);
        downYY.setStartDelay(270);
        downFF.setDuration(60);
        downYY.setDuration(60);

        // Every child is joined with `with`, so all of them start together, and only the start
        // delays create the sequence.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaF)
                .with(upF)
                .with(upY)
                .with(downF)
                .with(downY)
                .with(downFF)
                .with(downYY);

        if (animatorListenerAdapter!=null){
            animatorSet.addListener(animatorListenerAdapter);
        }
        animatorSet.start();
    }
    //点击放大缩小
    public static void setClickSmallScaleAnim(final View view) {
        if(animatingViews.contains(view)){
            return;
        }
        // Keyframes are taken from the scale at call time: s, s + 0.15, s - 0.15, s, for example
        // 1.0 → 1.15 → 0.85 → 1.0 over 200 ms. The animatingViews guard above keeps a second tap
        // from using a mid-bounce scale as its base, which would leave the view at a drifted size.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), view.getScaleX() + 0.15f, view.getScaleX() - 0.15f,
                view.getScaleX());
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), view.getScaleY() + 0.15f, view.getScaleY() - 0.15f,
                view.getScaleY());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        // The four keyframes sit at equal fractions of the 200 ms, so each of the three steps (up,
        // down, back) takes about 67 ms.
        animatorSet.setDuration(200);
        // The view is added in onAnimationStart and removed on both end and cancel. That keeps a
        // cancelled bounce from leaving the view blocked. Removing a view that is already gone
        // just returns false, so the end call that follows a cancel is harmless.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animatingViews.add(view);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatingViews.remove(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animatingViews.remove(view);

            }
        });
        animatorSet.start();
    }
    //闪烁动画
    public static void setFlickerAnim(View view){
        // Alpha goes 1 to 0 to 1 over 400 ms, 200 ms per half. It always ends at full opacity,
        // whatever the alpha was before, and it bypasses animatingViews.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f,0f,1f);
        objectAnimator.setDuration(400);
        objectAnimator.start();
    }
    //选择透明动画的时候
    public static void setFadeInEnter(View view,int duration, AnimatorListenerAdapter animatorListenerAdapter) {
        // Acts only on a hidden view. Animating alpha explicitly from 0 makes the fade work even
        // if an earlier fade-out left alpha at 0. If the view is in a click bounce, it still
        // becomes VISIBLE here, but setObjAnim skips the fade and the current alpha stays.
        if (View.GONE == view.getVisibility() || View.INVISIBLE == view.getVisibility()) {
            view.setVisibility(View.VISIBLE);

            setObjAnim(view, "alpha", 0.0f, 1.0f,duration, animatorListenerAdapter);
        }
    }
    /**
     * Same as above with no listener, so nothing is notified when the fade finishes.
     */
    public static void setFadeInEnter(View view,int duration) {
        if (View.GONE == view.getVisibility() || View.INVISIBLE == view.getVisibility()) {
            view.setVisibility(View.VISIBLE);
            setObjAnim(view, "alpha", 0.0f, 1.0f,duration, null);
        }
    }
    /**
     * Fades in over DEFAULT_DURATION (250 ms).
     */
    public static void setFadeInEnter(View view) {
        setFadeInEnter(view,DEFAULT_DURATION);
    }
    /**
     * Only acts on a VISIBLE view. No hiding listener is added here, so unless the caller's
     * listener hides it, the view ends VISIBLE at alpha 0 and still receives touches.
     */
    public static void setFadeOutEnter(View view,int duration, AnimatorListenerAdapter animatorListenerAdapter) {
        if (view.getVisibility() == View.VISIBLE) {
            setObjAnim(view, "alpha", 1.0f, 0.0f, duration, animatorListenerAdapter);
        }
    }
    /**
     * Fades to 0 and then sets GONE. It calls super first, unlike the two-argument
     * setFadeOutEnter.
     */
    public static void setFadeOutEnterDefault(View view,int duration) {
        if (view.getVisibility() == View.VISIBLE) {
            setObjAnim(view, "alpha", 1.0f, 0.0f, duration, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
        }
    }
    /**
     * Uses 250 ms and goes through the two-argument overload below, so the view ends GONE.
     */
    public static void setFadeOutEnter(View view) {
        setFadeOutEnter(view,DEFAULT_DURATION);
    }
    /**
     * Fades to alpha 0, then sets GONE so the view stops taking space and touches. A later fade-in
     * restarts alpha from 0, so the zero alpha left here does no harm.
     */
    public static void setFadeOutEnter(View view,int duration) {
        if (view.getVisibility() == View.VISIBLE) {
            setObjAnim(view, "alpha", 1.0f, 0.0f, duration, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }
    //前景和背景互换的动画
    public static void setFgToBg(ImageView fgView, ImageView bgView,float xOut, float yOut) {
        // Moves fgView by (xOut - 20, yOut - 20) and shrinks it to 0.7, while bgView moves the
        // opposite way by (20 - xOut, 20 - yOut) and grows to 1.3. For example, xOut = 100 and
        // yOut = 60 send fgView to (80, 40) and bgView to (-80, -40). Start values are fixed at 0
        // and 1, so both views should be at rest when this runs.
        ObjectAnimator alphaF = ObjectAnimator.ofFloat(fgView, "translationX", 0f,xOut-20);
        ObjectAnimator alphaY = ObjectAnimator.ofFloat(fgView, "translationY", 0f, yOut-20);
        ObjectAnimator boutF = ObjectAnimator.ofFloat(bgView, "translationX", 0f, 20-xOut);
        ObjectAnimator boutY = ObjectAnimator.ofFloat(bgView, "translationY", 0f, 20-yOut);
        ObjectAnimator scaleFX = ObjectAnimator.ofFloat(fgView, "scaleX", 1f, 0.7f);
        ObjectAnimator scaleFY = ObjectAnimator.ofFloat(fgView, "scaleY", 1f, 0.7f);
        ObjectAnimator scaleBX = ObjectAnimator.ofFloat(bgView, "scaleX", 1f, 1.3f);
        ObjectAnimator scaleBY = ObjectAnimator.ofFloat(bgView, "scaleY", 1f, 1.3f);

        AnimatorSet set = new AnimatorSet();
        set.play(alphaF)
                .with(alphaY)
                .with(boutF)
                .with(boutY)
                .with(scaleFX)
                .with(scaleFY)
                .with(scaleBX)
                .with(scaleBY);
        // The set's 500 ms overrides every child's duration, so all eight parts run fully in
        // parallel.
        set.setDuration(500);
        set.start();
    }
    /**
     * Runs the reverse of setFgToBg, returning both views to translation 0 and scale 1 over 500
     * ms. Start values are hard-coded from xOut and yOut, so the same values used for the earlier
     * swap must be passed again. Otherwise, for example with 100 used earlier and 120 passed now,
     * fgView jumps from 80 to 100 in translationX on the first frame.
     */
    public static void setBgToFg(ImageView fgView, ImageView bgView,float xOut, float yOut) {
        ObjectAnimator alphaF = ObjectAnimator.ofFloat(fgView, "translationX", xOut-20,0f);
        ObjectAnimator alphaY = ObjectAnimator.ofFloat(fgView, "translationY", yOut-20,0f);
        ObjectAnimator boutF = ObjectAnimator.ofFloat(bgView, "translationX", 20-xOut,0f);
        ObjectAnimator boutY = ObjectAnimator.ofFloat(bgView, "translationY",  20-yOut,0f);
        ObjectAnimator scaleFX = ObjectAnimator.ofFloat(fgView, "scaleX", 0.7f, 1f);
        ObjectAnimator scaleFY = ObjectAnimator.ofFloat(fgView, "scaleY", 0.7f, 1f);
        ObjectAnimator scaleBX = ObjectAnimator.ofFloat(bgView, "scaleX", 1.3f, 1f);
        ObjectAnimator scaleBY = ObjectAnimator.ofFloat(bgView, "scaleY", 1.3f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.play(alphaF)
                .with(alphaY)
                .with(boutF)
                .with(boutY)
                .with(scaleFX)
                .with(scaleFY).with(scaleBX)
                .with(scaleBY);
        set.setDuration(500);
        set.start();
    }
}
