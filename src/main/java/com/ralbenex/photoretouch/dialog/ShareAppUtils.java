/*
 * Shares the app's link to QQ, QQ Zone, WeChat chat or timeline, and Facebook, and once a share is
 * reported it sets a save permission or an unlock flag. A MainEvent carrying a share target and a
 * save type enters through event(). That method checks that the needed app is installed, then
 * calls the matching share method, which builds a payload and hands it to that platform's SDK.
 * Success callbacks from QQ and Facebook, and the WeChat send itself, all end in
 * shareToSaveCall(), which acts on the saveType last set by event() or show(). The hosting
 * activity must pass its results to onActivityResult for the Facebook and QQ callbacks to fire,
 * and show() opens the prompt that leads to the share chooser or a reward ad.
 */
package com.ralbenex.photoretouch.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.ralbenex.photoretouch.event.ToastEvent;
import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.ChannelMainActivity;
import com.ralbenex.photoretouch.R;
import com.ralbenex.photoretouch.event.MainEvent;
import com.ralbenex.photoretouch.utils.BitmapUtils;
import com.ralbenex.photoretouch.utils.EventBusUtil;
import com.ralbenex.photoretouch.utils.FileUtils;
import com.ralbenex.photoretouch.utils.PrefHelper;
import com.ralbenex.photoretouch.utils.ShareUtil;
import com.ralbenex.photoretouch.utils.ThreadManager;
import com.ralbenex.photoretouch.utils.constants.Constants;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportActivity;

public class ShareAppUtils {
    PrefHelper prefHelper;
    SupportActivity _mActivity;
    /**
     * Edge length in pixels of the square WeChat thumbnail; shareWX scales share_icon to 150 by
     * 150.
     */
    private static final int THUMB_SIZE = 150;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private Tencent tencentAPI;
    private IWXAPI wxAPI;
    public ChooseShareDialog chooseShareDialog;
    /**
     * Share target from the last event(); the prompt's video button from init() passes it to the
     * reward ad.
     */
    private int shareType;
    /**
     * Selects what shareToSaveCall grants; 100 matches none of its cases, so a share reported
     * before event() or show() only commits the preferences.
     */
    int saveType = 100;
    public ShareVipDialog shareVipDialog;
    /**
     * WeChat scene read by shareWX; event() sets session for SHARE_WX and timeline for SHARE_PYQ,
     * and otherwise the last value stays.
     */
    private int mTargetScene = SendMessageToWX.Req.WXSceneSession;

    /**
     * All SDK handles and dialogs are created right away through init(), so the activity must
     * already be able to load resources.
     */
    public ShareAppUtils(SupportActivity mActivity) {
        this._mActivity = mActivity;
        init();
    }

    public void init() {
        // The guard means the Facebook SDK is initialised at most once, even when several
        // instances are built.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(_mActivity);
        }

        // Facebook dialog results reach shareCallback only through this manager, which
        // onActivityResult feeds.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(_mActivity);
        shareDialog.registerCallback(callbackManager, shareCallback);
        String appId_qq = "YOUR_QQ_APP_ID";
        tencentAPI = Tencent.createInstance(appId_qq, _mActivity);
        String appId_wx = "YOUR_WX_APP_ID";
        wxAPI = WXAPIFactory.createWXAPI(_mActivity, appId_wx, false);

        shareVipDialog = new ShareVipDialog();
        // Default prompt wiring: the VIP button just closes the prompt, share opens the chooser,
        // and video plays a reward ad for the current shareType; show() replaces the VIP and video
        // listeners.
        shareVipDialog.setBtnVipClickListener(v -> shareVipDialog.dismissAllowingStateLoss())
                .setBtnShareClickListener(v -> {
                    // chooseShareDialog is read when the button is clicked, so this uses the
                    // chooser assigned below, or the one show() substituted, even though this
                    // lambda is created first.
                    chooseShareDialog.show();
                    shareVipDialog.dismissAllowingStateLoss();
                }).setBtnVideoClickListener(v -> {
                    ChannelMainActivity.playRewardAd(shareType);
                    shareVipDialog.dismissAllowingStateLoss();
                });
        // The default chooser is built with 1006, the same code that shareToSaveCall treats as
        // allowing a video save.
        chooseShareDialog = new ChooseShareDialog(_mActivity, 1006, null);

        // Caches the icon early so that shareQQ can usually attach the local file without writing
        // it again.
        saveIcon();

