/*
 * Reports a saved bitmap file or the exception that prevented saving.
 */
package com.ralbenex.photoretouch.listener;

import java.io.File;

public interface SaveBmpCallback {


    void onComplete(File file);
    void onFailure(Exception e);
}
