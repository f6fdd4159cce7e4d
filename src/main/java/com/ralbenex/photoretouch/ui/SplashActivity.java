/*
 * Shows a splash screen with a spinner, then after a delay either walks non-VIP users through a
 * privacy-policy screen, a guide screen and a subscription panel, or sends VIP users straight to
 * the permission request. The three OnNextCallback fields chain the onboarding steps. Each step
 * loads or replaces a fragment in fragment_content, and each falls back to onComplete when it
 * fails. onComplete leads to requestAllPermissions, whose callback, the settings-screen result or
 * a denied rationale opens MainActivity and finishes this activity. In parallel, AWS start-up
 * fetches a remote switch and stores it in PrefHelper, while purchase and toast events arrive over
 * the event bus on the main thread.
 */
package com.ralbenex.photoretouch.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.AWSStartupHandler;
import com.amazonaws.mobile.client.AWSStartupResult;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.dialog.PrivacyPolicyDialog;
import com.ralbenex.photoretouch.event.PurchaseEvent;
import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.nosql.AWSProvider;
import com.ralbenex.photoretouch.nosql.AndroidConfigSwitchDO;
import com.ralbenex.photoretouch.ui.fragment.AppPrivacyPolicyAgreeFragment;
import com.ralbenex.photoretouch.ui.fragment.GuideFragment;
import com.ralbenex.photoretouch.ui.fragment.OnNextCallback;
import com.ralbenex.photoretouch.ui.fragment.SubscriptionInstruFragment;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.CircleWaveBounce;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.InAppPurchase;
import com.ralbenex.photoretouch.utils.L;
import com.ralbenex.photoretouch.utils.PermissionUtils;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.ralbenex.photoretouch.utils.SubscriptionUtil;
import com.github.ybq.android.spinkit.SpinKitView;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implementing the rationale, dialog, subscription-panel and billing callbacks lets this activity
 * itself receive the outcomes of the permission, policy, subscription and purchase flows.
 */
