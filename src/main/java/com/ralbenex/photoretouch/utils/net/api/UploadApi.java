/*
 * Retrofit declarations for multipart POST uploads that return the raw response body as an RxJava
 * Observable, aimed either at a URL given per call or at the base URL itself.
 */
package com.ralbenex.photoretouch.utils.net.api;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface UploadApi {

    @POST
    Observable<ResponseBody> uploadFile(@Url String suffixUrl, @Body MultipartBody body);

    /**
     * Posts to the base URL itself.
     */
    @POST(".")
    Observable<ResponseBody> uploadFile(@Body MultipartBody body);

    @POST
    Observable<ResponseBody> uploadImage(@Url String url, @Body MultipartBody body);
}
