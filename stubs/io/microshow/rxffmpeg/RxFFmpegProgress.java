// Stands for RxFFmpeg's RxFFmpegProgress (JitPack-only, native ffmpeg): one event of a running command, a progress
// report or the finish.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    public static final int STATE_PROGRESS = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_CANCEL = 2;

    public int state;
    /** Percent done, 0-100. */
    public int progress;
    /** Time of the output written so far, in microseconds. */
    public long progressTime;

    public RxFFmpegProgress(int state) {
        this.state = state;
    }

    public RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
