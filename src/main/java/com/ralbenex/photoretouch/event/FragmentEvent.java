/*
 * Asks for the image or video editing view to be shown, with an optional payload passed through
 * ObjectEvent.
 */
package com.ralbenex.photoretouch.event;

public class FragmentEvent extends ObjectEvent{

    // 进入图片编辑
    public static final int SHOW_IMAGE_EDIT=1000;
    // 进入视频编辑
    public static final int SHOW_VIDEO_EDIT=1001;

    public FragmentEvent(int what) {
        super(what);
    }

    public FragmentEvent(int what, Object object) {
        super(what, object);
    }
}
