// Stands for RxFFmpeg's RxFFmpegSubscriber (JitPack-only, native ffmpeg): turns the command's events into
// onProgress, onFinish, onCancel and onError(message).
package io.microshow.rxffmpeg;

import io.reactivex.subscribers.DisposableSubscriber;

public abstract class RxFFmpegSubscriber extends DisposableSubscriber<RxFFmpegProgress> {

    public abstract void onFinish();

    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    @Override
    public void onNext(RxFFmpegProgress progress) {
        if (progress.state == RxFFmpegProgress.STATE_FINISH) {
            onFinish();
        } else if (progress.state == RxFFmpegProgress.STATE_CANCEL) {
            onCancel();
        } else {
            onProgress(progress.progress, progress.progressTime);
        }
    }

    @Override
    public void onError(Throwable t) {
        onError(t.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
