/*
 * Typed getters and setters over the app's default SharedPreferences. They cover save quality and
 * format, save counters, guide and privacy-policy display flags, backup options, a VIP flag, an
 * app-entry counter and a cached product price stored as JSON. Getters read straight from the
 * preferences, but every setter only stages its change in one lazily created editor shared by the
 * instance and returns this for chaining. Nothing is written until commit(), which prefers
 * Editor.apply found by reflection and falls back to Editor.commit. Staged changes are not visible
 * to getters or to other instances before commit.
 */
package com.ralbenex.photoretouch.utils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.nosql.AndroidProductPriceDO;
import com.google.gson.Gson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefHelper {

    /**
     * These key strings are what is stored on disk; changing a value orphans data already saved
     * under the old key.
     */
    public static String SHOW_PRIVACY_POLICY_AGREE = "SHOW_PRIVACY_POLICY_AGREE";

    public static String SHOW_FUN_GUIDE = "SHOW_FUN_GUIDE";
    public static String SHOW_GUIDE_SUB = "SHOW_GUIDE_SUB";
    private static String PREF_FRIST_APP = "IS_FRIST_APP";

    private static String PREF_RATE_APP = "RATE_APP";

    public static String SAVE_QUALITY = "SAVE_QUALITY";
    public static String SAVE_FORMAT = "SAVE_FORMAT";
    public static String SAVE_CONFIG = "SAVE_CONFIG";

    public static String SAVE_PHOTO_NUM = "SAVE_PHOTO_NUM";
    public static String SAVE_VIDEO_NUM = "SAVE_VIDEO_NUM";

    public static String IS_CAN_SAVE_PHOTO = "IS_CAN_SAVE_PHOTO";
    public static String IS_CAN_SAVE_VIDEO = "IS_CAN_SAVE_VIDEO";
    public static String BACKUP_SETTING = "BACKUP_SETTING";
    public static String ONLY_WIFI = "ONLY_WIFI";

    public static String NETWORK_PRICE = "NETWORK_PRICE";


    public static final String IS_PAY_VIP = "IS_PAY_VIP";

    public static String ENTER_APP_NUM = "ENTER_APP_NUM";

    public static String IS_SHOW_KNOCKOUT = "IS_SHOW_KNOCKOUT";
    public static String IS_SHOW_HAIR = "IS_SHOW_HAIR";

    /**
     * Null when Editor has no apply method, in which case commit() uses the blocking commit.
     */
    private final Method applyMethod;
    private SharedPreferences preferences;
    /**
     * Shared by all setters and never reset, so setters called after a commit reuse the same
     * editor.
     */
    private SharedPreferences.Editor editor;


    public static final String IS_SHOW_MAIN_GUIDE = "MainGuide";
    public static final String IS_SHOW_IMAGE_EDIT_GUIDE = "ImageEditMaGuide";
    public static final String IS_SHOW_VIDEO_EDIT_GUIDE = "VideoEditMaGuide";

    private static final String IS_SHOW_PRIVACY_POLICY ="IS_SHOW_PRIVACY_POLICY" ;

    /**
     * Needs BaseApp's context to be available, and reads the default preferences file for the app.
     */
    public PrefHelper() {
        preferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.getContext());
        applyMethod = findApplyMethod();
    }

    /**
     * Created lazily, so an instance used only for reading never opens an editor, and commit() can
     * tell from null that nothing was staged.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    private Method findApplyMethod() {
        try {
            Class cls = SharedPreferences.Editor.class;
            return cls.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            return null;
        }
    }

    private String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    private long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    private int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private PrefHelper setString(String key, String value) {
        getEditor().putString(key, value);
        return this;
    }

    private PrefHelper setLong(String key, long value) {
        getEditor().putLong(key, value);
        return this;
    }

    private PrefHelper setInt(String key, int value) {
        getEditor().putInt(key, value);
        return this;
    }

    private PrefHelper setBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value);
        return this;
    }

    private PrefHelper delete(String key) {
        getEditor().remove(key);
        return this;
    }

    public void apply() {
    }

    /**
     * Returns without writing if no setter has run on this instance. apply writes asynchronously;
     * if the reflective call throws, control falls through to commit, which writes synchronously
     * and whose boolean result is ignored here.
     */
    public void commit() {
        if (editor == null) {
            return;
        }
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (IllegalAccessException | InvocationTargetException ignored) {
            }

        }
        editor.commit();
    }


    public PrefHelper setRateApp(boolean bool) {
        return setBoolean(PREF_RATE_APP, bool);
    }

    public boolean getRateApp() {
        return getBoolean(PREF_RATE_APP, false);
    }


    /**
     * Defaults to true, so a fresh install reads as a first launch until setFirstApp(false) is
     * committed.
     */
    public boolean getFirstApp() {
        return getBoolean(PREF_FRIST_APP, true);
    }

    public PrefHelper setFirstApp(boolean b) {
        return setBoolean(PREF_FRIST_APP, b);
    }

    /**
     * 75 is returned until setSaveQuality is committed; the range of the stored value is not
     * checked here.
     */
    public int getQuality() {
        return getInt(SAVE_QUALITY, 75);
    }

    /**
     * Stored as an int where 0 means JPEG and anything else PNG; for example, setSaveFormat(WEBP)
     * stores 1 and reads back as PNG.
     */
    public Bitmap.CompressFormat getFormat() {
        return getInt(SAVE_FORMAT, 0) == 0 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
    }

    public boolean isSaveConfig() {
        return getBoolean(SAVE_CONFIG, false);
    }

    public PrefHelper setSaveConfig(boolean b) {
        return setBoolean(SAVE_CONFIG, b);
    }

    public PrefHelper setSaveQuality(int i) {
        return setInt(SAVE_QUALITY, i);
    }

    public PrefHelper setSaveFormat(Bitmap.CompressFormat f) {
        return setInt(SAVE_FORMAT, f == Bitmap.CompressFormat.JPEG ? 0 : 1);
    }


    /**
     * Reads the committed count and stages count+1, so two calls before one commit() raise the
     * stored value by only 1: with 4 stored, both calls stage 5.
     */
    public PrefHelper setSavePhotoNum() {
        int num = getSavePhotoNum();
        setInt(SAVE_PHOTO_NUM, num + 1);
        return this;
    }

    public int getSavePhotoNum() {
        return getInt(SAVE_PHOTO_NUM, 0);
    }

    /**
     * Same read-then-stage increment as the photo counter, with the same effect when called twice
     * before a commit.
     */
    public PrefHelper setSaveVideoNum() {
        int num = getSaveVideoNum();
        setInt(SAVE_VIDEO_NUM, num + 1);
        return this;
    }

    public int getSaveVideoNum() {
        return getInt(SAVE_VIDEO_NUM, 0);
    }

    /**
     * Only ever stages true; no setter here clears this flag.
     */
    public PrefHelper setCanSavePhoto() {
        setBoolean(IS_CAN_SAVE_PHOTO, true);
        return this;
    }

    public boolean isCanSavePhoto() {
        return getBoolean(IS_CAN_SAVE_PHOTO, false);
    }

    public PrefHelper setCanSaveVideo() {
        setBoolean(IS_CAN_SAVE_VIDEO, true);
        return this;
    }

    public boolean isCanSaveVideo() {
        return getBoolean(IS_CAN_SAVE_VIDEO, false);
    }

    public PrefHelper setBackupSetting(boolean bool) {
        return setBoolean(BACKUP_SETTING, bool);
    }

    public PrefHelper setOnlyWifi(boolean bool) {
        return setBoolean(ONLY_WIFI, bool);
    }

    /**
     * Defaults to true, unlike most flags here.
     */
    public boolean isBackupSetting() {
        return getBoolean(BACKUP_SETTING, true);
    }

    public boolean isOnlyWifi() {
        return getBoolean(ONLY_WIFI, false);
    }


    /**
     * Serialised whole with Gson; a null argument stores the JSON text "null", which
     * getNetWorkPrice then replaces with the default.
     */
    public PrefHelper setNetWorkPrice(AndroidProductPriceDO androidProductPriceDO) {
        setString(NETWORK_PRICE, new Gson().toJson(androidProductPriceDO));
        return this;
    }

    /**
     * Returns the cached price only when the stored JSON contains the same product name the
     * default uses; a missing value or any other JSON yields getDefaultPrice().
     */
    public AndroidProductPriceDO getNetWorkPrice() {
        Gson gson = new Gson();
        AndroidProductPriceDO defaultAP = getDefaultPrice();
        String s = getString(NETWORK_PRICE, null);
        if (s != null) {
            if (s.contains("photo_retouch")) {
                return gson.fromJson(getString(NETWORK_PRICE, null), AndroidProductPriceDO.class);
            }
        }
        return defaultAP;
    }


    /**
     * Builds a new fallback object with fixed fields on every call, so callers may modify the
     * result without affecting later calls.
     */
    public AndroidProductPriceDO getDefaultPrice() {
        AndroidProductPriceDO appdo = new AndroidProductPriceDO();
        appdo.setProductName("photo_retouch");
        appdo.setOriginalPrice("98");
        appdo.setPrice("18");
        appdo.setTagZh("支付宝支付--限时2折优惠-->￥18(原价￥98)");
        appdo.setTagEn("Alipay payment - 50% discount on time - >¥18 (original price ¥98)");
        return appdo;
    }


    public PrefHelper setPayVip() {
        setBoolean(IS_PAY_VIP, true);
        return this;
    }

    public boolean isPayVip() {
        return getBoolean(IS_PAY_VIP, false);
    }

    /**
     * Same read-then-stage increment as the save counters; the new count appears in getEnterAppNum
     * only after commit.
     */
    public PrefHelper enterApp() {
        int num = getInt(ENTER_APP_NUM, 0);
        setInt(ENTER_APP_NUM, num + 1);
        return this;
    }

    public PrefHelper setShowKnockout() {
        setBoolean(IS_SHOW_KNOCKOUT, true);
        return this;
    }

    public PrefHelper setShowHair() {
        setBoolean(IS_SHOW_HAIR, true);
        return this;
    }


    public int getEnterAppNum() {
        return getInt(ENTER_APP_NUM, 0);
    }

    public boolean isShowKnockout() {
        return getBoolean(IS_SHOW_KNOCKOUT, false);
    }

    public boolean isShowHair() {
        return getBoolean(IS_SHOW_HAIR, false);
    }


    /**
     * True while any of the three guides is still unflagged. setShowGuide does not touch the main
     * guide key, so setShowGuide(false) alone leaves this true until setShowMainGuide(false) is
     * also committed.
     */
    public boolean isShowGuide() {
        return isShowMainGuide() || isShowImageEditGuide() || isShowVideoEditGuide();
    }

    public PrefHelper setShowGuide(boolean bool) {
        setShowImageEditGuide(bool);
        return setShowVideoEditGuide(bool);
    }

    public boolean isShowMainGuide() {
        return getBoolean(IS_SHOW_MAIN_GUIDE, true);
    }

    public PrefHelper setShowMainGuide(boolean bool) {
        return setBoolean(IS_SHOW_MAIN_GUIDE, bool);
    }

    public boolean isShowImageEditGuide() {
        return getBoolean(IS_SHOW_IMAGE_EDIT_GUIDE, true);
    }

    public PrefHelper setShowImageEditGuide(boolean bool) {
        return setBoolean(IS_SHOW_IMAGE_EDIT_GUIDE, bool);
    }

    public boolean isShowVideoEditGuide() {
        return getBoolean(IS_SHOW_VIDEO_EDIT_GUIDE, true);
    }

    public PrefHelper setShowVideoEditGuide(boolean bool) {
        return setBoolean(IS_SHOW_VIDEO_EDIT_GUIDE, bool);
    }


    public boolean isShowPrivacyPolicy() {
        return getBoolean(IS_SHOW_PRIVACY_POLICY, true);
    }

    public PrefHelper setShowPrivacyPolicy(boolean bool) {
        return setBoolean(IS_SHOW_PRIVACY_POLICY, bool);
    }

    /**
     * Defaults to true; notShowPrivacyPolicyAgreeFragment is the only setter for this key and
     * stores false.
     */
    public boolean isShowPrivacyPolicyAgreeFragment() {
        return getBoolean(SHOW_PRIVACY_POLICY_AGREE, true);
    }



    public  boolean  isShowFunGuideFragment (){
        return getBoolean(SHOW_FUN_GUIDE, false);
    }

    /**
     * Defaults to false, and notShowGuideSubFragment only stores false, so nothing in this class
     * makes it true.
     */
    public  boolean  isShowGuideSubFragment (){
        return getBoolean(SHOW_GUIDE_SUB, false);
    }


    /**
     * Writes the same key that isShowFunGuideFragment reads and notShowFunGuideFragment clears.
     */
    public  PrefHelper setShowGuideFragment (boolean show){
        Log.e("test_","setShowGuideFragment"+show);
        return setBoolean(SHOW_FUN_GUIDE, show);
    }


    public  PrefHelper notShowPrivacyPolicyAgreeFragment (){
        return setBoolean(SHOW_PRIVACY_POLICY_AGREE, false);
    }


    public  PrefHelper notShowFunGuideFragment (){
        return setBoolean(SHOW_FUN_GUIDE, false);
    }


    public  PrefHelper notShowGuideSubFragment (){
        return setBoolean(SHOW_GUIDE_SUB, false);
    }



}
