/*
 * Callbacks reporting the path picked from video, album or camera.
 */
package com.ralbenex.photoretouch.listener;

public interface AddImageListener {

    void onChooseVideoListener(String path);
    void onChooseAlbumListener(String path);
    void onChooseCameraListener(String path);
}
