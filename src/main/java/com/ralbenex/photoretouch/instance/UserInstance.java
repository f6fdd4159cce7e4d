/*
 * Holds the app-wide account state: the signed-in flag, the user record and the parsed cloud file
 * list. On creation it restores a cached login from the disk cache, asks the remote table for a
 * fresh record, and starts the cloud list download. login() does the same for a newly supplied
 * user. The VIP and limit getters read userTabelDO, so callers see cached values until the
 * asynchronous refreshes land.
 */
package com.ralbenex.photoretouch.instance;

import android.util.Log;

import com.ralbenex.photoretouch.RetrofitFactory;
import com.ralbenex.photoretouch.bean.FilesBean;
import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.nosql.AWSProvider;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.utils.InAppPurchase;
import com.ralbenex.photoretouch.utils.OtherUtils;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.utils.net.ProgressListener;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;

public class UserInstance {

    /**
     * Disk cache for both the user record and the cloud list JSON; stays null when opening it
     * fails in the constructor.
     */
    DiskLruCacheHelper diskLruCacheHelper;
    /**
     * Parsed cloud file list; null until a JSON string containing "root" is parsed.
     */
    private FilesBean jsonBean;
    private static UserInstance userInstance;
    /**
     * Current account record; when it is null, getLimit returns its default and isVip falls back
     * to the other flags.
     */
    private PhotoRetouchUserTabelDO userTabelDO;

    private boolean isLogin;

    /**
     * Lazily creates the shared instance, so the cache restore and refresh in the constructor
     * start on first use.
     */
    public static UserInstance getInstance() {
        if (userInstance == null) {
            synchronized (UserInstance.class) {
                if (userInstance == null)
                    userInstance = new UserInstance();
            }
        }
        return userInstance;
    }

