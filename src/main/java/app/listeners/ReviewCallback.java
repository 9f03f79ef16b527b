package app.listeners;

import adapter.ReviewAdapter;

import com.rallevik.textureformcpe.ActivityReview;

public final class ReviewCallback implements ReviewAdapter.Listener {

    public final ActivityReview review;

    public ReviewCallback(ActivityReview review) {
        this.review = review;
    }

}
