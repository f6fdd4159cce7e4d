/*
 * Small helpers for hashing strings to MD5 hex, checking email text, and validating form fields.
 * The EditText checks share one pattern: on failure they set an error message, move focus to the
 * field, and return true. The last helper removes duplicates from an object array.
 */
package com.ralbenex.photoretouch.utils;

import android.text.TextUtils;
import android.widget.EditText;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public class OtherUtils {
    /**
     * md5加密
     *
     * @param s
     * @return
     */
    public static String md5(String s) {
        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform's default charset, so non-ASCII text hashes according to
            // that encoding.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0 to 255, and the loop pads single
                // digits. A byte of 10 becomes "a", then "0a", so the 16 digest bytes give 32 hex
                // characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
    /**
     * Hashes the decimal text of the number, so md5(42) equals md5("42").
     */
    public static String md5(int id) {
        String s = String.valueOf(id);
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断是否是有效邮箱地址
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        return email.matches(regex);
    }

    /**
     * 判断是否输入正确的邮箱地址
     *
     * @param editText
     * @param errorMessage 错误提示信息
     */
    public static boolean isEmail(EditText editText, String errorMessage) {
        boolean flag = false;
        if (!isEmail(editText.getText().toString())) {
            editText.setError(errorMessage);
            editText.requestFocus();
            flag = true;
        }
        return flag;
    }

    /**
     * 判断输入框是否为空
     *
     * @param editText     输入框View
     * @param errorMessage 错误提示信息
     * @return
     */
    public static boolean isEmpty(EditText editText, String errorMessage) {
        boolean flag = false;
        if (TextUtils.isEmpty(editText.getText())) {
            editText.setError(errorMessage);
            editText.requestFocus();
            flag = true;
        }

        return flag;
    }

    /**
     * 判断两次输入是否一致
     *
     * @param editText1    输入框1
     * @param editText2    输入框2
     * @param errorMessage 错误提示信息
     * @return
     */
    public static boolean notEqual(EditText editText1, EditText editText2, String errorMessage) {
        boolean flag = false;
        // On a mismatch, the error and the focus go to the second field.
        if (!TextUtils.equals(editText1.getText(), editText2.getText())) {
            editText2.setError(errorMessage);
            editText2.requestFocus();
            flag = true;
        }
        return flag;
    }

    /**
     * 判断两次输入是否一致
     *
     * @param editText1    输入框1
     * @param text2        文本2
     * @param errorMessage 错误提示信息
     * @return
     */
    public static boolean notEqual(EditText editText1, String text2, String errorMessage) {
        boolean flag = false;
        if (!TextUtils.equals(editText1.getText(), text2)) {
            editText1.setError(errorMessage);
            editText1.requestFocus();
            flag = true;
        }
        return flag;
    }

    /**
     * A HashSet keeps one copy of each element by equals and hashCode. The returned array's order
     * follows the set, not the input.
     */
    public static Object[] distinct(Object[] args) {
        Set<Object> set = new HashSet<>();
        for (int i = 0; i < args.length; i++) {
            set.add(args[i]);
        }
        return set.toArray();
    }
}
