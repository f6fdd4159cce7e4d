/*
 * Requests a toast, with the message or other content as the payload and one of five codes
 * selecting its kind.
 */
package com.ralbenex.photoretouch.event;

public class ToastEvent extends ObjectEvent {

    public static final int SHOW_TOAST_I = 1000;

    public static final int SHOW_TOAST_W = 1001;

    public static final int SHOW_TOAST_E = 1002;

    public static final int SHOW_TOAST_N = 1003;

    public static final int SHOW_TOAST_S = 1004;

    public ToastEvent(int what, Object object) {
        super(what, object);
    }
}
