/*
 * Reports the start, progress, end or failure of video processing. A maximum and a current
 * progress value are filled only by the three-argument constructor.
 */
package com.ralbenex.photoretouch.event;

public class VideoEvent extends BaseEvent {

    public static final int PROCESS_START = 1001;

    public static final int PROCESS_PROGRESS = 1002;

    public static final int PROCESS_END = 1003;

    public static final int PROCESS_FAILED = 1004;
    private int progress_max;
    private int progress;

    public VideoEvent(int what) {
        super(what);
    }

    /**
     * Both values are stored as given, with no check that progress lies between 0 and
     * progress_max. Both stay 0 when the one-argument constructor is used.
     */
    public VideoEvent(int what, int progress_max, int progress) {
        super(what);
        this.progress_max = progress_max;
        this.progress = progress;
    }

    public int getProgress_max() {
        return progress_max;
    }

    public void setProgress_max(int progress_max) {
        this.progress_max = progress_max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
