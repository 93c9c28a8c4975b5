// Stands for EpMedia's VideoHandle.OnEditorListener (JitPack-only): hears how a VideoConverter.convert ends.
package converter;

public interface ConvertListener {
    void onSuccess();

    void onFailure();

    /** 0-1. */
    void onProgress(float progress);
}
