/*
 * Keeps undo and redo history for mask edits in one process-wide instance. Each add raises a
 * counter, clears redo, and saves the bitmap to a disk cache in the background under a key made
 * from that counter. When the save ends, a MaskTransition carrying the counter goes on the undo
 * stack and UI events are posted. Undo and redo move transitions between the two deques, so each
 * transition's index names a saved bitmap.
 */
package com.ralbenex.photoretouch.progress.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.event.EditEvent;
import com.ralbenex.photoretouch.progress.image.controller.transitions.MaskTransition;
import com.ralbenex.photoretouch.progress.image.controller.transitions.Transition;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.OtherUtils;

import java.io.IOException;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class TransitionStack {
    private static TransitionStack instance;

    /**
     * The disk cache is made together with the instance; if that throws, the static field stays
     * null, bitmaps are not saved, and transitions are still pushed.
     */
    public static TransitionStack inst() {
        if (instance == null) {
            instance = new TransitionStack();
            try {
                diskLruCacheHelper = new DiskLruCacheHelper();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public static DiskLruCacheHelper diskLruCacheHelper;

    /**
     * Raised before SaveMaskTask reads it, so saved indexes start at 1 and MaskTransition(0)
     * matches no key that add writes.
     */
    int count = 0;

    private final Deque<Transition> stackUndo = new LinkedList<>();
    private final Deque<Transition> stackRedo = new LinkedList<>();

    public void pushUndo(Transition t) {
        stackUndo.addLast(t);
        Log.i("test_", "----------------pushUndo----->> " + count + "    " + stackUndo.size() + "   " + stackRedo.size());
    }

    /**
     * Moves the newest entry to redo and returns the entry now on top, not the one removed.
     * Example: undo holds 1, 2, 3; popUndo moves 3 to redo and returns 2. If that removal empties
     * the stack it returns MaskTransition(0), and on an already empty stack it returns null.
     */
    public Transition popUndo() {
        Log.i("test_", "---------------- popUndo----->> " + stackUndo.size() + "   " + stackRedo.size());
        if (stackUndo.isEmpty()) {
            return null;
        }
        Transition transition = stackUndo.removeLast();
        if (transition != null) {
            pushRedo(transition);
        }

        if (stackUndo.size() == 0) {

            return new MaskTransition(0);
        } else {
            Log.i("test_", " popUndo------------- " + ((MaskTransition) stackUndo.getLast()).getIndex());
            try {
                return stackUndo.getLast();
            } catch (NoSuchElementException exception) {
                exception.printStackTrace();
                return new MaskTransition(0);
            }
        }
    }

    public void pushRedo(Transition t) {
        stackRedo.addLast(t);
        Log.i("test_", "----------------pushRedo----->> " + stackUndo.size() + "   " + stackRedo.size());
    }

    /**
     * Unlike popUndo, this returns the moved entry itself, which becomes the new top of undo;
     * after the example above it moves 3 back and returns 3.
     */
    public Transition popRedo() {
        Log.i("test_", "---------------- popRedo----->> " + stackUndo.size() + "   " + stackRedo.size());
        if (stackRedo.isEmpty()) {
            return null;
        }
        Transition t = stackRedo.removeLast();
        if (t != null) {
            pushUndo(t);
        }
        return t;
    }

    /**
     * The cache key is md5 of count as text, e.g. the third add stores under md5("3").
     * MaskTransition(count) is pushed on the main thread only after the write finishes. A new
     * edit starts a new branch, so the redo entries are dropped.
     */
    public void add(Bitmap bitmap) {
        count++;
        stackRedo.clear();

        new SaveMaskTask().execute(bitmap);


    }

    public class SaveMaskTask extends AsyncTask<Bitmap, Integer, Void> {

        // The index this add was given, taken when the task is made.
        private final int index = count;

        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            Log.e("test_", "index:" + index + ",add:" + OtherUtils.md5(String.valueOf(index)));

            if (diskLruCacheHelper != null) {
                diskLruCacheHelper.put(OtherUtils.md5(String.valueOf(index)), bitmaps[0]);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, so until the save finishes the undo stack does not include
            // this edit.
            pushUndo(new MaskTransition(index));

            EventBusUtil.postHideProLoadView();
            EventBusUtil.postEditEvent(EditEvent.UPDATE_UI);
        }
    }

    /**
     * The view is selected when the chosen stack has entries or strokes is non-empty.
     */
    public void selectView(View view, List<PathSize> strokes, boolean isUndo) {
        boolean isEmpty = isUndo ? stackUndo.isEmpty() : stackRedo.isEmpty();
        if (!isEmpty || (strokes != null && !strokes.isEmpty())) {
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
    }


    /**
     * Resets the counter so indexes restart at 1; bitmaps already written to the disk cache are
     * not removed here.
     */
    public void clear() {
        count = 0;
        if (!stackUndo.isEmpty()) {
            stackUndo.clear();
        }
        if (!stackRedo.isEmpty()) {
            stackRedo.clear();
        }
    }

}
