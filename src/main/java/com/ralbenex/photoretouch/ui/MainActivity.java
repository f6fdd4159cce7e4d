/*
 * Hosts the app's main screen and routes most of its behavior through events. onCreate loads two
 * root fragments, a cloud view and a main view, into id_content with the main one shown. It then
 * sets up ads, dialogs, networking, purchases and sharing. After that, EventBus events delivered
 * on the main thread drive the screen: editor and VIP navigation, loading overlays, upload and
 * download services, toasts and purchase results. Activity results go to the file manager, the
 * share helper and the purchase helper in that order before the default handling. onDestroy
 * unregisters the bus subscription made in onCreate.
 */
package com.ralbenex.photoretouch.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralbenex.photoretouch.ui.fragment.LoginFragment;
import com.ralbenex.network.BLNetwork;
import com.ralbenex.network.NetProcesser;
import com.ralbenex.photoretouch.BuildConfig;
import com.ralbenex.photoretouch.ChannelMainActivity;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.bean.FilesBean;
import com.ralbenex.photoretouch.dialog.AlertDialog;
import com.ralbenex.photoretouch.dialog.RateDialog;
import com.ralbenex.photoretouch.dialog.ShareAppUtils;
import com.ralbenex.photoretouch.event.FragmentEvent;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.event.PurchaseEvent;
import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.event.UiEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.nosql.AWSProvider;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.progress.video.util.FileManager;
import com.ralbenex.photoretouch.services.DownloadService;
import com.ralbenex.photoretouch.services.UploadService;
import com.ralbenex.photoretouch.ui.fragment.CloudFragment;
import com.ralbenex.photoretouch.ui.fragment.ImageEditFragment;
import com.ralbenex.photoretouch.ui.fragment.MainFragment;
import com.ralbenex.photoretouch.ui.fragment.SubscriptionInstruFragment;
import com.ralbenex.photoretouch.ui.fragment.UpgradeMemFragment;
import com.ralbenex.photoretouch.ui.fragment.VideoEditFragment;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.InAppPurchase;
import com.ralbenex.photoretouch.utils.IntentHelper;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.ralbenex.photoretouch.utils.opencv.OpenCVUtils;
import com.google.android.gms.ads.AdView;
import com.makeramen.roundedimageview.RoundedImageView;

