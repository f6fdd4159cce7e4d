/*
 * Static helpers for local file work in the app: creating and deleting files and directory trees,
 * copying files, writing bitmaps, downloaded response bodies and strings to disk, reading files
 * back as text or bytes, and shrinking bitmaps by sampling or by lowering JPEG quality. Most
 * writers create their target directory first if it is missing and report the outcome as a
 * boolean, printing caught exceptions instead of throwing them; only readStream declares a checked
 * exception. Bitmap and copy helpers can broadcast a media-scanner intent so gallery apps index
 * the new file. getFile and compress place their output at CATCH_IMAGE/<name>.jpg through
 * getSaveImageFile.
 */
package com.ralbenex.photoretouch.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ralbenex.photoretouch.BaseApp;
import com.ralbenex.photoretouch.utils.constants.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.ResponseBody;

public class FileUtils {
    private static final String TAG = "FileUtils";

    /**
     * Looks up the MIME type from the file name's extension with the JDK's built-in file name map.
     * The file itself is never opened, and an extension the map does not know yields null.
     */
    private static String getMimeType(String filePath) {
        FileNameMap nameMap = URLConnection.getFileNameMap();
        return nameMap.getContentTypeFor(filePath);
    }

    /**
     * 检测目录是否存在，如果不存在则创建
     */
    public static boolean createDir(String path) {
        // Returns true when the path already exists, even if it is a plain file rather than a
        // directory. Otherwise it returns the result of mkdirs, which also creates any missing
        // parent directories.
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        } else {
            return true;
        }
    }

    public static synchronized boolean exists(String filePath) {
        // A path containing the asset URL prefix counts as present without any filesystem check,
        // because assets are packaged in the APK rather than stored as files on disk.
        if (filePath.contains("file:///android_asset/")) {
            return true;
        } else {
            File file = new File(filePath);
            return file.exists();
        }
    }

    /**
     * 删除文件
     */
    public static boolean delete(String filePath) {
        // A missing file counts as success, so deleting the same path twice returns true both
        // times. Only an existing file whose delete fails, or an exception, gives false.
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                return true;
            } else {
                return file.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * Empties a directory tree but keeps the root itself, because the top-level call at depth 0
     * never deletes its own file. It returns false if the root does not exist. For a plain file
     * passed here nothing is deleted and the result is true.
     */
    public static boolean delFile(File file) {
        return delFile(file, 0);
    }

    private static boolean delFile(File file, int depths) {
        if (!file.exists()) {
            return false;
        }
        boolean childRet = true;
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            for (File f : childFiles) {
                // The recursive call comes first in the && expression, so every child is still
                // attempted after an earlier failure. Once any child fails, childRet stays false.
                childRet = delFile(f, depths + 1) && childRet;
            }
        }
        // Depth 0 is the root handed to delFile(File); it is left in place and only its children's
        // results are returned. Deeper entries delete themselves after their children, which a
        // non-empty directory requires.
        if (depths == 0) {
            return childRet;
        } else {
            return file.delete() && childRet;
        }
    }

    public static boolean isVedioFile(String path) {
        // An extension the file name map does not know gives a null type and therefore false. The
        // empty-path check runs only after this lookup.
        String type = getMimeType(path);
        return type != null && !TextUtils.isEmpty(path) && type.contains(PREFIX_VIDEO);
    }

    private static final String PREFIX_VIDEO = "video/";

    /**
     * 保存图片到 Constants.PICTURE_IMAGE 目录
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        // Names the file after the current time in milliseconds, with a .jpg suffix.
        return saveImageToGallery(context, bmp, System.currentTimeMillis() + ".jpg");
    }

    public static boolean saveImageToGallery(Context context, Bitmap bmp, String name) {
        // Gallery saves are JPEG at quality 100 into Constants.PICTURE_IMAGE and always trigger a
        // media scan.
        return saveImageToTargetDir(context, bmp, Constants.PICTURE_IMAGE.getAbsolutePath(), name, true, 100, Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveSmallDesign(Context context, Bitmap bmp, String name) {
        // Uses exactly the same directory, format, quality and broadcast as
        // saveImageToGallery(context, bmp, name).
        return saveImageToTargetDir(context, bmp, Constants.PICTURE_IMAGE.getAbsolutePath(), name, true, 100, Bitmap.CompressFormat.JPEG);
    }

    /**
     * 保存
     */
    public static boolean saveImageToTargetDir(Context context, Bitmap bmp, String targetDir, String name, boolean notify, int quality, Bitmap.CompressFormat format) {
        // The result is the value returned by Bitmap.compress. An IOException while opening,
        // writing or closing the stream gives false and skips the broadcast. The result of mkdirs
        // is ignored; a directory that could not be made surfaces as an exception when the stream
        // is opened.
        boolean isSuccess = false;
        try {
            File appDir = new File(targetDir);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            File file = new File(appDir, name);
            FileOutputStream fos = new FileOutputStream(file);
            // When compress returns false the file has still been created, flushed and closed, and
            // with notify set it is still broadcast.
            isSuccess = bmp.compress(format, quality, fos);
            fos.flush();
            fos.close();
            // 最后通知图库更新
            if (notify) {
                Uri uri = Uri.fromFile(file);
                // Asks the media scanner to index the new file. Context is used only here, so it
                // may be null only when notify is false.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (isSuccess) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Always writes to the same name, ic_launcher.png, in BaseApp.cacheFile, replacing any earlier
     * render. It returns that path even when the save failed.
     */
    public static String viewForCachePNG(Bitmap view) {
        File dir = BaseApp.cacheFile;
        try {
            saveImageToTargetDir(BaseApp.getContext(), view, dir.getAbsolutePath(), "ic_launcher.png", false, 100, Bitmap.CompressFormat.PNG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File(dir, "ic_launcher.png").getAbsolutePath();
    }

    public static String getFolderName(String folderName) {
        // Resolves the folder under the shared public Pictures directory. An empty string signals
        // that the folder could not be created.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);

        if (!file.exists()) {
            if (!file.mkdirs()) {
                return "";
            }
        }
        return file.getAbsolutePath();
    }

    private static boolean isSDAvailable() {
        // Only the read/write mounted state counts; read-only media gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    public String getClassName() {
        // Prints every frame to standard output, then returns the class of the frame at index 3.
        // Which frame sits there depends on how many frames the runtime places before this
        // method's own.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            System.out.println("<------>" + elements[i].getClassName() + "<------>" + elements[i].getMethodName() + "<------>" + elements[i].getFileName());
        }
        return elements[3].getClassName();
    }

    public static String getMethodName() {
        Log.e("test_-----ccc", "--------获取类名和方法名");
        // Logs every frame, then returns the method name at index 3. Which frame sits there
        // depends on how many frames the runtime places before this method's own.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            Log.e("test_-----ccc", "<----类名-->" + elements[i].getClassName() + "<---函数名--->" + elements[i].getMethodName() + "<---文件名--->" + elements[i].getFileName());
        }
        return elements[3].getMethodName();
    }

    public static boolean copyFileToDir(String srcFile, String destDir) {
        // Copies under the source's own file name, overwriting any file with the same name in
        // destDir.
        String fileName = new File(srcFile).getName();
        return copyFileToDir(srcFile, destDir, fileName);
    }

    public static boolean copyFileToDir(String srcFile, String destDir, boolean isRename) {
        String fileName = new File(srcFile).getName();
        // With isRename set, getReplaceFileName picks an unused name, so an existing file in
        // destDir is kept.
        return copyFileToDir(srcFile, destDir, isRename ? getReplaceFileName(destDir, fileName) : fileName);
    }

    public static String getReplaceFileName(String dir, String fileName) {
        // Example: if a.jpg exists, the method tries a(1).jpg, then a(2).jpg, and so on, and
        // returns the first name that is absent. Precondition: whenever the file already exists,
        // fileName must contain a dot, because the split is made at its last dot.
        File filePath = new File(dir, fileName);
        if (filePath.exists()) {
            String pre = fileName.substring(0, fileName.lastIndexOf("."));
            String end = fileName.substring(fileName.lastIndexOf("."));
            int i = 0;
            StringBuffer name = new StringBuffer();
            do {
                i++;
                name = new StringBuffer();
                name.append(pre).append("(").append(i).append(")").append(end);
                filePath = new File(dir, name.toString());

            } while (filePath.exists());
            return name.toString();
        } else {
            return fileName;
        }
    }

    public static boolean copyFileToDir(String srcFile, String destDir, String destName) {
        // No media broadcast is requested, so the null context is never touched.
        return copyFileToDir(null, srcFile, destDir, destName, false);
    }

    public static boolean copyFileToDir(Context context, String srcFile, String destDir, String destName, boolean isMediaBroadcast) {
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String destPath = destDir + File.separator + destName;
        try {
            FileInputStream is = new FileInputStream(srcFile);
            FileOutputStream os = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            int length = 0;
            // Copies the file in 1 KB chunks until the end of the file.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            is.close();
            os.close();
            // 通知图库刷新
            if (isMediaBroadcast) {
                Uri uri = Uri.fromFile(new File(destPath));
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            // True only when every byte was copied and both streams were closed. Any exception,
            // including a missing source file, gives false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Streams an OkHttp response body to path/filename in 2 KB chunks, replacing any existing
     * file.
     */
    public static boolean saveFile(String path, String filename, ResponseBody body){
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        boolean ok = false;
        // 储存下载文件的目录
        try {
            is = body.byteStream();
            File dir = new File(path);
            // 判断文件目录是否存在
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, filename);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // 下载完成
            ok = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // true only when the whole body was written and both streams closed
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
                return ok;
            } catch (IOException e) {
                Log.e("saveFile", e.getMessage());
                return false;
            }
        }
    }

    /**
     * Writes the string using the platform default charset via getBytes, replacing any existing
     * content.
     */
    public static boolean saveFile(String path, String filename, String body){

        FileOutputStream out = null;
        boolean ok = false;
        try {

            File dir = new File(path);
            // 判断文件目录是否存在
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(path, filename);
            if (!file.exists()) {
                // If the file cannot be created, the method returns false before any stream is
                // opened.
                if (!file.createNewFile()) {
                    return false;
                }
            }
            out = new FileOutputStream(file);
            out.write(body.getBytes());
            out.flush();
            ok = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // true only when the string was written and the stream closed
            try {
                if (out != null) {
                    out.close();
                    return ok;
                }
            } catch (IOException e) {
                Log.e("saveFile", e.getMessage());
                return false;
            }
        }

        // Reached only when no output stream was ever opened, for example when an IOException
        // happened before the FileOutputStream existed.
        return false;
    }

    /**
     * Returns "" for both a missing file and an empty one. After a read error it returns whatever
     * bytes were read so far, decoded with the platform default charset.
     */
    public static String readFile(String path, String filename){
        File file = new File(path, filename);
        if (!file.exists()){
            return "";
        }
        // The bytes are decoded once at the end, so a character is never split between two reads.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream is = null;
        byte[] buf = new byte[1024];
        int len = 0;
        try {
            is = new FileInputStream(file);
            while ((len = is.read(buf)) != -1) {
                bytes.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes.toString();
    }

    /**
     * Loads the whole file into memory; any exception propagates to the caller.
     */
    public static byte[] readStream(String path) throws Exception {

        FileInputStream inStream=new FileInputStream(path);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while( (len=inStream.read(buffer)) != -1){
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * @param bm
     * @param compressPer 图片压缩程度 范围 0-100
     * @return 保存压缩图片的文件
     */
    public static File getFile(Bitmap bm, int compressPer, String filePath) {
        //获得bm图片的字节数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is compressed in memory before anything is written. The method returns null
        // only when CATCH_IMAGE cannot be created. Write errors are printed, and the File object
        // is still returned.
        bm.compress(Bitmap.CompressFormat.JPEG, compressPer, baos);
        if (!FileUtils.createDir(Constants.CATCH_IMAGE)) {
            return null;
        }
        File savefile = getSaveImageFile(filePath);

        try {
            // The result of createNewFile is ignored here, because FileOutputStream creates or
            // truncates the file in any case.
            savefile.createNewFile();
            FileOutputStream out = new FileOutputStream(savefile);
            InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            byte[] buffer = new byte[1024 * 100];
            int length = 0;
            while ((length = isBm.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return savefile;
    }

    /**
     * 按指定宽高采样，获得压缩的图片
     */
    public static Bitmap inSampleSize(Bitmap bm, int width, int height) {
        // Round-trips the bitmap through a quality-100 JPEG so BitmapFactory can read it. The
        // first decode, with inJustDecodeBounds set, only fills outWidth and outHeight. The second
        // decode applies the computed sample size.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, newOpts);
        newOpts.inSampleSize = calculateInSampleSize(newOpts, width, height);
        //设置为false之后要重新到stream里面读取新的位图。
        newOpts.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, newOpts);
    }

    /**
     * 根据目标尺寸和图像真实尺寸计算inSampleSize的值
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        int height = options.outHeight;
        int width = options.outWidth;
        // Precondition: both targets must be positive. Example: a 1000x800 source with a 300x300
        // target. Factor 2 gives 500x400, which still meets both targets. Factor 3 gives 333x266,
        // where the height drops below 300, so the method returns 3.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 逐步增大采样率，直到高度或宽度小于目标值
            while (height / inSampleSize >= reqHeight && width / inSampleSize >= reqWidth) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Lowers JPEG quality from 100 in steps of 5 until the encoding fits in size KB. For example,
     * size 50 means a limit of 51200 bytes. After the pass at quality 5 the counter reaches 0, and
     * that twentieth encoding is saved whatever its size.
     */
    public static File compress(Bitmap bitmap, int size, String filePath) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int options = 100;
        // 每次降低5的质量，直到大小不超过 size KB
        do {
            // reset discards the previous attempt, so each length check measures a single
            // encoding.
            bos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);
            Log.e("test_up load","bos-->"+bos.toByteArray().length);
            options -= 5;
            if (options == 0){
                return getFile(bos, filePath, true);
            }
        } while (bos.toByteArray().length > (size * 1024));
        return getFile(bos, filePath, true);
    }

    public static File getSaveImageFile(String path) {
        // Example: path "avatar" gives CATCH_IMAGE + separator + "avatar.jpg".
        return new File(Constants.CATCH_IMAGE + File.separator + path + ".jpg");
    }

    public static String getVideoPath(String path) {

        // The time pattern uses the 12-hour "hh" field with no AM/PM marker. The extension is
        // whatever follows the last dot of path, for example "mp4" from "clip.mp4". A path without
        // a dot is used whole as the extension.
        SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
        String time = format.format(new Date());
        return Constants.CATCH_VIDEO + File.separator + time + "." + path.substring(path.lastIndexOf(".") + 1);
    }

    public static File getFile(ByteArrayOutputStream bos, String filePath, boolean isStop) {
        // Writes into CATCH_IMAGE without creating that directory first. isStop decides whether
        // the stream is flushed and closed here. The File object is returned even when writing
        // failed.
        File savefile = getSaveImageFile(filePath);
        FileOutputStream out = null;
        try {

            out = new FileOutputStream(savefile);
            out.write(bos.toByteArray());
            if (isStop) {
                out.flush();
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return savefile;
    }


}
