/*
 * Saves an image off the main thread: a Bitmap is compressed and written into a directory, while a
 * File or path string is copied there under a generated name. The result then goes to the UI
 * thread, which posts a success or failure toast event, hands the saved File to the optional
 * callback, may ask for a rating dialog, and always posts an event to hide the loading view. The
 * setters only change fields that doInBackground reads, so call them before execute. The setters
 * that take a suffix rebuild fileName from a new timestamp, so call setFileName after them or its
 * value is lost.
 */
package com.ralbenex.photoretouch.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.listener.SaveBmpCallback;
import com.ralbenex.photoretouch.utils.constants.Constants;

import java.io.File;

/**
 * func:保存图片，文件到相册
 */

public class SaveBmpOrFileAsync extends AsyncTask<Object, Void, Boolean> {

    private Context context;
    /**
     * String resource shown in the toast after a successful save.
     */
    private int successResId = R.string.save_success;

    private String fileName;
    private String suffix = Constants.SUFFIX_SAVE_JPG;
    private String dir = Constants.PICTURE_IMAGE.getAbsolutePath();
    private SaveBmpCallback callback;
    private Bitmap.CompressFormat compressFormat;
    private boolean isSendBroadCast = true;
    private int quality = 100;

    public SaveBmpOrFileAsync(Context context) {
        this.context = context;
        compressFormat = Bitmap.CompressFormat.JPEG;
        // The default name is the current epoch milliseconds followed by the default suffix, so
        // two saves in the same millisecond get the same name.
        fileName = System.currentTimeMillis() + suffix;
    }

    public SaveBmpOrFileAsync setSuccessResId(int successResId) {
        this.successResId = successResId;
        return this;
    }

    public SaveBmpOrFileAsync setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public SaveBmpOrFileAsync setCallback(SaveBmpCallback callback) {
        this.callback = callback;
        return this;
    }

    public SaveBmpOrFileAsync setSaveCompressFormat(@Nullable String suffix, Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        if (suffix != null)
            this.suffix = suffix;
        // Even when suffix is null, the name is rebuilt with a fresh timestamp and whatever suffix
        // is currently kept.
        fileName = System.currentTimeMillis() + this.suffix;
        return this;
    }

    public SaveBmpOrFileAsync setSaveQualityCompressFormat(int quality, @Nullable String suffix, Bitmap.CompressFormat compressFormat) {
        this.quality = quality;
        this.compressFormat = compressFormat;
        if (suffix != null)
            this.suffix = suffix;
        // Only JPEG names carry the quality: quality 80 gives "<millis>_80<suffix>", while PNG and
        // other formats give "<millis><suffix>".
        if (compressFormat == Bitmap.CompressFormat.JPEG)
            fileName = System.currentTimeMillis() + "_" + quality + this.suffix;
        else
            fileName = System.currentTimeMillis() + this.suffix;
        return this;
    }

    public SaveBmpOrFileAsync setSaveDirCompressFormat(String dir, @Nullable String suffix, Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        this.dir = dir;
        if (suffix != null)
            this.suffix = suffix;
        fileName = System.currentTimeMillis() + this.suffix;
        return this;
    }

    public SaveBmpOrFileAsync setSaveDirNameFormat(String dir, String fileName, @Nullable String suffix, Bitmap.CompressFormat compressFormat) {
        this.compressFormat = compressFormat;
        this.dir = dir;
        if (suffix != null)
            this.suffix = suffix;
        // No timestamp is added here: fileName "edit" plus the kept suffix becomes "edit" followed
        // by that suffix.
        this.fileName = TextUtils.concat(fileName, this.suffix).toString();
        return this;
    }

    public SaveBmpOrFileAsync setSendBroadCast(boolean sendBroadCast) {
        isSendBroadCast = sendBroadCast;
        return this;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        try {
            // The type of params[0] picks the save path. Any other type falls through and returns
            // false.
            if (params[0] instanceof Bitmap) {
                // quality, format and the broadcast flag only take effect on the target-directory
                // path. A null dir or format falls back to the plain gallery save, which receives
                // none of them.
                if (dir != null && compressFormat != null)
                    return FileUtils.saveImageToTargetDir(context, (Bitmap) params[0], dir, fileName, isSendBroadCast, quality, compressFormat);
                else
                    return FileUtils.saveImageToGallery(context, (Bitmap) params[0], fileName);
            } else if (params[0] instanceof File) {
                return FileUtils.copyFileToDir(context, ((File) params[0]).getAbsolutePath(), dir, fileName, isSendBroadCast);
            } else if (params[0] instanceof String) {
                return FileUtils.copyFileToDir(context, (String) params[0], dir, fileName, isSendBroadCast);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsHelper.report(e);
            // onFailure runs on the background thread. onPostExecute still follows with the
            // failure toast, because false is returned below.
            if (null != callback)
                callback.onFailure(e);
        }
        return false;
    }


    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            EventBusUtil.postToast(ToastEvent.SHOW_TOAST_I, successResId);
            if (callback != null)
                callback.onComplete(new File(dir == null ? Constants.PICTURE_IMAGE.getAbsolutePath() : dir, fileName));
            // The rating prompt is requested after each successful save for as long as PrefHelper
            // reports the app as not rated.
            if (!new PrefHelper().getRateApp())
                EventBusUtil.postShowRateDialog();
        } else
            EventBusUtil.postToast(ToastEvent.SHOW_TOAST_I, R.string.save_failed);
        // Posted for both outcomes, so the loading view is hidden whether or not the save
        // succeeded.
        EventBusUtil.postHideLoadView();
    }

}
