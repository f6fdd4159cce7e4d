/*
 * Builds OkHttp-backed Retrofit clients for downloading and uploading, and wraps them in static
 * helpers that send multipart uploads or fetch JSON and files, then hand the result to
 * caller-supplied RxJava Consumers. Each helper follows the same path: build a client under the
 * shared lock, create the API interface, subscribe on a background scheduler, map the ResponseBody
 * to a String, Boolean or bitmap map, and observe on the Android main thread. Every client starts
 * with the storage-server interceptor, so a system property can redirect each request's host. For
 * object erasure, getImageMultipartBody prepares an image-and-mask form, and aiDelObject then
 * posts it through a Basic-auth client and decodes the reply as a Bitmap.
 */
package com.ralbenex.photoretouch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.WebSettings;

import com.ralbenex.photoretouch.bean.AiDelObjectBean;
import com.ralbenex.photoretouch.instance.UserInstance;
import com.ralbenex.photoretouch.nosql.PhotoRetouchUserTabelDO;
import com.ralbenex.photoretouch.utils.AiDelObjectUtils;
import com.ralbenex.photoretouch.utils.AnalyticsHelper;
import com.ralbenex.photoretouch.utils.FileUtils;
import com.ralbenex.photoretouch.utils.OtherUtils;
import com.ralbenex.photoretouch.utils.net.CommonInterceptor;
import com.ralbenex.photoretouch.utils.net.DownloadInterceptor;
import com.ralbenex.photoretouch.utils.net.NetWorkUtils;
import com.ralbenex.photoretouch.utils.net.ProgressListener;
import com.ralbenex.photoretouch.utils.net.UpLoadProInterceptor;
import com.ralbenex.photoretouch.utils.net.api.DownLoadApi;
import com.ralbenex.photoretouch.utils.net.api.UploadApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.CacheControl;
import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 快速搭建基础框架
 */

public class RetrofitFactory {

    /**
     * The last client built, under lock, with the caller's base URL and progress listener.
     */
    private static volatile Retrofit downloadRetrofit;
    /**
     * Holds the Retrofit from the latest call of the two-argument getUploadRetrofit; every call
     * replaces it, and the method returns its own instance from inside the lock rather than
     * rereading the field later.
     */
    private static volatile Retrofit uploadRetrofit;
    /**
     * Assigned once in the static initializer; added to the download clients and to the
     * two-argument upload clients, but not to the Basic-auth upload client.
     */
    private static final Interceptor cacheControlInterceptor;

