package com.rallevik.textureformcpe.connection;

import com.rallevik.textureformcpe.connection.response.ResponseCode;
import com.rallevik.textureformcpe.connection.response.ResponseCommentAdd;
import com.rallevik.textureformcpe.connection.response.ResponseCommentList;
import com.rallevik.textureformcpe.connection.response.ResponseDevice;
import com.rallevik.textureformcpe.connection.response.ResponseHome;
import com.rallevik.textureformcpe.connection.response.ResponseInfo;
import com.rallevik.textureformcpe.connection.response.ResponseNews;
import com.rallevik.textureformcpe.connection.response.ResponseNewsDetails;
import com.rallevik.textureformcpe.connection.response.ResponseTopic;
import com.rallevik.textureformcpe.connection.response.ResponseTopicName;
import com.rallevik.textureformcpe.model.CommentBody;
import com.rallevik.textureformcpe.model.DeviceInfo;
import com.rallevik.textureformcpe.model.SearchBody;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The REST API of the texture server. Paths are relative to {@link RestAdapter#baseUrl()}.
 * Pages are 1-based.
 */
public interface API {

    /** Registers this device's push token. */
    @POST("api/device")
    Call<ResponseDevice> registerDevice(@Body DeviceInfo info);

    /** App info (active flag, featured tag) for the given version code. */
    @GET("api/info")
    Call<ResponseInfo> getInfo(@Query("version") int versionCode);

    /** The password arrives Base64-encoded three times. */
    @FormUrlEncoded
    @POST("api/login")
    Call<ResponseCode> login(@Field("email") String email, @Field("password") String password,
                             @Field("device_id") String deviceId);

    /**
     * Creates (id -1) or updates a user. The avatar part is optional (null is skipped); the map
     * holds id, name, email, notif_device and password.
     */
    @Multipart
    @POST("api/register")
    Call<ResponseCode> register(@Part MultipartBody.Part avatar,
                                @PartMap HashMap<String, RequestBody> fields);

    /** Comments of one news item, newest first. */
    @GET("api/comments")
    Call<ResponseCommentList> getListComment(@Query("page") int page, @Query("count") int count,
                                             @Query("news_id") long newsId);

    @POST("api/comments/add")
    Call<ResponseCommentAdd> addComment(@Body CommentBody body);

    /** All topics, for the category picker. */
    @GET("api/topics/names")
    Call<ResponseTopicName> getListTopicName();

    /** Featured topics and featured news for the first home page. */
    @GET("api/home")
    Call<ResponseHome> getHome();

    /** News pages, with the search, filter and sort carried by the body. */
    @POST("api/news")
    Call<ResponseNews> getListNewsAdv(@Body SearchBody body);

    /** Topic pages; a null featured flag means every topic, 1 only featured ones. */
    @GET("api/topics")
    Call<ResponseTopic> getListTopic(@Query("page") int page, @Query("count") int count,
                                     @Query("featured") Integer featured);

    /** One news item with its topics, gallery and related news. */
    @GET("api/news/details")
    Call<ResponseNewsDetails> getNewsDetails(@Query("id") long id);
}
