/*
 * Runs sign-up: doRegister checks the network, shows loading and asks the user model to register,
 * and the model answers through the RegisterCallback methods. On success the user is written to
 * the disk cache and logged in through UserInstance. uploadJson then caches a small cloud info
 * record and sends it with the user through RetrofitFactory. The view hears of success only when
 * that upload ends, whether it succeeds or fails, so loading spans both steps.
 */
package com.ralbenex.photoretouch.presenter;

import android.util.Log;

import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.RetrofitFactory;
import com.ralbenex.photoretouch.bean.FilesBean;
import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.listener.RegisterCallback;
import com.ralbenex.photoretouch.model.IUserModel;
import com.ralbenex.photoretouch.model.impl.UserModelImpl;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.ralbenex.photoretouch.utils.net.ProgressListener;
import com.ralbenex.photoretouch.view.IRegisterView;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter<IRegisterView> implements RegisterCallback {

    IUserModel userModel = new UserModelImpl();
    IRegisterView userView;

    /*注册*/
    public void doRegister(PhotoRetouchUserTabelDO user) {

        AnalyticsHelper.logError("register_", "--------------开始注册");

        // isNetWork has already shown the error and hidden loading on the view, so returning here
        // needs no further view calls.
        if (!isNetWork()) {
            AnalyticsHelper.logError("register_", "--------------网络有问题");
            return;
        }
        userView = getView();
        if (userView != null) {
            userView.showLoading();
            userModel.register(user, this);
        }

    }


    public void uploadJson(PhotoRetouchUserTabelDO user) {


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Both time fields get the current time as text, and the last field is null; the same
        // record is serialized with Gson for both the cache and the upload.
        FilesBean filesBean = new FilesBean("https://cloud-storage.example/", sdf.format(new Date()), sdf.format(new Date()), null);

        // A cache write failure is only printed, so the upload still goes ahead without the local
        // copy.
        try {
            DiskLruCacheHelper diskLruCacheHelper = new DiskLruCacheHelper(Constants.DIR_DISK_USER);
            diskLruCacheHelper.put(Constants.DISK_KEY_USER_CLOUD_INFO, new Gson().toJson(filesBean));
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.e("Test_", "-------user  " + user + "   ");

        RetrofitFactory.uploadJson(user, new Gson().toJson(filesBean), new ProgressListener() {
            @Override
            public void onProgress(float currentProgress) {
                Log.e("register_", "---------上传进度： " + currentProgress + "%");
            }
        }, new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                userView = getView();
                if (userView != null) {
                    userView.onRegisterSuccess();
                    userView.onSuccess(R.string.register_success);
                }
                // The parse runs after the view calls, so a reply without presignedUrl throws from
                // this consumer only after success was already shown.
                JSONObject jsonObject = new JSONObject(s);

                AnalyticsHelper.logInfo("test_upload_json_:", "上传成功--返回地址是：" + jsonObject.getString("presignedUrl"));

                Log.e("register_", "-----------------------------" + s);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An upload error is also shown to the view as a successful registration; the
                // error itself goes only to the log and analytics.
                userView = getView();
                if (userView != null) {
                    userView.onRegisterSuccess();
                    userView.onSuccess(R.string.register_success);
                }
                throwable.printStackTrace();
                AnalyticsHelper.logError("test_upload_json_err:", throwable.getMessage());
            }
        });
    }

    @Override
    public void onEmailExisted() {
        userView = getView();
        if (userView != null) {
            userView.onError(R.string.register_again);
            userView.onEmailExiteds();
        }
    }

    @Override
    public void onRegisterSuccess(PhotoRetouchUserTabelDO user) {
        // A failed write of the user record is printed and does not stop login or the upload.
        try {
            DiskLruCacheHelper diskLruCacheHelper = new DiskLruCacheHelper(Constants.DIR_DISK_USER);
            diskLruCacheHelper.put(Constants.DISK_KEY_USER_INFO, new Gson().toJson(user));
        } catch (IOException e) {
            e.printStackTrace();
        }
        UserInstance.getInstance().login(user);

        AnalyticsHelper.logError("test_", "--------------onRegisterSuccess  开始上传json文件");
        uploadJson(user);
    }

    @Override
    public void onRegisterFaild(String msg) {
        Log.e("Test_", "-------------" + msg);
        // The model's message is only logged; the view gets a fixed wait-for-network string.
        userView = getView();
        if (userView != null) {
            userView.onRegisterFailed();
            userView.onError(R.string.err_wait_network);
        }
    }
}
