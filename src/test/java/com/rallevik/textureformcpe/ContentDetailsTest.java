/*
 * Drives ActivityContentDetails end to end under Robolectric against the API server that
 * AppTestBase starts. It covers binding, related items and the gallery, failure and retry, text
 * size, bookmarks, rewarded unlock, downloads and the download limit kept in Firestore. Helpers
 * build a screen for a News id, wait until its loading view is gone and read the next started
 * activity. For downloads the test plays the host's part: it copies the requested URL into the
 * request's destination, moves the byte counts and status on the shadow request, and waits until
 * no DownloadProgressRunnable thread is left. Firestore's store is emptied before each test.
 */
package com.rallevik.textureformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.rallevik.textureformcpe.connection.response.ResponseNewsDetails;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.DownloadCountModel;
import com.rallevik.textureformcpe.model.News;
import com.rallevik.textureformcpe.room.AppDatabase;
import com.rallevik.textureformcpe.subscription.BillingUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import app.listeners.NewsDetailsCallback;
import retrofit2.Response;

/**
 * Every DownloadManager in these tests uses the shadow below, so the screen's progress polling
 * reads sizes through the wrapped cursor.
 */
@Config(shadows = ContentDetailsTest.HostDownloadManager.class)
public class ContentDetailsTest extends AppTestBase {

