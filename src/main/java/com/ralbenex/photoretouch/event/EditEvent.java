/*
 * Carries an editing-screen command code and, depending on the constructor, either a generic
 * payload through ObjectEvent or the undo and redo step lists. The codes cover view refresh,
 * floating button visibility, progress, erase navigation, cutting, filter, timing, memory errors
 * and audio actions.
 */
package com.ralbenex.photoretouch.event;

import com.ralbenex.photoretouch.progress.image.PathSize;

import java.util.LinkedList;

public class EditEvent extends ObjectEvent {

    /**
     * Codes run from 1001 to 1026 without gaps. UPDATE_UI is 1004 here but 1006 in CloudEvent and
     * 1015 in MainEvent, so codes can only be compared within one class.
     */
    public static final int REFRESH_EDIT_VIEW = 1001;
    public static final int SHOW_FAB = 1002;
    public static final int HIDE_FAB = 1003;
    public static final int UPDATE_UI = 1004;

    public static final int PROGRESS = 1005;
    public static final int HIDE_PROGRESS = 1006;
    public static final int ERASE__RIGHT_ARROW = 1007;
    public static final int ERASE_LAST = 1008;
    public static final int ERASE_NEXT = 1009;
    public static final int ERASE_REFRESH = 1010;
    public static final int ERASE_SHARE = 1011;
    public static final int ERASE_LAST_SHOW = 1012;
    public static final int ERASE_NEXT_SHOW = 1013;
    public static final int ERASE_LAST_HIDE = 1014;
    public static final int ERASE_NEXT_HIDE = 1015;

    public static final int CUTTING_CANCEL = 1016;

    // 执行裁切指令
    public static final int CUTTING_CARRY_OUT = 1017;

    // 执行滤镜指令
    public static final int FILTER_CARRY_OUT = 1018;

    // 执行时间指令
    public static final int TIME_CARRY_OUT = 1019;
    // 滤镜时间减慢
    public static final int FILTER_TIME_REDUCTION = 1020;
    // GPU获取内存不足
    public static final int OUT_OF_MEMORY_ERROR = 1021;

    public static final int FILTER_PROGRESS = 1022;

    public static final int FILTER_ADAPTER_UPDATE_UI = 1023;
    // 导入音频
    public static final int IMPORT_VOICE = 1024;
    // 用于录音指令
    public static final int SOUND_RECORDING = 1025;

    // 消除声音
    public static final int ELIMINATE_VOICE = 1026;

    // 记录撤回的步骤
    public LinkedList<PathSize> undoList;
    // 记录恢复的步骤
    public LinkedList<PathSize> redoList;

    public LinkedList<PathSize> getUndoList() {
        return undoList;
    }

    public void setUndoList(LinkedList<PathSize> undoList) {
        this.undoList = undoList;
    }

    public LinkedList<PathSize> getRedoList() {
        return redoList;
    }

    public void setRedoList(LinkedList<PathSize> redoList) {
        this.redoList = redoList;
    }

    public EditEvent(int what) {
        super(what);
    }

    /**
     * Only this constructor fills both lists. The payload stays null, so getObject returns null.
     */
    public EditEvent(int what, LinkedList<PathSize> undoList, LinkedList<PathSize> redoList) {
        super(what);
        this.undoList = undoList;
        this.redoList = redoList;
    }

    /**
     * Payload form, in which undoList and redoList stay null.
     */
    public EditEvent(int what, Object object) {
        super(what, object);
    }
}
