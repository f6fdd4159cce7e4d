/*
 * Shows the membership upgrade screen. initView starts an auto-playing banner built from three
 * parallel resource arrays and fills a two-column grid of subscription options. Tapping a grid
 * cell only marks it selected. Clicks routed through onViewClicked pop the fragment, open the user
 * agreement activity, or post purchase events over the event bus. The adapter's selectIndex is the
 * state shared between grid taps and the subscribe button.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.VipSubAdapter;
import com.ralbenex.photoretouch.ui.UserAgreeActivity;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.InAppPurchase;
import com.ralbenex.photoretouch.utils.banner.Banner;
import com.ralbenex.photoretouch.utils.banner.Transformer;
import com.ralbenex.photoretouch.utils.banner.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpgradeMemFragment extends BaseFragment {

    /**
     * View fields are assigned by UpgradeMemFragment_ViewBinding, so they hold views only between
     * binding and unbind.
     */
    Banner vipBanner;

    RecyclerView vipItemRecycler;

    VipSubAdapter subAdapter;

    Button btnPayPermanent;

    TextView tvPrivacyPolicy;

    public static UpgradeMemFragment newInstance(){
        Bundle args = new Bundle();
        UpgradeMemFragment fragment = new UpgradeMemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void init() {
        EventBusUtil.postHideLoadView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_google_upgrade_vip;
    }

    @Override
    protected void initView() {
        initVipBanner(_mActivity);
        // The adapter receives InAppPurchase.defaultSubBean whenever InAppPurchase.priceSubDetails
        // is still null.
        subAdapter = new VipSubAdapter(InAppPurchase.priceSubDetails == null ? InAppPurchase.defaultSubBean
                : InAppPurchase.priceSubDetails);
        vipItemRecycler.setLayoutManager(new GridLayoutManager(_mActivity,2));
        vipItemRecycler.setAdapter(subAdapter);

        subAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap only records the position; the purchase is posted later, when btn_sub is
            // clicked and reads this index.
            subAdapter.setSelectIndex(position);
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void updateUI() {

    }

    public void initVipBanner(Context context) {
        String[] titles = context.getResources().getStringArray(R.array.vip_fun_titles);//标题数组
        String[] tags = context.getResources().getStringArray(R.array.vip_fun_tags);//标签数组
        TypedArray array = context.getResources().obtainTypedArray(R.array.vip_fun_imgs);//图片
        List<Integer> images = new ArrayList<>();
        // Resource ids are copied out index by index; an entry that is not a resource yields 0,
        // the default passed here.
        for (int i = 0; i < array.length(); i++) {
            int imgId = array.getResourceId(i, 0);
            images.add(imgId);
        }

        // Images, titles and tags are paired by list index, so the three resource arrays must stay
        // in the same order.
        vipBanner.setImages(images)
                .setBannerTitles(Arrays.asList(titles))
                .setBannerTags(Arrays.asList(tags))
                .setImageLoader(new GlideImageLoader())
                .setBannerAnimation(Transformer.Default)
                .setBannerStyle(4)
                .isAutoPlay(true)
                .start();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                pop();
                break;
            case R.id.btn_sub:
                // Uses the product type of the item at the adapter's current selectIndex, so the
                // grid cell tapped last decides what is subscribed.
                subscribe(subAdapter.getItem(subAdapter.selectIndex).getProduct_type());
                break;
            case R.id.tv_restore_sub:
                // Restore posts the same purchase event with the fixed type 1 instead of a
                // selected item's type.
                subscribe(1);
                break;
            case R.id.tv_subscription_instructions:
                // Instructions are left to whoever handles this purchase event, posted with
                // arguments 5, -1 and 0.
                EventBusUtil.postPurchase(5, -1,0);
                break;
            case R.id.tv_privacy_policy:
                startActivity(new Intent(_mActivity, UserAgreeActivity.class));
                break;
        }
    }

    /**
     * Every subscribe path posts the same event with first and last arguments 0, varying only the
     * type.
     */
    private void subscribe(int type) {
        EventBusUtil.postPurchase(0, type,0);
    }
}
