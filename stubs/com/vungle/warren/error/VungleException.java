// Stand-in for com.vungle.warren.error.VungleException (Vungle ads SDK, not served here): the error the
// stand-in ad calls report; the app reads getExceptionCode() and the message.
package com.vungle.warren.error;

public class VungleException extends Exception {
    /** The SDK could not reach the ad server (this machine has no ad network). */
    public static final int NETWORK_ERROR = 1;
    /** A load or play was asked for before init succeeded. */
    public static final int NOT_INITIALIZED = 2;
    /** No ad is available for the placement. */
    public static final int NO_AD = 3;

    private final int code;

    public VungleException(int code) {
        super(messageFor(code));
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }

    private static String messageFor(int code) {
        switch (code) {
            case NETWORK_ERROR: return "Unable to reach the ad server: no network";
            case NOT_INITIALIZED: return "Vungle is not initialized";
            default: return "No ad available";
        }
    }
}
