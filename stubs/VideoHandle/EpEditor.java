// Stands for EpMedia's VideoHandle.EpEditor (JitPack-only, native ffmpeg): demuxer runs on the system's ffmpeg
// through the RxFFmpeg replacement, on a thread of its own, which also calls the listener: MP3 keeps the audio only,
// encoded to mp3; MP4 keeps the video only, its stream copied.
package VideoHandle;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class EpEditor {

    public enum Format {
        MP3, MP4
    }

    public static void demuxer(String videoIn, String out, Format format, final OnEditorListener listener) {
        final String[] command = format == Format.MP3
                ? new String[]{"ffmpeg", "-y", "-i", videoIn, "-vn", "-acodec", "libmp3lame", out}
                : new String[]{"ffmpeg", "-y", "-i", videoIn, "-vcodec", "copy", "-an", out};
        new Thread(new Runnable() {
            @Override
            public void run() {
                RxFFmpegInvoke.getInstance().runCommand(command, new RxFFmpegInvoke.IFFmpegListener() {
                    @Override
                    public void onFinish() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                        listener.onProgress(progress / 100f);
                    }

                    @Override
                    public void onCancel() {
                        listener.onFailure();
                    }

                    @Override
                    public void onError(String message) {
                        listener.onFailure();
                    }
                });
            }
        }, "video-converter").start();
    }
}