    /** Robolectric's cursor gives sizes to getLong only; the platform's to getInt too. */
    @Implements(DownloadManager.class)
    public static class HostDownloadManager extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    // Any column other than status is read through getLong and narrowed; for
                    // example, a total size of 2048 returns 2048 from getInt as well.
                    return column == getColumnIndex("status") ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }

    @Before
    public void clearCounts() {
        // The store is a static map that outlives a single test, so download counts left by an
        // earlier test are cleared here.
        FirebaseFirestore.store.clear();
    }

    /**
     * The News carries only its id. setup runs create, start and resume, after which the screen
     * loads the rest of the item itself.
     */
    static ActivityController<ActivityContentDetails> build(long id) {
        News news = new News();
        news.id = id;
        var intent = new Intent(ThisApp.getInstance(), ActivityContentDetails.class).putExtra("key.EXTRA_OBJECT", news);
        return Robolectric.buildActivity(ActivityContentDetails.class, intent).setup();
    }

    static ActivityContentDetails loaded(long id) {
        var d = build(id).get();
        // The loading view is hidden after both success and failure, so callers still check which
        // of the two happened.
        waitFor(() -> d.loadingView.getVisibility() == View.GONE);
        return d;
    }

    static long opened(ActivityContentDetails d, String screen) {
        // This consumes the recorded start, so a second call sees the activity started after it.
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(screen, next.getComponent().getClassName());
        return ((News) next.getSerializableExtra("key.EXTRA_OBJECT")).id;
    }

    static boolean says(ActivityContentDetails d, int text) {
        // Compares against visible text only, so a hidden view holding the same string does not
        // count.
        return shows(d.getWindow().getDecorView(), d.getString(text));
    }

    @Test
    public void detailsBindAndRelatedItemAndGalleryOpen() {
        var d = loaded(45);
        for (String text : new String[]{"Summer Beach", "Bright sand, palm leaves and turquoise water.",
                "9.7K views", "Cartoon, Seasonal"}) {
            assertTrue(shows(d.getWindow().getDecorView(), text));
        }
        // Item 45 has three gallery images.
        assertEquals(3, ((LinearLayout) d.findViewById(R.id.gallery)).getChildCount());

        RecyclerView related = d.findViewById(R.id.recycler_view_related);
        assertTrue(related.isShown());
        assertEquals(2, ((StaggeredGridLayoutManager) related.getLayoutManager()).getSpanCount());
        // RecyclerView creates view holders only after measure and layout; the 480 by 2000 box
        // makes room for position 0.
        related.measure(0, 0);
        related.layout(0, 0, 480, 2000);
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a related item opens another details screen for that item's id.
        assertEquals(d.relatedNews.news.get(0).id, opened(d, ActivityContentDetails.class.getName()));

        ((LinearLayout) d.findViewById(R.id.gallery)).getChildAt(1).performClick();
        // The thumbnail at index 1 opens the gallery on it, and the indicator is 1-based, so it
        // reads 2/3.
        var gallery = Robolectric.buildActivity(ActivityGallery.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        assertEquals("2/3", gallery.pageIndicator.getText().toString());
        gallery.viewPager.setCurrentItem(2);
        assertEquals("3/3", gallery.pageIndicator.getText().toString());
        gallery.findViewById(R.id.btn_close).performClick();
        assertTrue(gallery.isFinishing());
        // Item 22 has no gallery images, so its gallery row stays hidden.
        assertFalse(loaded(22).findViewById(R.id.lyt_gallery).isShown());

        ResponseNewsDetails none = new ResponseNewsDetails();
        none.status = "success";
        none.news = d.news;
        // A successful response with the same news and no related items set makes the related row
        // hide.
        new NewsDetailsCallback(d).onResponse(d.call, Response.success(none));
        assertFalse(d.findViewById(R.id.lyt_related).isShown());
    }

    @Test
    public void failureShowsErrorRetryLoadsLeavingShowsNone() {
        // While failing is on, the server's responses fail, so the first load ends on the error
        // layout.
        server.setFailing(true);
        var d = loaded(45);
        assertTrue(says(d, R.string.failed_text));
        server.setFailing(false);
        d.findViewById(R.id.failed_retry).performClick();
        // Retry reloads, and the content scroll view appears once the now-working server answers.
        waitFor(() -> d.scrollView.isShown());

        var left = build(45);
        // Destroying the screen before its response arrives cancels the call. The Canceled failure
        // that follows must leave the error layout hidden.
        left.pause().stop().destroy();
        var gone = left.get();
        assertTrue(gone.call.isCanceled());
        new NewsDetailsCallback(gone).onFailure(gone.call, new IOException("Canceled"));
        assertEquals(View.GONE, gone.failedLayout.getVisibility());
    }

    @Test
    public void textSizeKeepsBoundsDetailsDialogOpensAndCloses() {
        var d = loaded(45);
        // Pixels per text unit, derived from the starting size of 14.
        float px = d.contentText.getTextSize() / 14;
        // Ten taps would reach 24, but the size stops at 20, six steps up.
        for (int i = 0; i < 10; i++) d.findViewById(R.id.btn_plus).performClick();
        assertEquals("20", d.countText.getText().toString());
        assertEquals(20 * px, d.contentText.getTextSize(), 0.01);
        // Fifteen taps down from 20 stop at the lower bound of 10.
        for (int i = 0; i < 15; i++) d.findViewById(R.id.btn_minus).performClick();
        assertEquals("10", d.countText.getText().toString());
        d.findViewById(R.id.btn_text_size).performClick();
        assertEquals("14", d.countText.getText().toString());
        assertEquals(14 * px, d.contentText.getTextSize(), 0.01);

        d.findViewById(R.id.btn_details).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The details dialog shows details_format filled with this item's values.
        assertTrue(shows(dialog.getWindow().getDecorView(), d.getString(R.string.details_format,
                "Summer Beach", "texture", "2024-07-02", 9710L, "summer-beach.zip")));
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bookmarkSavesAndRemovesReviewsOpen() {
        var d = loaded(45);
        var dao = AppDatabase.getDatabase(d).notificationDao();
        d.bookmarkButton.performClick();
        // The first tap stores the item through notificationDao, where it comes back as the first
        // row of page 0, and the label switches to bookmark_remove.
        assertEquals("Summer Beach", dao.getNewsByPage(0).get(0).title);
        assertTrue(says(d, R.string.bookmark_remove));
        d.bookmarkButton.performClick();
        // The second tap deletes the row, so a lookup by id 45 finds nothing.
        assertNull(dao.getNews(45));
        assertTrue(says(d, R.string.bookmark_add));

        d.findViewById(R.id.btn_reviews).performClick();
        // The reviews button passes the same News id on to ActivityReview.
        assertEquals(45, opened(d, "com.rallevik.textureformcpe.ActivityReview"));
    }

    @Test
    public void rewardedAdUnlocksAndPremiumSeesNoLock() {
        var app = ThisApp.getInstance();
        // With unlockNumber set to 1 in prefUnlock, the lock row shows on item 45.
        app.getSharedPreferences("prefUnlock", 0).edit().putInt("unlockNumber", 1).apply();
        var d = loaded(45);
        View lock = d.findViewById(R.id.lyt_unlock);
        assertTrue(lock.isShown());
        d.findViewById(R.id.btn_unlock).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(shows(hud.getWindow().getDecorView(), d.getString(R.string.loading_ads)));
        // After 100 ms of looper time the ad has loaded, so the hud is closed and the reward has
        // already hidden the lock.
        idle(100);
        assertFalse(hud.isShowing());
        assertEquals(View.GONE, lock.getVisibility());

        // A premium flag stored through BillingUtils means a freshly loaded screen never shows the
        // lock.
        BillingUtils.setBooleanPreferenceValue(app, "IS_PREMIUM_USER", true);
        assertEquals(View.GONE, loaded(45).findViewById(R.id.lyt_unlock).getVisibility());
    }

    @Test
    public void screenBackInFrontOwnsItsUnlockAndProgressRows() throws Exception {
        ThisApp.getInstance().getSharedPreferences("prefUnlock", 0).edit().putInt("unlockNumber", 1).apply();
        var first = build(45);
        var a = first.get();
        // The wait also needs relatedNews, because the tap below needs position 0 of the related
        // list.
        waitFor(() -> a.relatedNews != null && a.loadingView.getVisibility() == View.GONE);
        RecyclerView related = a.findViewById(R.id.recycler_view_related);
        related.measure(0, 0);
        related.layout(0, 0, 480, 2000);
        related.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Pausing and stopping without destroying is what the first screen goes through while the
        // second covers it.
        first.pause().stop();
        var second = Robolectric.buildActivity(ActivityContentDetails.class, shadowOf(a).getNextStartedActivity()).setup();
        waitFor(() -> second.get().loadingView.getVisibility() == View.GONE);
        second.pause().stop().destroy();
        first.restart().start().resume();

        a.findViewById(R.id.btn_unlock).performClick();
        idle(100);
        assertEquals(View.GONE, a.findViewById(R.id.lyt_unlock).getVisibility());
        a.downloadButton.performClick();
        idle(100);
        assertTrue(a.findViewById(R.id.lyt_progress).isShown());
        finish(a, DownloadManager.STATUS_SUCCESSFUL);
        assertEquals(View.GONE, a.findViewById(R.id.lyt_progress).getVisibility());
    }

    // ---- download (the test does the host's part: on success it fetches the file)

    static ShadowDownloadManager.ShadowRequest request(ActivityContentDetails d) {
        // Null once the request has been removed from the manager, for example after a cancel.
        var request = shadowOf(d.downloadManager).getRequest(d.downloadId);
        return request == null ? null : shadowOf(request);
    }

    static long pollers() {
        // Counts live threads that have a DownloadProgressRunnable frame on their stack, which are
        // the pollers still watching a download.
        return Thread.getAllStackTraces().values().stream().filter(trace -> Arrays.stream(trace)
                .anyMatch(e -> e.getClassName().endsWith("DownloadProgressRunnable"))).count();
    }

    /**
     * On success, the file is fetched from the request URI into its destination. Half the bytes
     * are reported first; for example, a 1000-byte file reports 500 and the bar reaches 50. Then
     * the total is reported. The status is set last so polling ends, and the helper waits until
     * every poller has stopped and the downloading text is gone.
     */
    static void finish(ActivityContentDetails d, int status) throws Exception {
        var r = request(d);
        if (status == DownloadManager.STATUS_SUCCESSFUL) {
            var file = new File(r.getDestination().getPath());
            try (InputStream in = new URL(r.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            r.setTotalSize(file.length());
            r.setBytesSoFar(file.length() / 2);
            waitFor(() -> d.progressBar.getProgress() == 50);
            r.setBytesSoFar(file.length());
        }
        r.setStatus(status);
        waitFor(() -> pollers() == 0 && !says(d, R.string.downloading));
    }

    /**
     * The download must add exactly one request before it is completed, so a click that was
     * refused fails here.
     */
    static void download(ActivityContentDetails d) throws Exception {
        var manager = shadowOf(d.downloadManager);
        int before = manager.getRequestCount();
        d.downloadButton.performClick();
        idle(100);
        assertEquals(before + 1, manager.getRequestCount());
        finish(d, DownloadManager.STATUS_SUCCESSFUL);
    }

    @Test
    public void permissionThenDownloadShowsProgressAndSuccess() throws Exception {
        var d = loaded(45);
        // SDK 28 sends the click down the path that asks for storage permission first. It is set
        // back to 35 in finally so the rest of the test runs on that level again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            d.downloadButton.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        assertEquals(d.getString(R.string.storage_permission), latestDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        // The OK button leads to a permission request with code 1000. Granting it, with result 0
        // (PERMISSION_GRANTED), starts the download that finish then completes.
        assertEquals(1000, shadowOf(d).getLastRequestedPermission().requestCode);
        d.onRequestPermissionsResult(1000, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});

        finish(d, DownloadManager.STATUS_SUCCESSFUL);
        // After success, download is disabled and apply is enabled.
        assertTrue(says(d, R.string.downloaded_alt));
        assertFalse(d.downloadButton.isEnabled());
        assertTrue(d.applyButton.isEnabled());
        // The downloaded file is kept under the MD5 hex of title and url.
        String key = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest((d.news.title + d.news.url).getBytes())));
        // The status_download_file preferences map that key to the downloaded file's path.
        assertEquals(request(d).getDestination().getPath(),
                d.getSharedPreferences("status_download_file", 0).getString(key, ""));
    }

    @Test
    public void downloadFailureShowsMessageCancelStops() throws Exception {
        var d = loaded(44);
        d.downloadButton.performClick();
        // Item 44 is used because it has no lock row blocking the download.
        finish(d, DownloadManager.STATUS_FAILED);
        assertTrue(says(d, R.string.download_failed));

        d.downloadButton.performClick();
        // The second attempt is cancelled while its single poller runs. Cancelling removes the
        // request, and the poller then stops.
        waitFor(() -> pollers() == 1);
        d.findViewById(R.id.btn_cancel).performClick();
        assertNull(request(d));
        waitFor(() -> pollers() == 0);
        idle(100);
        assertTrue(says(d, R.string.download_cancelled));
    }

    @Test
    public void applyAsksToDownloadThenHandsFileToGame() throws Exception {
        var d = loaded(44);
        // Before any download, apply shows l_pack_not_downloaded, and OK closes that dialog.
        d.applyButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), d.getString(R.string.l_pack_not_downloaded)));
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());

        download(d);
        d.applyButton.performClick();
        // After the download, apply hands the zip to the game through an ACTION_VIEW intent.
        Intent apply = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apply.getAction());
        assertTrue(apply.getData().toString().endsWith("/retro-4x.zip"));

        // A new screen for the same item finds the earlier download, shows it as downloaded and
        // hands out the same URI.
        var again = loaded(44);
        assertTrue(says(again, R.string.downloaded_alt));
        again.applyButton.performClick();
        assertEquals(apply.getData(), shadowOf(again).getNextStartedActivity().getData());
    }

    // ---- download limit

    static String key() {
        // Path of the signed-in user's document, the same users/{uid} that UserRepository reads.
        return "users/" + FirebaseAuth.getInstance().signInAnonymously().getResult().getUser().getUid();
    }

    static DownloadCountModel stored() {
        // Parses the stored JSON of that document back into a DownloadCountModel.
        return new Gson().fromJson(FirebaseFirestore.store.get(key()), DownloadCountModel.class);
    }

    static void store(int count, long uploadedMillisAgo) {
        var model = new DownloadCountModel();
        model.setDownloadCount(count);
        // The upload time is written as uploadedMillisAgo before now, in the same pattern the
        // count model is read with; store(4, 0) means four downloads counted just now.
        model.setUploadDateTime(new SimpleDateFormat("dd/M/yyyy HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - uploadedMillisAgo)));
        model.setSubtractTime("");
        FirebaseFirestore.store.put(key(), new Gson().toJson(model));
    }

    @Test
    public void everyFifthDownloadWaitsUnlessPremium() throws Exception {
        var d = loaded(44);
        download(d);
        // One download on a new user's document stores a count of 1.
        assertEquals(1, stored().getDownloadCount());
        store(4, 0);
        download(d);
        assertEquals(5, stored().getDownloadCount());

        // With the count at 5, the next click starts no request, since the count stays at two.
        // Instead a wait of about six hours shows, and the pattern allows 05 or 06 hours as the
        // clock ticks. The button is disabled and the count is unchanged.
        d.downloadButton.performClick();
        idle(100);
        assertEquals(2, shadowOf(d.downloadManager).getRequestCount());
        assertTrue(d.countdownText.getText().toString().matches(".* 0[56]:\\d\\d:\\d\\d"));
        assertFalse(d.downloadButton.isEnabled());
        assertEquals(5, stored().getDownloadCount());

        BillingUtils.setBooleanPreferenceValue(ThisApp.getInstance(), "IS_PREMIUM_USER", true);
        download(loaded(44));
        // A premium user's download goes through and resets the count to 0.
        assertEquals(0, stored().getDownloadCount());
    }

    @Test
    public void countsResetAfterSixDaysOrAfterTheWait() throws Exception {
        // A count of 5 stored seven days ago is reset by the next download instead of blocking it.
        store(5, 7 * 24 * 3600_000L);
        download(loaded(44));
        assertEquals(0, stored().getDownloadCount());

        // A count of 5 stored six hours and one minute ago has passed its wait. The click sets
        // subtractCount to 1 and re-enables the button without starting a new request.
        store(5, 6 * 3600_000L + 60_000);
        var d = loaded(44);
        d.downloadButton.performClick();
        waitFor(() -> stored().getSubtractCount() == 1);
        assertEquals(1, shadowOf(d.downloadManager).getRequestCount());
        assertTrue(d.downloadButton.isEnabled());
        download(d);
        // The download that follows resets both counters.
        assertEquals(0, stored().getDownloadCount());
        assertEquals(0, stored().getSubtractCount());

        // A count past 5 that is no multiple of 5 downloads at once.
        store(6, 0);
        // download asserts that a new request was made.
        download(loaded(44));
    }
}
