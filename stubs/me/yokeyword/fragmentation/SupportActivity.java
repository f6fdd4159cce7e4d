// Stand-in for me.yokeyword.fragmentation.SupportActivity (Fragmentation library, not served by any
// registry): an AppCompatActivity that loads root fragments into a container, shows and hides them, starts
// fragments on the stack (see FragmentStack) and routes the back key to the top shown fragment first.
package me.yokeyword.fragmentation;

import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {
    private FragmentAnimator mFragmentAnimator;

    /** Loads a root fragment into the container, on the back stack. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    /** Loads a root fragment into the container; the shown fragments there are hidden under it. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        FragmentStack.loadRoot(getSupportFragmentManager(), containerId, toFragment, addToBackStack);
    }

    /** Adds all the fragments to the container and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentStack.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        FragmentStack.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }

    /** Starts a fragment on top of the fragment shown on top of this activity. */
    public void start(ISupportFragment toFragment) {
        Fragment top = FragmentStack.topShown(getSupportFragmentManager());
        if (top instanceof SupportFragment) {
            ((SupportFragment) top).start(toFragment);
        } else {
            Log.w("Fragmentation", "start: no fragment is shown to start from");
        }
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = onCreateFragmentAnimator();
        }
        return mFragmentAnimator;
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    /** The top shown fragment handles the back key first; if none does, the activity finishes. */
    public void onBackPressedSupport() {
        if (FragmentStack.dispatchBackPressed(getSupportFragmentManager())) {
            return;
        }
        ActivityCompat.finishAfterTransition(this);
    }
}
