// Stand-in for RxFFmpeg's runner (not served): runs the system's ffmpeg binary on the same arguments.
package io.microshow.rxffmpeg;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * runCommand starts "ffmpeg ..." as a process and blocks until it ends. The progress comes from
 * ffmpeg's own status output: the input's "Duration: h:mm:ss.cc" and the running "time=h:mm:ss.cc".
 * onCancel marks the run as cancelled, exit ends the process.
 */
public class RxFFmpegInvoke {

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d+)?)");

    private static final RxFFmpegInvoke instance = new RxFFmpegInvoke();

    private volatile Process process;
    private volatile IFFmpegListener listener;
    private volatile boolean cancelled;

    public static RxFFmpegInvoke getInstance() {
        return instance;
    }

    /**
     * Runs the command (its first word is the program) and returns ffmpeg's exit code: 0 on
     * success, -1 when it could not start. onProgress gets the percent done and the media time
     * done in microseconds.
     */
    public int runCommand(String[] command, IFFmpegListener listener) {
        this.listener = listener;
        cancelled = false;
        int code;
        try {
            ProcessBuilder builder = new ProcessBuilder(Arrays.asList(command)).redirectErrorStream(true);
            process = builder.start();
            process.getOutputStream().close();
            readProgress(process.getInputStream(), listener);
            code = process.waitFor();
        } catch (IOException e) {
            if (listener != null) {
                listener.onError(String.valueOf(e.getMessage()));
            }
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            process.destroy();
            code = -1;
        } finally {
            process = null;
        }
        if (listener != null && !cancelled) {
            if (code == 0) {
                listener.onFinish();
            } else {
                listener.onError("ffmpeg exited with " + code);
            }
        }
        return code;
    }

    /** Marks the running command as cancelled and tells its listener. */
    public void onCancel() {
        cancelled = true;
        IFFmpegListener current = listener;
        if (current != null) {
            current.onCancel();
        }
    }

    /** Ends the running ffmpeg process, if any; runCommand then returns its non-zero code. */
    public void exit() {
        Process current = process;
        if (current != null) {
            current.destroy();
        }
    }

    private void readProgress(InputStream in, IFFmpegListener listener) throws IOException {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        StringBuilder line = new StringBuilder();
        long durationUs = 0;
        int c;
        // ffmpeg ends its status lines with '\r', the others with '\n'.
        while ((c = reader.read()) != -1) {
            if (c != '\r' && c != '\n') {
                line.append((char) c);
                continue;
            }
            Matcher duration = DURATION.matcher(line);
            if (durationUs == 0 && duration.find()) {
                durationUs = toMicros(duration);
            }
            Matcher time = TIME.matcher(line);
            if (time.find() && listener != null && !cancelled) {
                long doneUs = toMicros(time);
                int percent = durationUs > 0 ? (int) Math.min(100, doneUs * 100 / durationUs) : 0;
                listener.onProgress(percent, doneUs);
            }
            line.setLength(0);
        }
    }

    private static long toMicros(Matcher m) {
        double seconds = Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3));
        return (long) (seconds * 1000000);
    }

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }
}
