package com.ralbenex.photoretouch.shell;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbenex.photoretouch.start.AppStart;
import com.ralbenex.photoretouch.ui.MainActivity;
import com.ralbenex.photoretouch.utils.PrefHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;


/** What the shell tests share: the state the start leaves behind, and reading what a screen shows (the other tests read it here too). */
public final class Shell {
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    private static final List<Object> started = new ArrayList<>();

    private Shell() {
    }

    /** Permissions granted and the first-launch steps done, as the start leaves them. */
    static void afterStart(boolean firstApp) throws Exception {
        AppStart.grantPermissions();
        new PrefHelper().notShowPrivacyPolicyAgreeFragment().setShowMainGuide(false).setFirstApp(firstApp).commit();
    }

    /** Opens the main screen as the splash does, and lets it settle. */
    static MainActivity main() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        started.add(c.get());
        AppStart.idle(300);
        return c.get();
    }

    /** Notes an activity the test made, for closeAll. */
    static <T> T track(T activity) {
        started.add(activity);
        return activity;
    }

    /** Destroys what main() opened and takes every tracked activity off the event bus. */
    static void closeAll() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        opened.clear();
        for (Object a : started) {
            if (EventBus.getDefault().isRegistered(a)) {
                EventBus.getDefault().unregister(a);
            }
        }
        started.clear();
    }

    /** The shown fragment on top of the activity. */
    static Fragment top(FragmentActivity activity) {
        List<Fragment> list = activity.getSupportFragmentManager().getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f.isAdded() && !f.isHidden() && !f.isRemoving() && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    static boolean argsHold(Fragment f, String value) {
        for (String key : f.getArguments().keySet()) {
            if (value.equals(String.valueOf(f.getArguments().get(key)))) {
                return true;
            }
        }
        return false;
    }

    /** True when a shown TextView under root reads the text. */
    static boolean shows(View root, CharSequence text) {
        return text(root, text) != null;
    }

    /** The shown TextView under root that reads the text, or null. */
    public static View text(View root, CharSequence text) {
        if (root instanceof TextView && root.isShown() && text.toString().equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
