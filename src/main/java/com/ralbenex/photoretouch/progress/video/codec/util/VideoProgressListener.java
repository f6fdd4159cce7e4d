package com.ralbenex.photoretouch.progress.video.codec.util;

/**
 * Progress of a VideoProcessor job, from 0 to 1.
 */
public interface VideoProgressListener {
    void onProgress(float progress);
}