import es.dmoral.toasty.Toasty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends SupportActivity {

    /**
     * Fields annotated with BindView are filled by ButterKnife.bind in onCreate through
     * MainActivity_ViewBinding, so they are null before that call.
     */
    @BindView(R.id.ad_relative_layout)
    RelativeLayout adRelativeLayout;
    @BindView(R.id.loadView)
    View loadView;

    @BindView(R.id.loadProBarView)
    View loadProBarView;
    @BindView(R.id.spreadAppLayout_stub)
    ViewStub spreadAppLayoutStub;
    @BindView(R.id.adView)
    AdView adView;
    /**
     * Null until initSpreadApp(int) inflates the stub; the handler and onBackPressedSupport check
     * for null before touching it.
     */
    View spreadAppLayout;
    ChannelMainActivity channelMainActivity;
    /**
     * Index 0 holds the cloud fragment and index 1 the main fragment; the SHOW_MAIN and SHOW_CLOUD
     * events depend on this order when they swap visibility.
     */
    SupportFragment[] rootFragments = new SupportFragment[2];
    PrefHelper prefHelper;
    AlertDialog alertDialog;
    ShareAppUtils shareAppUtils;
    private RateDialog rateDialog;
    private InAppPurchase inAppPurchase;
    /**
     * Any message reveals the promotion layout once it has been inflated; the message content is
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (spreadAppLayout != null) {
                spreadAppLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new OpenCVUtils(); // start opencv
        setContentView(R.layout.activity_main);
        // Binding must follow setContentView so the bound ids exist in the view tree; every later
        // use of loadView, loadProBarView and adView depends on it.
        ButterKnife.bind(this);

        // Registered here and unregistered in onDestroy; the Subscribe methods below receive
        // events only between the two calls.
        EventBusUtil.register(this);

        prefHelper = new PrefHelper();
        prefHelper.enterApp().commit();

        channelMainActivity = new ChannelMainActivity(this);

        rootFragments[0] = CloudFragment.newInstance();
        rootFragments[1] = MainFragment.newInstance();

        // Show position 1 makes the main fragment visible and adds the cloud fragment hidden, so
        // both stay alive and can be swapped without being recreated.
        loadMultipleRootFragment(R.id.id_content, 1, rootFragments[0], rootFragments[1]);

        // swallow clicks so the views below the loading overlay stay untouched
        loadView.setOnClickListener(v -> {

        });

        loadProBarView.setOnClickListener(v -> {

        });

        // Must run after channelMainActivity is created, because initAdMobBanner calls its initAd
        // for users without VIP.
        initAdMobBanner();

        AWSProvider.getInstance(this);
        // The dialog is built once and reused. SHOW_SPACE_LACKING_DIALOG sets its message before
        // each show, and confirming loads the membership upgrade screen as the root of id_content.
        alertDialog = AlertDialog.create(AlertDialog.DialogStyle.TYPE_TWO)
                .setTitleRes(R.string.alert_upload_failed_title)
                .setConfirmAndCancelRes(R.string.alert_upload_failed_confirm, R.string.alert_upload_failed_cancel)
                .setOnClickListener(new AlertDialog.OnAlertClickListener() {
                    @Override
                    public void onCancelListener(DialogFragment dialogFragment, int type, EditText editText) {
                        dialogFragment.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onConfirmListener(DialogFragment dialogFragment, int type, EditText editText) {
                        loadRootFragment(R.id.id_content, UpgradeMemFragment.newInstance());
                        dialogFragment.dismissAllowingStateLoss();
                    }
                });

        rateDialog = new RateDialog();

        // The rate dialog is considered only when isShowMainGuide is false, and showRateDialog may
        // still skip it.
        if (!new PrefHelper().isShowMainGuide()) {
            showRateDialog();
        }

        BLNetwork.getInstance().init(this);
        NetProcesser.getInstance().setLanguadge("ch");
        inAppPurchase = new InAppPurchase(this);

        // VIP requires both a logged-in user and VIP status; a logged-out user counts as non-VIP
        // even if a VIP flag is set.
        boolean isVip = UserInstance.getInstance().isLogin() && UserInstance.getInstance().isVip();
        if (!isVip) {
            initSpreadApp();
        }
        shareAppUtils = new ShareAppUtils(this);

        // Logs the class name of each fragment as it is created. The false argument makes the
        // callback non-recursive, so fragments nested inside other fragments are not reported.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                super.onFragmentCreated(fm, f, savedInstanceState);
                Log.i("MainActivity", "onFragmentCreated--->" + f.getClass().getSimpleName());
            }
        }, false);

        // FileManager gets this activity through the listener; results of activities it starts
        // come back through onActivityResult, which offers them to FileManager first.
        FileManager.getInstance().setOnGetActivityListener(new FileManager.OnGetActivityListener() {
            @Override
            public Activity onGetActivity() {
                return MainActivity.this;
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Off the event bus, so no event reaches this activity once it is destroyed.
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    public void initSpreadApp() {

    }

    /**
     * The stub is inflated only on the first call, and later calls reuse spreadAppLayout, because
     * a ViewStub can be inflated only once. The layout starts hidden (GONE), and a value other
     * than the two SpreadApp constants leaves the image and texts unset. Clicking opens the store
     * link and hides the layout.
     */
    public void initSpreadApp(final int spreadApp) {
        if (spreadAppLayout == null) {
            if (spreadAppLayoutStub != null) {
                spreadAppLayout = spreadAppLayoutStub.inflate();
            }
        }
        spreadAppLayout.setVisibility(View.GONE);

        // These lookups go through the activity's window, so they find the views inside the
        // freshly inflated promotion layout.
        RoundedImageView img = findViewById(R.id.img);
        TextView app_name = findViewById(R.id.app_name);
        TextView app_info = findViewById(R.id.app_info);
        switch (spreadApp) {
            case SpreadApp.KNOCKOUT:

                img.setImageResource(R.drawable.spread_knockout);
                app_name.setText(R.string.knockout_name);
                app_info.setText(R.string.knockout_info);
                break;
            case SpreadApp.HAIR_STYLE_SALON:
                img.setImageResource(R.drawable.spread_hair);
                app_name.setText(R.string.hairstylesalon_name);
                app_info.setText(R.string.hairstylesalon_info);
                break;
        }

        spreadAppLayout.setOnClickListener(v -> {

            switch (spreadApp) {
                case SpreadApp.KNOCKOUT:
                    // On the china flavor the knockout link uses a different package-name resource
                    // than on other flavors.
                    IntentHelper.openURL(this, IntentHelper.getMarketLink(getResources().getString(
                            TextUtils.equals(BuildConfig.FLAVOR, "china") ?
                                    R.string.knockout_package_name : R.string.knockout_google_package_name)));
                    break;
                case SpreadApp.HAIR_STYLE_SALON:
                    IntentHelper.openURL(this, IntentHelper.getMarketLink(getResources().getString(
                            R.string.hair_package_name)));
                    break;
            }
            // Hiding the layout after the click lets the back button work again, since
            // onBackPressedSupport ignores back while the layout is visible.
            spreadAppLayout.setVisibility(View.GONE);

        });


    }

    /**
     * If either the first-launch flag or getRateApp is true, the method only clears the
     * first-launch flag and shows nothing; otherwise it shows the dialog. For example, the first
     * launch clears the flag with no dialog, and a later call with getRateApp false shows it.
     */
    public void showRateDialog() {

        PrefHelper prefHelper = new PrefHelper();
        if (prefHelper.getFirstApp() || prefHelper.getRateApp()) {
            prefHelper.setFirstApp(false).commit();
        } else {
            rateDialog.show(getSupportFragmentManager(), "");
        }

    }

    /**
     * VIP users get the ad view hidden and no ad initialization. Other users have initAd run
     * through the channel helper, but adView is still hidden here and only becomes visible when
     * MainAdListener.onAdLoaded fires.
     */
    public void initAdMobBanner() {
        Log.e("test_" + getClass().getName(), "初始化Ads广告" + Build.BRAND);
        boolean isVip = UserInstance.getInstance().isLogin() && UserInstance.getInstance().isVip();
        if (isVip) {
            adView.setVisibility(View.GONE);
            return;
        }

        channelMainActivity.initAd();
        adView.setVisibility(View.GONE);

    }


    @Override
    public FragmentAnimator onCreateFragmentAnimator() {

        // 自定义动画 ------ 默认为 DefaultHorizontalAnimator()
        return new FragmentAnimator(R.anim.anim_fragmet_in, R.anim.anim_fragmet_out, R.anim.anim_fragmet_in, R.anim.anim_fragmet_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first helper that returns true consumes the result and stops the chain; super runs
        // only when none of the three claims it.
        if (FileManager.getInstance().onActivityResult(requestCode, resultCode, data)) return;
        if (shareAppUtils.onActivityResult(requestCode, resultCode, data)) return;
        if (inAppPurchase.handleActivityResult(requestCode, resultCode, data)) return;
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFragmentEvent(FragmentEvent event) {

        // Both cases replace the content root with an editor built from the event's string; other
        // event types are ignored.
        switch (event.getType()) {
            case FragmentEvent.SHOW_IMAGE_EDIT:
                loadRootFragment(R.id.id_content, ImageEditFragment.newInstance(event.getString()));
                break;
            case FragmentEvent.SHOW_VIDEO_EDIT:
                loadRootFragment(R.id.id_content, VideoEditFragment.newInstance(event.getString()));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MainEvent event) {

        switch (event.getType()) {
            case MainEvent.SHOW_LOAD_VIEW: {
                loadView.setVisibility(View.VISIBLE);
                AnalyticsHelper.logInfo(getClass().getName(), "SHOW_LOAD_VIEW");
                break;
            }
            case MainEvent.HIDE_LOAD_VIEW: {
                AnalyticsHelper.logInfo(getClass().getName(), "HIDE_LOAD_VIEW");
                // Hiding is delayed by event.getVal() milliseconds. For example, a value of 500
                // keeps the overlay up for half a second after the event. The Handler is created
                // on the main thread because the subscriber runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadView.setVisibility(View.GONE);
                    }
                }, event.getVal());
            }
            break;
            case MainEvent.SHOW_LOAD_PRO_BAR_VIEW: {
                loadProBarView.setVisibility(View.VISIBLE);
                break;
            }
            case MainEvent.HIDE_LOAD_PRO_BAR_VIEW: {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadProBarView.setVisibility(View.GONE);
                    }
                }, event.getVal());
            }
            break;
            case MainEvent.SHOW_MAIN: {
                // showHideFragment shows its first argument and hides the second, so this displays
                // the main fragment and hides the cloud one.
                showHideFragment(rootFragments[1], rootFragments[0]);
                break;
            }
            case MainEvent.SHOW_CLOUD: {
                showHideFragment(rootFragments[0], rootFragments[1]);
                break;
            }
            case MainEvent.SHOW_LOGIN: {
                // The event's integer value is passed on as the login destination.
                channelMainActivity.goToLogin(event.getVal());
            }
            break;
            case MainEvent.SHOW_VIP: {
                loadRootFragment(R.id.id_content, UpgradeMemFragment.newInstance());
            }
            break;
            // A logged-out user is sent to login with TO_VIP as the destination, and the break
            // skips opening the VIP screen. A logged-in user gets the upgrade fragment pushed with
            // start, unlike SHOW_VIP, which loads it as a new root.
            case MainEvent.SHOW_LOGIN_VIP: {
                boolean isLogin = UserInstance.getInstance().isLogin();
                if (!isLogin) {
                    channelMainActivity.goToLogin(LoginFragment.PopToType.TO_VIP);
                    break;
                }
                start(UpgradeMemFragment.newInstance());
            }
            break;
            case MainEvent.SHOW_RATE_DIALOG: {
                // The dialog is recreated if null, and any exception from show is printed and
                // swallowed so this event cannot crash the activity.
                try {
                    if (rateDialog == null) {
                        rateDialog = new RateDialog();
                    }
                    rateDialog.show(getSupportFragmentManager(), getPackageName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case MainEvent.START_UPLOAD_SERVICES: {
                // The upload service receives the current user record, the files bean and the list
                // of paths under the load_path key.
                Intent intent = new Intent(this, UploadService.class);
                intent.putExtra(PhotoRetouchUserTabelDO.class.getName(), UserInstance.getInstance().getUserTabelDO());
                intent.putExtra(FilesBean.class.getName(), UserInstance.getInstance().getJsonBean());
                ArrayList<String> pathList = event.getPaths();
                intent.putStringArrayListExtra("load_path", pathList);
                startService(intent);
            }
            break;
            case MainEvent.START_DOWNLOAD_SERVICES: {
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("PATH", event.getDownloadSavePath());
                intent.putExtra(FilesBean.class.getName(), UserInstance.getInstance().getJsonBean());
                startService(intent);
            }
            break;
            case MainEvent.SHOW_SPACE_LACKING_DIALOG: {
                if (alertDialog != null) {
                    // The event's integer value is formatted into the message string each time
                    // before showing; nothing happens if the dialog was never built.
                    alertDialog.setMessageStr(getString(R.string.alert_upload_failed_msg, event.getVal()));
                    alertDialog.show(getSupportFragmentManager(), "");
                }
            }
            break;
            case MainEvent.SHARE_QQ_WX:
                shareAppUtils.event(event);
                break;
            case MainEvent.SHOW_SHARE_VIP_DIALOG: {
                // A null array returns at once; only an array of exactly two values is used, with
                // the first and second passed to the share dialog.
                if (null == event.getVals()) return;
                if (event.getVals().length == 2)
                    shareAppUtils.show(event.getVals()[0], event.getVals()[1], getSupportFragmentManager());
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToastEvent(ToastEvent event) {
        // A non-null string takes precedence. Otherwise the integer is treated as a string
        // resource id, and 0 means nothing to show, so the method returns. A type matching none of
        // the five cases shows no toast.
        String content = null;
        if (event.getString() != null) {
            content = event.getString();
        } else {
            if (event.getInt() == 0) return;
            content = getResources().getString(event.getInt());
        }
        switch (event.getType()) {
            case ToastEvent.SHOW_TOAST_I:
                Toasty.info(this, content, Toast.LENGTH_SHORT).show();
                AnalyticsHelper.logInfo(getClass().getName(), "----SHOW_TOAST_I------>" + content);
                break;
            case ToastEvent.SHOW_TOAST_W:
                Toasty.warning(this, content, Toast.LENGTH_SHORT).show();
                AnalyticsHelper.logInfo(getClass().getName(), "----SHOW_TOAST_W------>" + content);
                break;
            case ToastEvent.SHOW_TOAST_E:
                Toasty.error(this, content, Toast.LENGTH_SHORT).show();
                AnalyticsHelper.logInfo(getClass().getName(), "----SHOW_TOAST_E------>" + content);
                break;
            case ToastEvent.SHOW_TOAST_N:
                Toasty.normal(this, content, Toast.LENGTH_SHORT).show();
                AnalyticsHelper.logInfo(getClass().getName(), "----SHOW_TOAST_N------>" + content);
                break;
            case ToastEvent.SHOW_TOAST_S:
                Toasty.success(this, content, Toast.LENGTH_SHORT).show();
                AnalyticsHelper.logInfo(getClass().getName(), "----SHOW_TOAST_S------>" + content);
                break;
        }
    }

    /**
     * Type 0 starts a purchase for the given product id and price. Type 1 is a completed
     * subscription, 2 a restore, 6 a failed restore, and 5 opens the subscription instructions. Any
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseEvent(PurchaseEvent event) {

        switch (event.getType()) {
            case 0: {
                if (inAppPurchase != null)
                    inAppPurchase.purchase(this, event.getInt(), event.getPrice());
            }
            break;
            case 1: {
                // When the user is now VIP, both the ad view and its container are hidden;
                // otherwise the container is shown. The success toast is raised by calling
                // onToastEvent directly rather than posting to the bus.
                if (adView != null) {
                    if (UserInstance.getInstance().isVip()) {
                        adView.setVisibility(View.GONE);
                        adRelativeLayout.setVisibility(View.GONE);
                    } else {
                        adRelativeLayout.setVisibility(View.VISIBLE);
                    }
                }
                onToastEvent(new ToastEvent(1004, R.string.label_purchase_sub_success));
            }
            break;
            case 2: {
                onToastEvent(new ToastEvent(1004, R.string.label_purchase_sub_restore));
            }
            break;
            case 6: {
                onToastEvent(new ToastEvent(1002, R.string.label_purchase_sub_restore_fail));
            }
            break;
            case 5:
                start(SubscriptionInstruFragment.newInstance());
                break;
        }

    }

    /**
     * Priority 100 lets this subscriber receive UiEvent before lower-priority subscribers on the
     * same thread mode. UPDATE_UI hides both the ad view and its container.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onUiEvent(UiEvent event) {

        switch (event.getType()) {
            case UiEvent.UPDATE_UI: {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                    adRelativeLayout.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back falls through to the default handling when the promotion layout was never inflated
        // or is not visible.
        if (spreadAppLayout != null) {
            if (spreadAppLayout.getVisibility() == View.VISIBLE) {
                // back is ignored while the promotion layout is shown
            } else {
                super.onBackPressedSupport();
            }
        } else {
            super.onBackPressedSupport();
        }
    }

    public RelativeLayout getAdRelativeLayout() {
        return adRelativeLayout;
    }

    /**
     * With SOURCE retention the IntDef only lets lint check the values passed to initSpreadApp; at
     * runtime they are plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SpreadApp.KNOCKOUT, SpreadApp.HAIR_STYLE_SALON})
    public @interface SpreadApp {
        int KNOCKOUT = 1001;
        int HAIR_STYLE_SALON = 1002;
    }
}
