/*
 * Handles one page of comments for the review screen. A success body updates the total count and
 * its label and replaces the trailing null loading row with the new comments. It adds a fresh null
 * row while the server reports more comments than are shown. Any other result, or a failure not
 * caused by cancellation, goes to showFailure with this page number.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rallevik.textureformcpe.ActivityReview;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.connection.response.ResponseCommentList;
import com.rallevik.textureformcpe.model.Comment;

import java.util.ArrayList;
import java.util.List;

import app.news.ReviewCommentAdapter;
import app.ui.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReviewCommentsCallback implements Callback<ResponseCommentList> {
   public final ActivityReview review;
   public final int page;

   public ReviewCommentsCallback(ActivityReview review, int page) {
      this.review = review;
      this.page = page;
   }

   @Override
   public final void onFailure(Call<ResponseCommentList> call, Throwable error) {
      Log.e("onFailure", error.getMessage() != null ? error.getMessage() : "Unknown error occurred");
      if(!call.isCanceled()) {
         ActivityReview.showFailure(this.review, this.page);
      }

   }

   @Override
   public final void onResponse(Call<ResponseCommentList> call, Response<ResponseCommentList> response) {
      ResponseCommentList list = response.body();
      int page = this.page;
      ActivityReview review = this.review;
      if(list != null && list.status.equals("success")) {
         review.countTotal = list.count_total;
         List<Comment> comments = list.comments;
         review.totalMessages.setText(AppUtils.formatCount(review.countTotal));
         ReviewCommentAdapter adapter = review.commentAdapter;
         ArrayList items = adapter.items;
         // Drop the trailing loading placeholder before appending the new page
         if(items.size() > 0 && items.get(adapter.getItemCount() - 1) == null) {
            items.remove(adapter.getItemCount() - 1);
            // Notified after removal, so getItemCount() now equals the removed row's old position.
            // For example, 21 rows ending in null become 20, and row 20 is reported removed.
            adapter.notifyItemRemoved(adapter.getItemCount());
         }

         adapter = review.commentAdapter;
         int itemCount = adapter.getItemCount();
         int size = comments.size();
         adapter.items.addAll(comments);
         adapter.notifyItemRangeInserted(itemCount, size);
         // The null row marks that more comments remain. With countTotal 45 and 40 rows shown it
         // is added; with 45 shown it is not.
         if(review.countTotal > review.commentAdapter.getItemCount()) {
            adapter = review.commentAdapter;
            adapter.items.add(null);
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
         }

         review.setLoading(false);
         if(review.commentAdapter.getItemCount() == 0) {
            View failedLayout = review.findViewById(R.id.lyt_failed);
            // An empty result reuses the failure layout, with the retry button hidden and a
            // no-reviews message.
            review.findViewById(R.id.failed_retry).setVisibility(View.GONE);
            ((TextView)review.findViewById(R.id.failed_message)).setText(review.getResources().getString(R.string.no_reviews));
            failedLayout.setVisibility(View.VISIBLE);
         } else if(page > 1) {
            // Page 1 stays at the top. Later pages scroll to the last row, which may be the new
            // null row.
            review.recyclerView.scrollToPosition(review.commentAdapter.getItemCount() - 1);
         }

         review.setLoading(false);
      } else {
         ActivityReview.showFailure(review, page);
      }
   }
}
