// Stands for EpMedia's VideoHandle.OnEditorListener (JitPack-only): hears how an EpEditor.demuxer ends.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** 0-1. */
    void onProgress(float progress);
}
