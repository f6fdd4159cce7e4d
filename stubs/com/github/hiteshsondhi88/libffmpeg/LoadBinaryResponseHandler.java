// Stand-in for com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler (FFmpegAndroid, not served here):
// what FFmpeg.loadBinary reports, on the main thread; the callbacks do nothing until overridden.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onStart() {
    }

    public void onFinish() {
    }
}
