/*
 * Click handler that closes the review screen by finishing its activity.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivityReview;

public final class ReviewCloseListener implements View.OnClickListener {
   public final ActivityReview review;

   public ReviewCloseListener(ActivityReview review) {
      this.review = review;
   }

   @Override
   public final void onClick(View view) {
      this.review.finish();
   }
}
