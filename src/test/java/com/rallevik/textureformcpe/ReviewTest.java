/*
 * Covers ActivityReview, the comment screen for one News item, which pages comments from the test
 * server. open passes a News with only id and total_comment set. send types a comment, presses add
 * and waits for the input to come back. Adding needs a user saved through ThisApp; without one,
 * the add button routes to ActivityRegister.
 */
package com.rallevik.textureformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.rallevik.textureformcpe.connection.response.ResponseCommentAdd;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.News;
import com.rallevik.textureformcpe.model.User;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ReviewTest extends AppTestBase {

    private ActivityReview open(long newsId, long totalComment) {
        News news = new News();
        news.id = newsId;
        news.total_comment = totalComment;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityReview.class)
                .putExtra("key.EXTRA_OBJECT", news);
        return Robolectric.buildActivity(ActivityReview.class, intent).setup().get();
    }

    /**
     * findViewHolderForAdapterPosition returns null for rows not yet laid out, which is why
     * callers wait or idle before reading.
     */
    private static String text(ActivityReview review, int position, int id) {
        View row = review.recyclerView.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The input must be disabled right after the click and re-enabled once the send ends, on
     * success or failure alike. Waiting on isEnabled is how each send is known to be finished.
     */
    private static void send(ActivityReview review, String comment) {
        review.commentInput.setText(comment);
        review.addButton.performClick();
        assertFalse(review.commentInput.isEnabled());
        waitFor(review.commentInput::isEnabled);
    }

    @Test
    public void commentsLoadNewestFirstAndMorePagesFollow() {
        // News 45 has two comments, with the newest (Tomas Reed) at row 0, and the count label
        // shows the total that was passed in.
        ActivityReview review = open(45, 2);
        waitFor(() -> review.commentAdapter.getItemCount() == 2);
        idle(100);
        assertEquals("2", review.totalMessages.getText().toString());
        assertEquals("Tomas Reed", text(review, 0, R.id.name));
        assertEquals("Nice pack, the sand looks a bit too bright for me.", text(review, 0, R.id.comment));
        assertEquals("Mira Stone", text(review, 1, R.id.name));
        assertTrue(text(review, 1, R.id.date).contains("2024"));
        waitFor(() -> server.requests().contains("GET /uploads/user/user_1.png"));

        // News 41 gets 25 extra comments, 27 in all. The first page of 20 plus a null loading row
        // gives 21 items, and the observer sees inserts at 0 and at 20. Page 2 must not be
        // requested until scrolling reaches position 20. After that the null row is gone and 20+7
        // gives 27.
        server.addComments(41, 25);
        ActivityReview more = open(41, 27);
        List<Integer> inserted = new ArrayList<>();
        more.commentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start);
            }
        });
        waitFor(() -> more.commentAdapter.getItemCount() == 21);
        assertNull(more.commentAdapter.items.get(20));
        assertEquals(List.of(0, 20), inserted);
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("page=2")));
        more.recyclerView.scrollToPosition(20);
        waitFor(() -> more.commentAdapter.getItemCount() == 27);
        assertTrue(server.requests().contains("GET /api/comments?page=2&count=20&news_id=41"));
        assertFalse(more.commentAdapter.items.contains(null));
        assertEquals("27", more.totalMessages.getText().toString());
    }

    @Test
    public void failedLoadShowsFailureAndRetryLoads() {
        // While the server fails, failed_text is shown; retry after recovery loads both comments
        // and hides lyt_failed.
        server.setFailing(true);
        ActivityReview review = open(45, 2);
        waitFor(() -> shows(review.getWindow().getDecorView(), review.getString(R.string.failed_text)));
        server.setFailing(false);
        review.findViewById(R.id.failed_retry).performClick();
        waitFor(() -> review.commentAdapter.getItemCount() == 2);
        assertFalse(review.findViewById(R.id.lyt_failed).isShown());
    }

    @Test
    public void addingAReview() {
        // Before any user is saved, add with text opens ActivityRegister instead of sending.
        ActivityReview guest = open(1, 0);
        guest.commentInput.setText("Hello");
        guest.addButton.performClick();
        assertEquals(ActivityRegister.class.getName(),
                shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        User mira = new User();
        mira.id = 1;
        mira.name = "Mira Stone";
        mira.image = "user_1.png";
        ThisApp.getInstance().saveUser(mira);
        ActivityReview review = open(1, 0);
        waitFor(() -> shows(review.getWindow().getDecorView(), review.getString(R.string.no_reviews)));
        // With an empty input, add only toasts review_input_warning.
        review.addButton.performClick();
        assertEquals(review.getString(R.string.review_input_warning), ShadowToast.getTextOfLatestToast());

        // A successful add inserts the comment at row 0 with the user's name and just_now. It
        // raises the total from 0 to 1 and clears the input.
        send(review, "Warm light, sharp edges.");
        assertEquals(review.getString(R.string.review_add_info), ShadowToast.getTextOfLatestToast());
        idle(100);
        assertEquals("Mira Stone", text(review, 0, R.id.name));
        assertEquals("Warm light, sharp edges.", text(review, 0, R.id.comment));
        assertEquals(review.getString(R.string.just_now), text(review, 0, R.id.date));
        assertFalse(review.findViewById(R.id.lyt_failed).isShown());
        assertEquals("1", review.totalMessages.getText().toString());
        assertEquals("", review.commentInput.getText().toString());
        assertEquals(1, server.comments(1).size());

        // A second add by the same user gets review_exist_warning, and a failing server gets
        // failed_text; neither adds a row.
        send(review, "Once more");
        assertEquals(review.getString(R.string.review_exist_warning), ShadowToast.getTextOfLatestToast());
        server.setFailing(true);
        send(review, "Once more");
        assertEquals(review.getString(R.string.failed_text), ShadowToast.getTextOfLatestToast());
        assertEquals(1, review.commentAdapter.getItemCount());
    }

    @Test
    public void offlineAddShowsNoInternetAndInsertsNothing() {
        ActivityReview review = open(37, 1);
        waitFor(() -> review.commentAdapter.getItemCount() == 1);
        ConnectivityManager cm = (ConnectivityManager) review.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, handleCommentAdded must toast no_internet_text even for a
        // SUCCESS result. The network check comes before the code, so the row count and the total
        // stay at 1.
        shadowOf(cm).setActiveNetworkInfo(null);
        ResponseCommentAdd result = new ResponseCommentAdd();
        result.code = "SUCCESS";
        ActivityReview.handleCommentAdded(review, result);
        assertEquals(review.getString(R.string.no_internet_text), ShadowToast.getTextOfLatestToast());
        assertEquals(1, review.commentAdapter.getItemCount());
        assertEquals("1", review.totalMessages.getText().toString());
    }

    @Test
    public void closeFinishesTheScreen() {
        ActivityReview review = open(45, 2);
        // The close button finishes the screen.
        review.findViewById(R.id.btn_close).performClick();
        assertTrue(review.isFinishing());
    }
}
