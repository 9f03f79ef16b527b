/*
 * Tests ActivitySearch, ActivityFilterSearch and the subscription popup against the test server.
 * The static BillingClient.paidProducts and FirebaseAnalytics.events are read and written
 * directly. search starts the activity with an optional query and waits until the progress bar is
 * gone, so every test begins after the first load. unpay clears paidProducts after each test
 * because the set is static and would carry a purchase into later tests.
 */
package com.rallevik.textureformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.SearchBody;
import com.rallevik.textureformcpe.model.type.SortType;
import com.rallevik.textureformcpe.subscription.BillingUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

    @After
    public void unpay() {
        BillingClient.paidProducts.clear();
    }

    private ActivitySearch search(String query) {
        Intent intent = new Intent(ThisApp.getInstance(), ActivitySearch.class).putExtra("query", query);
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
        waitFor(() -> search.progressBar.getVisibility() == View.GONE);
        return search;
    }

    /**
     * idle gives the list time to lay out rows, so the holder is not null; the click goes to the
     * row's inner lytParent view.
     */
    private void tapRow(ActivitySearch search, int position) {
        RecyclerView list = search.findViewById(R.id.recycler_view);
        idle(50);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lytParent).performClick();
    }

    @Test
    public void typedQuerySearchesPagesAndOpensDetails() {
        // The IME search action on "snow" gives 2 results. An empty query then gives a first page
        // of 20 out of totalCount 45.
        ActivitySearch search = search(null);
        search.searchInput.setText("snow");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.adapter.getItemCount() == 2);

        search.searchInput.setText("");
        search.performSearch();
        waitFor(() -> search.adapter.getItemCount() == 20);
        assertEquals(45, search.totalCount);
        // onLoadMore is called directly to fetch page 2. The wait also requires index 39 to be
        // non-null, so a loading slot there does not pass.
        search.adapter.loadMoreListener.onLoadMore(1);
        waitFor(() -> search.adapter.getItemCount() == 40 && search.adapter.items.get(39) != null);

        search.adapter.clickListener.onItemClick(search.adapter.items.get(1));
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(ActivityContentDetails.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyAndFailedSearchesShowTheirViewsAndRetryLoadsAgain() {
        // "zzzz" finds nothing and shows emptyView. A failing server then shows failedView with
        // failed_text, and retry after recovery brings back 2 results with failedView gone.
        ActivitySearch search = search("zzzz");
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());

        server.setFailing(true);
        search.searchInput.setText("snow");
        search.performSearch();
        waitFor(() -> search.failedView.getVisibility() == View.VISIBLE);
        assertEquals(search.getString(R.string.failed_text),
                ((TextView) search.findViewById(R.id.failed_message)).getText().toString());
        server.setFailing(false);
        search.findViewById(R.id.failed_retry).performClick();
        waitFor(() -> search.adapter.getItemCount() == 2);
        assertEquals(View.GONE, search.failedView.getVisibility());
    }

    @Test
    public void featuredItemOpensShopPopupForNonPremiumUser() {
        ActivitySearch search = search("Summer Beach");
        // The price must have loaded before the tap so the popup can show $4.99. For a non-premium
        // user, row 0 opens shopDialog instead of details.
        waitFor(() -> !search.getProductPrice("weekly_sub").isEmpty());
        tapRow(search, 0);
        assertTrue(search.shopDialog.isShowing());
        TextView price = search.shopDialog.findViewById(R.id.subs_price);
        assertEquals("$4.99", price.getText().toString());

        // Buying the trial while paidProducts is empty leaves the user non-premium. Closing the
        // popup dismisses it and logs btn_dismiss_popup_click.
        search.shopDialog.findViewById(R.id.buy_trial).performClick();
        idle(100);
        assertFalse(BillingUtils.isPremiumUser(search));
        search.shopDialog.findViewById(R.id.button_close).performClick();
        assertFalse(search.shopDialog.isShowing());
        assertTrue(FirebaseAnalytics.events.contains("btn_dismiss_popup_click"));

        // With IS_PREMIUM_USER set, the same tap must start an activity instead.
        BillingUtils.setBooleanPreferenceValue(search, "IS_PREMIUM_USER", true);
        tapRow(search, 0);
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
    }

    @Test
    public void paidPurchaseAndRestoreMakeUserPremium() {
        ActivitySearch search = search(null);
        // annual_sub reports period_year. Restoring with no paid products toasts
        // no_active_subscription.
        waitFor(() -> !search.getProductPrice("annual_sub").isEmpty());
        assertEquals(search.getString(R.string.period_year), search.getBillingPeriod("annual_sub"));
        search.restorePurchase();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(search.getString(R.string.no_active_subscription), ShadowToast.getTextOfLatestToast());
        assertFalse(BillingUtils.isPremiumUser(search));

        // A product must be in paidProducts before the flow starts for the purchase to make the
        // user premium.
        BillingClient.paidProducts.add("weekly_sub");
        search.launchInAppPurchaseFlow("weekly_sub");
        waitFor(() -> BillingUtils.isPremiumUser(search));
    }

    @Test
    public void filterChoicesReturnToSearch() {
        Intent intent = new Intent(ThisApp.getInstance(), ActivityFilterSearch.class)
                .putExtra("key.EXTRA_OBJECT", new SearchBody(1, 20, 0));
        ActivityController<ActivityFilterSearch> controller = Robolectric.buildActivity(ActivityFilterSearch.class, intent).setup();
        ActivityFilterSearch filter = controller.get();
        ((RadioButton) filter.findViewById(R.id.rb_sort_high)).setChecked(true);
        ((RadioButton) filter.findViewById(R.id.rb_sort_old)).setChecked(true);
        assertEquals(-1, filter.sortGroup2.getCheckedRadioButtonId());
        assertEquals(SortType.OLD_TIME, filter.filter.sort_by.type);
        ((RadioButton) filter.findViewById(R.id.rb_type_addon)).setChecked(true);
        // Reset clears both sort_by and type, so the add-on type is picked again afterward.
        filter.findViewById(R.id.btn_reset).performClick();
        assertNull(filter.filter.sort_by);
        assertNull(filter.filter.type);
        ((RadioButton) filter.findViewById(R.id.rb_type_addon)).setChecked(true);

        // The topic picker loads 8 topics, and typing "add" filters them to 1. Tapping that row
        // closes the picker and sets topic_id to 7.
        filter.topicText.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView topics = picker.findViewById(R.id.recyclerView);
        waitFor(() -> topics.getAdapter().getItemCount() == 8);
        ((EditText) picker.findViewById(R.id.et_search)).setText("add");
        assertEquals(1, topics.getAdapter().getItemCount());
        idle(50);
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(picker.isShowing());
        assertEquals(7, filter.filter.topic_id);

        // Apply returns RESULT_OK with an intent. A new ActivitySearch receives it as request code
        // 300, then loads 8 items and shows searchView.
        filter.findViewById(R.id.btn_apply).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        ActivitySearch search = search(null);
        search.onActivityResult(300, Activity.RESULT_OK, result);
        waitFor(() -> search.adapter.getItemCount() == 8);
        idle(300);
        assertEquals(View.VISIBLE, search.searchView.getVisibility());
    }

    @Test
    public void topicNamesFailureClosesPickerWithMessage() {
        // Started with no extras. When topic names fail to load, the picker closes itself and
        // toasts failed_text.
        ActivityFilterSearch filter = Robolectric.buildActivity(ActivityFilterSearch.class).setup().get();
        server.setFailing(true);
        filter.topicText.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        waitFor(() -> !picker.isShowing());
        assertEquals(filter.getString(R.string.failed_text), ShadowToast.getTextOfLatestToast());
    }
}
