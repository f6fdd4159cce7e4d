/*
 * Adds one optional untyped payload to the base event, plus getters that check the payload's
 * runtime type. Each typed getter returns null both when no payload exists and when the payload
 * holds another type.
 */
package com.ralbenex.photoretouch.event;

public class ObjectEvent extends BaseEvent {
    private Object object;

    public ObjectEvent(int what) {
        super(what);
    }

    public ObjectEvent(int what, Object object) {
        super(what);
        this.object = object;
    }

    /**
     * An int given to the two-argument constructor is boxed to Integer, so it is returned here.
     */
    public Integer getInt() {
        if (object instanceof Integer) {
            return (Integer) object;
        }
        return null;
    }

    public Integer[] getInts() {
        if (object instanceof Integer[]) {
            return (Integer[]) object;
        }
        return null;
    }

    public String getString() {
        if (object instanceof String) {
            return (String) object;
        }
        return null;
    }

    public Object getObject() {
        return object;
    }
}
