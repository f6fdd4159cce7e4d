/*
 * Contract for an edit tool panel: undo, redo and reset receive the panel's controller and tapped
 * view, plus closing, seek bar changes and a go action.
 */
package com.ralbenex.photoretouch.listener;

import android.view.View;

import com.ralbenex.photoretouch.progress.image.controller.view.BaseViewController;

public interface BaseViewListener {

    void onLast(BaseViewController baseViewController, View view);
    void onNext(BaseViewController baseViewController, View view);
    void onRefresh(BaseViewController baseViewController, View view);
    void onCloseLayout();
    void onSeekBarChange(int progress);
    void go(View view);
}
