package com.rallevik.textureformcpe.connection;

import android.os.Handler;
import android.os.Looper;

import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.data.ThisApp;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service for the API server.
 */
public class RestAdapter {

    /**
     * Overrides the base URL when set (tests and the start command point it at the local server).
     * Must end with "/".
     */
    public static String baseUrl = null;

    /** The base URL in use: {@link #baseUrl} if set, else the string resource api_base_url. */
    public static String baseUrl() {
        if (baseUrl != null) {
            return baseUrl;
        }
        return ThisApp.getInstance().getString(R.string.api_base_url);
    }

    public static API createAPI() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                // Callbacks touch views, so they always run on the main thread.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        return retrofit.create(API.class);
    }
}
