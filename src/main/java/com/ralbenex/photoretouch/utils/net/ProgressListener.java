package com.ralbenex.photoretouch.utils.net;

/**
 * Progress of a request or response body, in percent (0 to 100).
 */
public interface ProgressListener {
    void onProgress(float progress);
}
