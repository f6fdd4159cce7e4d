/*
 * Shows the user's cloud storage usage and starts cloud backup and restore. On first lazy init, it
 * reuses the file index held by UserInstance. When there is none, it downloads the index as JSON
 * and falls back to the disk cache or a default bean. updateUI then counts images and other items
 * and fills the usage ring and labels. Clicks post MainEvents with album paths. Progress and
 * results come back as CloudEvents on the main thread, which toggle the isUploading and
 * isDownloading guards and the loading overlay. The backup and Wi-Fi-only switches are saved
 * through PrefHelper.
 */
package com.ralbenex.photoretouch.ui.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.RetrofitFactory;
import com.ralbenex.photoretouch.base.BaseFragment;
import com.ralbenex.photoretouch.bean.CloudBean;
import com.ralbenex.photoretouch.bean.FileBean;
import com.ralbenex.photoretouch.bean.FilesBean;
import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.database.bean.AlbumBean;
import com.ralbenex.photoretouch.dialog.AlertDialog;
import com.ralbenex.photoretouch.dialog.ChooseAlbumDialog;
import com.ralbenex.photoretouch.event.CloudEvent;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.OtherUtils;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.utils.net.NetWorkUtils;
import com.ralbenex.photoretouch.utils.net.ProgressListener;
import com.ralbenex.photoretouch.weight.CircleView;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields from stPhoto to rlLoad are assigned by CloudFragment_ViewBinding and set back to null by
 * its unbind, so code reached after unbind sees null views; several event branches test one of
 * them first for that reason.
 */
public class CloudFragment extends BaseFragment {

    public static final String LOAD_PATHS = "load_path";
    SuperTextView stPhoto;
    CircleView circleView;
    SuperTextView stOtherContent;
    TextView tvProportion;
    SuperTextView stCloudTag;
    SuperTextView stAccountType;
    SuperTextView stSpace;
    TextView tvGetMoreSpace;
    SuperTextView stStartBackup;
    SuperTextView stRecovery;
    SuperTextView stBackupCloud;
    SuperTextView stOnlyWifi;
    ImageView ivPro;
    RelativeLayout rlLoad;

    DiskLruCacheHelper diskLruCacheHelper;
    /**
     * Current cloud index; onLazyInitView reads UserInstance's bean first, so a download happens
     * only when UserInstance holds none.
     */
    FilesBean filesBean;
    /**
     * Both counts are reset to zero and recomputed on every updateUI call.
     */
    int imgNum;
    int otherNum;
    /**
     * Image URIs from the last updateUI; its size is the used-space figure, and an empty list
     * makes the restore click fail at once.
     */
    List<String> paths = new ArrayList<>();


    public static CloudFragment newInstance() {
        Bundle args = new Bundle();
        CloudFragment mainFragment = new CloudFragment();
        mainFragment.setArguments(args);
        return mainFragment;
    }

