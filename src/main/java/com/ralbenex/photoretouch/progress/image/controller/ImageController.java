/*
 * Base class for the editing tools. begin stores the RenderContent, and subclasses handle touches,
 * drawing and their end step. Each subclass inflates its own panel under toolHolder through
 * initView and keeps it in one of the shared panel fields. undo and redo take entries from the
 * singleton TransitionStack and apply them to renderContent, so both return false until begin has
 * run. clear empties that stack.
 */
package com.ralbenex.photoretouch.progress.image.controller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.progress.image.RenderContent;
import com.ralbenex.photoretouch.progress.image.TransitionStack;
import com.ralbenex.photoretouch.progress.image.controller.transitions.Transition;
import com.ralbenex.photoretouch.utils.EventBusUtil;

public abstract class ImageController {
    public RenderContent renderContent = null;
    /**
     * Starts as true and is only read or written through its getter and setter.
     */
    protected boolean isOnTouch = true;
    protected View toolHolder = null;
    protected boolean isShowMagnifier = false;
    /**
     * The panel fields are filled by the subclass begin methods through initView; each one stays
     * null until its tool has started.
     */
    public View toolContactSize = null;
    public View toolCloneSize = null;
    public View toolStrength = null;
    public View toolFilter = null;
    public View toolEffect = null;

    public ImageController(View toolHolder) {
        this.toolHolder = toolHolder;
    }

    /** Inflates the stub if it is still present, otherwise looks up the already inflated view. */
    public View initView(int stub, int holder) {
        // Inflating removes the stub from the view hierarchy, so later calls miss the stub and
        // fall back to the holder id.
        ViewStub viewStub = toolHolder.findViewById(stub);
        if (viewStub != null)
            return viewStub.inflate();

        return toolHolder.findViewById(holder);
    }

    public void begin(RenderContent renderContent) {
        this.renderContent = renderContent;
    }

    public void updateUI() {

    }

    public abstract boolean onTouch(MotionEvent ev);


    public abstract void onDraw(Canvas canvas, Paint paint);

    public abstract void end();

    public abstract void showView();

    public boolean isOnTouch() {
        return isOnTouch;
    }

    public void setOnTouch(boolean onTouch) {
        this.isOnTouch = onTouch;
    }

    /**
     * By default the result is the mask itself; the filter tools override this to render their
     * preview instead.
     */
    public Bitmap getResult() {
        return renderContent.getMask();
    }

    public boolean undo() {
        if (renderContent == null) return false;
        // Returns false if there is no content yet or the stack has nothing to undo.
        Transition popUndo = TransitionStack.inst().popUndo();
        if (popUndo == null) return false;
        popUndo.undo(renderContent);
        // Undo posts only a UI update, while redo also posts a refresh of the edit view.
        EventBusUtil.postEditUpdateUI(null, null);
        return true;
    }

    public boolean redo() {
        if (renderContent == null) return false;
        Transition transition = TransitionStack.inst().popRedo();
        if (transition == null) return false;
        transition.redo(renderContent);
        EventBusUtil.postEditEvent(EditEvent.REFRESH_EDIT_VIEW);
        EventBusUtil.postEditUpdateUI(null, null);
        return true;
    }

    public void clear() {
        // Wipes the shared history for every tool, not just this one, and then posts a UI update.
        TransitionStack.inst().clear();
        EventBusUtil.postEditUpdateUI(null, null);
    }
}
