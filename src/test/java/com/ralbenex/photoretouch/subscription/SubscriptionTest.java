/*
 * Drives the subscription, purchase and unlock flows through the real activities; billing answers
 * unpaid unless a test supplies its own answer. freshProcess clears the EventBus, UserInstance,
 * provider and mobile client singletons and resets InAppPurchase's statics before each test, so
 * every test starts as a new process would. toOffer and toMain walk the launch by tapping
 * whichever first-launch button is present. Views are found by resource name through view and tap.
 * One test binds Listings as the billing service to supply prices, and two call the purchase
 * handler taken from MainActivity by reflection.
 */
package com.ralbenex.photoretouch.subscription;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.nosql.AWSProvider;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.nosql.TokenCodeDO;
import com.ralbenex.photoretouch.shell.Shell;
import com.ralbenex.photoretouch.start.AppStart;
import com.ralbenex.photoretouch.ui.MainActivity;
import com.ralbenex.photoretouch.ui.SplashActivity;
import com.ralbenex.photoretouch.ui.UserAgreeActivity;
import com.ralbenex.photoretouch.ui.fragment.LoginFragment;
import com.ralbenex.photoretouch.ui.fragment.MainFragment;
import com.ralbenex.photoretouch.ui.fragment.SubscriptionInstruFragment;
import com.ralbenex.photoretouch.ui.fragment.UpgradeMemFragment;
import com.ralbenex.photoretouch.utils.DialogUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.InAppPurchase;
import com.ralbenex.photoretouch.utils.PrefHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subscriptions and unlocks: billing answers unpaid, there is no ad and no share app, no code is valid. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    /**
     * The test account's mail, which register saves and stored uses as the lookup key.
     */
    private static final String MAIL = "buyer@mail.example";
    private static final String PWD = "secret12";
    /**
     * Set in freshProcess before each test.
     */
    private Application app;

    @Before
    public void freshProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The sandbox keeps static singletons between tests; a new process would not have them.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The names must match the classes' static fields exactly, or ReflectionHelpers fails the
        // setup.
        ReflectionHelpers.setStaticField(UserInstance.class, "userInstance", null);
        ReflectionHelpers.setStaticField(AWSProvider.class, "instance", null);
        ReflectionHelpers.setStaticField(com.amazonaws.mobile.client.AWSMobileClient.class, "instance", null);
        // These statics are reset directly; a leftover true from an earlier test would make this
        // one start as VIP.
        InAppPurchase.isVip = false;
        InAppPurchase.priceSubDetails = null;
    }

    /** Job 1: the upgrade screen from the main screen, asking for a login first. */
    @Test
    public void upgradeScreenAsksBillingWhichAnswersUnpaid() throws Exception {
        MainActivity main = toMain();
        // The account is saved before login so the login form can find it.
        register(MAIL, PWD);
        // With nobody logged in, the upgrade button opens the login screen, and a good login
        // replaces it with the upgrade screen.
        tap(main, "btn_upgrade_vip");
        assertTrue(top(main) instanceof LoginFragment);
        ((EditText) view(main, "inputEmailView")).setText(MAIL);
        ((EditText) view(main, "inputPwdView")).setText(PWD);
        tap(main, "btn_login");
        AppStart.idle(1500);
        assertTrue(top(main) instanceof UpgradeMemFragment);

        RecyclerView plans = (RecyclerView) view(main, "vip_item_recycler");
        // texts reads only laid-out rows, so the yearly price is checked again after itemAt has
        // scrolled position 3 into view.
        assertEquals(4, plans.getAdapter().getItemCount());
        assertTrue(texts(plans, "tv_price").contains("US$0.99"));
        View yearly = itemAt(plans, 3);
        assertTrue(texts(plans, "tv_price").contains("US$17.99"));
        // The billing service reports no purchase, so neither the user singleton nor the stored
        // account becomes VIP, and the upgrade screen stays.
        yearly.performClick();
        tap(main, "btn_sub");
        AppStart.idle(1500);
        assertFalse(UserInstance.getInstance().isVip());
        assertFalse(stored(MAIL).getVip());
        assertTrue(top(main) instanceof UpgradeMemFragment);

        tap(main, "tv_restore_sub");
        AppStart.idle(1500);
        // Restore finds no owned subscription and reports the restore failure as a toast.
        assertEquals(app.getString(R.string.label_purchase_sub_restore_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(UserInstance.getInstance().isVip());

        tap(main, "tv_subscription_instructions");
        AppStart.idle(500);
        assertTrue(top(main) instanceof SubscriptionInstruFragment);
        tap(main, "sub_instruction_back");
        AppStart.idle(500);
        tap(main, "tv_privacy_policy");
        assertEquals(UserAgreeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main, "btn_close");
        AppStart.idle(500);
        // Closing the upgrade screen returns to the main fragment.
        assertTrue(top(main) instanceof MainFragment);
    }

    /** Job 2: the splash offer. Its close button is what toMain taps on the way to the main screen. */
    @Test
    public void splashOfferAsksBillingThenGoesOn() throws Exception {
        Activity splash = toOffer();
        List<String> rows = texts((RecyclerView) view(splash, "rv_subscribe"), "title_bottom");
        // With no prices from billing, the two rows carry the default prices, the lower one first.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).contains("US$0.99") && rows.get(1).contains("US$17.99"));

        tap(splash, "resume");
        AppStart.idle(1500);
        assertEquals(app.getString(R.string.label_purchase_sub_restore_fail), ShadowToast.getTextOfLatestToast());
        tap(splash, "description");
        AppStart.idle(500);
        assertTrue(top((FragmentActivity) splash) instanceof SubscriptionInstruFragment);
        tap(splash, "sub_instruction_back");
        AppStart.idle(500);
        tap(splash, "privacy_policy");
        assertEquals(UserAgreeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        // Closing the offer with no purchase leaves both VIP flags false and still starts the main
        // screen.
        tap(splash, "next");
        AppStart.idle(1500);
        assertFalse(InAppPurchase.isVip);
        assertFalse(UserInstance.getInstance().isVip());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 3: the billing client's paid answer (made here, in the test alone) reaches the purchase handler. */
    @Test
    public void paidAnswerMakesTheAccountVipAndDropsLocksAndAds() throws Exception {
        // Logging the saved account in before the launch gives the purchase handler an account to
        // update.
        UserInstance.getInstance().login(register(MAIL, PWD));
        MainActivity main = toMain();
        View ads = view(main, "ad_relative_layout");
        // Forced visible so the test can see the purchase hide it.
        ads.setVisibility(View.VISIBLE);
        assertTrue(shown(main, "btn_upgrade_vip"));
        // The FragmentEvent carries the picture path; tapping item 6 of ctlView then shows the
        // filter list, whose filter at position 12 starts locked.
        EventBusUtil.post(new com.ralbenex.photoretouch.event.FragmentEvent(1000, picture()));
        AppStart.idle(2000);
        RecyclerView bar = (RecyclerView) view(main, "ctlView");
        itemAt(bar, 6).performClick();
        AppStart.idle(1500);
        RecyclerView filters = (RecyclerView) view(main, "filterRecycleView");
        assertEquals(View.VISIBLE, lockAt(filters, 12));

        String receipt = "{\"productId\":\"photo_retouch.v1.yearly.all_features\",\"orderId\":\"o1\",\"purchaseToken\":\"t1\","
                + "\"purchaseTime\":1,\"purchaseState\":0,\"autoRenewing\":true}";
        // The receipt is built here, wrapped in PurchaseInfo and TransactionDetails, and passed
        // straight to MainActivity's handler without the billing service.
        billing(main).onProductPurchased("photo_retouch.v1.yearly.all_features",
                new TransactionDetails(new PurchaseInfo(receipt, "sig")));
        AppStart.idle(1500);

        // The in-memory user and the stored account change together: VIP is set and the limit goes
        // from the 50 that register saved to 5000.
        assertTrue(UserInstance.getInstance().isVip());
        PhotoRetouchUserTabelDO account = stored(MAIL);
        assertTrue(account.getVip());
        assertEquals(5000.0, account.getLimit(), 0);
        // The same purchase unlocks the filter and hides the ad layout and the upgrade button.
        assertEquals(View.GONE, lockAt(filters, 12));
        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(View.GONE, view(main, "btn_upgrade_vip").getVisibility());
    }

    /** Job 4: the activation code dialog refuses every code it is given. */
    @Test
    public void activationCodeDialogRefusesCodes() throws Exception {
        MainActivity main = toMain();
        // The saved token's user id equals the first six characters of the last code tried below,
        // yet that code is still refused.
        AWSProvider.getInstance().getDbMapper().save(token("ABC123", "other-secret"));
        Dialog dialog = DialogUtils.showActivationCode(main, (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE));
        EditText code = dialog.findViewById(R.id.editDialog);
        View unlock = dialog.findViewById(R.id.unlockDialog);

        // Three attempts trace the checks in order: an empty field gives the empty-code toast, the
        // five-letter code the format error, and the twelve-character code the activation error.
        unlock.performClick();
        AppStart.idle(300);
        assertEquals(app.getString(R.string.label_code_not_empty), ShadowToast.getTextOfLatestToast());
        code.setText("short");
        unlock.performClick();
        AppStart.idle(300);
        assertEquals(app.getString(R.string.label_code_error), ShadowToast.getTextOfLatestToast());
        code.setText("ABC123guess1");
        unlock.performClick();
        AppStart.idle(1500);
        assertEquals(app.getString(R.string.label_activation_error), ShadowToast.getTextOfLatestToast());
        // A refused code leaves the dialog open, photo saving off and the token record in place.
        assertTrue(dialog.isShowing());
        assertFalse(new PrefHelper().isCanSavePhoto());
        assertNotNull(AWSProvider.getInstance().getDbMapper().load(TokenCodeDO.class, "ABC123", "photoretouch"));
    }

    /** Job 5: share or watch an ad to unlock a locked filter: no ad, no share app, nothing unlocked. */
    @Test
    public void shareOrAdToUnlockFindsNothing() throws Exception {
        MainActivity main = toMain();
        // targets and alerts are read together by index; the third and fourth targets share one
        // alert, and 0 marks the last target, which is checked by the activity it starts instead.
        String[] targets = {"share_qq", "share_qqzone", "share_wx", "share_pyq", "share_facebook"};
        int[] alerts = {R.string.alert_no_install_qq, R.string.alert_no_install_qqZone, R.string.alert_no_install_wx,
                R.string.alert_no_install_wx, 0};
        for (int i = 0; i < targets.length; i++) {
            // Each pass posts this MainEvent, which brings up the unlock offer as the latest
            // dialog; its video button must be hidden.
            EventBusUtil.post(new MainEvent(1017, new Integer[]{1002, 1009}));
            AppStart.idle(500);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, offer.findViewById(R.id.btn_video).getVisibility());
            offer.findViewById(R.id.btn_share).performClick();
            AppStart.idle(500);
            Dialog sheet = ShadowDialog.getLatestDialog();
            // The share sheet opened by the share button is the latest dialog, and its targets are
            // found by resource name.
            sheet.findViewById(main.getResources().getIdentifier(targets[i], "id", main.getPackageName())).performClick();
            AppStart.idle(800);
            if (alerts[i] != 0) {
                // With no sharing app installed, the alert text appears in a dialog fragment,
                // which shownText searches.
                assertTrue(targets[i], shownText(main, app.getString(alerts[i])));
            } else {
                // No Facebook app: the SDK falls back to its own web feed dialog, which reports nothing back here.
                assertEquals("com.facebook.FacebookActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
        }
        // After all five attempts no filter is unlocked and the user is still not VIP.
        assertFalse(com.ralbenex.photoretouch.utils.constants.Constants.IS_LOCK_ONE_FILTER);
        assertFalse(UserInstance.getInstance().isVip());
    }

    /** Rules: a purchase or a valid activation by a logged-out user leaves no account to save and does not crash. */
    @Test
    public void loggedOutPurchaseKeepsNoAccount() throws Exception {
        MainActivity main = toMain();
        // A weekly product with null transaction details while logged out: the handler must return
        // without a crash and without saving an account.
        billing(main).onProductPurchased("photo_retouch.v1.weekly.all_features", null);
        AppStart.idle(500);
        assertFalse(UserInstance.getInstance().isLogin());
        assertEquals(null, UserInstance.getInstance().getUserTabelDO());
        // load gives null because no item exists under this key.
        assertEquals(null, stored(MAIL));
    }

    /** Rule: prices come from the billing client when it lists them (sorted by amount), from the defaults otherwise (job 2). */
    @Test
    public void offerShowsTheBillingClientsPrices() throws Exception {
        // Robolectric hands this Listings object to the app when it binds to that component, so
        // the billing library talks to it instead of a real service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName("com.android.vending", "Listings"), new Listings());
        Activity splash = toOffer();
        List<String> rows = texts((RecyclerView) view(splash, "rv_subscribe"), "title_bottom");
        // Listings prices the first requested id at EUR 19.99 and the second at EUR 1.09, yet 1.09
        // comes first, which is the sorting by amount.
        assertTrue(rows.get(0), rows.get(0).contains("EUR 1.09"));
        assertTrue(rows.get(1), rows.get(1).contains("EUR 19.99"));
        assertFalse(UserInstance.getInstance().isVip());
    }

    /** A billing service, for this test alone, that lists the four plans and owns nothing. */
    static class Listings extends com.android.vending.billing.IInAppBillingService.Stub {
        @Override
        public android.os.Bundle getSkuDetails(int v, String pkg, String type, android.os.Bundle skus) {
            // Each requested id takes the next amount from micros in request order, wrapping after
            // four; 1090000 micros formats as EUR 1.09.
            ArrayList<String> list = new ArrayList<>();
            long[] micros = {19990000, 1090000, 12990000, 5990000};
            int i = 0;
            for (String id : skus.getStringArrayList("ITEM_ID_LIST")) {
                long m = micros[i++ % micros.length];
                list.add("{\"productId\":\"" + id + "\",\"type\":\"subs\",\"price_currency_code\":\"EUR\","
                        + "\"price_amount_micros\":" + m + ",\"price\":\"EUR " + String.format(java.util.Locale.US, "%.2f", m / 1e6) + "\"}");
            }
            // Response code 0 is success, with the details under DETAILS_LIST.
            android.os.Bundle b = answer(0);
            b.putStringArrayList("DETAILS_LIST", list);
            return b;
        }

        @Override
        public android.os.Bundle getPurchases(int v, String pkg, String type, String token) {
            // Success with empty purchase and signature lists: the account owns nothing, so any
            // restore finds no subscription.
            android.os.Bundle b = answer(0);
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
            return b;
        }

        private static android.os.Bundle answer(int code) {
            android.os.Bundle b = new android.os.Bundle();
            b.putInt("RESPONSE_CODE", code);
            return b;
        }

        /**
         * Every other call answers 3, a non-zero response code, so no buy, consume or history
         * request can succeed.
         */
        @Override public int isBillingSupported(int v, String p, String t) { return 3; }
        @Override public android.os.Bundle getBuyIntent(int v, String p, String s, String t, String d) { return answer(3); }
        @Override public int consumePurchase(int v, String p, String t) { return 3; }
        @Override public int stub(int v, String p, String t) { return 3; }
        @Override public android.os.Bundle getBuyIntentToReplaceSkus(int v, String p, List<String> o, String s, String t, String d) { return answer(3); }
        @Override public android.os.Bundle getBuyIntentExtraParams(int v, String p, String s, String t, String d, android.os.Bundle e) { return answer(3); }
        @Override public android.os.Bundle getPurchaseHistory(int v, String p, String t, String c, android.os.Bundle e) { return answer(3); }
        @Override public int isBillingSupportedExtraParams(int v, String p, String t, android.os.Bundle e) { return 3; }
    }

    // ---- helpers ----

    /** From the launcher through the agreement and the guide to the splash's subscription offer. */
    private static Activity toOffer() throws Exception {
        Activity splash = AppStart.launch();
        // Up to 40 rounds, each waiting and then tapping an agree or next button, stop once the
        // offer's close button shows; a longer wait follows before the rows are read.
        for (int i = 0; i < 40 && !shown(splash, "iv_close"); i++) {
            AppStart.idle(500);
            AppStart.tapFirst(splash, "btn_agree", "btn_next");
        }
        AppStart.idle(3000);
        return splash;
    }

    private MainActivity toMain() throws Exception {
        Activity a = AppStart.launch();
        // Up to 60 rounds: any started intent naming an activity other than the splash is started
        // and followed, and otherwise a first-launch button is tapped. The permission intent has
        // no component, so it is skipped. If the main screen is never reached, the final cast
        // throws.
        for (int i = 0; i < 60 && !(a instanceof MainActivity); i++) {
            AppStart.idle(500);
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && next.getComponent() != null && !next.getComponent().getClassName().equals(SplashActivity.class.getName())) {
                a = AppStart.start(next);
                AppStart.idle(1000);
            } else {
                AppStart.tapFirst(a, "btn_agree", "btn_next", "iv_close");
            }
        }
        return (MainActivity) a;
    }

    private static InAppPurchase billing(MainActivity main) throws Exception {
        // The field is looked up by this exact name, so renaming it in MainActivity breaks these
        // tests at run time.
        Field f = MainActivity.class.getDeclaredField("inAppPurchase");
        f.setAccessible(true);
        return (InAppPurchase) f.get(main);
    }

    /**
     * Saves a non-VIP account with limit 50, the value the purchase test expects to see raised.
     */
    private PhotoRetouchUserTabelDO register(String mail, String pwd) {
        PhotoRetouchUserTabelDO user = new PhotoRetouchUserTabelDO();
        user.setMail(mail);
        user.setPassword(pwd);
        user.setVip(false);
        user.setLimit(50.0);
        user.setQuestions(123.0);
        AWSProvider.getInstance(app).getDbMapper().save(user);
        return user;
    }

    private PhotoRetouchUserTabelDO stored(String mail) {
        return AWSProvider.getInstance().getDbMapper().load(PhotoRetouchUserTabelDO.class, mail);
    }

    /**
     * The user id and the type are the two keys that the activation test's load uses to find this
     * record again.
     */
    private static TokenCodeDO token(String user, String id) {
        TokenCodeDO t = new TokenCodeDO();
        t.setUserId(user);
        t.setType("photoretouch");
        t.setTokenid(id);
        return t;
    }

    private String picture() throws Exception {
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        // Written to the cache directory; the same name is overwritten on each call.
        java.io.File f = new java.io.File(app.getCacheDir(), "pic.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /**
     * Returns the lock icon's visibility for the row, VISIBLE while that item is locked.
     */
    private static int lockAt(RecyclerView list, int position) throws Exception {
        return itemAt(list, position).findViewById(R.id.item_lock).getVisibility();
    }

    private static View itemAt(RecyclerView list, int position) throws Exception {
        // Scrolling first lays the row out; without it findViewHolderForAdapterPosition gives null
        // for rows off screen.
        list.scrollToPosition(position);
        AppStart.idle(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View view(Activity a, String id) {
        // Resolves the id from its resource name in the app's package and returns null when the
        // activity has no such view.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private static boolean shown(Activity a, String id) {
        View v = view(a, id);
        return v != null && v.isShown();
    }

    private static void tap(Activity a, String id) throws Exception {
        // Fails with the id as the message when no view of that name could be tapped.
        assertTrue(id, AppStart.tapFirst(a, id));
        AppStart.idle(300);
    }

    /**
     * Unlike Shell.top, this uses isVisible alone and keeps the last visible fragment in the
     * manager's list.
     */
    private static Fragment top(FragmentActivity a) {
        Fragment top = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) top = f;
        }
        return top;
    }

    private static List<String> texts(RecyclerView list, String id) {
        List<String> out = new ArrayList<>();
        int res = list.getResources().getIdentifier(id, "id", list.getContext().getPackageName());
        // Only children attached to the list are read, so rows outside the laid-out range are
        // missed; each child must contain the id, or the null TextView throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(res);
            if (t.isShown()) out.add(t.getText().toString());
        }
        return out;
    }

    /**
     * Searches only dialog fragments' views, so an alert shown as a plain Dialog is not found.
     */
    private static boolean shownText(FragmentActivity a, String text) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof android.support.v4.app.DialogFragment && f.getView() != null && Shell.text(f.getView(), text) != null) {
                return true;
            }
        }
        return false;
    }

}
