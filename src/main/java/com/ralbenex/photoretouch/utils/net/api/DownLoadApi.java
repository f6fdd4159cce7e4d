package com.ralbenex.photoretouch.utils.net.api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownLoadApi {

    /**
     * The cloud index of a user: {@code <userHash>/<userHash>.json}.
     */
    @GET("{userHash}/{fileName}")
    Observable<ResponseBody> downloadFile(@Path("userHash") String userHash, @Path("fileName") String fileName);

    /**
     * A stored file, by its key below the base URL.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * The configuration of the AI erase service.
     */
    @GET("aidelobject.json")
    Observable<ResponseBody> downloadFile();
}
