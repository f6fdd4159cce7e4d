/*
 * Starts subscription purchases and restores through a BillingProcessor, tracks VIP state and
 * builds the subscription price cards shown to the user. The constructor creates and initializes
 * the processor and fills defaultSubBean with hard-coded prices. purchase picks a PurchaseAction
 * by action type and runs it at once, or parks it in pendingAction until onBillingInitialized runs
 * it. Billing callbacks update the static isVip flag, preferences and the remote user record, then
 * post events through EventBusUtil and forward to an optional outside handler. After
 * initialization, PriceSubscribeSource loads store prices into priceSubDetails, and getSubPriceDs
 * prefers those over the defaults.
 */
package com.ralbenex.photoretouch.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.CloudEvent;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.event.PurchaseEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.nosql.AWSProvider;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.utils.constants.Constants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InAppPurchase implements BillingProcessor.IBillingHandler {
    public static final boolean CAN_PURCHASE = true;
    static boolean isPaying = false;
    /**
     * Shared by every instance; set to true on any purchase and recomputed from owned
     * subscriptions on restore.
     */
    public static boolean isVip = false;
    /**
     * Optional listener that receives forwarded purchase and error callbacks; release sets it to
     * null so it is no longer called.
     */
    private BillingProcessor.IBillingHandler iBillingHandler;
    /**
     * Request made while the processor was not yet initialized; onBillingInitialized runs it once
     * and clears it. Only the latest request is kept.
     */
    private PurchaseAction pendingAction = null;
    /**
     * Action types passed to purchase; the subscription values 2 to 5 equal the product types
     * returned by getProductTypeById.
     */
    public static final int ACTION_RESTORE = 1;
    public static final int ACTION_SUBSCRIBE_WEEKLY = 2;
    public static final int ACTION_SUBSCRIBE_MONTHLY = 3;
    public static final int ACTION_SUBSCRIBE_HALF_YEAR = 4;
    public static final int ACTION_SUBSCRIBE_YEARLY = 5;
    private static final String IN_APP_LICENSE_KEY = "YOUR_GOOGLE_PLAY_LICENSE_KEY";
    private static final String IN_APP_SUBSCRIPTION_WEEKLY = "photo_retouch.v1.weekly.all_features";
    private static final String IN_APP_SUBSCRIPTION_MONTHLY = "photo_restouch.v1.monthly.all_features";
    private static final String IN_APP_SUBSCRIPTION_HALF_YEAR = "photo_retouch.v1.half_year.all_features";
    private static final String IN_APP_SUBSCRIPTION_YEARLY = "photo_retouch.v1.yearly.all_features";
    private PrefHelper prefHelper = new PrefHelper();
    BillingProcessor billingProcessor;
    /**
     * Last action type given to purchase; showError reads it.
     */
    public int currentActionType;


    /**
     * Ids whose store listings PriceSubscribeSource queries, in weekly, monthly, half-year, yearly
     * order.
     */
    static ArrayList<String> productIds = new ArrayList<>();

    //订阅商品 ID 列表
    static {
        productIds.add(IN_APP_SUBSCRIPTION_WEEKLY);
        productIds.add(IN_APP_SUBSCRIPTION_MONTHLY);
        productIds.add(IN_APP_SUBSCRIPTION_HALF_YEAR);
        productIds.add(IN_APP_SUBSCRIPTION_YEARLY);
    }

    /**
     * Setup finishes later through onBillingInitialized or onBillingError. Default price cards are
     * built now so getSubPriceDs has data before any store prices arrive.
     */
    public InAppPurchase(Activity activity) {
        billingProcessor = BillingProcessor.newBillingProcessor(activity, IN_APP_LICENSE_KEY, this);
        billingProcessor.initialize();
        setDefaultSubBean();
    }

    /**
     * The outside handler is dropped before the processor is released, so callbacks are no longer
     * forwarded afterwards.
     */
    public void release() {
        iBillingHandler = null;
        if (billingProcessor != null) {
            billingProcessor.release();
        }
    }

    /**
     * A billing request that may be run later. It holds the activity weakly so a parked action
     * does not keep an activity alive, which means getActivity can return null.
     */
    public abstract class PurchaseAction {

        private WeakReference<Activity> activityWeakReference;

        PurchaseAction(Activity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        public abstract void execute(BillingProcessor billingProcessor);

        public Activity getActivity() {
            return activityWeakReference.get();
        }
    }

    private class PurchaseSubscribe extends PurchaseAction {
        private final String productId;

        PurchaseSubscribe(Activity activity, String productId) {
            super(activity);
            this.productId = productId;
        }

        @Override
        public void execute(BillingProcessor billingProcessor) {
            // If the activity is gone, the subscription flow is skipped without any callback.
            Activity act = getActivity();
            if (act != null) {
                // The log line itself calls loadOwnedPurchasesFromGoogle, so owned purchases are
                // reloaded before every subscribe call.
                Log.e("test_", "----------开始内购" + billingProcessor.loadOwnedPurchasesFromGoogle() + "," + productId);
                billingProcessor.subscribe(act, productId);
            }
        }
    }

    private class PurchaseRestore extends PurchaseAction {
        PurchaseRestore(Activity activity) {
            super(activity);
        }

        @Override
        public void execute(BillingProcessor billingProcessor) {
            Log.e("test_", "----------开始恢复" + billingProcessor.loadOwnedPurchasesFromGoogle());
            // When owned purchases load, VIP state is recomputed through the same method the
            // library calls after a restore; otherwise a PurchaseEvent with code 6 is posted.
            if (billingProcessor.loadOwnedPurchasesFromGoogle()) {
                InAppPurchase.this.onPurchaseHistoryRestored();
            } else {
                EventBusUtil.post(new PurchaseEvent(6));
            }
        }
    }


    /**
     * 内购 action
     *
     * @param activity
     */
    public void purchase(final Activity activity, final int actionType, float itemPrice) {
        // Stored first so showError can tell which action was being attempted when an error
        // arrives.
        this.currentActionType = actionType;

        AnalyticsHelper.logInfo("Purchase", "====   开始订阅");
        PurchaseAction action = null;
        // An unknown action type leaves action null: nothing runs, though initialization is still
        // retried below if needed.
        switch (actionType) {
            case ACTION_RESTORE:
                action = new PurchaseRestore(activity);
                break;
            case ACTION_SUBSCRIBE_WEEKLY:
                action = new PurchaseSubscribe(activity, IN_APP_SUBSCRIPTION_WEEKLY);
                break;
            case ACTION_SUBSCRIBE_MONTHLY:
                action = new PurchaseSubscribe(activity, IN_APP_SUBSCRIPTION_MONTHLY);
                break;
            case ACTION_SUBSCRIBE_HALF_YEAR:
                action = new PurchaseSubscribe(activity, IN_APP_SUBSCRIPTION_HALF_YEAR);
                break;
            case ACTION_SUBSCRIBE_YEARLY:
                action = new PurchaseSubscribe(activity, IN_APP_SUBSCRIPTION_YEARLY);
                break;
            default:
                break;
        }
        Log.e("test_", " ------ 内购是否初始化？ " + billingProcessor.isInitialized());
        //内购未初始化，则重新执行初始化
        if (billingProcessor.isInitialized()) {
            //初始化成功直接吊起订阅接口
            if (action != null) action.execute(billingProcessor);
        } else {
            // Replaces any earlier parked action.
            pendingAction = action;
            billingProcessor.initialize();
            if (iBillingHandler != null) {
                iBillingHandler.onBillingError(-1, null);
            }
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.e("test_", "---------onProductPurchased 购买成功");
        // VIP is granted for any purchased product id. The flag is also stored through PrefHelper,
        // and for a logged-in user the VIP record is saved remotely before the events go out.
        isVip = true;
        prefHelper.setPayVip().commit();
        if (UserInstance.getInstance().isLogin())
            AWSProvider.getInstance().save(UserInstance.getInstance().getVipUserTabelDO());
        EventBusUtil.postPurchase(1);
        EventBusUtil.post(new CloudEvent(1006));
        EventBusUtil.post(new EditEvent(1023));
        EventBusUtil.postUpdateUI();
        AnalyticsHelper.logInfo("purchase", "=== " + productId + "  " + isPurchasedSubscribe());
        if (iBillingHandler != null) {
            iBillingHandler.onProductPurchased(productId, details);
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e("test_", "---------内购恢复");
        // Recomputed from owned subscriptions, so a restore can also turn VIP off.
        isVip = isPurchasedSubscribe();
        if(UserInstance.getInstance().isLogin()) {
            Log.e("test_", "---------内购恢复成功" + isVip);
            Constants.isRestore = true;
            Constants.isVip = isVip;
            // The remote record is written only when it disagrees with the local user: a VIP
            // record when subscribed but not marked VIP, a basic record when marked VIP but no
            // longer subscribed.
            if (isVip) {
                if(!UserInstance.getInstance().isVip()) {
                    PhotoRetouchUserTabelDO vipUserTabelDO = UserInstance.getInstance().getVipUserTabelDO();
                    AWSProvider.getInstance().save(vipUserTabelDO);
                }
            } else {
                if(UserInstance.getInstance().isVip()) {
                    PhotoRetouchUserTabelDO basicUserTabelDO = UserInstance.getInstance().getBasicUserTabelDO();
                    AWSProvider.getInstance().save(basicUserTabelDO);
                }
            }
        }
        // The CloudEvent and the UI update are posted in every case; the edit and purchase events
        // only when the user is VIP.
        EventBusUtil.post(new CloudEvent(1006));
        if (isVip) {
            EventBusUtil.post(new EditEvent(1023));
            EventBusUtil.post(new PurchaseEvent(2));
        }
        EventBusUtil.postUpdateUI();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // A toast is shown for known codes before the error is logged and forwarded to the outside
        // handler.
        showError(errorCode);
        Log.e("test_", errorCode + "");
        AnalyticsHelper.logError("purchase", "PURCHASE ERROR:=== " + errorCode + "  ");
        if (iBillingHandler != null) {
            iBillingHandler.onBillingError(errorCode, error);
        }
    }

    @Override
    public void onBillingInitialized() {
        Log.e("test_", "----------内购初始化成功:");
        // Runs the request parked by purchase, then clears it so it runs only once.
        if (pendingAction != null) {
            pendingAction.execute(billingProcessor);
            pendingAction = null;
        }
        // Store prices are fetched on the io scheduler and the result is handled on the main
        // thread. A false result rebuilds the defaults, and errors are dropped.
        Observable.create(new PriceSubscribeSource(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubBeanFallbackConsumer(this), new SubBeanErrorConsumer(this));
    }


    /**
     * 初始化sub price
     */
    public void setDefaultSubBean() {
        // Returns early when defaults already exist; the list is static, so later instances reuse
        // the first one.
        if (defaultSubBean != null && defaultSubBean.size() > 0) return;
        defaultSubBean = new ArrayList<>();
        SubBean subWeek = new SubBean();
        SubBean subMonth = new SubBean();
        SubBean subHalfYear = new SubBean();
        SubBean subYear = new SubBean();
        setSub(subWeek, IN_APP_SUBSCRIPTION_WEEKLY);
        setSub(subMonth, IN_APP_SUBSCRIPTION_MONTHLY);
        setSub(subHalfYear, IN_APP_SUBSCRIPTION_HALF_YEAR);
        setSub(subYear, IN_APP_SUBSCRIPTION_YEARLY);
        defaultSubBean.add(subWeek);
        defaultSubBean.add(subMonth);
        defaultSubBean.add(subHalfYear);
        defaultSubBean.add(subYear);
    }

    /**
     * The tags are built after the price is set because they format that price into their strings;
     * for example, weekly gets US$0.99, and its price tag is formatted with US$0.99 and discount
     * 0%.
     */
    public void setSub(SubBean bean, String productId) {
        bean.setSub_price(getDefaultSubPrice(productId));
        bean.setFree_tag(getFreeTagById(productId));
        bean.setSub_title(getSubTitleById(productId));
        bean.setSub_title1(getSubTitle1ById(productId));
        bean.setPrice_tag(getPriceTagById(bean.getSub_price(), productId));
        bean.setPrice_tag1(getPriceTag1ById(bean.getSub_price(), productId));
        bean.setProduct_type(getProductTypeById(productId));
        bean.setProduct_id(productId);
    }

    /**
     * Price cards built from store listings, sorted by ascending price; null until
     * PriceSubscribeSource has run with a result.
     */
    public static List<SubBean> priceSubDetails;
    /**
     * Fallback cards with hard-coded prices, in weekly, monthly, half-year, yearly order.
     */
    public static List<SubBean> defaultSubBean;

    /**
     * Unknown ids give an empty string.
     */
    public String getDefaultSubPrice(String productID) {
        String price = "";
        switch (productID) {
            case IN_APP_SUBSCRIPTION_WEEKLY:
                price = "US$0.99";
                break;
            case IN_APP_SUBSCRIPTION_MONTHLY:
                price = "US$5.49";
                break;
            case IN_APP_SUBSCRIPTION_HALF_YEAR:
                price = "US$11.99";
                break;
            case IN_APP_SUBSCRIPTION_YEARLY:
                price = "US$17.99";
                break;
            default:
                price = "";
                break;
        }
        return price;
    }

    /**
     * Unknown ids give 0; the four known ids give 2 to 5.
     */
    public int getProductTypeById(String id) {
        int type = 0;
        switch (id) {
            case IN_APP_SUBSCRIPTION_WEEKLY:
                type = 2;
                break;
            case IN_APP_SUBSCRIPTION_MONTHLY:
                type = 3;
                break;
            case IN_APP_SUBSCRIPTION_HALF_YEAR:
                type = 4;
                break;
            case IN_APP_SUBSCRIPTION_YEARLY:
                type = 5;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Reads localized strings through the application context; unknown ids give an empty title.
     * The other title and tag lookups below follow the same pattern.
     */
    public String getSubTitleById(String id) {
        String title = "";
        switch (id) {
            case IN_APP_SUBSCRIPTION_WEEKLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_week_title);
                break;
            case IN_APP_SUBSCRIPTION_MONTHLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_month_title);
                break;
            case IN_APP_SUBSCRIPTION_HALF_YEAR:
                title = BaseApp.getContext().getResources().getString(R.string.sub_half_year_title);
                break;

            case IN_APP_SUBSCRIPTION_YEARLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_year_title);
                break;
            default:
                break;
        }
        return title;
    }


    /**
     * Used as the second format argument of the price tag.
     */
    public static String getSubPriceDiscountById(String productId) {
        String price = "";
        switch (productId) {
            case IN_APP_SUBSCRIPTION_WEEKLY:
                price = "0%";
                break;
            case IN_APP_SUBSCRIPTION_MONTHLY:
                price = "50%";
                break;
            case IN_APP_SUBSCRIPTION_HALF_YEAR:
                price = "38%";
                break;

            case IN_APP_SUBSCRIPTION_YEARLY:
                price = "71%";
                break;
            default:
                break;
        }
        return price;
    }

    /**
     * Store-loaded cards are used when the list is non-empty; otherwise the defaults are returned,
     * which are null until an InAppPurchase has been constructed.
     */
    public static List<SubBean> getSubPriceDs() {
        if (priceSubDetails != null && priceSubDetails.size() > 0) {
            return priceSubDetails;
        }
        return defaultSubBean;
    }

    /**
     * Numeric price per product; unknown ids give 0.
     */
    public double getSubPriceValueById(String productId) {
        double price = 0;
        switch (productId) {
            case IN_APP_SUBSCRIPTION_WEEKLY:
                price = 2.49;
                break;
            case IN_APP_SUBSCRIPTION_MONTHLY:
                price = 5.49;
                break;
            case IN_APP_SUBSCRIPTION_HALF_YEAR:
                price = 11.99;
                break;

            case IN_APP_SUBSCRIPTION_YEARLY:
                price = 17.99;
                break;
            default:
                break;
        }
        return price;
    }

    public String getSubTitle1ById(String id) {
        String title = "";
        switch (id) {
            case IN_APP_SUBSCRIPTION_WEEKLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_week_title1);
                break;
            case IN_APP_SUBSCRIPTION_MONTHLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_month_title1);
                break;
            case IN_APP_SUBSCRIPTION_HALF_YEAR:
                title = BaseApp.getContext().getResources().getString(R.string.sub_half_year_title1);
                break;

            case IN_APP_SUBSCRIPTION_YEARLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_year_title1);
                break;
            default:
                break;
        }
        return title;
    }

    public String getFreeTagById(String id) {
        String title = "";
        switch (id) {
            case IN_APP_SUBSCRIPTION_WEEKLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_week_free_tag);
                break;
            case IN_APP_SUBSCRIPTION_MONTHLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_month_free_tag);
                break;
            case IN_APP_SUBSCRIPTION_HALF_YEAR:
                title = BaseApp.getContext().getResources().getString(R.string.sub_half_year_free_tag);
                break;

            case IN_APP_SUBSCRIPTION_YEARLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_year_free_tag);
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * 价格字符串
     */
    public String getPriceTagById(String price, String id) {
        String title = "";
        switch (id) {
            case IN_APP_SUBSCRIPTION_WEEKLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_week_tag);
                break;
            case IN_APP_SUBSCRIPTION_MONTHLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_month_tag);
                break;
            case IN_APP_SUBSCRIPTION_HALF_YEAR:
                title = BaseApp.getContext().getResources().getString(R.string.sub_half_year_tag);
                break;
            case IN_APP_SUBSCRIPTION_YEARLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_year_tag);
                break;
            default:
                break;
        }

        // String.format ignores extra arguments, so a pattern with one placeholder works on the
        // first try. If the two-argument call throws, formatting is retried with the price only.
        // If that also fails, the unformatted string is returned.
        try {
            title = String.format(title, price, getSubPriceDiscountById(id));
        } catch (Exception e) {
            e.printStackTrace();

            try {
                title = String.format(title, price);
            } catch (Exception ignored) {
            }
        }
        return title;
    }

    public String getPriceTag1ById(String price, String id) {
        String title = "";
        switch (id) {
            case IN_APP_SUBSCRIPTION_WEEKLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_week_tag1);
                break;
            case IN_APP_SUBSCRIPTION_MONTHLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_month_tag1);
                break;
            case IN_APP_SUBSCRIPTION_HALF_YEAR:
                title = BaseApp.getContext().getResources().getString(R.string.sub_half_year_tag1);
                break;
            case IN_APP_SUBSCRIPTION_YEARLY:
                title = BaseApp.getContext().getResources().getString(R.string.sub_year_tag1);
                break;
            default:
                break;
        }

        try {
            // Only the price is formatted in; on failure the raw string is kept.
            title = String.format(title, price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the activity result to the processor and returns whether the processor handled
        // it.
        return billingProcessor.handleActivityResult(requestCode, resultCode, data);
    }

    public boolean isPurchased() {
        return false;
    }

    /**
     * 判断是否已经订阅
     */
    public boolean isPurchasedSubscribe() {
        // Any owned subscription whose id contains all_features counts, which matches all four
        // product ids here.
        return subscribeEnabled(billingProcessor.listOwnedSubscriptions());
    }

    /**
     * An empty list gives false; each receipt is logged until the first match.
     */
    private boolean subscribeEnabled(List<String> subscribeReceipts) {
        boolean isEnable = false;
        for (String receipt : subscribeReceipts) {
            AnalyticsHelper.logInfo("Purchase_", " == " + receipt);
            if (receipt.contains("all_features")) {
                isEnable = true;
                break;
            }
        }
        return isEnable;
    }


    /**
     * Codes 1 to 8 each show a toast; any other code, including -1, shows nothing.
     */
    public void showError(int code) {
        switch (code) {
            case 1://取消
                EventBusUtil.postToast(1001, R.string.label_purchase_error_1);
                break;
            case 2:
                EventBusUtil.postToast(1001, R.string.label_purchase_error_2);
                break;
            case 3:
                EventBusUtil.postToast(1001, R.string.label_purchase_error_3);
                break;
            case 4:
                EventBusUtil.postToast(1001, R.string.label_purchase_error_4);
                break;
            case 5:
                EventBusUtil.postToast(1001, R.string.label_purchase_error_5);
                break;
            case 6:
                EventBusUtil.postToast(1001, R.string.label_purchase_error_6);
                break;
            case 7:
                EventBusUtil.postToast(1001, R.string.label_purchase_error_7);
                if (currentActionType == ACTION_SUBSCRIBE_WEEKLY
                        || currentActionType == ACTION_SUBSCRIBE_MONTHLY
                        || currentActionType == ACTION_SUBSCRIBE_HALF_YEAR
                        || currentActionType == ACTION_SUBSCRIBE_YEARLY) {
                }
                break;
            case 8:
                EventBusUtil.postToast(1001, R.string.label_purchase_error_8);
                break;
        }
    }

    /**
     * The handler set here receives the forwarded callbacks until release clears it.
     */
    public void setiBillingHandler(BillingProcessor.IBillingHandler billingHandler) {
        iBillingHandler = billingHandler;
    }
}
