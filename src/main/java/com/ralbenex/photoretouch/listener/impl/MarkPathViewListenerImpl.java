/*
 * Panel listener for path-based tools. While the tool's button is selected, undo and redo first
 * step through the PathOperationMode's own path, and fall back to the ImageController's history
 * when the mode reports no step taken. The go button is enabled or disabled to follow that state,
 * and every undo, redo and reset posts a refresh event so the edit view redraws.
 */
package com.ralbenex.photoretouch.listener.impl;

import android.util.Log;
import android.view.View;

import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.listener.BaseViewListener;
import com.ralbenex.photoretouch.progress.image.controller.ImageController;
import com.ralbenex.photoretouch.progress.image.controller.view.BaseViewController;
import com.ralbenex.photoretouch.progress.image.mode.PathOperationMode;
import com.ralbenex.photoretouch.utils.EventBusUtil;

public abstract class MarkPathViewListenerImpl implements BaseViewListener {

    public int offSize = 50;
    private PathOperationMode operationMode;
    private ImageController imageController;

    public MarkPathViewListenerImpl(PathOperationMode operationMode, ImageController imageController) {
        this.operationMode = operationMode;
        this.imageController = imageController;
    }

    public void setOffSize(int offSize) {
        this.offSize = offSize;
    }


    @Override
    public void onLast(BaseViewController baseViewController, View view) {

        // While the path tool is selected, step back within the path first
        boolean mark = false;

        // A true result from last() means the step was taken within the path, so the image history
        // is left alone; otherwise the image is undone and go is disabled.
        if (view.isSelected() && operationMode != null) {
            mark = operationMode.last();
        }

        if (!mark) {
            imageController.undo();
            baseViewController.toggleGo(false);
        }
        EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
    }

    @Override
    public void onNext(BaseViewController baseViewController, View view) {

        boolean mark = false;
        if (view.isSelected() && operationMode != null) {
            mark = operationMode.next();
        }


        // Redo falls to the image history only when the path did not advance; an advanced path
        // enables go.
        if (!mark) {
            imageController.redo();
        } else {
            baseViewController.toggleGo(true);
        }
        EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
    }

    @Override
    public void onRefresh(BaseViewController baseViewController, View view) {

        Log.i("test_", "-----------------------------onRefresh");

        // Each collaborator is null-checked, so reset works with any of them absent; the path,
        // history and go button are all reset before the refresh.
        if (operationMode != null) {
            operationMode.reset();
        }

        if (imageController != null) {
            imageController.clear();
            imageController.renderContent.setMask(imageController.renderContent.cloneMask(),true);
            Log.i("test_", "-----------------------------setMask");
        }

        if (baseViewController != null) {
            baseViewController.toggleGo(false);
        }

        EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
    }

    @Override
    public void onCloseLayout() {
        closeLayout();
    }

    @Override
    public void onSeekBarChange(int progress) {
        // Radius is progress plus offSize, 50 by default, as in BaseViewListenerImpl.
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
