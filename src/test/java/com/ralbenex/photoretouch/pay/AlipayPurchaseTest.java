/*
 * Checks that a VIP purchase answered as unpaid (6001) leaves the user without VIP, and that a
 * second try runs again. Before each test a KernelServer starts and its address goes into the
 * system property that BLNetwork reads; it stops after the test. The test builds MainActivity and
 * starts a purchase, then waits for the toast.
 */
package com.ralbenex.photoretouch.pay;


import com.ralbenex.network.BLNetwork;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.start.AppStart;
import com.ralbenex.photoretouch.ui.MainActivity;
import com.ralbenex.photoretouch.utils.PrefHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.KernelServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The Alipay VIP purchase: the kernel server signs the order, Alipay answers unpaid (6001). */
@RunWith(RobolectricTestRunner.class)
public class AlipayPurchaseTest {

    private KernelServer kernel;

    @Before
    public void startKernel() throws Exception {
        kernel = new KernelServer();
        kernel.start();
        // The address must be in the property before the purchase, so the request goes to this
        // server.
        System.setProperty(BLNetwork.SERVER_PROPERTY, kernel.address());
    }

    @After
    public void stopKernel() {
        kernel.stop();
    }

    /**
     * Polls up to 150 times with 100 ms of idle each, then returns the newest toast text or null.
     */
    private String waitToast() throws Exception {
        for (int i = 0; i < 150 && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppStart.idle(100);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void anUnpaidAlipayAnswerLeavesTheUserWithoutVip() throws Exception {
        AppStart.grantPermissions();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.idle(300);
        InAppPurchase purchase = new InAppPurchase(main);
        String unpaid = main.getString(R.string.label_pay_err_6001);

        // Toasts are cleared so waitToast sees only the one from this try.
        ShadowToast.reset();
        purchase.purchase(main, InAppPurchase.PAY_VIP, 0);
        assertEquals(unpaid, waitToast());
        assertFalse(UserInstance.getInstance().isVip());
        assertFalse(new PrefHelper().isPayVip());

        // the failure callback ended the payment: a second try pays again instead of "paying"
        ShadowToast.reset();
        purchase.purchase(main, InAppPurchase.PAY_VIP, 0);
        assertEquals(unpaid, waitToast());
        assertFalse(UserInstance.getInstance().isVip());
    }
}
