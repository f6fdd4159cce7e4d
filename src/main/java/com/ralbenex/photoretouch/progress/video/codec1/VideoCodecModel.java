package com.ralbenex.photoretouch.progress.video.codec1;

/**
 * The source video of the editor and the file the current job writes.
 */
public class VideoCodecModel {
    public String srcPath;
    public String dstPath;
}
