/*
 * Builds the settings screen: on first lazy init it fills a vertical RecyclerView with five
 * icon-and-label rows. Taps on those rows are routed by position to a subscription upgrade screen,
 * an email share, a store review or a subscription instructions screen. Back, from the system or
 * from the bound back view, pops this fragment off the stack.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.adapter.SettingAdapter;
import com.ralbenex.photoretouch.adapter.SpaceItemDecoration;
import com.ralbenex.photoretouch.utils.DisplayUtils;
import com.ralbenex.photoretouch.utils.IntentHelper;
import com.ralbenex.photoretouch.utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends com.ralbenex.photoretouch.base.BaseFragment {

    /**
     * Assigned by SettingFragment_ViewBinding, so it is only usable once binding has run, as it
     * has by the time onLazyInitView executes.
     */
    RecyclerView settingView;
    SettingAdapter settingAdapter;

    public static SettingFragment newInstance(){
        Bundle args = new Bundle();
        SettingFragment fragment = new SettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Row order defines the positions the click switch below reacts to, so inserting or
        // reordering rows changes which action a row triggers; positions 0 to 3 map to the cases.
        List<SettingAdapter.SettingItem> listData = new ArrayList<>();
        listData.add(new SettingAdapter.SettingItem(R.drawable.setting8, R.string.label_subscription,true));
        listData.add(new SettingAdapter.SettingItem(R.drawable.setting0, R.string.setting_fun_advice, false));
        listData.add(new SettingAdapter.SettingItem(R.drawable.setting1, R.string.setting_comment, false));
        listData.add(new SettingAdapter.SettingItem(R.drawable.setting4, R.string.subscribe_text_7, false));
        listData.add(new SettingAdapter.SettingItem(R.drawable.setting5, R.string.setting_open_or_close_the_boot,true));

        settingAdapter = new SettingAdapter(listData);
        settingView.setLayoutManager(new LinearLayoutManager(_mActivity,RecyclerView.VERTICAL,false));
        // The 5 dp gap is converted to pixels for the current display before
        // SpaceItemDecoration.TB applies it between rows.
        settingView.addItemDecoration(new SpaceItemDecoration(SpaceItemDecoration.TB, DisplayUtils.dp2px(_mActivity, 5)));
        settingView.setAdapter(settingAdapter);

        settingAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (position){
                case 0:
                    start(UpgradeMemFragment.newInstance());
                    break;
                case 1:
                    // Position 1 starts a text-type email share through ShareUtil with a
                    // one-element recipient array and null as the fourth argument.
                    ShareUtil.share(_mActivity,ShareUtil.ShareType.SHARE_TYPE_EMAIL,ShareUtil.ShareType.SHARE_MSGTYPE_TEXT,null,new String[]{"support@company.example"});
                    break;
                case 2:
                    IntentHelper.writeReview(_mActivity);
                    break;
                case 3:
                    start(SubscriptionInstruFragment.newInstance());
                    break;
            }
        });
    }

    @Override
    public boolean isStartEvent() {
        return false;
    }

    @Override
    public int getLayout_id() {
        return R.layout.fragment_setting;
    }

    public void onViewClicked() {
        pop();
    }

    /**
     * Returning true after pop marks the back press as consumed by this fragment.
     */
    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }
}
