package app.listeners;

import adapter.ReviewAdapter;

import com.rallevik.textureformcpe.ActivityReview;

public final class ReviewCallback implements ReviewAdapter.Listener {

    public final ActivityReview review;

    public ReviewCallback(ActivityReview review) {
        this.review = review;
    }

    /** The highest page asked for so far; page 1 comes with the screen. */
    private int requestedPage = 1;

    /**
     * Asks once for the page after the comments already listed, 20 a page (the list holds them
     * plus the loading row).
     */
    @Override
    public final void onLoadMore() {
        int next = review.commentAdapter.getItemCount() / 20 + 1;
        if (next > requestedPage) {
            requestedPage = next;
            review.loadComments(next);
        }
    }

}
