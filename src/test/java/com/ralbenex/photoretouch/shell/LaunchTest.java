/*
 * Drives the launch from the launcher intent under Robolectric: the splash shows the agreement,
 * two guide pages and the subscription offer in turn, then asks for permissions and, once they are
 * granted, starts the main screen. A second launch must skip every one of those steps. Each test
 * taps views through AppStart.tapFirst and calls AppStart.idle between steps. Activities pass
 * through Shell.track so the teardown can take them off the event bus. The preferences written on
 * the first launch are what the later launch reads back.
 */
package com.ralbenex.photoretouch.shell;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.start.AppStart;
import com.ralbenex.photoretouch.ui.MainActivity;
import com.ralbenex.photoretouch.ui.SplashActivity;
import com.ralbenex.photoretouch.ui.UserAgreeActivity;
import com.ralbenex.photoretouch.ui.fragment.AppPrivacyPolicyAgreeFragment;
import com.ralbenex.photoretouch.ui.fragment.GuideFragment;
import com.ralbenex.photoretouch.ui.fragment.MainFragment;
import com.ralbenex.photoretouch.utils.PrefHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch: first-launch steps, then a later launch that skips them; the agreement's two texts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void tearDown() {
        // Runs after every test, so activities and event-bus registrations from one test cannot
        // reach the next.
        Shell.closeAll();
    }

    /** Creates the launcher activity without granting anything and waits out the splash. */
    private static FragmentActivity splash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent is the package manager's launcher intent for this app, so whichever activity
        // the manifest marks as launcher starts; the next line checks that it is the splash.
        Activity a = Shell.track(AppStart.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        assertTrue(a instanceof SplashActivity);
        // This wait must outlast the splash, or the caller would find no step on screen yet.
        AppStart.idle(5600);
        return (FragmentActivity) a;
    }

    /**
     * True only when the view exists and it and all its ancestors are visible, so a laid-out but
     * hidden page counts as not shown.
     */
    private static boolean shown(Activity a, int id) {
        View v = a.findViewById(id);
        return v != null && v.isShown();
    }

    @Test
    public void firstLaunchRunsEachStepThenALaterLaunchGoesStraightToTheMainScreen() throws Exception {
        FragmentActivity splash = splash();
        // With no agreement given yet, the top fragment is the agreement; Shell.top takes the last
        // fragment that is added, not hidden, not being removed and has a view.
        assertTrue(Shell.top(splash) instanceof AppPrivacyPolicyAgreeFragment);

        assertTrue(AppStart.tapFirst(splash, "btn_agree"));
        AppStart.idle(300);
        assertTrue(Shell.top(splash) instanceof GuideFragment);
        // The second guide image is hidden at first, which is how the test tells the first guide
        // page from the second.
        assertFalse(shown(splash, R.id.iv_guide_2));
        assertTrue(AppStart.tapFirst(splash, "btn_next"));
        AppStart.idle(800);
        assertTrue("second guide step", shown(splash, R.id.iv_guide_2));
        assertTrue(AppStart.tapFirst(splash, "btn_next"));
        AppStart.idle(300);
        assertTrue("subscription offer", shown(splash, R.id.iv_close));
        // Nothing may start while the offer is up; the main screen only comes after the permission
        // step.
        assertNull(shadowOf(splash).getNextStartedActivity());

        assertTrue(AppStart.tapFirst(splash, "iv_close"));
        AppStart.idle(300);
        // Closing the offer triggers the permission request; its request code is recorded here and
        // must be passed back unchanged below.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertNotNull("permission request", asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(android.Manifest.permission.CAMERA));
        // Robolectric also records the request as a started activity with the permission action,
        // and this read consumes it, so the next read returns the main-screen intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // Granting in the shadow application and then calling onRequestPermissionsResult plays the
        // system dialog's part; one PERMISSION_GRANTED per requested permission means all were
        // accepted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        FragmentActivity main = Shell.track((FragmentActivity) AppStart.start(next));
        AppStart.idle(300);
        assertTrue(Shell.top(main) instanceof MainFragment);

        // The later launch reads the same preferences, so no step fragment may appear and the
        // splash goes straight to the main screen.
        FragmentActivity again = Shell.track((FragmentActivity) AppStart.launch());
        AppStart.idle(5600);
        assertNull("no step shown again", Shell.top(again));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertFalse(new PrefHelper().isShowPrivacyPolicyAgreeFragment());
    }

    @Test
    public void splashLeftBeforeItsTimerOpensNothing() throws Exception {
        // Marks the start as done, not a first launch, with both guide pages switched off, so no
        // step can hold the splash.
        Shell.afterStart(false);
        new PrefHelper().notShowFunGuideFragment().notShowGuideSubFragment().commit();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Leaving the splash before the wait must cancel its pending start, so nothing is recorded
        // as started once the timer would have fired.
        c.pause().stop().destroy();
        AppStart.idle(5600);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    @Test
    public void agreementScreenOpensTheUserAgreementAndThePrivacyPolicyAndBackClosesThem() throws Exception {
        FragmentActivity splash = splash();
        // Each pair is the link's view id and the string resource that the opened text screen must
        // show; both links open the same activity.
        int[][] links = {{R.id.tv_user_agreement, R.string.user_agreement_content},
                {R.id.tv_privacy_policy, R.string.privacy_policy_content}};
        for (int[] link : links) {
            splash.findViewById(link[0]).performClick();
            Intent open = shadowOf(splash).getNextStartedActivity();
            assertEquals(UserAgreeActivity.class.getName(), open.getComponent().getClassName());
            Activity text = AppStart.start(open);
            // Shell.shows matches only a shown TextView whose whole text equals the resource
            // string.
            assertTrue(Shell.shows(text.getWindow().getDecorView(), text.getString(link[1])));
            text.findViewById(R.id.back).performClick();
            AppStart.idle(100);
            assertTrue(text.isFinishing());
        }
        // Reading either text is not agreeing: the agreement stays on top and its preference is
        // still set.
        assertTrue("the agreement waits", Shell.top(splash) instanceof AppPrivacyPolicyAgreeFragment);
        assertTrue(new PrefHelper().isShowPrivacyPolicyAgreeFragment());
    }
}
