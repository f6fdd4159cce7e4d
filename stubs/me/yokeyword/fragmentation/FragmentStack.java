// Stand-in helper for the Fragmentation library (me.yokeyword.fragmentation, not served by any registry):
// the fragment stack that SupportActivity and SupportFragment share, kept over the support FragmentManager.
// Every fragment is added with a tag of its own; one that goes on the back stack gets an entry of the same
// name, so pop() can pop exactly that entry. A fragment added on top hides the fragments that were shown in
// its container, and popping it shows them again. Transactions commit allowing state loss and run when the
// main looper next executes the manager's pending actions; no animations are played.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class FragmentStack {
    private static final String TAG = "Fragmentation";
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private FragmentStack() {
    }

    static Fragment asFragment(ISupportFragment f) {
        if (!(f instanceof Fragment)) {
            throw new IllegalArgumentException("not a support Fragment: " + f);
        }
        return (Fragment) f;
    }

    private static String newTag(Fragment f) {
        return f.getClass().getName() + "#" + COUNTER.incrementAndGet();
    }

    /** Fragments of the manager that are added to the container and shown now. */
    static List<Fragment> shownIn(FragmentManager fm, int containerId, Fragment except) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            if (f != null && f != except && f.isAdded() && !f.isHidden() && f.getId() == containerId) {
                out.add(f);
            }
        }
        return out;
    }

    /** Adds {@code to} on top of the container, hiding {@code hide}; a back stack entry if asked. */
    static void push(FragmentManager fm, int containerId, Fragment to, List<Fragment> hide, boolean addToBackStack) {
        String tag = newTag(to);
        FragmentTransaction ft = fm.beginTransaction().add(containerId, to, tag);
        List<Fragment> hidden = new ArrayList<>();
        for (Fragment h : hide) {
            if (h != null && h != to) {
                ft.hide(h);
                hidden.add(h);
            }
        }
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        if (to instanceof SupportFragment) {
            SupportFragment s = (SupportFragment) to;
            s.mStackTag = tag;
            s.mInBackStack = addToBackStack;
            s.mHiddenBelow = hidden;
        }
        ft.commitAllowingStateLoss();
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to, boolean addToBackStack) {
        push(fm, containerId, asFragment(to), shownIn(fm, containerId, null), addToBackStack);
    }

    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, ISupportFragment... fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = asFragment(fragments[i]);
            String tag = newTag(f);
            ft.add(containerId, f, tag);
            if (i != showPosition) {
                ft.hide(f);
            }
            if (f instanceof SupportFragment) {
                SupportFragment s = (SupportFragment) f;
                s.mStackTag = tag;
                s.mInBackStack = false;
                s.mHiddenBelow = new ArrayList<>();
            }
        }
        ft.commitAllowingStateLoss();
    }

    static void showHide(FragmentManager fm, ISupportFragment show, ISupportFragment hide) {
        Fragment s = asFragment(show);
        FragmentTransaction ft = fm.beginTransaction().show(s);
        if (hide != null && hide != show) {
            ft.hide(asFragment(hide));
        }
        ft.commitAllowingStateLoss();
    }

    /** Starts {@code to} from {@code from}: it goes on top of from's container, on the back stack. */
    static void start(SupportFragment from, ISupportFragment to) {
        FragmentManager fm = from.getFragmentManager();
        if (fm == null) {
            Log.w(TAG, "start: " + from + " is not attached");
            return;
        }
        int containerId = from.getId();
        push(fm, containerId, asFragment(to), shownIn(fm, containerId, null), true);
    }

    /** Pops {@code from} and puts {@code to} in its place. */
    static void startWithPop(SupportFragment from, ISupportFragment to) {
        FragmentManager fm = from.getFragmentManager();
        if (fm == null) {
            Log.w(TAG, "startWithPop: " + from + " is not attached");
            return;
        }
        int containerId = from.getId();
        boolean backStack = from.mInBackStack;
        // The fragments from had hidden come back when it pops; the new one hides them again.
        List<Fragment> below = from.mHiddenBelow != null ? new ArrayList<>(from.mHiddenBelow) : new ArrayList<Fragment>();
        if (backStack) {
            pop(from);
        } else {
            fm.beginTransaction().remove(from).commitAllowingStateLoss();
        }
        push(fm, containerId, asFragment(to), below, backStack);
    }

    /** Pops the back stack entry of {@code f} and every entry above it. */
    static void pop(SupportFragment f) {
        FragmentManager fm = f.getFragmentManager();
        if (fm == null) {
            Log.w(TAG, "pop: " + f + " is not attached");
            return;
        }
        if (f.mInBackStack && f.mStackTag != null) {
            fm.popBackStack(f.mStackTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            Log.w(TAG, "pop: " + f.getClass().getSimpleName() + " is a root without a back stack entry");
        }
    }

    /** A root is the bottom fragment of its container: nothing is left in the container when it goes. */
    static boolean isRoot(SupportFragment f) {
        if (!f.mInBackStack) {
            return true;
        }
        FragmentManager fm = f.getFragmentManager();
        if (fm == null) {
            return true;
        }
        for (Fragment other : fm.getFragments()) {
            if (other == f) {
                return true;
            }
            if (other != null && other.isAdded() && other.getId() == f.getId()) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    static <T> T find(FragmentManager fm, Class<T> cls) {
        if (fm == null) {
            return null;
        }
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f != null && f.getClass() == cls) {
                return (T) f;
            }
        }
        return null;
    }

    /** The shown fragment on top of the manager, the last added one that is not hidden. */
    static Fragment topShown(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof ISupportFragment && f.isAdded() && !f.isHidden() && !f.isRemoving()) {
                return f;
            }
        }
        return null;
    }

    /** Offers the back press to the top shown fragment, its own children first. */
    static boolean dispatchBackPressed(FragmentManager fm) {
        if (fm == null) {
            return false;
        }
        Fragment top = topShown(fm);
        if (top == null) {
            return false;
        }
        if (top.getHost() != null && dispatchBackPressed(top.getChildFragmentManager())) {
            return true;
        }
        return ((ISupportFragment) top).onBackPressedSupport();
    }
}
