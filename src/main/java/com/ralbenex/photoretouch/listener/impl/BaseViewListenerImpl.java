/*
 * Base panel listener for tools driven by an OperationMode: undo, redo and reset go straight to
 * the ImageController, and the seek bar sets the mode's radius. Closing and go are left to
 * subclasses.
 */
package com.ralbenex.photoretouch.listener.impl;

import android.view.View;

import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.listener.BaseViewListener;
import com.ralbenex.photoretouch.progress.image.controller.ImageController;
import com.ralbenex.photoretouch.progress.image.controller.view.BaseViewController;
import com.ralbenex.photoretouch.progress.image.mode.OperationMode;
import com.ralbenex.photoretouch.utils.EventBusUtil;

public abstract class BaseViewListenerImpl implements BaseViewListener {

    private OperationMode operationMode;
    /**
     * Added to seek bar progress to form the radius, so progress 0 gives radius 50 and 100 gives
     * 150.
     */
    public int offSize = 50;
    private ImageController imageController;

    public BaseViewListenerImpl(OperationMode operationMode, ImageController imageController) {
        this.operationMode = operationMode;
        this.imageController = imageController;
    }


    public void setOffSize(int offSize) {
        this.offSize = offSize;
    }

    @Override
    public void onLast(BaseViewController baseViewController, View view) {
        imageController.undo();
    }

    @Override
    public void onNext(BaseViewController baseViewController, View view) {
        imageController.redo();
    }

    @Override
    public void onRefresh(BaseViewController baseViewController, View view) {
        // Clears the controller and sets a cloned mask before posting the refresh, so the redraw
        // sees the reset state.
        imageController.clear();
        imageController.renderContent.setMask(imageController.renderContent.cloneMask(), true);
        EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
    }

    @Override
    public void onCloseLayout() {
        closeLayout();
    }

    @Override
    public void onSeekBarChange(int progress) {
        // A null mode makes the seek bar a no-op.
        if (operationMode != null) {
            operationMode.setRadius(progress + offSize);
        }
    }

    @Override
    public void go(View view) {
        run(view);
    }

    public abstract void run(View v);
    public abstract void closeLayout();
}
