/*
 * Robolectric tests for the home feed, topics and bookmarks screens, each hosted alone in a plain
 * FragmentActivity. show() builds a new host activity and stores it in host, so started() and
 * row() must come after it and only see the latest host. The tests act through clicks, scrolls and
 * refreshes, then use waitFor conditions to check adapter counts, started intents and stored
 * preferences. The test server can be switched to failing to reach the error layout and its retry
 * button.
 */
package com.rallevik.textureformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rallevik.textureformcpe.model.News;
import com.rallevik.textureformcpe.model.Topic;
import com.rallevik.textureformcpe.model.type.SourceType;
import com.rallevik.textureformcpe.room.AppDatabase;
import com.rallevik.textureformcpe.subscription.BillingUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import app.data.NewsRecord;
import app.news.NativeAdViewHolder;
import app.screens.BookmarksFragment;
import app.screens.HomeFragment;
import app.screens.HomeRefreshListener;
import app.screens.TopicsFragment;

public class HomeListsTest extends AppTestBase {
    private ActivityController<FragmentActivity> host;

    /**
     * Every call overwrites host with a fresh activity. commitNow adds the fragment at once, so
     * its views and fields can be read as soon as this returns.
     */
    private <T extends Fragment> T show(T fragment) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Waits until the host has a pending started intent, then takes it with
     * getNextStartedActivity. peek leaves the intent in place, so each call uses up exactly one
     * intent.
     */
    private Intent started() {
        waitFor(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        return shadowOf(host.get()).getNextStartedActivity();
    }

    /**
     * The idle comes first so the list has laid out the row. findViewHolderForAdapterPosition
     * returns null for a position that is not laid out, and .itemView would then throw.
     */
    private View row(RecyclerView list, int position) {
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Opens the test application's private preference file by name, the same file the app reads
     * under that name.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void homeFeedPagesOpensScreensRefreshesAndRetries() {
        HomeFragment home = show(new HomeFragment());
        assertEquals(View.VISIBLE, home.shimmerLayout.getVisibility());
        // The shimmer is visible straight after show() and hidden once the first page of 27 items
        // is in.
        waitFor(() -> home.adapter.getItemCount() == 27);
        assertEquals(View.GONE, home.shimmerLayout.getVisibility());
        RecyclerView list = home.recyclerView;
        row(list, 0).performClick();
        assertEquals("com.rallevik.textureformcpe.ActivityShop", started().getComponent().getClassName());
        // Row 1 holds a strip of 5 topic views. Tapping the one at index 1 opens a screen whose
        // Topic extra has id 2.
        LinearLayout topics = row(list, 1).findViewById(R.id.topics);
        assertEquals(5, topics.getChildCount());
        topics.getChildAt(1).performClick();
        assertEquals(2, ((Topic) started().getSerializableExtra("key.EXTRA_OBJECT")).id);
        row(list, 2).performClick();
        Intent details = started();
        assertEquals(ActivityContentDetails.class.getName(), details.getComponent().getClassName());
        // The details intent carries the same News id as adapter item 2, so the tap passes that
        // row's object.
        assertEquals(((News) home.adapter.items.get(2)).id, ((News) details.getSerializableExtra("key.EXTRA_OBJECT")).id);

        // A large scroll reaches the list's end and loads the next page. The wait needs the count
        // to be 48 and also the last slot to be non-null, not just the count.
        list.scrollBy(0, 100000);
        waitFor(() -> home.adapter.getItemCount() == 48 && home.adapter.items.get(47) != null);
        // Position 27, just past the first page, is a native ad row with one ad view in its
        // visible container.
        NativeAdViewHolder ad = (NativeAdViewHolder) list.findViewHolderForAdapterPosition(27);
        assertEquals(View.VISIBLE, ad.adContainer.getVisibility());
        assertEquals(1, ad.adContainer.getChildCount());
        list.scrollBy(0, 100000);
        waitFor(() -> home.adapter.getItemCount() == 54 && home.adapter.items.get(53) != null);
        // A third scroll after 54 items adds nothing: the count is still 54 after idle(1000), so
        // paging has stopped.
        list.scrollBy(0, 100000);
        idle(1000);
        assertEquals(54, home.adapter.getItemCount());

        // With the server failing, a refresh shows the failed layout and its text. The retry then
        // reloads from the first page, back to 27 items.
        server.setFailing(true);
        new HomeRefreshListener(home).onRefresh();
        waitFor(() -> home.rootView.findViewById(R.id.lyt_failed).isShown());
        assertTrue(shows(home.rootView, home.getString(R.string.failed_text)));
        server.setFailing(false);
        home.rootView.findViewById(R.id.failed_retry).performClick();
        waitFor(() -> home.adapter.getItemCount() == 27);

        // A premium user's tap opens the details at once, with no interstitial after it.
        BillingUtils.setBooleanPreferenceValue(host.get(), "IS_PREMIUM_USER", true);
        row(list, 2).performClick();
        assertEquals(ActivityContentDetails.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        // The idle leaves time for any delayed second start to show up before asserting there is
        // none.
        idle(100);
        assertNull(shadowOf(host.get()).getNextStartedActivity());
    }

    @Test
    public void homeViewRecreatedWhileLoadingListsEachItemOnce() {
        HomeFragment home = show(new HomeFragment());
        var fragments = host.get().getSupportFragmentManager();
        // addToBackStack keeps the same HomeFragment instance, so the pop rebuilds its view while
        // the first load may still be running. The count must stay at 27 after idle(1000) rather
        // than the items being added twice.
        fragments.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        waitFor(() -> home.adapter.getItemCount() == 27);
        idle(1000);
        assertEquals(27, home.adapter.getItemCount());
    }

    @Test
    public void ratePromptAfterHalfAnHourEndsAndStaysAway() {
        // 31 × 60000 = 1,860,000 ms, a start time 31 minutes ago, just past half an hour, so the
        // frg_rate prompt appears.
        prefs("appPreferences").edit().putLong("appStartTime", System.currentTimeMillis() - 31 * 60000).commit();
        HomeFragment home = show(new HomeFragment());
        idle(100);
        View prompt = ((Fragment) home.getChildFragmentManager().findFragmentByTag("frg_rate")).requireView();
        // After two taps on button_yes, the prompt fragment is removed, a ReviewFlow log appears
        // and dont_show_again is stored.
        prompt.findViewById(R.id.button_yes).performClick();
        prompt.findViewById(R.id.button_yes).performClick();
        idle(100);
        assertNull(home.getChildFragmentManager().findFragmentByTag("frg_rate"));
        assertTrue(ShadowLog.getLogsForTag("ReviewFlow").size() > 0);
        assertTrue(prefs("preferences_file").getBoolean("dont_show_again", false));

        // Clearing preferences_file removes dont_show_again, so a new HomeFragment shows the
        // prompt again for the no-then-yes path.
        prefs("preferences_file").edit().clear().commit();
        home = show(new HomeFragment());
        idle(100);
        prompt = ((Fragment) home.getChildFragmentManager().findFragmentByTag("frg_rate")).requireView();
        prompt.findViewById(R.id.button_no).performClick();
        prompt.findViewById(R.id.button_yes).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started().getAction());
        // After the no-then-yes path, which started a chooser, a further HomeFragment gets no
        // prompt.
        assertNull(show(new HomeFragment()).getChildFragmentManager().findFragmentByTag("frg_rate"));
    }

    @Test
    public void topicsLeftBeforeTheirLoadRequestNothing() {
        TopicsFragment topics = show(new TopicsFragment());
        // The fragment is removed right after being added. Even after idle(1500), topicsCall is
        // still null, so no topics request was made.
        host.get().getSupportFragmentManager().beginTransaction().remove(topics).commitNow();
        idle(1500);
        assertNull(topics.topicsCall);
    }

    @Test
    public void topicsLoadFailRetryAndOpenSearch() {
        server.setFailing(true);
        TopicsFragment topics = show(new TopicsFragment());
        assertEquals(View.VISIBLE, topics.shimmerLayout.getVisibility());
        waitFor(() -> topics.rootView.findViewById(R.id.lyt_failed).isShown());
        server.setFailing(false);
        topics.rootView.findViewById(R.id.failed_retry).performClick();
        // After retry, the topics list holds 8 items and the shimmer is hidden. Row 2 opens search
        // with the Topic of id 3.
        waitFor(() -> topics.adapter.getItemCount() == 8);
        assertEquals(View.GONE, topics.shimmerLayout.getVisibility());
        row(topics.recyclerView, 2).performClick();
        Intent search = started();
        assertEquals(ActivitySearch.class.getName(), search.getComponent().getClassName());
        assertEquals(3, ((Topic) search.getSerializableExtra("key.EXTRA_OBJECT")).id);
    }

    @Test
    public void bookmarksShowSavedNewestFirstWithPagesAndFollowChanges() {
        BookmarksFragment marks = show(new BookmarksFragment());
        assertTrue(shows(marks.rootView, marks.getString(R.string.no_item)));
        // The 20 saved rows get savedAt 1 to 20. The bookmark made from the details screen for id
        // 44 is listed before all of them.
        for (int i = 1; i <= 20; i++) {
            NewsRecord r = new NewsRecord();
            r.id = i;
            r.title = "Saved " + i;
            r.savedAt = i;
            AppDatabase.getDatabase(host.get()).notificationDao().insertNews(r);
        }
        ActivityContentDetails details = ContentDetailsTest.loaded(44);
        details.bookmarkButton.performClick();
        // Pausing and resuming the host reloads the list. It shows 20 items, one page, with id 44
        // first.
        host.pause().resume();
        assertEquals(20, marks.adapter.getItemCount());
        assertEquals(44, marks.adapter.items.get(0).id);
        // Scrolling to the last row loads one more item. That 21st item is id 1, the lowest
        // savedAt, so the order is newest first across pages.
        marks.recyclerView.scrollToPosition(19);
        waitFor(() -> marks.adapter.getItemCount() == 21);
        assertEquals(1, marks.adapter.items.get(20).id);

        marks.recyclerView.scrollToPosition(0);
        row(marks.recyclerView, 0).performClick();
        // Opening a saved row passes a News object marked with SourceType.SAVED.
        News opened = (News) started().getSerializableExtra("key.EXTRA_OBJECT");
        assertEquals(44, opened.id);
        assertEquals(SourceType.SAVED, opened.source_type);
    }
}
