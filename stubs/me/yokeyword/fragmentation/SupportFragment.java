// Stand-in for me.yokeyword.fragmentation.SupportFragment (Fragmentation library, not served by any
// registry): a support Fragment that takes part in the stand-in fragment stack (see FragmentStack):
// start, startWithPop, pop, findFragment, a once-only onLazyInitView when the fragment is first shown,
// onBackPressedSupport, hideSoftInput and the host activity in _mActivity.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {
    /** The activity this fragment is attached to; set in onAttach. */
    protected FragmentActivity _mActivity;

    String mStackTag;
    boolean mInBackStack;
    List<Fragment> mHiddenBelow;
    private boolean mLazyInitDone;
    private Bundle mSavedState;
    private FragmentAnimator mFragmentAnimator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedState = savedInstanceState;
        if (!isHidden()) {
            lazyInit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getView() != null) {
            lazyInit();
        }
    }

    private void lazyInit() {
        if (!mLazyInitDone) {
            mLazyInitDone = true;
            onLazyInitView(mSavedState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view made again later (after a replace) gets its own first-visible call.
        mLazyInitDone = false;
    }

    /** Called once, the first time the fragment is shown after its view is created. */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** Back press: pops this fragment unless it is the root of its container (then false). */
    @Override
    public boolean onBackPressedSupport() {
        if (!FragmentStack.isRoot(this)) {
            pop();
            return true;
        }
        return false;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = onCreateFragmentAnimator();
        }
        return mFragmentAnimator;
    }

    public void start(ISupportFragment toFragment) {
        FragmentStack.start(this, toFragment);
    }

    public void startWithPop(ISupportFragment toFragment) {
        FragmentStack.startWithPop(this, toFragment);
    }

    public void pop() {
        FragmentStack.pop(this);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return FragmentStack.find(getFragmentManager(), fragmentClass);
    }

    protected void hideSoftInput() {
        FragmentActivity activity = _mActivity != null ? _mActivity : getActivity();
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = getView();
        }
        if (view == null && activity.getWindow() != null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