    /** When ralbenex.storage.server (e.g. http://127.0.0.1:8080) is set, each request goes there, path kept. */
    private static final Interceptor storageServerInterceptor = chain -> {
        // Read on every request rather than when a client is built, so setting or clearing the
        // property takes effect without rebuilding any client.
        String server = System.getProperty("ralbenex.storage.server");
        // With no property set, the request passes through untouched.
        if (server == null || server.isEmpty()) return chain.proceed(chain.request());
        HttpUrl to = HttpUrl.get(server.contains("://") ? server : "http://" + server);
        return chain.proceed(chain.request().newBuilder().url(chain.request().url().newBuilder()
                .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build());
    };

    /**
     * Seconds for connect and write on download clients; their read timeout is a separate 60
     * seconds.
     */
    private static final int DEFAULT_TIMEOUT = 30 ;
    /**
     * Shared by all three client builders, so only one client is built at a time and each caller
     * gets back the instance built during its own call.
     */
    private static final Object lock =  new Object();
    /**
     * 60 * 60 * 24 * 7 = 604800 seconds, the max-stale given to responses while offline.
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 7;

    /**
     * Positions in the values varargs of downFile: base URL, path below it, save directory and
     * file name, in that order.
     */
    public static final int DOWNLOAD_BASEURI = 0;
    public static final int DOWNLOAD_SUFFIX_URI = 1;
    public static final int DOWNLOAD_SAVE_DIR = 2;
    public static final int DOWNLOAD_FILE_NAME = 3;


    /**
     * ai 擦除相关
     */
    public static final String RESPONSE_BITMAP = "response_bitmap";



    /**
     * Prefers the WebView default user agent on API 17 and later, falling back to the http.agent
     * system property otherwise or on any exception, then escapes every character outside
     * printable ASCII so the result can go into an HTTP header.
     */
    private static String getUserAgent() {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // Needs the application context from BaseApp; a failure here only switches to the
                // system property.
                userAgent = WebSettings.getDefaultUserAgent(BaseApp.getContext());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    static {

        // Application interceptor that checks connectivity both before sending and after the
        // response arrives, so the two checks can disagree when the network drops mid-call.
        cacheControlInterceptor = new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request request = chain.request();
                // While offline the request is rebuilt with FORCE_CACHE, so OkHttp is asked to
                // answer without touching the network.
                if (!NetWorkUtils.isNetworkConnected(BaseApp.getContext(), false)) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }

                Response response = chain.proceed(request);


                // The header rewrites below apply to the response handed back to Retrofit, not to
                // the request already sent.
                if (NetWorkUtils.isNetworkConnected(BaseApp.getContext(), false)) {
                    // Online, the response's Cache-Control is replaced with whatever Cache-Control
                    // the request carried, which is an empty string unless the request set one.
                    String cacheControl = request.cacheControl().toString();
                    return response.newBuilder()
                            .header("Cache-Control", cacheControl)
                            .removeHeader("Pragma")
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent",getUserAgent())
                            .build();
                } else {
                    // Offline, the response is marked public and only-if-cached with a max-stale
                    // of 604800 seconds, seven days.
                    return response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_STALE_SEC)
                            .removeHeader("Pragma")
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent",getUserAgent())
                            .build();
                }
            }
        };
    }


    /**
     * 获取Retrofit
     * 这里封装了OkHttpClient.Builder()
     *  connectTimeout 连接超时
     *  readTimeout 读取超时
     *  writeTimeout 写入超时
     *
     * @param baseUrl baseUrl
     * @return Retrofit
     */
    public static Retrofit getDownloadRetrofit(String baseUrl, Interceptor interceptor) {

        // Each call builds its client, so downJson, downFile and downAiJson each use their own
        // base URL and progress listener.
        synchronized (lock) {
            {
                // Interceptor order matters: the URL is redirected first, cache control is applied
                // next, and the caller's interceptor, such as a DownloadInterceptor reporting
                // progress, runs last among them. Timeouts are 30 s connect, 60 s read and 30 s
                // write, and failed connections are retried.
                OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                        .addInterceptor(storageServerInterceptor)
                        .addInterceptor(cacheControlInterceptor)
                        .addInterceptor(interceptor)
                        .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                        //设置出现错误进行重新连接
                        .retryOnConnectionFailure(true);

                // Retrofit requires baseUrl to end in '/', otherwise build throws
                // IllegalArgumentException; the fixed bases in this class end with '/',
                // File.separator on Android. The new instance replaces the field on every call.
                downloadRetrofit =  new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(okHttpClientBuilder.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();

            }
            // Returning inside the synchronized block hands back this call's instance even if
            // another thread rebuilds the field right after.
            return downloadRetrofit;
        }
    }


    /**
     * Same construction as the download builder, but with all three timeouts at 0, which OkHttp
     * treats as no timeout, so long uploads are not cut off; baseUrl must end in '/' once the
     * empty-value fallback has been applied.
     */
    public static Retrofit getUploadRetrofit(String baseUrl, Interceptor interceptor) {

        // As with downloads, each call's baseUrl and interceptor take effect. An empty base (the
        // uploadBaseUri of a non-Chinese user) is not a URL: the global bucket is used.
        if (baseUrl == null || baseUrl.isEmpty()) baseUrl = "https://file.example/buckets/";
        synchronized (lock) {
            {
                // Every caller in this class passes an UpLoadProInterceptor carrying that call's
                // own progress listener as the last interceptor.
                OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                        .addInterceptor(storageServerInterceptor)
                        .addInterceptor(cacheControlInterceptor)
                        .addInterceptor(interceptor)
                        .connectTimeout(0, TimeUnit.SECONDS)
                        .readTimeout(0, TimeUnit.SECONDS)
                        .writeTimeout(0, TimeUnit.SECONDS)
                        //设置出现错误进行重新连接
                        .retryOnConnectionFailure(true);

                // Replaces the field on every call; the instance built here is what the method
                // returns.
                uploadRetrofit =  new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(okHttpClientBuilder.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build();
            }
            return uploadRetrofit;
        }


    }

    /**
     * 带 Basic 认证的 retrofit 构造方法
     *
     * @param baseUrl baseUrl
     * @return Retrofit
     */
    public static Retrofit getUploadRetrofit(final String baseUrl, final String token, final String key) {

        // Like the other overload, this builds a fresh client and Retrofit on every call. Unlike
        // it, nothing is kept in a field.
        synchronized (lock) {


            // OkHttp's Credentials.basic gives "Basic " followed by Base64 of token:key, computed
            // once and reused for every retry on this client.
            final String credential = Credentials.basic(token, key);

            // No cache-control interceptor is added here, and connect, read and write timeouts are
            // three minutes each.
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                    .authenticator(new Authenticator() {
                        @Override
                        public Request authenticate(Route route, Response response) throws IOException {
                            // OkHttp calls the authenticator only after a 401 challenge, so the
                            // first attempt goes out without credentials and is repeated with the
                            // Authorization header set.
                            return response.request().newBuilder()
                                    .header("Authorization", credential)
                                    .build();
                        }
                    })
                    .addInterceptor(storageServerInterceptor)
                    .addInterceptor(new CommonInterceptor())
                    .addInterceptor(new UpLoadProInterceptor(new ProgressListener() {
                        @Override
                        public void onProgress(float progress) {
                            // Progress is only written to the error log here, since this overload
                            // takes no caller listener.
                            Log.e("Upload", progress + "");
                        }
                    }))
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3, TimeUnit.MINUTES)
                    .writeTimeout(3, TimeUnit.MINUTES)
                    //设置出现错误进行重新连接
                    .retryOnConnectionFailure(true);

            // Built and returned directly, so two calls never share a client.
            return new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }

    }


    /**
     * 构造上传用的 MultipartBody.Builder
     * @param objectKey 对应的是 uuid
     * @param folder 对应的是 folder
     * @param fileKind 对应的是 file
     * @param fileName  为 filename
     * @param requestFile 要上传的文件
     * @return  builder
     */
    public static  MultipartBody.Builder getMultipartBodyBuilder(String objectKey, String folder,
                                                                 String fileKind, String fileName,
                                                                 RequestBody requestFile ){
        // Field names do not follow parameter names. objectKey is sent as "uuid", fileKind as a text
        // part named "file", and requestFile as a second part also named "file" carrying fileName.
        return new MultipartBody.Builder()
                .setType(MediaType.parse("multipart/form-data;charset=utf-8"))
                .addPart(Headers.of("Content-Disposition",
                        "form-data; name=\"uuid\""), RequestBody.create(null, objectKey))
                .addPart(Headers.of("Content-Disposition",
                        "form-data; name=\"folder\""), RequestBody.create(null, folder))
                .addPart(Headers.of("Content-Disposition",
                        "form-data; name=\"file\""), RequestBody.create(null, fileKind))
                .addFormDataPart("file",fileName , requestFile);
    }

    /**
     * Positions in the values varargs of the customizable uploadFile: local file path, base URI,
     * path below it, user hash used as key prefix, and folder.
     */
    public static final int UPLOAD_FILE_PATH = 0;
    public static final int UPLOAD_BASEURI = 1;
    public static final int UPLOAD_SUFFIX_URI = 2;
    public static final int UPLOAD_UUID = 3;
    public static final int UPLOAD_FOLDER = 4;

    /**
     * 上传错误日志，未登录时用 "err" 作为用户标识
     * @param pathFileErr 日志内容
     * @param progressListener
     * @param consumer
     * @param throwableConsumer
     */
    public static void uploadErr(String pathFileErr,
     ProgressListener progressListener ,
     Consumer<String> consumer, Consumer<Throwable> throwableConsumer
    ){
        // The user tag is the MD5 of the logged-in user's mail, or the literal "err" when nobody
        // is logged in, so logs from all signed-out users share one object key.
        String username;
        if (UserInstance.getInstance().isLogin()) {
            username = OtherUtils.md5(UserInstance.getInstance().getUserTabelDO().getMail());
        } else {
            username = "err";
        }
        // With tag h, the log is named h_log.txt and uploaded under the key h/h_log.txt,
        // File.separator being '/' on Android.
        String logName = username+"_log.txt";
        // pathFileErr is the log text itself, sent as a text/plain part; no file is read.
        MultipartBody.Builder builder = getMultipartBodyBuilder(username+ File.separator+logName,
                "PhotoRetouch","txt",logName,
                RequestBody.create(MediaType.parse("text/plain")
                        , pathFileErr));
        // Goes to the fixed bucket base and fixed material path whatever the user's own upload
        // base URI is.
        getUploadRetrofit("https://file.example/buckets/",
                new UpLoadProInterceptor(progressListener)).create(UploadApi.class)
                .uploadFile("photo-retouch/files/material/", builder.build())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody)  {
                        // Fallback text delivered to consumer when the body cannot be read;
                        // consumer receives it as a normal result.
                        String json = "---------------有问题";
                        try {
                            // ResponseBody.string() reads the whole body into memory and closes
                            // it.
                            return responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return json;
                    }
                })
                .subscribe(consumer  ,throwableConsumer);
    }


    /**
     * Uploads one hard-coded image file under a hard-coded key prefix and only logs the outcome,
     * reading presignedUrl from the JSON reply.
     */
    public static void uploadFile(){
        String filePath = "/storage/emulated/0/PhotoRetouch/大帅哥.png";
        File file = new File(filePath);
        Log.e("test_","------------------------ " + filePath);
        String filename = file.getName();
        try {
            // Reading the file and building the body happen inside the try; a failure there is
            // only printed and no request is sent.
            byte[] bytes = FileUtils.readStream(filePath);
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), bytes);
            MultipartBody.Builder builder = getMultipartBodyBuilder("ec4c2669f257e58dcebd6b838462e3cc"+File.separator+filename,
                    "PhotoRetouch","img",filename,
                    requestFile);
            // Uses the single-argument UploadApi.uploadFile, so no suffix path is passed, and the
            // progress listener ignores updates.
            getUploadRetrofit("https://file.example/buckets/",
                    new UpLoadProInterceptor(new ProgressListener() {
                        @Override
                        public void onProgress(float progress) {
                        }
                    })).create(UploadApi.class)
                    .uploadFile(builder.build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<ResponseBody, String>() {
                        @Override
                        public String apply(@NonNull ResponseBody responseBody)  {
                            String json = "---------------有问题";
                            try {
                                return responseBody.string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return json;
                        }
                    })
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String json) throws Exception {
                            // If the reply is not JSON or lacks presignedUrl, JSONObject throws;
                            // RxJava 2's lambda observer then routes that exception to the error
                            // consumer below.
                            JSONObject jsonObject = new JSONObject(json);
                            String str = jsonObject.getString("presignedUrl");
                            Log.e("test_upload_json_:","上传成功--返回地址是："+str);
                            Log.e("register_","-----------------------------"+json);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Log.e("test_upload_json_err:",throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果想自定义路径
     */
    public static void uploadFile(
            ProgressListener progressListener ,
            Consumer<String> consumer, Consumer<Throwable> throwableConsumer,
            String... values) {
        // values needs at least five entries; fewer throws ArrayIndexOutOfBoundsException here,
        // before the try, so it reaches the caller instead of throwableConsumer.
        String filePath = values[UPLOAD_FILE_PATH];
        String baseUri = values[UPLOAD_BASEURI];
        String suffixUri = values[UPLOAD_SUFFIX_URI];
        String user_hash = values[UPLOAD_UUID];
        String folder = values[UPLOAD_FOLDER];
        // Only the name part of the path is used in the upload: for /sdcard/PhotoRetouch/a.png and
        // hash h the object key is h/a.png and the part's filename is a.png.
        File file = new File(filePath);
        String filename = file.getName();
        try {
            // If reading the file throws, the catch below hands the exception to throwableConsumer.
            byte[] bytes = FileUtils.readStream(filePath);
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/*"), bytes);
            MultipartBody.Builder builder = getMultipartBodyBuilder(user_hash+File.separator+filename,
                    folder,"img",filename,
                    requestFile);
            Log.e("Test_","--------------------- " + baseUri +"   "+ suffixUri);
            // baseUri passes through the two-argument builder, so an empty value falls back to the
            // global bucket base there.
            getUploadRetrofit(baseUri, new UpLoadProInterceptor(progressListener)).create(UploadApi.class)
                    .uploadFile(suffixUri, builder.build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<ResponseBody, String>() {
                        @Override
                        public String apply(@NonNull ResponseBody responseBody)  {
                            String json = "---------------有问题";
                            try {
                                // Unlike the other mappers this assigns instead of returning, with
                                // the same outcome: the body text, or the fallback text if reading
                                // fails.
                                json = responseBody.string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return json;
                        }
                    })
                    .subscribe(consumer  ,throwableConsumer);


        } catch (Exception e) {
            // Covers failures before subscribing, such as reading the file; the exception goes to
            // throwableConsumer, and if that consumer itself throws, the second error is only
            // printed.
            e.printStackTrace();
            try {
                throwableConsumer.accept(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }


    /**
     * @param prutdo 主要用于获取地址
     * @param json 要上传的 json 内容
     * @param progressListener
     * @param consumer
     * @param throwableConsumer
     */
    public static void uploadJson(PhotoRetouchUserTabelDO prutdo,String json,
                                   ProgressListener progressListener ,
                                   Consumer<String> consumer, Consumer<Throwable> throwableConsumer
    ){
        // prutdo is dereferenced directly; the MD5 h of its mail names the file h.json, stored
        // under the key h/h.json.
        String userHash = OtherUtils.md5(prutdo.getMail());
        String jsonName = userHash+".json";
        MultipartBody.Builder builder = getMultipartBodyBuilder(userHash+File.separator+jsonName,
                "PhotoRetouch","json",jsonName,
                RequestBody.create(MediaType.parse("application/json")
                        , json));
        // The base URI comes from the user record; when it is empty, getUploadRetrofit substitutes
        // the global bucket base. The path below it is fixed.
        getUploadRetrofit(prutdo.getUploadBaseUri() ,
                new UpLoadProInterceptor(progressListener)).create(UploadApi.class)
                .uploadFile("photo-retouch/files/material/", builder.build())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody)  {
                        String json = "---------------有问题";
                        try {
                            return responseBody.string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return json;
                    }
                })
                .subscribe(consumer  ,throwableConsumer);
    }



    /**
     *
     * @param mail
     * @param progressListener
     * @param consumer
     * @param throwableConsumer
     */
    public static void downJson(String mail , ProgressListener progressListener ,
                                  Consumer<String> consumer, Consumer<Throwable> throwableConsumer
    ){
        // Base ends with '/' because File.separator is '/' on Android, which Retrofit's baseUrl
        // requires.
        String downBaseUri ="https://storage.example/PhotoRetouch"+ File.separator;
        // The MD5 h of the mail both selects the folder and names the file h.json, the same key
        // uploadJson writes.
        String  user_hash = OtherUtils.md5(mail);
        String suffixUri = user_hash + ".json";
        // This URL is only logged. The request uses downBaseUri's client with user_hash and
        // suffixUri.
        String downJsonPath = downBaseUri+user_hash+"/"+suffixUri;
        Log.e("test_","-------------下载配置json链接： "  + downJsonPath);

        // A new download client is built per call with this call's progress listener.
        getDownloadRetrofit(downBaseUri,  new DownloadInterceptor(progressListener))
                .create(DownLoadApi.class)
                .downloadFile(user_hash, suffixUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, String>()  {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Exception {
                        // If reading fails, the IOException thrown from this mapper reaches
                        // throwableConsumer.
                        return responseBody.string();
                    }
                })
                .subscribe(consumer,throwableConsumer);
    }

    /**
     * 下载文件并保存
     *
     * @param progressListener
     * @param consumer
     * @param throwableConsumer
     * @param values
     */
    public static void downFile(
            ProgressListener progressListener ,
            Consumer<Boolean> consumer, Consumer<Throwable> throwableConsumer,
            String... values){
        // values[0] to values[3] follow the DOWNLOAD_* positions; fewer than four entries throws
        // here, before any request is made.
        Log.e("test_","-------------下载文件链接： "  + values[0] +"   " + values[1]);
        Log.e("test_","-------------保存地址： "  + values[2] + values[3]);
        // values[0] is the base URL and must end in '/'; values[1] is resolved against it.
        getDownloadRetrofit(values[0],  new DownloadInterceptor(progressListener))
                .create(DownLoadApi.class).downloadFile(values[1])
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, Boolean>() {
                    @NonNull
                    @Override
                    public Boolean apply(@NonNull ResponseBody responseBody) throws Exception {
                        // This runs before observeOn, so the file is written on the io thread. A
                        // false result still goes to consumer, not throwableConsumer.
                        return FileUtils.saveFile(values[2],values[3],responseBody);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer,throwableConsumer);
    }

    /**
     * 获取ai擦除模块的远程参数
     * @param progressListener
     * @param consumer
     * @param throwableConsumer
     */
    public static void downAiJson(ProgressListener progressListener ,
                                Consumer<String> consumer, Consumer<Throwable> throwableConsumer
                                  ){
        // Fixed base for the remote erase settings; downloadFile() takes no arguments, so the path
        // below this base is fixed in DownLoadApi.
        String downJsonPath ="https://storage.example/android_config"+ File.separator;
        getDownloadRetrofit(downJsonPath,  new DownloadInterceptor(progressListener))
                .create(DownLoadApi.class)
                .downloadFile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ResponseBody, String>()  {
                    @Override
                    public String apply(@NonNull ResponseBody responseBody) throws Exception {
                        return responseBody.string();
                    }
                })
                .subscribe(consumer,throwableConsumer);
    }



    /**
     * 不做缓存
     * 用于提交--参数
     * @param multipartBuilder 参数
     * @param consumer
     * @param throwableConsumer
     */
    public static void aiDelObject(MultipartBody.Builder multipartBuilder ,
                                Consumer<HashMap<String, Bitmap>> consumer,
                                   Consumer<Throwable> throwableConsumer){
        // Logs and forwards to uploadImage, whose consumer receives a map holding the decoded
        // reply under RESPONSE_BITMAP.
        Log.e("test_up load:","aiDelObject");
        uploadImage(multipartBuilder, consumer, throwableConsumer);



    }

    /**
     * 不做缓存
     * @param consumer
     * @param throwableConsumer
     */
    private static void uploadImage(MultipartBody.Builder multipartBuilder ,
                                   Consumer<HashMap< String,Bitmap>> consumer, Consumer<Throwable> throwableConsumer
                                   ) {
        // Any exception thrown before subscribing, such as from getBean, is sent to analytics,
        // logged and handed to throwableConsumer.
        try {
            // Supplies the base URI, endpoint path, and the name and password used for Basic
            // authentication.
            AiDelObjectBean aiDelObjectBean = AiDelObjectUtils.getBean();
            Log.e("test_up load:","uploadImage:  "+   aiDelObjectBean.getString());
            // Builds a fresh Basic-auth client per request, so changed settings from getBean apply
            // at once.
            getUploadRetrofit(aiDelObjectBean.getBaseUri() ,
                    aiDelObjectBean.getName(), aiDelObjectBean.getPassword()).create(UploadApi.class)
                    .uploadImage(
                            aiDelObjectBean.getUri(),
                            multipartBuilder.build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<ResponseBody, HashMap<String,Bitmap>>() {
                        @Override
                        public HashMap<String,Bitmap> apply(@NonNull ResponseBody responseBody)  {
                            try {
                                HashMap<String,Bitmap> map = new HashMap<>(1);

                                // BitmapFactory.decodeStream returns null when the bytes are not a
                                // decodable image, in which case the map holds a null value rather
                                // than failing.
                                map.put(RESPONSE_BITMAP, BitmapFactory.decodeStream(responseBody.byteStream()));
                                return map;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached only if decoding throws; RxJava 2 rejects null from a
                            // mapper, so this ends in throwableConsumer as a NullPointerException.
                            return null;
                        }
                    })
                    .subscribe(consumer  ,throwableConsumer);
        } catch (Exception e) {
            AnalyticsHelper.logInfo("uploadImage--->",e.toString());
            e.printStackTrace();
            try {
                // If the error consumer itself throws, that second exception is only printed.
                throwableConsumer.accept(e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }




    /**
     * Shrinks the original so its longer side is at most 1000 pixels, scales the mask to match,
     * writes both to the given paths and returns a form with "image" and "mask" parts, or null if
     * either FileUtils call returns null. Both bitmaps are recycled before returning unless a
     * FileUtils call throws.
     */
    public static MultipartBody.Builder getImageMultipartBody(String originPath,
                                                              String maskPath,
                                                              Bitmap originBitmap,
                                                              Bitmap maskBitmap) throws Exception {
        // downscaled stays true only when the long side exceeded 1000 and the image was downscaled.
        boolean downscaled = true;
        Log.e("test_up load1:", originBitmap.getWidth()+"  "+originBitmap.getHeight());
        int originW=0;
        int originH = 0;
        // Portrait images scale by height, others by width; a square image takes the width branch.
        // Example: 3000 x 4000 gives originH 1000 and originW (int)(3000 * 1000 / 4000) = 750.
        if (originBitmap.getHeight()>originBitmap.getWidth()){
            if (originBitmap.getHeight()>1000){
                originH = 1000;
                // Float math then truncation: a 1 x 2000 strip gives originW 0, and the mask is
                // then left unscaled by the check below.
                originW = (int) (originBitmap.getWidth()*originH*1.0f/originBitmap.getHeight());
                originBitmap = FileUtils.inSampleSize(originBitmap,originW,originH);
            } else {
                downscaled = false;
            }
        }else {
            if (originBitmap.getWidth()>1000){
                originW = 1000;
                originH = (int) (originBitmap.getHeight()*originW*1.0f/originBitmap.getWidth());
                originBitmap = FileUtils.inSampleSize(originBitmap,originW,originH);
            }else {
                downscaled = false;
            }
        }
        // 原图被缩小后，蒙版缩放到同样的尺寸
        if (downscaled && originW != 0 && originH != 0){
            // Scales the mask to the original's actual size after inSampleSize rather than to
            // originW x originH, so the two stay pixel-aligned whatever size that helper produced.
            // When the original was not shrunk, the mask keeps its own size.
            maskBitmap = Bitmap.createScaledBitmap(maskBitmap,originBitmap.getWidth(),originBitmap.getHeight(),true);
        }
        Log.e("test_up load2:", "imageBitmap Width: "+ originBitmap.getWidth()+
                " Height: "+originBitmap.getHeight()+" RowBytes: "+originBitmap.getRowBytes()+
                "  \nmaskBitmap Width: "+ maskBitmap.getWidth()+
                " Height: "+ maskBitmap.getHeight()+" RowBytes: "+ maskBitmap.getRowBytes());
        File imgFile = FileUtils.compress(originBitmap,200,originPath);
        File maskFile = FileUtils.getFile(maskBitmap,100,maskPath);
        // Recycles whatever the locals point to now: after scaling these are the new bitmaps, and
        // without scaling they are the caller's own, which must not be drawn after this call.
        originBitmap.recycle();
        maskBitmap.recycle();
        // Both parts are labelled image/jpeg and named after the written files.
        if (imgFile!=null&&maskFile!=null){
            Log.e("test_up load:",imgFile.getName()+"  "+maskFile.getName());
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("image", imgFile.getName(),RequestBody.create(MediaType.parse("image/jpeg"),imgFile))
                    .addFormDataPart("mask", maskFile.getName(),RequestBody.create(MediaType.parse("image/jpeg"),maskFile));
        }
        // Returned when either file is missing; the bitmaps are already recycled by then.
        return null;
    }




}
