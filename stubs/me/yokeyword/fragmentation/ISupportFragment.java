// Stand-in for me.yokeyword.fragmentation.ISupportFragment (Fragmentation library, not served by any
// registry): what the stand-in fragment stack asks of each fragment it holds.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public interface ISupportFragment {
    void onLazyInitView(Bundle savedInstanceState);

    boolean onBackPressedSupport();

    FragmentAnimator onCreateFragmentAnimator();
}
