// Stands for EpMedia's EpEditor.demuxer (JitPack-only, native ffmpeg), run by the system's ffmpeg through the
// RxFFmpeg replacement on a thread of its own, which also calls the listener: MP3 keeps the audio only, encoded to
// mp3; MP4 keeps the video only, its stream copied.
package converter;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class VideoConverter {

    public enum ConvertFormat {
        MP3, MP4
    }

    public static void convert(String videoIn, String out, ConvertFormat format, final ConvertListener listener) {
        final String[] command = format == ConvertFormat.MP3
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
