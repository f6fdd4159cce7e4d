/*
 * Maps an integer tool type to a newly created ImageController subclass, each of which is given
 * the same toolHolder. Every call builds a fresh controller; nothing is cached.
 */
package com.ralbenex.photoretouch.progress.image.controller;

import android.view.View;

import com.ralbenex.photoretouch.progress.image.controlle.DelObjectController;
import com.ralbenex.photoretouch.progress.image.controlle.QuickFixController;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ControllerFactory {
    /**
     * SOURCE retention keeps this annotation out of the class file. Its members are implicitly
     * public static final ints, which is why they can serve as case labels.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageCtlType {
        int REMOVE_OBJECT = 0;
        int QUICK_FIX = 1;
        int RESTORE_SRC = 2;
        int CLONE_SEAL = 3;
        int TRANSFORM = 4;
        int WHITENING = 5;
        int FILTER = 6;
        int SPECIAL_EFFECTS = 7;
        int MOSAIC = 8;
        int BLUR = 9;
    }

    /**
     * Returns null for any value outside 0 to 9, so callers must check the result before calling
     * begin.
     */
    public static ImageController create(int controllerType, View toolHolder) {
        ImageController imageController = null;
        switch (controllerType) {
            // The controllers for REMOVE_OBJECT and QUICK_FIX come from the separate controlle
            // package; all the others come from this package.
            case ImageCtlType.REMOVE_OBJECT:
                imageController = new DelObjectController(toolHolder);
                break;
            case ImageCtlType.QUICK_FIX:
                imageController = new QuickFixController(toolHolder);
                break;
            case ImageCtlType.RESTORE_SRC:
                imageController = new RestoreSrcController(toolHolder);
                break;
            case ImageCtlType.CLONE_SEAL:
                imageController = new CloneSealController(toolHolder);
                break;
            case ImageCtlType.TRANSFORM:
                imageController = new TransformController(toolHolder);
                break;
            case ImageCtlType.WHITENING:
                imageController = new WhiteningController(toolHolder);
                break;
            case ImageCtlType.FILTER:
                imageController = new FilterController(toolHolder);
                break;
            case ImageCtlType.SPECIAL_EFFECTS:
                imageController = new EffectController(toolHolder);
                break;
            case ImageCtlType.MOSAIC:
                imageController = new MosaicController(toolHolder);
                break;
            case ImageCtlType.BLUR:
                imageController = new BlurController(toolHolder);
                break;
        }
        return imageController;
    }
}
