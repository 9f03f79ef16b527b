package adapter;

/**
 * Holds the listener of the review list (app.news.ReviewCommentAdapter).
 */
public final class ReviewAdapter {

    private ReviewAdapter() {
    }

    public interface Listener {
        /** The loading row at the end of the list is shown. */
        void onLoadMore();
    }
}
