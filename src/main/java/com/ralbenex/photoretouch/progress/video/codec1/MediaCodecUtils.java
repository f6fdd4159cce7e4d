package com.ralbenex.photoretouch.progress.video.codec1;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

/**
 * Builds the H.264 encoder VideoCodecTask feeds with its processed frames.
 */
public class MediaCodecUtils {

    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;

    /**
     * Returns {encoder, format}: a configured, not yet started AVC encoder for w x h frames in
     * YUV420 semi-planar layout, and the format it was configured with (KEY_COLOR_FORMAT set).
     * The encoder is null when the device has none.
     */
    public static Object[] initEncoder(int w, int h) {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, w, h);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, w * h * 5);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec encoder = null;
        try {
            encoder = MediaCodec.createEncoderByType(MIME);
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            Log.e("MediaCodecUtils", "no encoder for " + MIME + ": " + e);
            if (encoder != null) {
                encoder.release();
            }
            encoder = null;
        }
        return new Object[]{encoder, format};
    }
}
