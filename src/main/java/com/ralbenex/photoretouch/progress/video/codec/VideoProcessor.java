/*
 * A builder-driven job that runs synchronously. Processor gathers the input, output, mask and
 * listener, then the static process() works in steps: it probes the video with ffprobe, configures
 * OpenCVUtils once, and pumps raw frames from a decoding ffmpeg through the in-place inpainting
 * call into an encoding ffmpeg. The cancel flag is static, so it is shared by every Processor, and
 * each process() clears it at the start. The probed width and height, swapped for a 90 or 270
 * degree rotation, size both the frame buffer and the encoder's -s argument, so they must match
 * what the decoder emits.
 */
package com.ralbenex.photoretouch.progress.video.codec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.util.Log;

import com.ralbenex.photoretouch.progress.video.codec.util.VideoProgressListener;
import com.ralbenex.photoretouch.utils.opencv.OpenCVUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Re-encodes a video with the drawn marks removed from every frame, for devices where the ffmpeg
 * command path is not available. The machine's ffmpeg decodes the input to raw YUV 4:2:0 frames
 * on a pipe; each frame goes through OpenCVUtils (configured once with the black-and-white mask
 * and its rectangle, then inpainted frame by frame, as VideoCodecTask would do with MediaCodec);
 * a second ffmpeg encodes the frames to H.264 and copies in the input's audio (AAC), into an MP4.
 * process() runs on the caller's thread and throws on failure or after setCancel().
 */
public class VideoProcessor {

    private static final String TAG = "VideoProcessor";
    /** I420, in Android's colour-format numbering (CodecCapabilities.COLOR_FormatYUV420Planar). */
    private static final int COLOR_I420 = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar;

    /**
     * volatile so that a setCancel() from another thread is seen by the frame loop.
     */
    private static volatile boolean cancel;

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    /** Stops the job that is running; its process() throws and its output is deleted. */
    public static void setCancel() {
        cancel = true;
    }

    /**
     * Its setters return this for chaining; the static process() reads the fields directly.
     */
    public static class Processor {
        private final Context context;
        private String input;
        private String output;
        private Bitmap mask;
        private Rect rect;
        private VideoProgressListener listener;

        /**
         * Package-private, so instances come from VideoProcessor.processor(context).
         */
        Processor(Context context) {
            this.context = context;
        }

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        /** mask: white marks on black, at the video's display size; rect: their bounding box. */
        public Processor setMaskBmpAndRect(Bitmap mask, Rect rect) {
            this.mask = mask;
            this.rect = rect;
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        public void process() throws Exception {
            VideoProcessor.process(this);
        }
    }

    /**
     * Uses /usr/bin/<name> when it is executable; otherwise it passes the bare name, which
     * ProcessBuilder looks up on the PATH.
     */
    private static String ffmpegBinary(String name) {
        File file = new File("/usr/bin", name);
        return file.canExecute() ? file.getPath() : name;
    }

