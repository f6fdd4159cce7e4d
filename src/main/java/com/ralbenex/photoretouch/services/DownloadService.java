/*
 * Downloads the files listed in the FilesBean of an incoming intent to the path given by
 * EXTRA_PATH, one at a time. Each file's save callback starts the next file, and every step posts
 * a CloudBean of 1-based position, total and percent on the event bus. A false save or an error
 * posts DOWNLOAD_FAILED and ends the chain; running past the last file posts a success toast and
 * DOWNLOAD_SUCCESS. An intent without a list on a fresh instance still ends in success, since the
 * list stays empty.
 */
package com.ralbenex.photoretouch.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.RetrofitFactory;
import com.ralbenex.photoretouch.bean.CloudBean;
import com.ralbenex.photoretouch.bean.FileBean;
import com.ralbenex.photoretouch.bean.FilesBean;
import com.ralbenex.photoretouch.event.CloudEvent;
import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.net.ProgressListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DownloadService extends IntentService {
    public static final String EXTRA_PATH = "PATH";
    private FilesBean filesBean;
    private List<FileBean> fileBeanList = new ArrayList<>();
    private String path;

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            filesBean = intent.getParcelableExtra(FilesBean.class.getName());
            path = intent.getStringExtra(EXTRA_PATH);
            Log.e("test_", "------------onHandleIntent-----------" + filesBean);
            if (filesBean != null && filesBean.getList() != null) {
                fileBeanList = filesBean.getList();
            }
            handleActionDownload(0);
        }

    }


    /**
     * With three files, the calls run for index 0, 1 and 2 from callbacks, and index 3 takes the
     * else branch to report success.
     */
    private void handleActionDownload(final int index) {
        if (index <= fileBeanList.size() - 1) {
            EventBusUtil.postCloudRecovery(new CloudBean(index + 1, fileBeanList.size(), 0f));

            FileBean fileBean = fileBeanList.get(index);

            // Each file's location is built from the list-wide root Uri plus the file's own image
            // Uri.
            String rootUri = filesBean.getRootUri();
            String imgUri = fileBean.getImgUri();
            // Arguments go root Uri, image Uri, target path, file name; each progress callback
            // reposts the same position with the new percent.
            RetrofitFactory.downFile(new ProgressListener() {
                @Override
                public void onProgress(float progress) {
                    Log.e("Test_", "-----------下载进度：" + progress);
                    EventBusUtil.postCloudRecovery(new CloudBean(index + 1, fileBeanList.size(), progress));
                }
            }, new Consumer<Boolean>() {
                @Override
                public void accept(Boolean saved) throws Exception {
                    // false: the file could not be written whole, which ends the chain as a failure does.
                    if (!saved) {
                        EventBusUtil.post(new CloudEvent(CloudEvent.DOWNLOAD_FAILED));
                        return;
                    }
                    Log.e("Test_", "-----------下载成功  index:" + index + "   sum:" + fileBeanList.size());
                    EventBusUtil.postCloudRecovery(new CloudBean(index + 1, fileBeanList.size(), 100f));
                    // Completion is reported by the next call, which takes the outer else once
                    // index + 1 reaches the list size.
                    if (index <= fileBeanList.size() - 1) {
                        handleActionDownload(index + 1);
                    } else {
                        EventBusUtil.postToast(ToastEvent.SHOW_TOAST_S, R.string.toast_download_success);
                        EventBusUtil.post(new CloudEvent(CloudEvent.DOWNLOAD_SUCCESS));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e("Test_", "-----------下载失败： " + throwable.getMessage());
                    throwable.printStackTrace();
                    EventBusUtil.post(new CloudEvent(CloudEvent.DOWNLOAD_FAILED));
                }
            }, rootUri, imgUri, path, fileBean.getFileName());

        } else {
            EventBusUtil.postToast(ToastEvent.SHOW_TOAST_S, R.string.toast_download_success);
            EventBusUtil.post(new CloudEvent(CloudEvent.DOWNLOAD_SUCCESS));
        }

    }

}
