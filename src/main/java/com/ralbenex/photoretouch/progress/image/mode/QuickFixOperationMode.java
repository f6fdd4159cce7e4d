/*
 * Implements a path mode that only shows the strokes and hands control to a listener. Each
 * finished stroke calls the listener with null, and undo and redo always report false.
 */
package com.ralbenex.photoretouch.progress.image.mode;

import android.graphics.Canvas;

import com.ralbenex.photoretouch.listener.impl.BaseViewListenerImpl;
import com.ralbenex.photoretouch.progress.image.PathSize;
import com.ralbenex.photoretouch.progress.image.RenderContent;

import java.util.List;

public class QuickFixOperationMode extends PathOperationMode {

    private BaseViewListenerImpl listener;

    public QuickFixOperationMode() {
        super();

    }

    public void setListener(BaseViewListenerImpl listener) {
        this.listener = listener;
    }

    @Override
    public boolean drawMode(Canvas canvas, RenderContent renderContent) {
        // The mask is drawn as updateMask left it, with no rebuild from the stroke list, so it
        // grows until reset clears it.
        if (mask != null) {
            canvas.drawBitmap(mask, renderContent.getMatrix(), fingerPaint);
        }

        return true;
    }

    @Override
    public boolean last() {
        return false;
    }

    @Override
    public boolean next() {
        return false;
    }

    @Override
    public void handlePath(List<PathSize> list) {
        if (listener != null) {
            // Nothing happens without a listener; the stroke list is not passed on, so the
            // listener must read it through getUndoPathList if it needs it.
            listener.run(null);
        }

    }
}
