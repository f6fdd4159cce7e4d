/*
 * Builds one implicit send Intent and launches it. msgType picks the payload: an image or video
 * stream, or text, where a String[] argument becomes a mailto target. shareType then sets the
 * action, the email subject and text, or a target package. getSharePackageToType turns a share
 * type into a package-name constant that callers can pass back in as shareAppPackageName. When a
 * package is given, share only launches if isAppInstalled finds it. The two annotation interfaces
 * hold the integer type codes and the package-name strings that the methods switch on.
 */
package com.ralbenex.photoretouch.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {
    /*
     * func: 分享
     */
    public static boolean share(Context context, int shareType, int msgType, @Nullable String shareAppPackageName, @Nullable Object data) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        //根据msgType设置Intent的type & 设置Intent的EXTRA数据 (分享的内容）
        if (msgType == ShareType.SHARE_MSGTYPE_IMG || msgType == ShareType.SHARE_MSGTYPE_VIDEO) {
            File shareFile = null;
            if (data instanceof File) {
                shareFile = (File) data;
            } else if (data instanceof String) {
                shareFile = new File((String) data);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, shareFile.getAbsolutePath());
                Uri fileUri = FileProvider.getUriForFile(context, "com.ralbenex.photoretouch.inapp.fileprovider", shareFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            }
            if (msgType == ShareType.SHARE_MSGTYPE_IMG) {//img
                intent.setType("image/*");

            } else {//video
                intent.setType("video/*");
            }
        } else if (msgType == ShareType.SHARE_MSGTYPE_TEXT) {//text
            // A String[] replaces the whole Intent with an ACTION_SENDTO mailto Intent addressed
            // to element 0. The switch below puts ACTION_SEND back for every share type except
            // EMAIL.
            if (data != null && data instanceof String[]) {
                // 创建Uri对象，使用mailto协议
                Uri uri = Uri.parse("mailto:" + ((String[]) data)[0]);
                // 创建Intent对象，使用SENDTO动作
                intent = new Intent(Intent.ACTION_SENDTO, uri);
            }
            intent.putExtra(Intent.EXTRA_TEXT, "#Photo Retouch android\t");
        }

        //根据Type的不同、设置Intent的ACTION类型
        switch (shareType) {
            case ShareType.SHARE_TYPE_OTHER://直接调用系统Share
                intent.setAction(Intent.ACTION_SEND);
                break;
            case ShareType.SHARE_TYPE_EMAIL://发送邮件

                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "#Photo Retouch android\t");
                intent.putExtra(Intent.EXTRA_TEXT, "#Photo Retouch android\t");
                Intent.createChooser(intent, "Choose Email Client");
                break;
            case ShareType.SHARE_TYPE_QZONE://qq zone
            case ShareType.SHARE_TYPE_WEIBO://新浪微博
            case ShareType.SHARE_TYPE_WEIXIN://微信
            case ShareType.SHARE_TYPE_QQ://qq
            case ShareType.SHARE_TYPE_FACEBOOK://facebook
            case ShareType.SHARE_TYPE_INSTAGRAM://instagram
            case ShareType.SHARE_TYPE_TUMBLR://Tumblr
            case ShareType.SHARE_TYPE_TWITTER://Twitter
                intent.setAction(Intent.ACTION_SEND);
                // A null package clears the restriction, so the Intent is resolved like an
                // untargeted share.
                intent.setPackage(shareAppPackageName);
                break;
        }
        // With a target package, the installed check gates the launch. A launch exception is
        // logged and still returns true.
        if (shareAppPackageName != null) {//如果指定app存在
            if (isAppInstalled(context, shareAppPackageName)) {
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    //for facebook
                    if (SharePackage.SHARE_FACEBOOK_PACKAGES.equals(intent.getPackage())) {
                        intent.setPackage(SharePackage.SHARE_FACEBOOK_PACKAGES2);
                        context.startActivity(intent);
                    }
                    e.printStackTrace();
                }
                return true;
            } else {
                return false;
            }
        } else {
            // Without a target package, only a missing handler counts as failure.
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /*
     * func:检测app是否安装
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        // Builds a list of every installed package name and checks membership. A null package list
        // means nothing matches, so the result is false.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();

        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                packageNames.add(packages.get(i).packageName);
            }

        }
        return packageNames.contains(packagename);
    }


    /**
     * Source-only int constants: 1000–1009 select a share target and 2001–2003 select the message
     * kind. Interface fields are implicitly static final.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType {
        //分享
        int SHARE_TYPE_OTHER = 1000;
        int SHARE_TYPE_EMAIL = 1001;
        int SHARE_TYPE_FACEBOOK = 1002;
        int SHARE_TYPE_TUMBLR = 1003;
        int SHARE_TYPE_TWITTER = 1004;
        int SHARE_TYPE_INSTAGRAM = 1005;
        int SHARE_TYPE_WEIBO = 1006;
        int SHARE_TYPE_QZONE = 1007;
        int SHARE_TYPE_QQ = 1008;
        int SHARE_TYPE_WEIXIN = 1009;
        //分享类型
        int SHARE_MSGTYPE_TEXT = 2001;
        int SHARE_MSGTYPE_IMG = 2002;
        int SHARE_MSGTYPE_VIDEO = 2003;
    }

    /**
     * Package-name strings that getSharePackageToType returns and that share compares against.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SharePackage {
        String SHARE_FACEBOOK_PACKAGES = "com.facebook.katana";
        String SHARE_FACEBOOK_PACKAGES2 = "com.facebook.appmanager";
        String SHARE_TWITTER_PACKAGES = "com.twitter.android";
        String SHARE_QZONE_PACKAGES = "com.qzone";
        String SHARE_TUMBLR_PACKAGES = "com.tumblr";
        String SHARE_QQ_PACKAGES = "com.tencent.mobileqq";
        String SHARE_WEIBO_PACKAGES = "com.sina.weibo";
        String SHARE_WEIXIN_PACKAGES = "com.tencent.mm";
        String SHARE_INSTAGRAM_PACKAGES = "com.instagram.android";
    }

    /**
     * Returns null for EMAIL (1001), OTHER (1000) and any unknown code. Passed to share, null
     * skips the installed check and launches the Intent untargeted.
     */
    public static String getSharePackageToType(int shareType) {
        String sharePackage = null;
        switch (shareType) {
            case ShareType.SHARE_TYPE_QZONE:
                sharePackage = SharePackage.SHARE_QZONE_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_QQ://qq
                sharePackage = SharePackage.SHARE_QQ_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_WEIXIN://微信
                sharePackage = SharePackage.SHARE_WEIXIN_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_FACEBOOK://facebook
                sharePackage = SharePackage.SHARE_FACEBOOK_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_TUMBLR://Tumblr
                sharePackage = SharePackage.SHARE_TUMBLR_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_TWITTER://Twitter
                sharePackage = SharePackage.SHARE_TWITTER_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_INSTAGRAM://instagram
                sharePackage = SharePackage.SHARE_INSTAGRAM_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_WEIBO://新浪微博
                sharePackage = SharePackage.SHARE_WEIBO_PACKAGES;
                break;
            case ShareType.SHARE_TYPE_EMAIL://发送邮件

                break;
            case ShareType.SHARE_TYPE_OTHER://直接调用系统Share
                break;
        }
        return sharePackage;
    }

}
