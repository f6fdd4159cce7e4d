/*
 * Uploads a list of local files to cloud storage for one user and keeps that user's JSON index of
 * uploaded files in step. onHandleIntent opens the disk cache and reads the intent extras, then
 * downloadJson fetches the current index, falling back to the cached copy or a default, and calls
 * startUpload at 0. startUpload walks the paths one at a time through callbacks: it skips a name
 * already indexed, and otherwise uploads the file and adds it to the index, which uploadJson
 * stores remotely and in the cache before moving on. Counters build up across the chain, go into
 * the final CloudEvent and are then reset.
 */
package com.ralbenex.photoretouch.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.ralbenex.photoretouch.RetrofitFactory;
import com.ralbenex.photoretouch.bean.CloudBean;
import com.ralbenex.photoretouch.bean.FileBean;
import com.ralbenex.photoretouch.bean.FilesBean;
import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.event.CloudEvent;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.FileUtils;
import com.ralbenex.photoretouch.utils.OtherUtils;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.utils.net.NetWorkUtils;
import com.ralbenex.photoretouch.utils.net.ProgressListener;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadService extends IntentService implements ProgressListener {
    private DiskLruCacheHelper diskLruCacheHelper;
    private FilesBean filesBean;
    private List<String> paths;
    private PhotoRetouchUserTabelDO userTabelDO;

    public UploadService() {
        super("UploadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // If the cache cannot open, the helper keeps its previous value, which is null on
            // first use. uploadJson then skips caching, and a failed index download starts from
            // the defaults.
            diskLruCacheHelper = new DiskLruCacheHelper(Constants.DIR_DISK_USER);
        } catch (IOException e) {
            e.printStackTrace();
        }
        paths = intent.getStringArrayListExtra("load_path");
        userTabelDO = intent.getParcelableExtra(PhotoRetouchUserTabelDO.class.getName());
        // This value is replaced in downloadJson's callbacks before any upload starts.
        filesBean = intent.getParcelableExtra(FilesBean.class.getName());

        Log.e("Test_", "----------onHandlerIntent : " + paths + "      " + userTabelDO + " " + filesBean);

        downloadJson(userTabelDO);
    }

    /**
     * These counters are shared by the whole chain; failedNum also counts files skipped as already
     * indexed, and failedIndexs holds 1-based positions.
     */
    private int failedNum;
    private int successNum;
    private int alreadyNum;
    private List<Integer> failedIndexs = new ArrayList<>();

    public void downloadJson(PhotoRetouchUserTabelDO user) {
        String uploadBaseUri = "https://storage.example/" + "PhotoRetouch" + File.separator;
        String name = OtherUtils.md5(user.getMail());
        String jsonName = name + ".json";
        String jsonUrl = uploadBaseUri + name + "/" + jsonName;
        Log.e("test_", "-------------下载配置json链接： " + jsonUrl);
        RetrofitFactory.downJson(user.getMail(), new ProgressListener() {
            @Override
            public void onProgress(float progress) {
                Log.e("test_", "-------------下载进度： " + progress);
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // 下载成功
                if (s != null && s.contains("root")) {
                    // A body containing 'root' is parsed as the index; null or any other text
                    // falls back to FilesBean.getDefault().
                    filesBean = new Gson().fromJson(s, FilesBean.class);
                    Log.e("Test_", "----------------" + filesBean.toString());
                } else {
                    filesBean = FilesBean.getDefault();
                }

                // Uploading starts only after filesBean is set, whichever callback ran.
                startUpload(0);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();

                // 下载失败时改用本地缓存的云端信息
                String userCloud = diskLruCacheHelper == null ? null : diskLruCacheHelper.getAsString(Constants.DISK_KEY_USER_CLOUD_INFO);
                {
                    // Same 'root' test as the success path, applied to the last index that
                    // uploadJson cached.
                    if (userCloud != null && userCloud.contains("root")) {
                        filesBean = new Gson().fromJson(userCloud, FilesBean.class);
                    } else {
                        filesBean = FilesBean.getDefault();
                    }

                    startUpload(0);
                }
            }
        });

    }


    public void startUpload(int index) {
        Log.e("test_", " ------startUpload----- " + index);
        // With no connection the chain stops here: no final event is posted and the counters keep
        // their values.
        if (!NetWorkUtils.isNetworkConnected(getApplicationContext(), true)) return;
        // Past the last path, for example index 2 of two paths, the else branch posts
        // UPLOAD_SUCCESS with the counts.
        if (index <= paths.size() - 1) {
            // When the index already holds exactly the user's limit of files, the whole run stops
            // with UPLOAD_FAILED plus a space-lacking dialog event carrying the success and
            // already counts.
            if (filesBean.getList() != null && filesBean.getList().size() == userTabelDO.getLimit()) {
                EventBusUtil.post(new CloudEvent(CloudEvent.UPLOAD_FAILED));

                EventBusUtil.post(new MainEvent(MainEvent.SHOW_SPACE_LACKING_DIALOG, successNum, alreadyNum));

                resetCounters();

                return;
            }


            // Each file reports 0 here, 90 once stored, and 100 after the index upload or a skip.
            CloudBean startProgress = new CloudBean(index + 1, paths.size(), 0f);
            Log.e("test_", "---startUpload-cloudBean1：" + startProgress.toString());
            EventBusUtil.postCloud(startProgress);
            String filePath = paths.get(index);
            File file = new File(filePath);

            String uploadBaseUri = userTabelDO.getUploadBaseUri();
            String name = OtherUtils.md5(userTabelDO.getMail());
            try {
                // Matching is by file name only, so /a/x.jpg is skipped if an x.jpg from any
                // folder is already indexed; the skip counts in both alreadyNum and failedNum.
                for (FileBean fileBean : filesBean.getList()) {
                    if (TextUtils.equals(file.getName(), fileBean.getFileName())) {
                        alreadyNum++;
                        failedNum++;

                        CloudBean skippedProgress = new CloudBean(index + 1, paths.size(), 100f);
                        EventBusUtil.postCloud(skippedProgress);
                        Log.e("test_", "---startUpload-cloudBean2：" + startProgress.toString());

                        startUpload(index + 1);
                        return;
                    }
                }

                // Start time for the elapsed seconds that both callbacks log.
                long startTime = System.currentTimeMillis();
                RetrofitFactory.uploadFile(new ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                        CloudBean storedProgress = new CloudBean(index + 1, paths.size(), 90f);
                        Log.e("test_", "---startUpload-cloudBean4：" + storedProgress.toString());
                        EventBusUtil.postCloud(storedProgress);

                        // The response must carry 'presignedUrl' and 'key'; JSONObject.getString
                        // throws if either is missing.
                        JSONObject jsonObject = new JSONObject(s);
                        float seconds = (System.currentTimeMillis() - startTime) / 1000f;
                        Log.e("test_upload_img_:", "上传成功--返回地址是：" + jsonObject.getString("presignedUrl")
                                + "   耗时：" + seconds);

                        List<FileBean> list = filesBean.getList();


                        File file = new File(filePath);

                        for (FileBean fileBean : list) {
                            if (TextUtils.equals(fileBean.getFileName(), file.getName())) {
                                uploadJson(new Gson().toJson(filesBean), index);
                                startUpload(index + 1);
                                return;
                            }
                        }

                        // The new entry holds the storage key prefixed with the separator, the
                        // file name, and 'video' or 'img' as decided by FileUtils.isVedioFile.
                        list.add(new FileBean(File.separator + jsonObject.getString("key")
                                , file.getName()
                                , (FileUtils.isVedioFile(file.getAbsolutePath()) ? "video" : "img")
                        ));

                        filesBean.setList(list);
                        // successNum is not raised here; uploadJson counts the file and moves the
                        // chain on once the index is stored.
                        uploadJson(new Gson().toJson(filesBean), index);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed file counts as failed and its 1-based position is recorded;
                        // only a failure on the last path ends the run, and others go on to the
                        // next.
                        failedNum++;
                        failedIndexs.add(index + 1);
                        if (paths.size() - 1 == index) {
                            // failedNum is set to the number of paths not counted as successful:
                            // with 5 paths, successNum 3 and failedNum 1, it becomes 2.
                            int notSucceeded = paths.size() - successNum;
                            if (notSucceeded != failedNum) {
                                failedNum = notSucceeded;
                            }
                            EventBusUtil.post(new CloudEvent(CloudEvent.UPLOAD_FAILED, successNum, alreadyNum, failedNum,
                                    failedIndexs.toArray(new Integer[]{})));

                            resetCounters();
                            float seconds = (System.currentTimeMillis() - startTime) / 1000f;
                            Log.e("test_upload_photo_err:", throwable.getMessage() + "   耗时：" + seconds);
                            throwable.printStackTrace();
                        } else {
                            startUpload(index + 1);
                        }
                    }
                }, filePath, uploadBaseUri, "photo-retouch/files/material/", name, "PhotoRetouch");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            EventBusUtil.post(new CloudEvent(CloudEvent.UPLOAD_SUCCESS, successNum, alreadyNum, failedNum,
                    failedIndexs.toArray(new Integer[]{})));
            resetCounters();
        }
    }

    /**
     * Called after every final event, so a later intent on the same instance counts from zero.
     */
    public void resetCounters() {
        failedNum = 0;
        successNum = 0;
        alreadyNum = 0;
        failedIndexs = new ArrayList<>();
    }

    /**
     * Stores the serialized index remotely; index is the path position used for progress and to
     * decide whether the chain goes on.
     */
    public void uploadJson(String jsonStr, int index) {
        RetrofitFactory.uploadJson(userTabelDO,
                jsonStr
                , new ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                    }
                }, new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        JSONObject jsonObject = new JSONObject(s);
                        AnalyticsHelper.logInfo("test_upload_json_:", "上传json成功--返回地址是：" + jsonObject.getString("presignedUrl"));
                        Log.e("register_", "-----------------------------" + s);
                        if (diskLruCacheHelper != null) {
                            diskLruCacheHelper.put(Constants.DISK_KEY_USER_CLOUD_INFO, jsonStr);
                        }

                        // The 100 percent update carries the updated index along with the
                        // position.
                        CloudBean cloudBean = new CloudBean(index + 1, paths.size(), 100f, filesBean);
                        Log.e("test_", "---uploadJson-cloudBean：" + cloudBean.toString());
                        EventBusUtil.postCloud(cloudBean);

                        // A file counts as a success only once its index is stored. The last
                        // path's outcome picks the event: a success here posts UPLOAD_SUCCESS even
                        // if earlier paths failed, with their counts.
                        successNum++;
                        if (index != paths.size() - 1) {
                            startUpload(index + 1);
                        } else {
                            Log.e("test_", "--------------uploadJson Success");
                            EventBusUtil.post(new CloudEvent(CloudEvent.UPLOAD_SUCCESS, successNum, alreadyNum, failedNum,
                                    failedIndexs.toArray(new Integer[]{})));
                            resetCounters();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The file's bytes are already stored and its FileBean stays in the
                        // in-memory list, so the next index upload includes it although it counts
                        // as failed.
                        failedNum++;
                        failedIndexs.add(index + 1);
                        // Only a failure on the last path posts the final event, with the same
                        // failedNum adjustment as a failed file upload; an earlier one goes on.
                        if (index == paths.size() - 1) {
                            Integer[] indexs = failedIndexs.toArray(new Integer[]{});
                            int notSucceeded = paths.size() - successNum;
                            if (notSucceeded != failedNum) {
                                failedNum = notSucceeded;
                            }
                            EventBusUtil.post(new CloudEvent(CloudEvent.UPLOAD_FAILED, successNum, alreadyNum, failedNum, indexs));
                            resetCounters();
                        } else {
                            startUpload(index + 1);
                        }

                        AnalyticsHelper.logError("test_upload_json_err:", throwable.getMessage());
                    }
                });
    }


    /**
     * Logs the percent only.
     */
    @Override
    public void onProgress(float progress) {
        Log.e("test_", "---------上传进度------  " + progress);
    }
}
