/*
 * Two-way step contract that applies or reverts one change on a RenderContent.
 */
package com.ralbenex.photoretouch.progress.image.controller.transitions;

import com.ralbenex.photoretouch.progress.image.RenderContent;

public interface Transition {
    public void redo(RenderContent content);
    public void undo(RenderContent content);
}