    public UserInstance() {
        // Reset before opening, so a failed open leaves the helper null; the download success path
        // checks for that before writing.
        diskLruCacheHelper = null;
        Log.e("test_", "--------------- Create UserInstance ");

        try {
            diskLruCacheHelper = new DiskLruCacheHelper(Constants.DIR_DISK_USER);
            // Restore a previously cached login, if any
            String jsonString = diskLruCacheHelper.getAsString(Constants.DISK_KEY_USER_INFO);
            if (jsonString != null) {
                Log.e("test_", "---------------json: " + jsonString);
                // A cached string containing "_mail" is taken as a serialized user record;
                // anything else leaves the instance signed out.
                if (jsonString.contains("_mail")) {
                    isLogin = true;
                    userTabelDO = new Gson().fromJson(jsonString, PhotoRetouchUserTabelDO.class);
                    // A purchase recorded in preferences upgrades a cached non-VIP record to VIP
                    // with a 5000 limit and writes it back, so the upgrade survives the next
                    // restore.
                    if (!userTabelDO.getVip() && new PrefHelper().isPayVip()) {
                        userTabelDO.setVip(true);
                        userTabelDO.setLimit(5000.0);
                        diskLruCacheHelper.put(Constants.DISK_KEY_USER_INFO, new Gson().toJson(userTabelDO));
                    }

                    // Refresh the account from the remote table in the background
                    AWSProvider.getInstance().findEmail(userTabelDO.getMail(), new Consumer<PhotoRetouchUserTabelDO>() {
                        @Override
                        public void accept(PhotoRetouchUserTabelDO photoRetouchUserTabelDO) throws Exception {
                            // The remote record replaces the local one wholesale, so the local VIP
                            // upgrade above stays only if the remote record carries it; errors are
                            // ignored and the cached record stays.
                            userTabelDO = photoRetouchUserTabelDO;
                            Log.e("Test_", "-==-------加载了新的帐号信息" + userTabelDO);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });

                    String cloudJson = diskLruCacheHelper.getAsString(Constants.DISK_KEY_USER_CLOUD_INFO);

                    // Shows the last known cloud list right away; the download below replaces it
                    // when it succeeds.
                    if (cloudJson != null && cloudJson.contains("root")) {
                        jsonBean = new Gson().fromJson(cloudJson, FilesBean.class);
                    }
                    Log.e("test_", "------------ " + userTabelDO.toString());

                    downloadJson(userTabelDO);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("test_", "--------------- Create UserInstance err:" + e.getMessage());
        }
    }


    /**
     * Marks the user signed in and starts the cloud list download; the record is not written to
     * the disk cache here.
     */
    public void login(PhotoRetouchUserTabelDO user) {
        isLogin = true;
        userTabelDO = user;
        downloadJson(user);
    }

    public void downloadJson(PhotoRetouchUserTabelDO userTabelDO) {
        String url = "https://storage.example/files" + File.separator;
        String dirName = OtherUtils.md5(userTabelDO.getMail());
        String jsonName = dirName + ".json";
        url += dirName + "/" + jsonName;
        Log.e("test_", "-------------下载配置json链接： " + url);
        RetrofitFactory.downJson(userTabelDO.getMail(), new ProgressListener() {
                    @Override
                    public void onProgress(float progress) {
                        Log.e("test_", "-------------下载进度： " + progress);
                    }
                },
                new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                        // Only a body containing "root" is accepted; it becomes jsonBean and the
                        // raw text is cached for the offline fallback.
                        if (s != null && s.contains("root")) {
                            jsonBean = new Gson().fromJson(s, FilesBean.class);

                            Log.e("Test_", "----------------" + jsonBean.toString());

                            if (diskLruCacheHelper != null) {
                                diskLruCacheHelper.put(Constants.DISK_KEY_USER_CLOUD_INFO, s);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        // Fall back to the cached copy when the download fails
                        String cloudJson = diskLruCacheHelper.getAsString(Constants.DISK_KEY_USER_CLOUD_INFO);

                        // Same "root" check as the success path, so a missing or malformed cache
                        // leaves jsonBean unchanged.
                        if (cloudJson != null && cloudJson.contains("root")) {
                            jsonBean = new Gson().fromJson(cloudJson, FilesBean.class);
                        }
                    }
                });
    }


    /**
     * Truncates the record's limit to int, for example 5000.0 gives 5000; with no record the limit
     * is 10.
     */
    public int getLimit() {

        if (userTabelDO != null) {
            return userTabelDO.getLimit().intValue();
        }
        return 10;
    }


    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }


    public void setJsonBean(FilesBean jsonBean) {
        this.jsonBean = jsonBean;
    }

    public FilesBean getJsonBean() {
        return jsonBean;
    }

    public PhotoRetouchUserTabelDO getUserTabelDO() {
        return userTabelDO;
    }

    /**
     * Checks in order: the record's VIP flag, then the preference flag for a signed-in user
     * without a record, and otherwise the static in-app purchase flag.
     */
    public boolean isVip() {

        if (userTabelDO != null) {
            return userTabelDO.getVip();
        }

        if (isLogin) {
            return new PrefHelper().isPayVip();
        }

        return InAppPurchase.isVip;
    }

    /**
     * Upgrades the current record to VIP with a 5000 limit, persists it and returns the same
     * object; needs a non-null record and cache helper.
     */
    public PhotoRetouchUserTabelDO getVipUserTabelDO() {
        userTabelDO.setVip(true);
        userTabelDO.setLimit(5000.0);
        diskLruCacheHelper.put(Constants.DISK_KEY_USER_INFO, new Gson().toJson(userTabelDO));
        return userTabelDO;
    }

    /**
     * Counterpart of getVipUserTabelDO that downgrades to a 50 limit and persists the change.
     */
    public PhotoRetouchUserTabelDO getBasicUserTabelDO() {
        userTabelDO.setVip(false);
        userTabelDO.setLimit(50.0);
        diskLruCacheHelper.put(Constants.DISK_KEY_USER_INFO, new Gson().toJson(userTabelDO));

        return userTabelDO;

    }


}
