// Stand-in for VideoHandle.OnEditorListener (EpMedia, not served here): what EpEditor reports, on its worker
// thread: onProgress(0..1) while ffmpeg runs, then onSuccess() or onFailure().
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
