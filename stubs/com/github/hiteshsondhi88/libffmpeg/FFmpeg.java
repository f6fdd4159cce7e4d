// Stand-in for com.github.hiteshsondhi88.libffmpeg.FFmpeg (FFmpegAndroid, not served here; its binary is for
// Android only). It runs the machine's ffmpeg (/usr/bin/ffmpeg, Debian's package) instead:
// - loadBinary reports onStart, then onSuccess when that binary is executable (onFailure when not), then onFinish;
// - execute(cmd) runs the binary with the app's own arguments (cmd starts with "-y", the binary goes in front)
//   on a background thread, and reports onStart, one onProgress per output line (ffmpeg's output split on \r
//   and \n), then onSuccess(output) when ffmpeg exits with 0 or onFailure(output) when not, then always
//   onFinish. One command runs at a time: execute throws FFmpegCommandAlreadyRunningException meanwhile.
// - killRunningProcesses destroys the running ffmpeg; no onSuccess, onFailure or onFinish follows.
// Every callback is posted to the main Looper, where the library's AsyncTask delivered them.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {
    static final String BINARY = "/usr/bin/ffmpeg";

    private static FFmpeg instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Run running;

    private FFmpeg() {
    }

    /**
     * The context is ignored here. The library uses it to find the app's own copy of its bundled
     * binary.
     */
    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg();
        }
        return instance;
    }

    /**
     * This stub never throws FFmpegNotSupportedException. The library throws it when the device's
     * CPU architecture has no bundled binary.
     */
    public void loadBinary(final LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        final boolean ok = new File(BINARY).canExecute();
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                if (ok) {
                    handler.onSuccess();
                } else {
                    handler.onFailure();
                }
                handler.onFinish();
            }
        });
    }

    public void execute(String[] cmd, FFmpegExecuteResponseHandler handler) throws FFmpegCommandAlreadyRunningException {
        Run run;
        synchronized (this) {
            if (running != null) {
                throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
            }
            List<String> argv = new ArrayList<>();
            argv.add(BINARY);
            argv.addAll(Arrays.asList(cmd));
            run = new Run(argv, handler);
            running = run;
        }
        Thread t = new Thread(run, "ffmpeg");
        t.setDaemon(true);
        t.start();
    }

    public synchronized boolean isFFmpegCommandRunning() {
        return running != null;
    }

    public boolean killRunningProcesses() {
        Run run;
        synchronized (this) {
            run = running;
            running = null;
        }
        if (run == null) {
            return false;
        }
        run.kill();
        return true;
    }

    private synchronized void finished(Run run) {
        if (running == run) {
            running = null;
        }
    }

    private final class Run implements Runnable {
        private final List<String> argv;
        private final FFmpegExecuteResponseHandler handler;
        private Process process;
        private boolean killed;

        Run(List<String> argv, FFmpegExecuteResponseHandler handler) {
            this.argv = argv;
            this.handler = handler;
        }

        synchronized void kill() {
            killed = true;
            if (process != null) {
                process.destroy();
            }
        }

        private synchronized boolean isKilled() {
            return killed;
        }

        private void post(final Runnable r) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!isKilled()) {
                        r.run();
                    }
                }
            });
        }

        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onStart();
                }
            });
            final StringBuilder output = new StringBuilder();
            boolean success;
            try {
                Process p;
                synchronized (this) {
                    if (killed) {
                        return;
                    }
                    p = new ProcessBuilder(argv).redirectErrorStream(true).start();
                    process = p;
                }
                p.getOutputStream().close();
                Reader in = new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8);
                StringBuilder line = new StringBuilder();
                int c;
                while ((c = in.read()) != -1) {
                    if (c == '\r' || c == '\n') {
                        report(line, output);
                    } else {
                        line.append((char) c);
                    }
                }
                report(line, output);
                success = p.waitFor() == 0;
            } catch (IOException e) {
                output.append(e.getMessage());
                success = false;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                output.append(e.getMessage());
                success = false;
            }
            finished(this);
            final boolean ok = success;
            final String out = output.toString();
            post(new Runnable() {
                @Override
                public void run() {
                    if (ok) {
                        handler.onSuccess(out);
                    } else {
                        handler.onFailure(out);
                    }
                    handler.onFinish();
                }
            });
        }

        private void report(StringBuilder line, StringBuilder output) {
            if (line.length() == 0) {
                return;
            }
            final String s = line.toString();
            line.setLength(0);
            output.append(s).append('\n');
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onProgress(s);
                }
            });
        }
    }
}
