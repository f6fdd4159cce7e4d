/*
 * Single-method callback interface that hands one SupportFragment to its implementer.
 */
package com.ralbenex.photoretouch.ui.fragment;

import me.yokeyword.fragmentation.SupportFragment;

public interface OnNextCallback {
    void onNext(SupportFragment fragment);
}
