/*
 * Panel listener adding a second seek bar callback to the base contract.
 */
package com.ralbenex.photoretouch.listener;

public interface CloneSealViewListener extends BaseViewListener {

    void onSeekBarChangeListener(int progress);
}