    @Override
    public int getLayout_id() {
        return R.layout.fragment_cloud;
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // Fade in and fade out for enter, exit, pop enter and pop exit.
        return new FragmentAnimator(android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out);

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        // The loading view shown here is hidden on each of the three paths below, always after
        // updateUI has run.
        EventBusUtil.postShowProLoadView();
        // Only the VIP state is applied here; for other accounts the views keep their inflated
        // text and visibility.
        if (UserInstance.getInstance().isVip()) {
            stAccountType.setRightString("vip");
            tvGetMoreSpace.setVisibility(View.INVISIBLE);
        }
        filesBean = UserInstance.getInstance().getJsonBean();
        try {
            // If the cache cannot be opened the helper stays null: the success path below then
            // skips caching, and the failure path has no cached copy.
            diskLruCacheHelper = new DiskLruCacheHelper(Constants.DIR_DISK_USER);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // With no bean in UserInstance, the index is fetched over the network; jsonPath, built
        // from the MD5 of the mail, is only logged, while downJson receives the mail itself.
        if (filesBean == null) {
            PhotoRetouchUserTabelDO userTabelDO = UserInstance.getInstance().getUserTabelDO();
            String bucket = "https://storage.example/app" + File.separator;
            String md5Path = OtherUtils.md5(userTabelDO.getMail());
            String jsonFileName = md5Path + ".json";
            String jsonPath = bucket + md5Path + "/" + jsonFileName;
            Log.e("test_", "-------------下载配置json链接： " + jsonPath);
            RetrofitFactory.downJson(userTabelDO.getMail(), new ProgressListener() {
                @Override
                public void onProgress(float v) {
                    Log.e("test_", "-------------下载进度： " + v);
                }
            }, new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {
                    // Only a body containing "root" is parsed. Any other body, such as a new
                    // user's empty index, shows FilesBean.getDefault().
                    if (s != null && s.contains("root")) {
                        filesBean = new Gson().fromJson(s, FilesBean.class);
                        // Keeping the parsed bean in UserInstance lets UPDATE_UI events and later
                        // inits reuse it without another download.
                        UserInstance.getInstance().setJsonBean(filesBean);
                        Log.e("Test_", "----------------" + filesBean.toString());
                        if (diskLruCacheHelper != null) {
                            // The raw JSON string is stored rather than the bean, so the failure
                            // path below can parse it again under the same key.
                            diskLruCacheHelper.put(Constants.DISK_KEY_USER_CLOUD_INFO, s);
                        }
                    } else {
                        filesBean = FilesBean.getDefault();
                    }
                    updateUI(filesBean);
                    EventBusUtil.postHideProLoadView();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    // The fallback order on failure is the cached JSON (when the cache opened),
                    // then FilesBean.getDefault(), so updateUI always gets a bean here.
                    String s = diskLruCacheHelper == null ? null : diskLruCacheHelper.getAsString(Constants.DISK_KEY_USER_CLOUD_INFO);
                    if (s != null && s.contains("root")) {
                        // Unlike the success path, this bean is not stored in UserInstance, and
                        // nothing is written back to the cache.
                        filesBean = new Gson().fromJson(s, FilesBean.class);
                    } else {
                        filesBean = FilesBean.getDefault();
                    }
                    updateUI(filesBean);
                    EventBusUtil.postHideProLoadView();
                }
            });
        } else {
            updateUI(filesBean);
            EventBusUtil.postHideProLoadView();
        }


        // Only the backup-off look is applied here (blue_900 card, white text, the close strings);
        // when backup is on, the tag card is left as inflated.
        stBackupCloud.setSwitchIsChecked(new PrefHelper().isBackupSetting());
        if (!(new PrefHelper().isBackupSetting())) {
            stCloudTag.getShapeBuilder().setShapeSelectorNormalColor(getContext().getResources().getColor(R.color.blue_900));
            stCloudTag.setLeftTextColor(Color.WHITE);
            stCloudTag.setLeftBottomTextColor(Color.WHITE);
            stCloudTag.setLeftString(getString(R.string.cloud_close));
            stCloudTag.setLeftBottomString(getString(R.string.cloud_close_tag));
        }
        stOnlyWifi.setSwitchIsChecked(new PrefHelper().isOnlyWifi());

        // Listeners are attached after the saved states are restored above, so restoring does not
        // write the preferences back. Each toggle commits the preference before restyling: on
        // gives a white card with black text, off gives a blue_900 card with white text.
        stBackupCloud.setSwitchCheckedChangeListener(new SuperTextView.OnSwitchCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new PrefHelper().setBackupSetting(isChecked).commit();
                if (isChecked) {
                    stCloudTag.setLeftString(CloudFragment.this.getString(R.string.label_cloud_tag2));
                    stCloudTag.setLeftBottomString(CloudFragment.this.getString(R.string.label_cloud_tag3));
                    stCloudTag.getShapeBuilder().setShapeSelectorNormalColor(Color.WHITE);
                    stCloudTag.setLeftTextColor(Color.BLACK);
                    stCloudTag.setLeftBottomTextColor(Color.BLACK);

                } else {
                    stCloudTag.getShapeBuilder().setShapeSelectorNormalColor(getContext().getResources().getColor(R.color.blue_900));
                    stCloudTag.setLeftTextColor(Color.WHITE);
                    stCloudTag.setLeftBottomTextColor(Color.WHITE);

                    stCloudTag.setLeftString(CloudFragment.this.getString(R.string.cloud_close));
                    stCloudTag.setLeftBottomString(CloudFragment.this.getString(R.string.cloud_close_tag));
                }
            }
        });
        // Saved at once; the backup click reads this preference to decide between the Wi-Fi check
        // and a plain connection check.
        stOnlyWifi.setSwitchCheckedChangeListener(new SuperTextView.OnSwitchCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                new PrefHelper().setOnlyWifi(isChecked).commit();
            }
        });
    }

    /**
     * Set by UPLOAD_PROGRESS and cleared by UPLOAD_SUCCESS or UPLOAD_FAILED; while true, the
     * backup click only shows a toast.
     */
    boolean isUploading;
    /**
     * Set by DOWNLOAD_PROGRESS and cleared by DOWNLOAD_SUCCESS or DOWNLOAD_FAILED; while true, the
     * restore click only shows a toast.
     */
    boolean isDownloading;

    /**
     * Rebuilds the counts and paths from scratch on each call, so repeated progress events never
     * count twice. Every entry adds its image URI to paths; type "img" counts as a photo, and any
     * other type, including null, counts as other.
     */
    public void updateUI(FilesBean filesBean) {
        imgNum = 0;
        otherNum = 0;
        paths = new ArrayList<>();
        // With a null bean or a null list, the counts stay zero and the labels show an empty
        // account.
        if (filesBean != null && circleView != null) {
            List<FileBean> list = filesBean.getList();
            if (list != null) {
                for (FileBean mFileBean : list) {
                    paths.add(mFileBean.getImgUri());
                    if (TextUtils.equals(mFileBean.getType(), "img")) {
                        imgNum++;
                    } else {
                        otherNum++;
                    }
                }
            }
        }
        // Uses getResourcesString so the text still resolves when the fragment is not added.
        stSpace.setRightString(getResourcesString(R.string.space, paths.size(), UserInstance.getInstance().getLimit()));
        stPhoto.setCenterTopString("" + imgNum);
        stOtherContent.setCenterTopString("" + otherNum);

        circleView.setProgress(paths.size() * 1.0f / UserInstance.getInstance().getLimit());
        // The cast truncates the percentage: 1 item of a limit of 3 gives 0.333 on the ring and
        // "33%".
        tvProportion.setText((int) (paths.size() * 1.0f / UserInstance.getInstance().getLimit() * 100) + "%");
    }

    /**
     * Bound to the back view; it does the same as a back press and returns to the main screen.
     */
    public void onViewClicked() {
        EventBusUtil.postMainEvent(MainEvent.SHOW_MAIN);
    }

    /**
     * Runs on the main thread; any Exception thrown while reading the event or updating views is
     * caught and printed, so the handler just stops.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudEvent(CloudEvent cloudEvent) {
        try {
            int successNum = cloudEvent.getSuccessNum();
            int alreadyNum = cloudEvent.getAlreadyNum();
            int failedNum = cloudEvent.getFailedNum();
            Integer[] failedIndexs = cloudEvent.getFailedIndexs();
            // Shared by both upload result branches, and filled only when failed indices are
            // present.
            StringBuffer failedNumsStr = new StringBuffer();
            switch (cloudEvent.getType()) {
                case CloudEvent.UPLOAD_PROGRESS://上传中
                    // Each progress event carries the updated index, which is stored in
                    // UserInstance and redrawn so the counts grow during an upload.
                    isUploading = true;
                    CloudBean uploadProgress = cloudEvent.getCloudBean();
                    if (uploadProgress != null && stStartBackup != null) {
                        FilesBean updatedFiles = uploadProgress.getFilesBean();
                        if (updatedFiles != null) {
                            UserInstance.getInstance().setJsonBean(updatedFiles);
                            updateUI(updatedFiles);
                        }
                        rlLoad.setVisibility(View.VISIBLE);
                        ivPro.setImageResource(R.drawable.ic_upcloud);
                        // The right text is upload_progress formatted with the item index, the
                        // total and the percent, e.g. 2, 5 and "40%".
                        stStartBackup.setRightString(getString(R.string.upload_progress, uploadProgress.getIndex(), uploadProgress.getSum(), uploadProgress.getProgress() + "%"));
                    }
                    break;
                case CloudEvent.UPLOAD_SUCCESS:
                    isUploading = false;
                    //上传成功
                    String success_content = getString(R.string.alert_upload_success_t1, successNum);
                    // Message choice: no failures gives t1 with the success count; failures
                    // without indices give t2 with the success, failed and already counts;
                    // failures with indices give t4, which also lists them.
                    if (failedNum != 0) {
                        if (failedIndexs == null || failedIndexs.length == 0) {
                            success_content = getString(R.string.alert_upload_success_t2, successNum, failedNum, alreadyNum);
                        } else {
                            // Each index is followed by the "、" separator, so indices 3 and 5 give
                            // "3、5" when Chinese is shown and "3th、5th" otherwise.
                            for (Object index : OtherUtils.distinct(failedIndexs)) {
                                if (BaseApp.isShowChinese()) {
                                    failedNumsStr.append(index);
                                } else {
                                    failedNumsStr.append(index + "th");
                                }
                                failedNumsStr.append("、");
                            }
                            // Drops the separator appended after the last index.
                            failedNumsStr.deleteCharAt(failedNumsStr.length() - 1);
                            success_content = getString(R.string.alert_upload_success_t4, successNum, failedNum, alreadyNum, failedNumsStr.toString());
                        }

                    }
                    // The views are cleared and the dialog shown only while the fragment is bound;
                    // otherwise only isUploading changes.
                    if (stStartBackup != null) {
                        stStartBackup.setRightString("");
                        rlLoad.setVisibility(View.GONE);
                        AlertDialog.create(AlertDialog.DialogStyle.TYPE_SINGLE)
                                .setTitleRes(R.string.toast_upload_success)
                                .setMessageStr(success_content)
                                .setCancelRes(R.string.dialog_ok)
                                .show(getFragmentManager(), "");
                    }
                    break;
                case CloudEvent.UPLOAD_FAILED:
                    isUploading = false;
                    // Defaults to the t2 message and switches to t4 when failed indices are
                    // present; the dialog appears only when failedNum is non-zero, so a failure
                    // with no failed items just clears the progress text.
                    String failed_content = getString(R.string.alert_upload_success_t2, successNum, failedNum, alreadyNum);
                    if (failedNum != 0) {
                        if (failedNum == alreadyNum) {
                            failed_content = getString(R.string.alert_upload_success_t2, successNum, failedNum, alreadyNum);
                        }
                        if (failedIndexs != null && failedIndexs.length != 0) {
                            for (Object index : OtherUtils.distinct(failedIndexs)) {
                                if (BaseApp.isShowChinese()) {
                                    failedNumsStr.append(index);
                                } else {
                                    failedNumsStr.append(index + "th");
                                }
                                failedNumsStr.append("、");
                            }
                            failedNumsStr.deleteCharAt(failedNumsStr.length() - 1);
                            failed_content = getString(R.string.alert_upload_success_t4, successNum, failedNum, alreadyNum, failedNumsStr.toString());
                        }
                    }

                    if (stStartBackup != null) {
                        stStartBackup.setRightString("");
                        rlLoad.setVisibility(View.GONE);
                        if (failedNum != 0) {
                            AlertDialog.create(AlertDialog.DialogStyle.TYPE_SINGLE)
                                    .setTitleRes(R.string.alert_upload_failed_title)
                                    .setMessageStr(failed_content)
                                    .setCancelRes(R.string.dialog_ok)
                                    .show(getFragmentManager(), "");
                        }
                    }
                    break;
                case CloudEvent.DOWNLOAD_PROGRESS:

                    isDownloading = true;
                    CloudBean downloadProgress = cloudEvent.getCloudBean();
                    Log.e("test_", "================ " + downloadProgress);
                    if (downloadProgress != null && stRecovery != null) {
                        rlLoad.setVisibility(View.VISIBLE);
                        ivPro.setImageResource(R.drawable.ic_downcloud);
                        // Same format as the upload text: index, total and percent, formatted with
                        // download_progress.
                        stRecovery.setRightString(getString(R.string.download_progress, downloadProgress.getIndex(), downloadProgress.getSum(), downloadProgress.getProgress() + "%"));
                        if (downloadProgress.getProgress() == 100) {
                            // Reaching 100 percent posts REFRESH_ALBUM_DATA, so the main screen
                            // reloads its albums.
                            EventBusUtil.postMainEvent(MainEvent.REFRESH_ALBUM_DATA);
                        }
                    }
                    break;
                case CloudEvent.DOWNLOAD_SUCCESS:
                    // Clears the progress text and hides the overlay when the views are still
                    // bound.
                    isDownloading = false;
                    if (stRecovery != null) {
                        stRecovery.setRightString("");
                        rlLoad.setVisibility(View.GONE);
                    }
                    break;

                case CloudEvent.DOWNLOAD_FAILED://下载失败
                    isDownloading = false;
                    // Only the overlay is hidden here, guarded on rlLoad because the views may
                    // already be unbound.
                    if (rlLoad != null) {
                        rlLoad.setVisibility(View.GONE);
                    }
                    break;
                case CloudEvent.UPDATE_UI:
                    // Re-reads the VIP state and the index from UserInstance; since subscribers of
                    // this handler already run on the main thread, runOnUiThread runs the block at
                    // once.
                    if (_mActivity != null && stAccountType != null) {
                        _mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (UserInstance.getInstance().isVip()) {
                                    stAccountType.setRightString("vip");
                                    tvGetMoreSpace.setVisibility(View.INVISIBLE);
                                }

                                FilesBean filesBean = UserInstance.getInstance().getJsonBean();
                                updateUI(filesBean);
                            }
                        });
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Handles the three click bindings from CloudFragment_ViewBinding, picking the action by view
     * id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_more_space:

                // Only non-VIP accounts open the upgrade screen; for VIP accounts the click does
                // nothing.
                if (!UserInstance.getInstance().isVip()) {//非会员才显示
                    start(UpgradeMemFragment.newInstance());

                }
                break;
            case R.id.st_start_backup:

                // Checks run in this order: the backup switch is on, no upload is running, then
                // the network. With Wi-Fi-only set, a non-Wi-Fi connection shows a dialog;
                // otherwise any connection is enough.
                if (!stBackupCloud.getSwitchIsChecked()) {//当前是否备份到云端，否
                    EventBusUtil.postToast(ToastEvent.SHOW_TOAST_I, R.string.err_close_cloud);
                    return;
                }

                if (isUploading) {
                    //正在上传，阻止
                    EventBusUtil.postToast(ToastEvent.SHOW_TOAST_I, R.string.toast_upload_ing);
                    return;
                }
                if (new PrefHelper().isOnlyWifi()) {
                    //非wifi
                    boolean wifiState = NetWorkUtils.isWifiConnnection(_mActivity);
                    if (!wifiState) {
                        AlertDialog dialog = AlertDialog.create(AlertDialog.DialogStyle.TYPE_SINGLE);
                        dialog.setTitleAndMessageRes(R.string.alert_tag, R.string.alert_wifi_tag);
                        dialog.setCancelRes(R.string.dialog_ok);
                        dialog.show(getFragmentManager(), "wifi");
                        return;
                    }
                } else {
                    boolean connected = NetWorkUtils.isNetworkConnected(_mActivity, true);
                    if (!connected) {
                        return;
                    }
                }
                // Every entry that listFiles returns for the chosen album goes into
                // START_UPLOAD_SERVICES as an absolute path; a missing or empty folder only shows
                // a toast.
                ChooseAlbumDialog dialog = new ChooseAlbumDialog(_mActivity, new ChooseAlbumDialog.OnChooseAlbumListener() {
                    @Override
                    public void onChooseAlbumListener(ChooseAlbumDialog dialog, AlbumBean albumBean) {
                        File[] files = new File(Constants.ALBUM, albumBean.getAlbumName()).listFiles();
                        if (files == null || files.length == 0) {
                            EventBusUtil.postToast(ToastEvent.SHOW_TOAST_I, R.string.toast_album_empty);
                        } else {
                            // This local list shadows the paths field, which stays as the last
                            // updateUI built it.
                            ArrayList<String> paths = new ArrayList<>();
                            for (File file : files) {
                                paths.add(file.getAbsolutePath());
                            }
                            EventBusUtil.post(new MainEvent(MainEvent.START_UPLOAD_SERVICES, paths));
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.st_recovery:
                // Restore needs a non-empty index from the last updateUI; an empty one reports a
                // download failure at once.
                if (paths.size() == 0) {
                    EventBusUtil.postToast(ToastEvent.SHOW_TOAST_E, R.string.toast_download_failed);
                    return;
                }
                if (isDownloading) {
                    //正在下载，阻止
                    EventBusUtil.postToast(ToastEvent.SHOW_TOAST_I, R.string.toast_download_ing);
                    return;
                }

                boolean connected = NetWorkUtils.isNetworkConnected(_mActivity, true);
                if (!connected) {
                    return;
                }
                ChooseAlbumDialog downloadDialog = new ChooseAlbumDialog(_mActivity, new ChooseAlbumDialog.OnChooseAlbumListener() {
                    @Override
                    public void onChooseAlbumListener(ChooseAlbumDialog dialog, AlbumBean albumBean) {
                        dialog.dismiss();
                        File albumDir = new File(Constants.ALBUM, albumBean.getAlbumName());
                        // Only the chosen album's absolute directory path is sent with
                        // START_DOWNLOAD_SERVICES; no file list goes with it.
                        EventBusUtil.post(new MainEvent(MainEvent.START_DOWNLOAD_SERVICES, albumDir.getAbsolutePath()));
                    }
                });
                downloadDialog.show();


                break;
        }
    }


    @Override
    public boolean onBackPressedSupport() {
        // Returns to the main screen and returns true so the back press is consumed here.
        EventBusUtil.postMainEvent(MainEvent.SHOW_MAIN);
        return true;
    }

    /**
     * getString needs an attached fragment, so when the fragment is not added it falls back to the
     * application context. It returns "" if that lookup throws NotFoundException.
     */
    private String getResourcesString(int rid, Object... formatArgs) {
        String itemString = "";
        if (isAdded()) {
            itemString = getString(rid, formatArgs);
        } else {
            try {
                itemString = BaseApp.getContext().getResources().getString(rid, formatArgs);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return itemString;
    }

    @Override
    public boolean isStartEvent() {
        return true;
    }
}
