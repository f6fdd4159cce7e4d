package com.ralbenex.photoretouch.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.server.KernelServer;
import standin.server.StorageServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app as Android would, with Robolectric as the host. It starts the stand-in servers and
 * points the app at them, grants the permissions, creates the manifest's launcher activity, taps through the
 * first-launch steps a person sees (agreement, guide, subscription offer) and follows each activity the app starts,
 * writing a PNG of every screen it reaches under target/screens/.
 */
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {
        @Test
        public void run() throws Exception {
            KernelServer kernel = new KernelServer();
            kernel.start();
            System.setProperty("ralbenex.kernel.server", kernel.address());
            StorageServer storage = new StorageServer();
            storage.start();
            System.setProperty("ralbenex.storage.server", storage.address());
            try {
                Activity activity = launch();
                Screens screens = new Screens(new File("target/screens"));
                for (int step = 0; step < 60 && !activity.getClass().getSimpleName().equals("MainActivity"); step++) {
                    idle(500);
                    screens.shoot(activity);
                    Intent next = shadowOf(activity).getNextStartedActivity();
                    if (next != null && next.getComponent() != null) {
                        activity = start(next);
                        idle(2000);
                        screens.shoot(activity);
                    } else {
                        tapFirst(activity, "btn_agree", "btn_next", "iv_close");
                    }
                }
            } finally {
                kernel.stop();
                storage.stop();
            }
        }
    }

    /** Grants what the manifest asks for, as a user who allows every request. */
    public static void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS)
                .requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
    }

    /** Grants what the manifest asks for and creates its MAIN/LAUNCHER activity. */
    public static Activity launch() throws Exception {
        grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(launcher);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the main looper and the app's background threads run for the given time. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the first shown view with one of these ids, as a person would tap it. */
    public static boolean tapFirst(Activity activity, String... ids) {
        for (String id : ids) {
            int res = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
            View view = res == 0 ? null : activity.findViewById(res);
            if (view != null && view.isShown()) {
                view.performClick();
                return true;
            }
        }
        return false;
    }

    /** Writes what the activity's window shows as numbered PNGs, one per new screen. */
    public static class Screens {
        private final File dir;
        private int count;
        private String last = "";

        public Screens(File dir) {
            this.dir = dir;
            dir.mkdirs();
        }

        public void shoot(Activity activity) throws Exception {
            View root = activity.getWindow().getDecorView();
            if (root.getWidth() == 0) {
                return;
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String name = activity.getClass().getSimpleName() + describe(activity);
            if (name.equals(last)) {
                return;
            }
            last = name;
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++count, name)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        private static String describe(Activity activity) {
            if (!(activity instanceof android.support.v4.app.FragmentActivity)) {
                return "";
            }
            StringBuilder shown = new StringBuilder();
            for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) activity)
                    .getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    shown.append('-').append(f.getClass().getSimpleName());
                }
            }
            View offer = activity.findViewById(activity.getResources().getIdentifier("iv_close", "id", activity.getPackageName()));
            if (offer != null && offer.isShown()) {
                shown.append("-Subscription");
            }
            return shown.toString();
        }
    }
}
