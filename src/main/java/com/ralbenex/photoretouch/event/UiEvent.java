/*
 * Carries only the single UPDATE_UI code, with no payload.
 */
package com.ralbenex.photoretouch.event;

public class UiEvent extends BaseEvent {

    public static final int UPDATE_UI = 1001;

    public UiEvent(int what) {
        super(what);
    }
}