    private static void process(Processor p) throws Exception {
        // Cleared at the start of each run, so a setCancel() made before process() begins is
        // dropped.
        cancel = false;
        if (p.input == null || p.output == null || !new File(p.input).exists()) {
            throw new IOException("no input video: " + p.input);
        }
        if (p.mask == null) {
            throw new IllegalArgumentException("no mask");
        }

        Map<String, String> info = probe(p.input);
        int width = Integer.parseInt(info.get("width"));
        int height = Integer.parseInt(info.get("height"));
        // The side-data "rotation" wins over the "TAG:rotate" tag, with 0 when both are missing.
        // abs and % 360 normalise the value: for example -90 becomes 90, which swaps 1920x1080 to
        // 1080x1920.
        int rotation = Math.abs(parseInt(info.get("rotation"), parseInt(info.get("TAG:rotate"), 0))) % 360;
        if (rotation == 90 || rotation == 270) {
            // ffmpeg turns the frames upright while decoding.
            int t = width;
            width = height;
            height = t;
        }
        // A missing rate or a "0/..." rate becomes "30". The same string is given to the encoder's
        // -r, so the output timing matches the source.
        String rate = info.containsKey("r_frame_rate") && !info.get("r_frame_rate").startsWith("0/") ? info.get("r_frame_rate") : "30";
        double fps = parseRate(rate);
        // When nb_frames is absent or not an integer (for example "N/A"), the count is estimated
        // as duration times fps. For example 10.0 s at 30000/1001 gives round(299.7) = 300. The
        // max(1, ...) keeps the progress division nonzero.
        long total = parseLong(info.get("nb_frames"), 0);
        if (total <= 0) {
            total = Math.max(1, Math.round(parseDouble(info.get("duration"), 0) * fps));
        }

        // With no rect given, an empty Rect at 0,0 with size 0x0 is passed.
        Rect r = p.rect != null ? p.rect : new Rect();
        // Must run before the first changeImageToVideo call; the same I420 format is given for
        // both colour-format arguments.
        OpenCVUtils.changeVideoConfig(p.mask, width, height, 0, COLOR_I420, COLOR_I420, r.left, r.top, r.width(), r.height());

        File devNull = new File("/dev/null");
        // The encoder's stderr is kept in this file so it can go into the failure message; the
        // decoder's stderr is discarded.
        File encoderLog = File.createTempFile("videoprocessor", ".log");
        // Decodes only the first video stream, as yuv420p raw frames on stdout, turned upright,
        // which is why width and height were swapped above.
        Process decoder = new ProcessBuilder(ffmpegBinary("ffmpeg"), "-v", "error", "-nostdin", "-i", p.input,
                "-map", "0:v:0", "-f", "rawvideo", "-pix_fmt", "yuv420p", "-")
                .redirectError(devNull).start();
        // Input 0 is the raw frames on stdin and input 1 is the original file. "1:a?" takes its
        // audio only when it exists, and -shortest ends the output with the shorter stream.
        Process encoder = new ProcessBuilder(ffmpegBinary("ffmpeg"), "-v", "error", "-y",
                "-f", "rawvideo", "-pix_fmt", "yuv420p", "-s", width + "x" + height, "-r", rate, "-i", "-",
                "-i", p.input, "-map", "0:v:0", "-map", "1:a?",
                "-c:v", "libx264", "-preset", "superfast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-shortest", "-movflags", "faststart", p.output)
                .redirectOutput(devNull).redirectError(encoderLog).start();

        // One I420 frame is a full-size Y plane plus quarter-size U and V planes, 1.5 bytes per
        // pixel. For example 1280x720 gives 921600 + 2 x 230400 = 1382400 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        long count = 0;
        try (DataInputStream in = new DataInputStream(decoder.getInputStream());
             OutputStream out = new BufferedOutputStream(encoder.getOutputStream(), frame.length)) {
            while (true) {
                if (cancel) {
                    throw new InterruptedException("cancelled");
                }
                try {
                    // Blocks until a whole frame has arrived. End of stream, even in the middle of
                    // a frame, ends the loop, so a partial trailing frame is not encoded.
                    in.readFully(frame);
                } catch (EOFException end) {
                    break;
                }
                // Rewrites the buffer in place, so the same array is then written to the encoder.
                OpenCVUtils.changeImageToVideo(frame, width, height);
                out.write(frame);
                count++;
                if (p.listener != null) {
                    // Capped at 1 because total may only be an estimate.
                    p.listener.onProgress(Math.min(1f, count * 1f / total));
                }
            }
        } catch (Exception e) {
            // Any failure or cancel inside the loop kills both ffmpeg processes and removes the
            // partial output and the log before rethrowing.
            decoder.destroy();
            encoder.destroy();
            new File(p.output).delete();
            encoderLog.delete();
            throw e;
        }
        // Reached after try-with-resources has closed the encoder's stdin. That end of input lets
        // the encoder finish, so these waits can return.
        int decoded = decoder.waitFor();
        int encoded = encoder.waitFor();
        String log = new String(Files.readAllBytes(encoderLog.toPath()), StandardCharsets.UTF_8);
        encoderLog.delete();
        // A cancel that arrives after the last frame still discards the finished file.
        if (cancel) {
            new File(p.output).delete();
            throw new InterruptedException("cancelled");
        }
        // A run that produced no frames counts as a failure even when both exit codes are 0.
        if (decoded != 0 || encoded != 0 || count == 0) {
            new File(p.output).delete();
            throw new IOException("ffmpeg failed (decode " + decoded + ", encode " + encoded + ", frames " + count + "): " + log);
        }
        Log.i(TAG, "processed " + count + " frames into " + p.output);
        if (p.listener != null) {
            // Reports 1 at the end even when the estimated total was never reached.
            p.listener.onProgress(1f);
        }
    }

    /** width, height, r_frame_rate, nb_frames, rotation of the first video stream, and duration. */
    private static Map<String, String> probe(String input) throws IOException, InterruptedException {
        // default=nw=1 prints plain key=value lines with no section wrappers. Error output is
        // merged into the same stream, and only lines that contain '=' are kept.
        Process probe = new ProcessBuilder(ffmpegBinary("ffprobe"), "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=width,height,r_frame_rate,nb_frames:stream_tags=rotate:stream_side_data=rotation:format=duration",
                "-of", "default=nw=1", input)
                .redirectErrorStream(true).start();
        Map<String, String> values = new HashMap<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(probe.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                // The first value seen for a key wins, so a later duplicate key does not replace
                // it.
                if (eq > 0 && !values.containsKey(line.substring(0, eq))) {
                    values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }
        // A nonzero exit, or output with no width or height, means there is no usable video
        // stream; the message lists what was read.
        if (probe.waitFor() != 0 || !values.containsKey("width") || !values.containsKey("height")) {
            throw new IOException("no video stream in " + input + ": " + values);
        }
        return values;
    }

    /**
     * Examples: "25" gives 25, "30000/1001" gives about 29.97, a zero denominator gives 30, and a
     * result of zero or less also gives 30.
     */
    private static double parseRate(String rate) {
        int slash = rate.indexOf('/');
        if (slash < 0) {
            return parseDouble(rate, 30);
        }
        double den = parseDouble(rate.substring(slash + 1), 1);
        double fps = den == 0 ? 30 : parseDouble(rate.substring(0, slash), 30) / den;
        return fps > 0 ? fps : 30;
    }

    private static int parseInt(String s, int fallback) {
        try {
            // Parses through Double so that values such as "90.0" are accepted; any fraction is
            // truncated.
            return s == null ? fallback : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseLong(String s, long fallback) {
        try {
            return s == null ? fallback : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double parseDouble(String s, double fallback) {
        try {
            return s == null ? fallback : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
