// Stand-in for VideoHandle.EpEditor (EpMedia, not served here; its ffmpeg is an Android-only native library).
// It runs the machine's ffmpeg (/usr/bin/ffmpeg, Debian's package) on a worker thread with these argument lists:
//   reverse:          -y -i in -filter_complex "[0:v]reverse[v];[0:a]areverse[a]" -map [v] -map [a] -preset superfast out
//                     (only the video, or only the audio, part when one of vr/ar is false)
//   changePTS ALL:    -y -i in -filter_complex "[0:v]setpts=<1/t>*PTS[v];[0:a]<atempo>[a]" -map [v] -map [a] -preset superfast out
//   changePTS VIDEO:  -y -i in -filter_complex "[0:v]setpts=<1/t>*PTS" -an -preset superfast out
// where <atempo> is atempo=t, or atempo=0.5,atempo=t/0.5 when t<0.5, or atempo=2.0,atempo=t/2 when t>2
// (one atempo stage takes 0.5..2). times outside 0.25..4 report onFailure and run nothing.
// While ffmpeg runs, each "time=" it prints is reported as onProgress(time / length of the result, 0..1); the
// input's length comes from ffmpeg's own "Duration:" line (no report while it is unknown). Then onSuccess()
// when ffmpeg exits with 0, else onFailure(). All callbacks come on the worker thread.
package VideoHandle;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {
    private static final String BINARY = "/usr/bin/ffmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(-?)(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    public enum PTS {
        VIDEO, ALL
    }

    private EpEditor() {
    }

    public static void reverse(String videoIn, String out, boolean vr, boolean ar, OnEditorListener listener) {
        List<String> argv = new ArrayList<>(Arrays.asList("-y", "-i", videoIn, "-filter_complex"));
        if (vr && ar) {
            argv.addAll(Arrays.asList("[0:v]reverse[v];[0:a]areverse[a]", "-map", "[v]", "-map", "[a]"));
        } else if (vr) {
            argv.addAll(Arrays.asList("[0:v]reverse[v]", "-map", "[v]"));
        } else if (ar) {
            argv.addAll(Arrays.asList("[0:a]areverse[a]", "-map", "0:v", "-map", "[a]"));
        } else {
            listener.onFailure();
            return;
        }
        argv.addAll(Arrays.asList("-preset", "superfast", out));
        run(argv, 1f, listener);
    }

    public static void changePTS(String videoIn, String out, float times, PTS pts, OnEditorListener listener) {
        if (times < 0.25f || times > 4f) {
            listener.onFailure();
            return;
        }
        String setpts = "[0:v]setpts=" + (1 / times) + "*PTS";
        List<String> argv = new ArrayList<>(Arrays.asList("-y", "-i", videoIn, "-filter_complex"));
        if (pts == PTS.ALL) {
            String atempo;
            if (times < 0.5f) {
                atempo = "atempo=0.5,atempo=" + (times / 0.5f);
            } else if (times > 2f) {
                atempo = "atempo=2.0,atempo=" + (times / 2f);
            } else {
                atempo = "atempo=" + times;
            }
            argv.addAll(Arrays.asList(setpts + "[v];[0:a]" + atempo + "[a]", "-map", "[v]", "-map", "[a]"));
        } else {
            argv.addAll(Arrays.asList(setpts, "-an"));
        }
        argv.addAll(Arrays.asList("-preset", "superfast", out));
        run(argv, times, listener);
    }

    /** Runs ffmpeg on a worker thread; speed is how much faster the result plays than the input. */
    private static void run(List<String> args, final float speed, final OnEditorListener listener) {
        final List<String> argv = new ArrayList<>();
        argv.add(BINARY);
        argv.addAll(args);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    Process p = new ProcessBuilder(argv).redirectErrorStream(true).start();
                    p.getOutputStream().close();
                    Reader in = new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8);
                    StringBuilder line = new StringBuilder();
                    double[] length = {0};
                    int c;
                    while ((c = in.read()) != -1) {
                        if (c == '\r' || c == '\n') {
                            progress(line, length, speed, listener);
                        } else {
                            line.append((char) c);
                        }
                    }
                    progress(line, length, speed, listener);
                    ok = p.waitFor() == 0;
                } catch (IOException e) {
                    ok = false;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    ok = false;
                }
                if (ok) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }, "EpEditor");
        t.setDaemon(true);
        t.start();
    }

    private static void progress(StringBuilder line, double[] length, float speed, OnEditorListener listener) {
        if (line.length() == 0) {
            return;
        }
        String s = line.toString();
        line.setLength(0);
        if (length[0] <= 0) {
            Matcher d = DURATION.matcher(s);
            if (d.find()) {
                length[0] = seconds(d.group(1), d.group(2), d.group(3)) / speed;
            }
            return;
        }
        Matcher m = TIME.matcher(s);
        if (m.find()) {
            double time = m.group(1).isEmpty() ? seconds(m.group(2), m.group(3), m.group(4)) : 0;
            listener.onProgress((float) Math.max(0, Math.min(1, time / length[0])));
        }
    }

    private static double seconds(String h, String m, String s) {
        return Integer.parseInt(h) * 3600 + Integer.parseInt(m) * 60 + Double.parseDouble(s);
    }
}
