/*
 * Sends crash logs and analytics events to Crashlytics and Firebase Analytics through static
 * methods. init must run first; until it succeeds, each public logging method returns without
 * doing anything. logInfo and logError prefix the message with the calling method's name and line,
 * read from a fresh stack trace.
 */
package com.ralbenex.photoretouch.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.TreeMap;

public class AnalyticsHelper {

    private static final boolean isDebug = false;
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Set only by init; it is false before init runs and after init throws.
     */
    private static boolean isInitOk;

    public static void init(Context context) {
        // Both services start inside one try, so if Firebase setup throws after Fabric has
        // started, isInitOk stays false and the logging calls are skipped.
        try {
            Fabric.with(context, new Crashlytics());
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            isInitOk = true;
        } catch (Exception e) {
            e.printStackTrace();
            isInitOk = false;
        }
    }

    public static void logResEvent(String content_type, String item_category, String item_name) {

        if (firebaseAnalytics == null) {
            return;
        }

        if (!isInitOk) return;
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content_type);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item_category);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void logInfo(String TAG, String msg) {
        if (!isInitOk) return;
        // The Throwable is created here so that stack element 1 is the method that called logInfo,
        // which is the frame getMethodNames reads.
        Crashlytics.log(Log.INFO, TAG, createLogWithoutFileName(getMethodNames(new Throwable().getStackTrace()), msg));
    }

    public static void logError(String TAG, String msg) {
        if (!isInitOk) return;
        Crashlytics.log(Log.ERROR, TAG, createLogWithoutFileName(getMethodNames(new Throwable().getStackTrace()), msg));
    }

    public static void report(Exception error) {
        if (!isInitOk) return;
        Crashlytics.logException(error);
    }

    private static String getStackTrace(Exception exception) {
        StringWriter errors = new StringWriter();
        exception.printStackTrace(new PrintWriter(errors));
        return errors.toString();
    }

    private static Map<String, String> createMap(String... pairs) {
        Map<String, String> map = new TreeMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static TagInfo getMethodNames(StackTraceElement[] sElements) {
        TagInfo tagInfo = new TagInfo();
        try {
            // Index 1 skips the frame of logInfo or logError itself. A trace shorter than two
            // frames leaves the fields null and 0. A null file name throws at endsWith and is
            // caught, which gives "null" and 0. Otherwise a name such as "Foo.java" becomes "Foo".
            int sLine = 1;
            if (sElements.length > sLine) {
                tagInfo.fileName = sElements[sLine].getFileName();
                if (tagInfo.fileName.endsWith(".java"))
                    tagInfo.fileName = tagInfo.fileName.substring(0, tagInfo.fileName.length() - 5);
                tagInfo.methodName = sElements[sLine].getMethodName();
                tagInfo.lineNumber = sElements[sLine].getLineNumber();
            }
        } catch (NullPointerException excep) {
            excep.printStackTrace();
            tagInfo.methodName = "null";
            tagInfo.lineNumber = 0;
        }
        return tagInfo;
    }
    private static String createLogWithoutFileName(TagInfo tagInfo, String log, Object... format) {
        String msg = formatString(log, format);
        return "[" + tagInfo.methodName + "():" + tagInfo.lineNumber + "]" + msg;
    }
    private static String formatString(String log, Object... format) {
        // With no format arguments the text is returned as it is, so a '%' in a plain message
        // never reaches String.format.
        if (format.length == 0) {
            return log;
        }
        return String.format(log, format);
    }

    static class TagInfo {
        String methodName;
        String fileName;
        int lineNumber;
    }


}
