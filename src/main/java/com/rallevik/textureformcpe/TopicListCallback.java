/*
 * Retrofit callback for the topic-name request that reduces every outcome to one of
 * TopicListHandler's two calls: a body with status "success" goes to onLoaded, and anything else
 * goes to onFailed.
 */
package com.rallevik.textureformcpe;

import com.rallevik.textureformcpe.connection.response.ResponseTopicName;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TopicListCallback implements Callback<ResponseTopicName> {
    public final TopicListHandler handler;

    public TopicListCallback(TopicListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(Call<ResponseTopicName> call, Response<ResponseTopicName> response) {
        ResponseTopicName body = response.body();
        // A missing body, as for an error response, counts as failure, and so does any status
        // other than exactly "success".
        if (body != null && body.status.equals("success")) {
            handler.onLoaded(body.topics);
        } else {
            handler.onFailed();
        }
    }

    @Override
    public void onFailure(Call<ResponseTopicName> call, Throwable t) {
        // A cancelled call reports nothing.
        if (!call.isCanceled()) {
            handler.onFailed();
        }
    }
}
