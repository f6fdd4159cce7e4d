/*
 * Implements the user model by handing each account operation to the shared AWSProvider instance
 * and turning its raw results into the specific LoginCallback or RegisterCallback events. The
 * provider's lookups and saves run in RxJava chains that subscribe on the I/O scheduler and never
 * switch back, so these callbacks normally fire on a background thread. Listeners that touch the
 * UI need their own hand-off to the main thread. Login also checks the password and caches the
 * matching record on disk.
 */
package com.ralbenex.photoretouch.model.impl;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.ralbenex.photoretouch.cache.disk.DiskLruCacheHelper;
import com.ralbenex.photoretouch.listener.LoginCallback;
import com.ralbenex.photoretouch.listener.RegisterCallback;
import com.ralbenex.photoretouch.model.IUserModel;
import com.ralbenex.photoretouch.nosql.AWSProvider;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;

public class UserModelImpl implements IUserModel {
    @Override
    public void login(final String mail, final String pwd, final LoginCallback loginCallback) {
        AnalyticsHelper.logError("test_","--------------开始进入aws 进行查找");
        // For a mail with no row the provider hands back a newly constructed record instead of
        // null, so both a null object and a null mail count as no such user.
        AWSProvider.getInstance().findEmail(mail, new Consumer<PhotoRetouchUserTabelDO>() {
            @Override
            public void accept(PhotoRetouchUserTabelDO prutdo) throws Exception {
                //查找到相同邮箱才验证登录
                if(prutdo != null && prutdo.getMail() != null){
                    // TextUtils.equals is null-safe. A stored password "abc" with pwd "abc"
                    // succeeds, while a null pwd matches only a null stored password.
                    if (TextUtils.equals(pwd,prutdo.getPassword())) {
                        loginCallback.OnLoginSuccess(prutdo);
                        // The record is written to the disk cache as JSON under the user-info key
                        // only after the success callback has already run.
                        new DiskLruCacheHelper(Constants.DIR_DISK_USER)
                                .put(Constants.DISK_KEY_USER_INFO,new Gson().toJson(prutdo));
                    } else {
                        loginCallback.OnPwdIncorrect();
                    }
                }else{
                    loginCallback.OnNotFindUser();
                }



            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                Log.e("test_","----------发生了错误 "+e.getMessage());
                AnalyticsHelper.logError("login_","-------"+e.getMessage());
                e.printStackTrace();
                // The message passed on may be null when the throwable carries none.
                loginCallback.OnLoginFailed(e.getMessage());
            }
        });
    }

    @Override
    public void register(final PhotoRetouchUserTabelDO userTabelDO, final RegisterCallback registerCallback) {
        AnalyticsHelper.logError("test_","--------------开始进入aws   进行注册操作");
        // Passing true makes the provider first load any row with the same mail. A false result
        // means such a row exists and nothing was saved.
        AWSProvider.getInstance().register(userTabelDO,true, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) throws Exception {
                if(b){
                    AnalyticsHelper.logError("test_","--------------aws保存成功");
                    registerCallback.onRegisterSuccess(userTabelDO);
                }else{
                    registerCallback.onEmailExisted();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AnalyticsHelper.logError("test_","--------------aws 保存失败 err："+throwable.getMessage());
                registerCallback.onRegisterFaild(throwable.getMessage());
            }
        });

    }

    @Override
    public void updatePwd(final PhotoRetouchUserTabelDO userTabelDO, final RegisterCallback registerCallback) {
        AnalyticsHelper.logError("test_","--------------开始进入aws   进行修改密码");
        // Passing false skips the duplicate-mail check, so the record is written over the stored
        // row with the same key. The boolean result is ignored, and success is reported whenever
        // no error arrives.
        AWSProvider.getInstance().register(userTabelDO,false, new Consumer<Boolean>() {
            @Override
            public void accept(Boolean b) throws Exception {
                    AnalyticsHelper.logError("test_","--------------aws修改成功");
                    registerCallback.onRegisterSuccess(userTabelDO);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                AnalyticsHelper.logError("test_","--------------aws  修改失败 err："+throwable.getMessage());
                registerCallback.onRegisterFaild(throwable.getMessage());
            }
        });

    }

    @Override
    public void findEmail(final String mail, final LoginCallback loginCallback) {
        AnalyticsHelper.logError("test_","--------------开始进入aws 进行查找");
        // Unlike login, a found user is handed on without any password check, and errors reach
        // OnFindUserFailed without their message.
        AWSProvider.getInstance().findEmail(mail, new Consumer<PhotoRetouchUserTabelDO>() {
            @Override
            public void accept(PhotoRetouchUserTabelDO prutdo) throws Exception {
                if(prutdo != null && prutdo.getMail() != null){
                    loginCallback.OnFindUser(prutdo);
                }else{
                    loginCallback.OnNotFindUser();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                e.printStackTrace();
                AnalyticsHelper.logError("login_","-------"+e.getMessage());
                loginCallback.OnFindUserFailed();
            }
        });


    }

    @Override
    public void huaweiLogin(Activity activity, Fragment mfragment) {
    }
}
