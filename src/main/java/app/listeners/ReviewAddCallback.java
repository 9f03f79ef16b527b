/*
 * Forwards the outcome of adding a comment to ActivityReview.handleCommentAdded. Any HTTP response
 * passes its body, which Retrofit leaves null for unsuccessful responses. A failure passes null. A
 * cancelled call is only logged.
 */
package app.listeners;

import android.util.Log;

import com.rallevik.textureformcpe.ActivityReview;
import com.rallevik.textureformcpe.connection.response.ResponseCommentAdd;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReviewAddCallback implements Callback<ResponseCommentAdd> {
   public final ActivityReview review;

   public ReviewAddCallback(ActivityReview review) {
      this.review = review;
   }

   @Override
   public final void onFailure(Call<ResponseCommentAdd> call, Throwable error) {
      Log.e("onFailure", error.getMessage() != null ? error.getMessage() : "Unknown error occurred");
      if(!call.isCanceled()) {
         ActivityReview.handleCommentAdded(this.review, null);
      }

   }

   @Override
   public final void onResponse(Call<ResponseCommentAdd> call, Response<ResponseCommentAdd> response) {
      ResponseCommentAdd result = response.body();
      ActivityReview.handleCommentAdded(this.review, result);
   }
}
