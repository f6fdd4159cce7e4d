/*
 * Carries a main-screen command code plus one of several payloads: a generic object, one or two
 * ints, a download save path or a list of paths. Each constructor fills only its own fields, so
 * which getter to call depends on which constructor built the event. Unset ints are 0 and unset
 * references are null.
 */
package com.ralbenex.photoretouch.event;

import java.util.ArrayList;

public class MainEvent extends ObjectEvent {

    public static final int SHOW_LOAD_VIEW = 1000;
    public static final int HIDE_LOAD_VIEW = 1001;
    public static final int SHOW_LOAD_PRO_BAR_VIEW = 1002;
    public static final int HIDE_LOAD_PRO_BAR_VIEW = 1003;
    public static final int REFRESH_RECENT_DATA = 1004;
    public static final int REFRESH_ALBUM_DATA = 1007;
    public static final int START_UPLOAD_SERVICES = 1005;
    public static final int START_DOWNLOAD_SERVICES = 1006;
    public static final int SHOW_MAIN = 1009;

    // 通知主页剩余容量不足
    public static final int SHOW_SPACE_LACKING_DIALOG = 1008;

    public static final int SHOW_CLOUD = 1010;

    public static final int SHOW_LOGIN = 1011;

    public static final int SHOW_VIP = 1012;

    public static final int SHOW_LOGIN_VIP = 1013;

    public static final int SHOW_RATE_DIALOG = 1014;


    public static final int UPDATE_UI = 1015;

    public static final int SHARE_QQ_WX = 1016;
    // 显示分享给VIP弹窗
    public static final int SHOW_SHARE_VIP_DIALOG = 1017;

    private ArrayList<String> paths;


    /**
     * val is shared by getVal and setDuration. Both ints start at 0 when a constructor leaves them
     * out.
     */
    private int val = 0;
    private int val1 = 0;

    public MainEvent(int what) {
        super(what);
    }

    public MainEvent(int what,int val) {
        super(what);
        this.val = val;
    }
    public MainEvent(int what,int val,int val1) {
        super(what);
        this.val = val;
        this.val1 = val1;
    }


    public int getVal() {
        return val;
    }

    /**
     * Reads the Integer[] payload from ObjectEvent, not val or val1. It returns null when the
     * payload is absent or of another type, for example after MainEvent(what, 5), where the int
     * overload stores 5 in val.
     */
    public Integer[] getVals() {
        return getInts();
    }

    public int getVal1(){
        return val1;
    }

    public MainEvent(int what, Object object) {
        super(what, object);
    }

    /**
     * A String argument selects this overload over the Object one, so the path goes into
     * downloadSavePath and getString returns null.
     */
    public MainEvent(int what,String downloadSavePath) {
        super(what);
        this.downloadSavePath=downloadSavePath;
    }
    /**
     * Likewise, an ArrayList goes to paths, not to the payload, and the list is kept by reference.
     */
    public MainEvent(int what,ArrayList<String> paths) {
        super(what);
        this.paths=paths;
    }
    public ArrayList<String> getPaths(){
        return paths;
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    public void setDuration(int val) {
        this.val = val;
    }

    private String downloadSavePath;

    public String getDownloadSavePath() {
        return downloadSavePath;
    }

    public void setDownloadSavePath(String downloadSavePath) {
        this.downloadSavePath = downloadSavePath;
    }
}