public class SplashActivity extends SupportActivity implements
        EasyPermissions.RationaleCallbacks,
        PrivacyPolicyDialog.OnDialogListener,
        SubscriptionUtil.OnCompleteListener,
        BillingProcessor.IBillingHandler {

    @BindView(R.id.spinKitView)
    SpinKitView spinKitView;
    private InAppPurchase inAppPurchase;
    private PermissionUtils permissionUtils;
    /**
     * Set just around each start of MainActivity, UserAgreeActivity or the instruction fragment,
     * and cleared again once that call returns.
     */
    private boolean lock;
    private PrivacyPolicyDialog dialog;
    private Unbinder unbinder;
    OnNextCallback privacyPolicyNext;
    OnNextCallback guideNext;
    OnNextCallback subNext;
    /**
     * Null until the splash timer fires, then true; the AWS start-up callback returns early once
     * it is true, so the remote switch is not fetched after onboarding has begun.
     */
    AtomicBoolean isLoad;
    /**
     * Created only when subNext inflates the subscription stub; the billing callbacks and
     * onSubscription release it.
     */
    private SubscriptionUtil subscriptionUtil;
    /**
     * Set when onSubscription starts a purchase; onBillingError releases the panel only when this
     * is true.
     */
    private boolean isPurchaseing;
    private PrefHelper prefHelper;
    private Disposable timer;

    /**
     * Static and public, and overwritten by each onCreate: 3000 ms for VIP users, 5000 ms
     * otherwise.
     */
    public static int WAIT_TIME = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binds spinKitView; the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        // Registration lets onPurchaseEvent and onToastEvent receive bus events; onDestroy
        // unregisters.
        EventBusUtil.register(this);
        // AWSProvider is first obtained here with this context; the AWS start-up callback later
        // uses the no-argument getInstance.
        AWSProvider.getInstance(this);
        UserInstance.getInstance();
        inAppPurchase = new InAppPurchase(this);
        spinKitView.setIndeterminateDrawable(new CircleWaveBounce());
        prefHelper = new PrefHelper();

        // Routes billing results (onProductPurchased, onBillingError) back to this activity.
        inAppPurchase.setiBillingHandler(this);

        // First onboarding step: loads the agreement fragment as the root and hands it guideNext,
        // so agreeing moves on to the guide; any exception skips straight to permissions.
        privacyPolicyNext = new OnNextCallback() {
            @Override
            public void onNext(SupportFragment from) {
                try {
                    loadRootFragment(R.id.fragment_content, AppPrivacyPolicyAgreeFragment.newInstance(guideNext), true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    onComplete();
                }
            }
        };
        // Records that the agreement screen should not show again, then shows the guide. When
        // called from a fragment, startWithPop replaces that fragment; when from is null (called
        // directly by showPrivacyPolicyAgree), the guide is loaded as the root.
        guideNext = new OnNextCallback() {
            @Override
            public void onNext(SupportFragment from) {
                try {
                    if (prefHelper != null) {
                        prefHelper.notShowPrivacyPolicyAgreeFragment().commit();
                    }
                    if (from != null) {
                        from.startWithPop(GuideFragment.newInstance(subNext));
                    } else {
                        loadRootFragment(R.id.fragment_content, GuideFragment.newInstance(subNext), true, true);
                    }
                } catch (Exception e) {
                    onComplete();
                }
            }
        };

        // Last onboarding step: pops the calling fragment, if any, and inflates the subscription
        // panel into the activity layout instead of a fragment.
        subNext = new OnNextCallback() {
            @Override
            public void onNext(SupportFragment from) {
                if (from != null) {
                    from.pop();
                }
                try {
                    ViewStub vs = findViewById(R.id.include_subscribe_stub);
                    View view = null;
                    // A ViewStub inflates only once; if it is missing or already inflated, this
                    // catch leaves view null, and the flow moves on to permissions.
                    try {
                        view = vs.inflate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (view == null) {
                        onComplete();
                        return;
                    }

                    // This activity is the listener, so the panel's finish reaches onComplete and
                    // its buttons reach onSubscription and the related callbacks.
                    subscriptionUtil = new SubscriptionUtil(getBaseContext(), view).setOnCompleteListener(SplashActivity.this);

                } catch (Exception e) {
                    e.printStackTrace();
                    onComplete();
                }
            }
        };
        // When AWS start-up completes, the remote AndroidConfigSwitchDO switch is written through
        // setShowGuideFragment. Errors are only logged, so the stored preference keeps its
        // previous value.
        AWSMobileClient.getInstance().initialize(this, new AWSStartupHandler() {
            @Override
            public void onComplete(AWSStartupResult awsStartupResult) {
                Log.e("test_", "setShowGuideFragment 0");
                if (isLoad != null && isLoad.get()) {
                    return;
                }
                Log.e("test_", "setShowGuideFragment 1");
                AWSProvider.getInstance().getShowGuide().subscribe(new Consumer<AndroidConfigSwitchDO>() {
                    @Override
                    public void accept(AndroidConfigSwitchDO androidConfigSwitchDO) throws Exception {
                        Log.e("test_", "setShowGuideFragment 2");
                        prefHelper.setShowGuideFragment(androidConfigSwitchDO.getSwitch()).commit();

                        if (isLoad != null && isLoad.get()) {
                            return;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("test_", "setShowGuideFragment 3:" + throwable.getMessage());
                    }
                });
            }
        }).execute();

        if (UserInstance.getInstance().isVip()) {
            WAIT_TIME = 3000;
        } else {
            WAIT_TIME = 5000;
        }

        // The timer marks loading as done, then sends non-VIP users into onboarding and VIP users
        // straight to permissions. A timer error also goes to permissions. onDestroy disposes it.
        timer = Observable.timer(WAIT_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Set before branching, so an AWS start-up that completes later skips the
                        // remote fetch.
                        isLoad = new AtomicBoolean(true);

                        if (!UserInstance.getInstance().isVip()) {

                            showPrivacyPolicyAgree();

                        } else {
                            onComplete();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onComplete();

                    }
                });
    }

    /**
     * Picks the first onboarding step from the preferences in this order: agreement screen, guide,
     * subscription panel, else permissions. Each step is entered with null, so it loads as the
     * root. For example, with the agreement hidden, the guide off and the subscription panel on,
     * subNext(null) skips the pop and inflates the stub directly.
     */
    public void showPrivacyPolicyAgree() {
        Log.e("test_", "" + prefHelper.isShowFunGuideFragment());
        if (prefHelper.isShowPrivacyPolicyAgreeFragment()) {
            privacyPolicyNext.onNext(null);
        } else {
            if (prefHelper.isShowFunGuideFragment()) {
                guideNext.onNext(null);
            } else {
                if (prefHelper.isShowGuideSubFragment()) {
                    subNext.onNext(null);
                } else {
                    onComplete();
                }
            }
        }
    }

    /**
     * With isShow true, the request waits 200 ms on a Handler for the current thread; every call
     * in this class passes false, so it runs at once.
     */
    private void initPermission(boolean isShow) {
        if (isShow) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAllPermissions();
                }
            }, 200);
        } else {
            requestAllPermissions();
        }
    }

    /**
     * A new PermissionUtils is made on each call, with request code 0; once it reports a result,
     * granted or not, MainActivity opens.
     */
    private void requestAllPermissions() {
        permissionUtils = new PermissionUtils(this);
        permissionUtils.setAfterPermissionGranted(new PermissionUtils.OnAfterPermissionGranted() {
            @Override
            public void afterGet(int requestCode, boolean isGet) {
                intentMainActivity();
            }
        });

        permissionUtils.requestAllPermissions(0);
    }

    /**
     * Several paths reach this method: the permission result, the return from app settings and a
     * denied rationale. synchronized keeps two of them from running the start-and-finish together.
     */
    synchronized private void intentMainActivity() {
        if (!lock) {
            lock = true;
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
            lock = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("test_Permissions--->", "onActivityResult requestCode:" + requestCode);
        // Returning from the app settings screen opened by AppSettingsDialog counts as the end of
        // the permission step.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            intentMainActivity();
        }
        // Every result is also forwarded, so the billing flow can complete purchases started from
        // this activity.
        if (inAppPurchase != null) {
            inAppPurchase.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        // Disposing the timer stops it firing after destruction and starting onboarding on a dead
        // activity.
        if (timer != null) {
            timer.dispose();
        }
        if (inAppPurchase != null) {
            inAppPurchase.release();
            inAppPurchase = null;
        }
        unbinder.unbind();

        if (dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissionUtils was set by requestAllPermissions, which issued the request that this
        // result answers.
        permissionUtils.setRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRationaleAccepted(int requestCode) {
        Log.e("test_Permissions--->", "onRationaleAccepted");
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        Log.e("test_Permissions--->", "onRationaleDenied");
        // Even when the rationale is refused, the app continues to MainActivity.
        intentMainActivity();
    }

    @Override
    public void onNegative() {
        // Both dialog buttons lead on to the permission request without delay.
        Log.i("test_", "Negative");
        initPermission(false);
    }

    @Override
    public void onPositive() {
        Log.i("test_", "Positive");
        initPermission(false);
    }

    @Override
    public void onServiceAgreement() {
        Log.i("test_", "ServiceAgreement");
        if (!lock) {
            lock = true;
            // With IS_USER_AGREE true, UserAgreeActivity shows the user agreement; onPrivacyPolicy
            // omits the extra to show the privacy policy.
            Intent intent = new Intent(this, UserAgreeActivity.class);
            intent.putExtra(UserAgreeActivity.IS_USER_AGREE, true);
            startActivity(intent);
            lock = false;
        }
    }

    @Override
    public void onComplete() {
        // Every onboarding failure, the VIP timer path and the subscription panel's finish end
        // here.
        initPermission(false);
    }

    @Override
    public void onPrivacyPolicy() {
        Log.i("test_", "PrivacyPolicy");
        if (!lock) {
            lock = true;
            startActivity(new Intent(this, UserAgreeActivity.class));
            lock = false;
        }

    }

    @Override
    public void onSubscriptionInstructions() {
        Log.i("test_", "onSubscriptionInstructions");
        if (!lock) {
            lock = true;
            // Loads the instruction fragment as the root of fragment_content; PurchaseEvent type 5
            // also lands here.
            loadRootFragment(R.id.fragment_content, SubscriptionInstruFragment.newInstance());
            lock = false;
        }
    }

    @Override
    public void onSubscription(int type) {
        L.i("onSubscription" + type);
        // An existing VIP just closes the panel; otherwise a purchase of the given type starts at
        // price 0.
        if (InAppPurchase.isVip) {
            subscriptionUtil.release();
            return;
        }
        if (inAppPurchase != null) {
            isPurchaseing = true;
            inAppPurchase.purchase(this, type, 0);
        }
    }

    @Override
    public void onResumeSubscription() {
        // Always starts a purchase of type 1 at price 0.
        inAppPurchase.purchase(this, 1, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//线程控制
    public void onPurchaseEvent(PurchaseEvent event) {
        // Type 0 starts a purchase with the event's int and price, types 1, 2 and 6 become toasts,
        // type 5 opens the instructions, and other types are ignored.
        switch (event.getType()) {
            case 0:
                if (inAppPurchase != null) {
                    inAppPurchase.purchase(this, event.getInt(), event.getPrice());
                }
                break;
            case 1:
                onToastEvent(new ToastEvent(1004,
                        R.string.label_purchase_sub_success));
                break;
            case 2:
                onToastEvent(new ToastEvent(1004,
                        R.string.label_purchase_sub_restore));
                break;
            case 6:
                onToastEvent(new ToastEvent(1002,
                        R.string.label_purchase_sub_restore_fail));
                break;
            case 5:
                onSubscriptionInstructions();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//线程控制
    public void onToastEvent(ToastEvent event) {
        String str;

        // A non-null string wins over the resource id; with no string and an id of 0, nothing is
        // shown.
        if (event.getString() != null) {
            str = event.getString();
        } else {
            if (event.getInt() == 0) return;
            str = getResources().getString(event.getInt());
        }
        // The type picks the Toasty style, and each shown toast is also logged; unknown types show
        // and log nothing.
        switch (event.getType()) {
            case ToastEvent.SHOW_TOAST_N:
                Toasty.normal(this, str, Toast.LENGTH_SHORT).show();
                AnalyticsHelper.logInfo(getClass().getName(), "----SHOW_TOAST_N------>" + str);
                break;
            case ToastEvent.SHOW_TOAST_E:
                Toasty.error(this, str, Toast.LENGTH_SHORT).show();
                AnalyticsHelper.logInfo(getClass().getName(), "----SHOW_TOAST_E------>" + str);
                break;
            case ToastEvent.SHOW_TOAST_W:
                Toasty.warning(this, str, Toast.LENGTH_SHORT).show();
                AnalyticsHelper.logInfo(getClass().getName(), "----SHOW_TOAST_W------>" + str);
                break;
            case ToastEvent.SHOW_TOAST_I:
                Toasty.info(this, str, Toast.LENGTH_SHORT).show();
                AnalyticsHelper.logInfo(getClass().getName(), "----SHOW_TOAST_I------>" + str);
                break;
            case ToastEvent.SHOW_TOAST_S:
                Toasty.success(this, str, Toast.LENGTH_SHORT).show();
                AnalyticsHelper.logInfo(getClass().getName(), "----SHOW_TOAST_S------>" + str);
                break;
            default:
                break;
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fade animations for all four fragment transitions: enter, exit, pop enter and pop exit.
        return new FragmentAnimator(R.anim.anim_fade_in, R.anim.anim_fade_out, R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // A completed purchase closes the subscription panel.
        subscriptionUtil.release();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // Only a purchase started by onSubscription closes the panel on error; errors from other
        // purchases leave it open.
        if (isPurchaseing) {
            subscriptionUtil.release();
        }
    }
}