        // prefHelper is used only in shareToSaveCall, which runs after a share completes, so
        // creating it last is enough.
        prefHelper = new PrefHelper();
    }

    /**
     * Reads vals[0] as the share target and vals[1] as the save type; for example vals {SHARE_PYQ,
     * 1007} selects the WeChat timeline and, after sending, sets IS_LOCK_ONE_PHOTO. If the target
     * app is missing, an install alert is shown instead and nothing is shared or granted.
     */
    public void event(MainEvent mainEvent) {
        this.shareType = mainEvent.getVals()[0];
        this.saveType = mainEvent.getVals()[1];
        switch (mainEvent.getVals()[0]) {
            case ChooseShareDialog.ShareType.SHARE_QQ:
                if (isInstallQQ(false)) {
                    shareQQ();
                }

                break;
            case ChooseShareDialog.ShareType.SHARE_QQZONE:
                if (isInstallQQ(true)) {
                    shareQQZone();
                }

                break;
            case ChooseShareDialog.ShareType.SHARE_WX:
                // The scene must be set before shareWX reads it.
                mTargetScene = SendMessageToWX.Req.WXSceneSession;

                if (isInstallWX()) {
                    shareWX();
                }

                break;
            case ChooseShareDialog.ShareType.SHARE_PYQ:
                mTargetScene = SendMessageToWX.Req.WXSceneTimeline;
                if (isInstallWX()) {
                    shareWX();
                }
                break;
            case ChooseShareDialog.ShareType.SHARE_FACEBOOK:
                // Facebook has no install check here; shareFacebook itself does nothing when the
                // dialog cannot show.
                shareFacebook();
                break;
        }
    }

    /**
     * Variant that ignores both the error and the completion.
     */
    public void saveIcon() {
        saveIcon(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    /**
     * Without a scheduler the subscription runs on the calling thread, so the icon is decoded and
     * written, and onError or onComplete has fired, before this method returns. An exception
     * thrown while writing reaches onError.
     */
    public void saveIcon(Consumer<Throwable> onError, Action onComplete) {
        Observable<Bitmap> observable = Observable
                .fromArray(BitmapFactory.decodeResource(_mActivity.getResources(), R.drawable.share_icon));
        observable.subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                FileUtils.viewForCachePNG(bitmap);
            }
        }, onError, onComplete);
    }

    /**
     * 判断是否安装QQ
     *
     * @param isQzone
     */
    public boolean isInstallQQ(boolean isQzone) {
        // An installed QQ is enough for either target; for QQ Zone the separate app is checked
        // only when QQ is absent, and its title replaces the QQ one.
        if (ShareUtil.isAppInstalled(_mActivity, "com.tencent.mobileqq")) {
            return true;
        }
        // The alert is prepared first and shown only when no acceptable app is found.
        AlertDialog dialog = AlertDialog.create(AlertDialog.DialogStyle.TYPE_SINGLE);
        dialog.setTitleRes(R.string.alert_no_install_qq).setCancelRes(R.string.label_confirm);

        if (isQzone) {
            if (ShareUtil.isAppInstalled(_mActivity, "com.qzone")) {
                return true;
            }

            dialog.setTitleRes(R.string.alert_no_install_qqZone);

        }
        dialog.show(_mActivity.getSupportFragmentManager(), "install");

        return false;
    }

    /**
     * 判断是否安装微信
     */
    public boolean isInstallWX() {
        if (!ShareUtil.isAppInstalled(_mActivity, "com.tencent.mm")) {
            AlertDialog dialog = AlertDialog.create(AlertDialog.DialogStyle.TYPE_SINGLE);
            dialog.setTitleRes(R.string.alert_no_install_wx).setCancelRes(R.string.label_confirm);
            dialog.show(_mActivity.getSupportFragmentManager(), "install");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Replaces the chooser with one built for type, stores type as saveType, and shows the prompt
     * with the content for key (SAVE_NUM or VIP_FUN). Here the VIP button posts SHOW_LOGIN_VIP and
     * the video button plays a reward ad for type rather than shareType.
     */
    public void show(int key, int type, FragmentManager manager) {
        chooseShareDialog = new ChooseShareDialog(_mActivity, type, null);
        this.saveType = type;
        if (shareVipDialog == null) {
            shareVipDialog = new ShareVipDialog();
            shareVipDialog.setBtnShareClickListener(v -> {
                chooseShareDialog.show();
                shareVipDialog.dismissAllowingStateLoss();
            });
        }

        // A visible prompt is not shown again, but the new chooser and saveType above still apply.
        if (shareVipDialog.isVisible()) {
            return;
        }
        shareVipDialog.setBtnVipClickListener(v -> {
            EventBusUtil.postMainEvent(MainEvent.SHOW_LOGIN_VIP);
            shareVipDialog.dismissAllowingStateLoss();
        }).setBtnVideoClickListener(v -> {
            ChannelMainActivity.playRewardAd(type);
            shareVipDialog.dismissAllowingStateLoss();

        });
        shareVipDialog.setType(key);
        shareVipDialog.show(manager, "1");
    }

    /**
     * 分享的回调
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Log.e("test_share", "onCancel: ");
        }

        @Override
        public void onComplete(Object response) {
            Log.e("test_share", "onComplete: " + response.toString());
            EventBusUtil.postToast(ToastEvent.SHOW_TOAST_S, R.string.toast_share_success);
            shareToSaveCall();
        }

        @Override
        public void onError(UiError e) {
            Log.e("test_share", "onError: " + e.errorMessage);
        }
    };

    //将分享结果转交给Facebook与QQ SDK
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager.onActivityResult(requestCode, resultCode, data)) {
            return true;
        }
        if (requestCode == 10103) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
            return true;
        }

        return false;
    }

    /**
     * 分享QQ
     */
    public void shareQQ() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", _mActivity.getString(R.string.share_title));
        params.putString("targetUrl", "http://www.share-host.example/app?name=photoretouch");
        params.putString("summary", _mActivity.getString(R.string.share_summary));
        params.putString("appName", _mActivity.getString(R.string.app_name));
        if (!cacheIcon.exists()) {
            saveIcon(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    //链接无效，使用在线地址
                    params.putString("imageUrl", "https://pp.myapp.com/ma_icon/0/icon_53273368_1558323117/96");
                    doShareToQQOrQQZone(true, params);
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    if (cacheIcon.exists()) {
                        params.putString("imageLocalUrl", cacheIcon.getAbsolutePath());
                    } else {
                        //链接无效，使用在线地址
                        params.putString("imageUrl", "https://pp.myapp.com/ma_icon/0/icon_53273368_1558323117/96");
                    }
                    doShareToQQOrQQZone(true, params);
                }
            });
        } else {
            params.putString("imageLocalUrl", cacheIcon.getAbsolutePath());
            doShareToQQOrQQZone(true, params);
        }


    }


    /**
     * 分享QQ空间
     */
    public void shareQQZone() {
        final Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", _mActivity.getString(R.string.share_title));
        bundle.putString("targetUrl", "http://www.share-host.example/app?name=photoretouch");
        bundle.putString("summary", _mActivity.getString(R.string.share_summary));
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add("https://pp.myapp.com/ma_icon/0/icon_53273368_1558323117/96");
        bundle.putStringArrayList("imageUrl", imageUrls);
        bundle.putString("appName", _mActivity.getString(R.string.app_name));

        doShareToQQOrQQZone(false, bundle);
    }


    /**
     * 分享
     */
    public void shareWX() {
        //初始化一个WXWebpageObject对象
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = "http://www.share-host.example/app?name=photoretouch";
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = _mActivity.getString(R.string.share_title);
        msg.description = _mActivity.getString(R.string.share_summary);
        //生成缩略图
        Bitmap bmp = BitmapFactory.decodeResource(_mActivity.getResources(), R.drawable.share_icon);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        // The full-size bitmap is no longer needed once it has been scaled, so it is recycled
        // here.
        bmp.recycle();
        msg.thumbData = BitmapUtils.bmpToByteArray(thumbBmp, true);
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Produces "webpage" followed by the current milliseconds, so each request gets a distinct
        // transaction string.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        //调用api接口，发送数据到微信
        wxAPI.sendReq(req);
        shareToSaveCall();
    }


    /**
     * Shares the store link through the Facebook dialog; if link content cannot be shown, nothing
     * happens and no callback fires.
     */
    public void shareFacebook() {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.ralbenex.photoretouch.inapp"))
                    .build();
            shareDialog.show(content);
        }
    }

    /**
     * Only onSuccess posts the toast and grants the reward; cancel and error are logged only.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.e("test_", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.e("test_", String.format("Error: %s", error.toString()));
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Log.e("test_", "Success!");
            EventBusUtil.postToast(ToastEvent.SHOW_TOAST_S, R.string.toast_share_success);
            shareToSaveCall();
        }
    };

    private String buildTransaction(final String type) {
        // A null type yields just the milliseconds; otherwise the type is used as a prefix.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Cached icon path checked by shareQQ. As a field initialiser it is set before the constructor
     * body calls init().
     */
    public File cacheIcon = new File(BaseApp.cacheFile, "ic_launcher.png");

    /**
     * 在主线程调用QQ或QQ空间分享
     *
     * @param isQQ
     * @param params
     */
    private void doShareToQQOrQQZone(final boolean isQQ, final Bundle params) {
        Log.e("test_share", "-------------------doShareToQQOrQQZone-");
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tencentAPI != null) {
                    if (isQQ) {
                        tencentAPI.shareToQQ(_mActivity, params, qqShareListener);
                    } else {
                        tencentAPI.shareToQzone(_mActivity, params, qqShareListener);
                    }
                }
            }
        });
    }

    /**
     * Maps saveType to a grant. 1010, 1009, 1007 and 1008 set the Constants flags for effects,
     * filter, photo and video. 1006 and 1005 call setCanSaveVideo or setCanSavePhoto on
     * prefHelper. Other values change nothing, and commit runs in every case.
     */
    public void shareToSaveCall() {
        switch (saveType) {
            case 1010:
                Constants.IS_LOCK_ONE_EFFECTS = true;
                break;
            case 1009:
                Constants.IS_LOCK_ONE_FILTER = true;
                break;
            case 1007:
                Constants.IS_LOCK_ONE_PHOTO = true;
                break;
            case 1008:
                Constants.IS_LOCK_ONE_VIDEO = true;
                break;
            case 1006:
                prefHelper.setCanSaveVideo();
                break;
            case 1005:
                prefHelper.setCanSavePhoto();
                break;
        }
        prefHelper.commit();
    }
}
