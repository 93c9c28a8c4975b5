// Stands for RxFFmpeg's RxFFmpegInvoke (JitPack-only, native ffmpeg): runs an ffmpeg command line with the
// system's ffmpeg (/usr/bin/ffmpeg, Debian's package) in place of the library's built-in one. Progress is read
// from ffmpeg's stderr ("time=" against the input's "Duration:"); exit 0 is the finish, a signal the cancel, any
// other exit an error with ffmpeg's last message. Disposing the subscription kills the process.
package io.microshow.rxffmpeg;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final String FFMPEG = "/usr/bin/ffmpeg";
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private static final RxFFmpegInvoke instance = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return instance;
    }

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }

    /** Runs on an io thread; the subscriber hears of it on the main thread. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            AtomicReference<Process> process = new AtomicReference<>();
            emitter.setCancellable(() -> {
                Process p = process.get();
                if (p != null) {
                    p.destroy();
                }
            });
            run(command, process, new IFFmpegListener() {
                @Override
                public void onFinish() {
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH));
                    emitter.onComplete();
                }

                @Override
                public void onProgress(int progress, long progressTime) {
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_PROGRESS, progress, progressTime));
                }

                @Override
                public void onCancel() {
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_CANCEL));
                    emitter.onComplete();
                }

                @Override
                public void onError(String message) {
                    emitter.tryOnError(new Exception(message));
                }
            });
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Runs the command on the calling thread and reports to the listener from it. */
    public void runCommand(String[] command, IFFmpegListener listener) {
        run(command, new AtomicReference<Process>(), listener);
    }

    private void run(String[] command, AtomicReference<Process> processRef, IFFmpegListener listener) {
        String[] args = command.clone();
        // Whatever command[0] holds, it becomes /usr/bin/ffmpeg when that file exists, or else
        // plain "ffmpeg" found on the PATH.
        args[0] = new File(FFMPEG).exists() ? FFMPEG : "ffmpeg";
        Process process;
        try {
            process = new ProcessBuilder(args)
                    .redirectInput(new File("/dev/null"))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
        } catch (Exception e) {
            listener.onError(e.getMessage());
            return;
        }
        processRef.set(process);
        double duration = 0;
        String lastLine = "";
        try (Reader err = new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8)) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = err.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) {
                    continue;
                }
                String text = line.toString();
                line.setLength(0);
                lastLine = text;
                Matcher m = DURATION.matcher(text);
                if (duration == 0 && m.find()) {
                    duration = seconds(m);
                }
                m = TIME.matcher(text);
                if (m.find()) {
                    double time = seconds(m);
                    // If no Duration line has been seen, progress stays 0. For example,
                    // time=00:00:30.00 against Duration: 00:02:00.00 gives 30*100/120 = 25, with a
                    // progressTime of 30000000 microseconds.
                    int progress = duration > 0 ? (int) Math.min(100, Math.max(0, time * 100 / duration)) : 0;
                    listener.onProgress(progress, (long) (time * 1000000));
                }
            }
            if (line.length() > 0) {
                lastLine = line.toString();
            }
            int exit = process.waitFor();
            if (exit == 0) {
                listener.onFinish();
            } else if (lastLine.contains("received signal") || exit == 128 + 9 || exit == 128 + 15) {
                listener.onCancel();
            } else {
                listener.onError("ffmpeg exit " + exit + ": " + lastLine);
            }
        } catch (Exception e) {
            process.destroy();
            listener.onError(e.getMessage());
        }
    }

    private static double seconds(Matcher m) {
        return Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Double.parseDouble(m.group(3));
    }
}
