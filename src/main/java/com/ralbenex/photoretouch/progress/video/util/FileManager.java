/*
 * Launches the system content picker and hands the chosen file's path to a listener, through a
 * single lazily created instance. A caller sets both listeners, calls openFileSelector, then
 * forwards its activity's onActivityResult here; the private request code links the two calls. The
 * activity listener supplies the activity for both launching and path resolution. The result
 * listener gets null when either step throws.
 */
package com.ralbenex.photoretouch.progress.video.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class FileManager {
    private FileManager() {
    }

    private static FileManager fileManager;

    public static FileManager getInstance() {
        if (fileManager == null) {
            fileManager = new FileManager();
        }

        return fileManager;
    }


    /**
     * Request code sent with the picker and matched again in onActivityResult.
     */
    private final int FILE_SELECTOR_CODE = 10108;

    public @interface FileSelectType {
        String DEFAULT = "*/*";
        String AUDIO = "audio/*";
        String VIDEO = "video/*";
        String IMAGE = "image/*";
    }

    public interface OnGetActivityListener {
        Activity onGetActivity();
    }

    public interface OnResultListener {
        void onResult(String path);
    }

    private OnResultListener onResultListener;
    private OnGetActivityListener onGetActivityListener;


    public void setOnGetActivityListener(OnGetActivityListener onGetActivityListener) {
        this.onGetActivityListener = onGetActivityListener;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * Returns true for any OK result carrying this request code, even when a listener is missing,
     * so the caller knows it was consumed; a cancelled picker returns false and no listener is
     * called.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_SELECTOR_CODE && resultCode == Activity.RESULT_OK) {
            if (onResultListener != null && onGetActivityListener != null) {
                try {
                    Uri selectedFileUri = data.getData();

                    // UriUtils resolves the content Uri to a path with the current activity; if it
                    // or getData throws, the listener gets null instead.
                    String audioPath = UriUtils.getPath(onGetActivityListener.onGetActivity(), selectedFileUri);
                    onResultListener.onResult(audioPath);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("test_", "Message:" + e.getMessage());

                    onResultListener.onResult(null);
                }
            }
            return true;
        }

        return false;
    }


    /**
     * @param fileSelectTypes 文件类型
     */
    public void openFileSelector(String... fileSelectTypes) {
        // Without a result listener there is nobody to report to, so no picker is launched.
        if (onResultListener == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (fileSelectTypes == null || fileSelectTypes.length == 0) {
            intent.setType(FileSelectType.DEFAULT);
        } else {
            StringBuilder typeBuilder = new StringBuilder(fileSelectTypes.length);
            for (int i = 0; i < fileSelectTypes.length; i++) {
                if (FileSelectType.DEFAULT.equals(fileSelectTypes[i])) {
                    typeBuilder.delete(0, typeBuilder.length());
                    typeBuilder.append(FileSelectType.DEFAULT);
                    break;
                } else {
                    if (i != 0) {
                        typeBuilder.append(";");
                    }
                    typeBuilder.append(fileSelectTypes[i]);
                }
            }
            if (typeBuilder.indexOf(";") < 0) {
                intent.setType(typeBuilder.toString());
            } else {
                // Several types go to the picker as a list, under the type that covers them all.
                intent.setType(FileSelectType.DEFAULT).putExtra(Intent.EXTRA_MIME_TYPES, fileSelectTypes);
            }
        }


        // CATEGORY_OPENABLE limits the picker to items that can be opened as streams.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            if (onGetActivityListener != null) {
                onGetActivityListener.onGetActivity().startActivityForResult(intent, FILE_SELECTOR_CODE);
            }
        } catch (Exception exception) {
            Log.e("test_", exception.getMessage());

            if (onResultListener != null) {
                onResultListener.onResult(null);
            }
        }
    }

}
