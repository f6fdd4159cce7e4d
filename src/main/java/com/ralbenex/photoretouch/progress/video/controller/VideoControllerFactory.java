/*
 * Keeps one controller per type and switches between them, so only one is active at a time.
 * getVideoController ends the current controller (passing it the new type), takes or builds the
 * requested one, and starts it with the previous type so both can pick their animations.
 * PLAY_OR_PAUSE never builds a controller: it keeps the current one and restarts it. The sound
 * flag is handed to VoiceController each time it becomes current and whenever setNoSound changes
 * it.
 */
package com.ralbenex.photoretouch.progress.video.controller;

import android.content.Context;
import android.support.annotation.IntDef;
import android.view.View;

import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.weight.RatioVideoView;

import java.util.HashMap;
import java.util.Objects;

public class VideoControllerFactory {
    Context context = null;
    View layout = null;
    RatioVideoView ratioVideoView;
    /**
     * Cache keyed by VideoCtlType, filled by setVideoController or lazily by getVideoController.
     */
    private HashMap<Integer, BaseVideoController> controllers;
    private BaseVideoController controller;
    /**
     * Holds whatever value VoiceController.setNoSound last returned.
     */
    private boolean isNoSound = true;

    /**
     * Type of the active controller, or -1 before the first switch.
     */
    private int previous = -1;

    @IntDef({VideoCtlType.ERASE, VideoCtlType.CUTTING, VideoCtlType.PLAY_OR_PAUSE
            , VideoCtlType.FILTER, VideoCtlType.VOICE, VideoCtlType.TIME})
    public @interface VideoCtlType {
        int ERASE = 0;
        int CUTTING = 1;
        int PLAY_OR_PAUSE = 2;
        int FILTER = 3;
        int VOICE = 4;
        int TIME = 5;
    }

    public VideoControllerFactory(Context context, View layout, RatioVideoView ratioVideoView) {
        this.context = context;
        this.layout = layout;
        this.ratioVideoView = ratioVideoView;

        controllers = new HashMap<>();
    }

    /**
     * Registers a prebuilt controller, replacing any cached one for that type.
     */
    public void setVideoController(@VideoCtlType int type, BaseVideoController videoController) {
        controllers.put(type, videoController);
    }

    public BaseVideoController getVideoController(@VideoCtlType int type) {
        // Asking for the current type again returns the cached controller without ending or
        // restarting it.
        if (previous == type) {
            controller = controllers.get(type);
            return controller;
        }

        if (previous != -1) {
            // Throws NullPointerException if the previous type has no cached controller.
            Objects.requireNonNull(controllers.get(previous)).end(type);
        }

        // PLAY_OR_PAUSE is not looked up: it keeps whichever controller is current now.
        if (controllers.containsKey(type) && type != VideoCtlType.PLAY_OR_PAUSE) {
            controller = controllers.get(type);
        } else {
            switch (type) {
                case VideoCtlType.ERASE :
                    controller = new EraseController(context, layout, ratioVideoView);
                    break;
                case VideoCtlType.CUTTING :
                    controller = new CuttingController(context, layout, ratioVideoView);
                    break;
                case VideoCtlType.PLAY_OR_PAUSE:
                    // keeps the current controller
                    break;
                case VideoCtlType.FILTER:
                    controller = new FilterController(context, layout, ratioVideoView);
                    break;
                case VideoCtlType.VOICE:
                    controller = new VoiceController(context, layout, ratioVideoView);
                    break;
                case VideoCtlType.TIME:
                    controller = new TimeController(context, layout, ratioVideoView);
                    break;
                default:
                    previous = -1;
                    return null;
            }
            // For PLAY_OR_PAUSE this stores the current controller under that key, so a repeated
            // PLAY_OR_PAUSE request returns it through the same-type shortcut.
            controllers.put(type, controller);
        }
        // Reached when PLAY_OR_PAUSE is requested before any other controller exists; previous
        // then stays -1.
        if (controller == null) {
            return null;
        }

        if (controller instanceof VoiceController) {
            isNoSound = ((VoiceController) controller).setNoSound(isNoSound);
        }

        // For example, switching from VOICE to TIME calls end(5) on VoiceController and then
        // begin(4) on TimeController.
        controller.begin(previous);
        previous = type;
        AnalyticsHelper.logInfo(getClass().getName(), "---------->type:" + type + "  previous" + previous);
        return controller;
    }

    /**
     * Only the current controller is ended; the other cached controllers are left as they are.
     */
    public void onDestroy() {
        if (controller != null) {
            controller.end();
        }
    }

    public VideoControllerFactory setNoSound(boolean noSound) {
        isNoSound = noSound;
        if (controller instanceof VoiceController) {
            isNoSound = ((VoiceController) controller).setNoSound(isNoSound);
        }
        return this;
    }
}
