/*
 * Drives the subscription panel. ButterKnife binds it to an already-inflated view, and it makes
 * that view visible. It fills a RecyclerView with two offers, the first and the last from
 * InAppPurchase.getSubPriceDs(). It starts a looping arrow nudge, slides in the crown and title,
 * and chains a 300 ms timer that reveals one queued element per cycle. Clicks are forwarded to the
 * OnCompleteListener. release() sets isRelease, which the timer loop checks so that it stops
 * touching views that are no longer bound.
 */
package com.ralbenex.photoretouch.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.SpaceItemDecoration;
import com.ralbenex.photoretouch.adapter.SubscribeAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SubscriptionUtil {
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.rv_subscribe)
    RecyclerView rvSubscribe;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.privacy_policy)
    TextView privacyPolicy;
    @BindView(R.id.next)
    ConstraintLayout next;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_crown)
    ImageView ivCrown;
    @BindView(R.id.content1)
    LinearLayout content1;
    @BindView(R.id.content2)
    LinearLayout content2;
    @BindView(R.id.content3)
    LinearLayout content3;
    @BindView(R.id.content4)
    LinearLayout content4;
    @BindView(R.id.bottom_view)
    ConstraintLayout bottomView;
    private Unbinder unbinder;
    private ObjectAnimator objectAnimator;
    private OnCompleteListener onCompleteListener;
    private SubscribeAdapter subscribeAdapter;
    /**
     * Set once by release and read in the reveal loop to end the chain.
     */
    private boolean isRelease;

    /**
     * The listener can only be attached after construction, so setOnCompleteListener must follow
     * before any click is handled.
     */
    public SubscriptionUtil(Context mContext, View show) {
        unbinder = ButterKnife.bind(this, show);
        show.setVisibility(View.VISIBLE);
        init(mContext);
    }

    private void init(Context mContext) {
        List<SubBean> copySubs = new ArrayList<>(2);
        //取第一条和最后一条订阅信息
        List<SubBean> subPriceDs = InAppPurchase.getSubPriceDs();
        // Needs at least one offer: an empty list throws, and a single offer appears twice.
        copySubs.add(subPriceDs.get(0));
        copySubs.add(subPriceDs.get(subPriceDs.size() - 1));
        subscribeAdapter = new SubscribeAdapter(mContext, copySubs, rvSubscribe);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Adds 5 dp of spacing per row using the TB mode.
        rvSubscribe.addItemDecoration(new SpaceItemDecoration(SpaceItemDecoration.TB, DisplayUtils.dp2px(mContext, 5f)));
        rvSubscribe.setLayoutManager(linearLayoutManager);
        rvSubscribe.setAdapter(subscribeAdapter);
        closeDefaultAnimator(rvSubscribe);
        subscribeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        initAnimation();
    }

    /**
     * Zero durations and no change animation make the reveal loop's notifyItemChanged swap a row
     * in place without a crossfade. A non-Simple item animator fails the cast, and the failure is
     * only logged.
     */
    public void closeDefaultAnimator(RecyclerView recyclerView) {
        if (recyclerView.getItemAnimator() == null) {
            return;
        }
        try {
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAnimation() {

        // Before the first layout the arrow measures 0, and width/4 would give no movement. The
        // animator is therefore built on the first global layout, and the listener then removes
        // itself so it runs only once.
        if (ivArrow.getWidth() == 0 || ivArrow.getHeight() == 0) {
            ivArrow.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    //创建一个内部视图动画对象-- 实现视图平移动画
                    objectAnimator = ObjectAnimator.ofFloat(ivArrow, "translationX", 0, ivArrow.getWidth() / 4f).setDuration(500);
                    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    objectAnimator.start();
                    //在layout监听中销毁监听自身
                    ivArrow.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            //创建一个内部视图动画对象-- 实现视图平移动画
            objectAnimator = ObjectAnimator.ofFloat(ivArrow, "translationX", 0, ivArrow.getWidth() / 4f).setDuration(500);
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
            objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            objectAnimator.start();
        }
        // The reveal queue holds the next button, then each adapter position as an Integer, then
        // content1–4 and bottomView. With two offers that makes 8 entries.
        List<Object> viewList = new ArrayList<>();
        viewList.add(next);
        for (int i = 0; i < subscribeAdapter.getItemCount(); i++) {
            viewList.add(i);
        }
        viewList.add(content1);
        viewList.add(content2);
        viewList.add(content3);
        viewList.add(content4);
        viewList.add(bottomView);
        // Serves only as a 300 ms timer. Each end event reveals the queue head and restarts the
        // timer, so 8 entries take about 9 cycles, or roughly 2.7 s, with the last cycle finding
        // the queue empty.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1);
        valueAnimator.setDuration(300);
        valueAnimator.start();
        AnimUtils.setRightEnter(ivCrown, 500, null);
        AnimUtils.setRightEnter(tvTitle, 500, null);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (viewList.size() == 0 || isRelease) {
                    //取消动画监听
                    animation.removeAllListeners();
                    animation.cancel();
                    return;
                } else {
                    Object o = viewList.remove(0);
                    // Integers are row positions: the row's flag is flipped and that row is
                    // rebound. Views fade in over 100 ms.
                    if (o instanceof Integer) {
                        int position = (int) o;
                        SubBean item = subscribeAdapter.getItem(position);
                        if (item != null) {
                            item.setShow(true);
                            subscribeAdapter.notifyItemChanged(position);
                        }
                    } else if (o instanceof View) {
                        View view = (View) o;
                        AnimUtils.setFadeInEnter(view, 100, null);

                    }
                    animation.start();
                }
            }
        });
    }

    @OnClick({R.id.iv_close, R.id.next, R.id.resume, R.id.description, R.id.privacy_policy})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                release();
                break;
            case R.id.description:
                L.i("onSubscriptionInstructions");
                if (null != onCompleteListener) {
                    onCompleteListener.onSubscriptionInstructions();
                }
                break;
            case R.id.privacy_policy:
                if (null != onCompleteListener) {
                    onCompleteListener.onPrivacyPolicy();
                }
                break;
            case R.id.next:
                if (null != onCompleteListener) {
                    // Reads the product type of the adapter's selected row. requireNonNull throws
                    // if getItem returns null for that index.
                    int product_type = Objects.requireNonNull(subscribeAdapter.getItem(subscribeAdapter.getSelectIndex())).getProduct_type();
                    onCompleteListener.onSubscription(product_type);
                }
                break;
            case R.id.resume:
                if (null != onCompleteListener) {
                    onCompleteListener.onResumeSubscription();
                }
                break;
        }
    }

    /**
     * The flag is set first so a pending timer end stops the chain. ButterKnife's Unbinder throws
     * if unbind runs again, so call this only once.
     */
    public void release() {
        isRelease = true;
        if (objectAnimator != null) {
            objectAnimator.cancel();
        }
        unbinder.unbind();
        if (null != onCompleteListener) {
            onCompleteListener.onComplete();
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public SubscriptionUtil setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
        return this;
    }

    /**
     * Callbacks for closing, opening the instructions or privacy policy, subscribing with a
     * product type, and restoring a purchase.
     */
    public interface OnCompleteListener {
        void onComplete();

        void onSubscriptionInstructions();

        void onPrivacyPolicy();

        void onSubscription(int product_type);

        void onResumeSubscription();
    }
}
