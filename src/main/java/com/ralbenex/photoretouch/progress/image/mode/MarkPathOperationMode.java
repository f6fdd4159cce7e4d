/*
 * Implements a path mode whose finished strokes are kept only as marks. Each stroke clears the
 * redo history and posts the undo and redo lists to the UI, along with an event to show the
 * floating button. last and next move PathSize entries between the two lists and post the lists
 * again.
 */
package com.ralbenex.photoretouch.progress.image.mode;

import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.progress.image.PathSize;
import com.ralbenex.photoretouch.utils.EventBusUtil;

import java.util.LinkedList;
import java.util.List;

public class MarkPathOperationMode extends PathOperationMode {



    @Override
    public void handlePath(List<PathSize> list) {
        // A new stroke makes any undone strokes unreachable, so the redo list is dropped instead
        // of emptied.
        redoPathList = null;
        EventBusUtil.postEditUpdateUI(undoPathList,redoPathList);
        EventBusUtil.postEditEvent(EditEvent.SHOW_FAB);
    }

    @Override
    public boolean last() {
        boolean add = false;
        // Moves the newest stroke onto the redo list, which is created when first needed: undo
        // [a,b] with redo null becomes undo [a] and redo [b]. The UI update is posted even when
        // nothing moved.
        if (undoPathList != null && undoPathList.size() != 0) {
            if (redoPathList == null) {
                redoPathList = new LinkedList<>();
            }
            PathSize pathSize = undoPathList.removeLast();
            if (pathSize != null) {
                redoPathList.add(pathSize);
            }
            add = true;
        }
        EventBusUtil.postEditUpdateUI(undoPathList,redoPathList);
        return add;
    }

    @Override
    public boolean next() {
        boolean next = false;
        if (redoPathList != null && redoPathList.size() != 0) {
            next = true;
            if (undoPathList == null) {
                undoPathList = new LinkedList<>();
            }
            // Redo works last-in first-out, so the most recently undone stroke comes back first.
            undoPathList.add(redoPathList.removeLast());
        }
        EventBusUtil.postEditUpdateUI(undoPathList,redoPathList);
        return next;
    }
}
