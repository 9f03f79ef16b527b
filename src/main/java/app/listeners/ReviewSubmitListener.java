package app.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.rallevik.textureformcpe.ActivityRegister;
import com.rallevik.textureformcpe.ActivityReview;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.model.CommentBody;

public final class ReviewSubmitListener implements View.OnClickListener {

    public final ActivityReview review;

    public ReviewSubmitListener(ActivityReview review) {
        this.review = review;
    }

    @Override
    public final void onClick(View view) {

        ActivityReview review = this.review;
        // check if the user already logged in
        // if it true, send the review to API
        // otherwise, open the register screen
        if (!review.hasUser) {
            ActivityRegister.startRegister(review, review.currentUser);
            return;
        }

        // make sure the comment is filled
        String comment = review.commentInput.getText().toString().trim();
        if (comment.trim().equals("")) {
            Toast.makeText(review.getApplicationContext(), 
                R.string.review_input_warning, 0).show();
            return;
        }

        // hide and disable review input view
        review.addButton.setVisibility(View.INVISIBLE);
        review.commentInput.setEnabled(false);

        // send data to remote API
        new Handler().postDelayed(new Runnable() {
		
			// delay the upload task
            public final void run() {
                ActivityReview review2 = ReviewSubmitListener.this.review;
                CommentBody body = new CommentBody(review2.news.id, review2.currentUser.id, comment);
                review2.commentAddCall = review2.api.addComment(body);
                review2.commentAddCall.enqueue(new ReviewAddCallback(
                        ReviewSubmitListener.this.review));
            }
        }, 1000L);
    }
}
