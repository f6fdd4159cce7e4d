// Stand-in for com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException (FFmpegAndroid, not
// served here). The stand-in FFmpeg uses the machine's /usr/bin/ffmpeg and reports a missing binary through
// LoadBinaryResponseHandler.onFailure instead, so it never throws this.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
