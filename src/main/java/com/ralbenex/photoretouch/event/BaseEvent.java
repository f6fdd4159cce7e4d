package com.ralbenex.photoretouch.event;

/**
 * The superclass of the EventBus events: each carries the code it was made with, which
 * subscribers read back through getType().
 */
public class BaseEvent {

    private int type;

    public BaseEvent(int what) {
        this.type = what;
    }

    public int getType() {
        return type;
    }
}
