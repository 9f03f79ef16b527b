/*
 * Retry button on the review screen. It loads comments again for the page number stored in the
 * screen's failedPage field.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivityReview;

public final class ReviewRetryClickListener implements View.OnClickListener {
   public final ActivityReview review;

   public ReviewRetryClickListener(ActivityReview review) {
      this.review = review;
   }

   @Override
   public final void onClick(View view) {
      ActivityReview review = this.review;
      review.loadComments(review.failedPage);
   }
}
