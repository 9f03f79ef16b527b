/*
 * Base activity that holds one billing client for its lifetime: it is built and connected in
 * onCreate and closed in onDestroy. On a successful connection, queryProducts loads both
 * subscriptions into products and then calls the onProductsLoaded hook. The price helpers and
 * launchInAppPurchaseFlow read that map. New purchases arrive through onPurchasesUpdated and
 * restores through restorePurchase, and both go through handlePurchases. That method stores the
 * premium flag and calls the refresh hook.
 */
package com.rallevik.textureformcpe.subscription;

import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.rallevik.textureformcpe.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.listeners.BaseActivity;

/**
 * Base of the paying screens. It connects to the store, loads the weekly_sub and annual_sub
 * subscriptions, runs purchases and restores, and marks the user premium through BillingUtils.
 */
public class PlayBillingHelper extends BaseActivity implements PurchasesUpdatedListener {
    /**
     * Built in onCreate, so subclasses must call super.onCreate before using it.
     */
    public BillingClient billingClient;
    /**
     * Keyed by product id and filled by the product query; an id the store did not return is
     * simply absent.
     */
    public final HashMap<String, ProductDetails> products = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing this as the listener routes the results of every billing flow to
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any other result leaves products empty and onProductsLoaded never runs; a later
                // disconnect does nothing.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Ends the connection before the activity finishes tearing down.
        billingClient.endConnection();
        super.onDestroy();
    }

    public void queryProducts() {
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        // Both subscription ids go into one query.
        for (String id : new String[]{"weekly_sub", "annual_sub"}) {
            list.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id).setProductType(BillingClient.ProductType.SUBS).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(list).build(),
                (billingResult, details) -> {
                    for (ProductDetails item : details) {
                        products.put(item.getProductId(), item);
                    }
                    // Runs after the loop whatever the response code, so a subclass sees whichever
                    // products arrived, possibly none.
                    onProductsLoaded();
                });
    }

    /**
     * Runs once the subscriptions are known; screens that show prices override it.
     */
    public void onProductsLoaded() {
    }

    /**
     * The recurring phase is the last one; a free trial, when offered, comes before it.
     */
    private ProductDetails.PricingPhase recurringPhase(String productId) {
        ProductDetails details = products.get(productId);
        if (details == null) {
            return null;
        }
        // Only the first offer is read, the same offer whose token launchInAppPurchaseFlow uses.
        List<ProductDetails.PricingPhase> phases = details.getSubscriptionOfferDetails().get(0)
                .getPricingPhases().getPricingPhaseList();
        // For phases [free P1W, paid P1W] this returns the paid one; with a single phase it
        // returns that phase.
        return phases.get(phases.size() - 1);
    }

    public String getProductPrice(String productId) {
        ProductDetails.PricingPhase phase = recurringPhase(productId);
        return phase == null ? "" : phase.getFormattedPrice();
    }

    /**
     * The ISO period of the recurring phase as a word, e.g. P1W gives "Week".
     */
    public String getBillingPeriod(String productId) {
        ProductDetails.PricingPhase phase = recurringPhase(productId);
        if (phase == null) {
            return "";
        }
        // P1W gives the week string and P1M the month string; every other period, such as P1Y,
        // gives the year string.
        String period = phase.getBillingPeriod();
        if (period.endsWith("W")) {
            return getString(R.string.period_week);
        } else if (period.endsWith("M")) {
            return getString(R.string.period_month);
        }
        return getString(R.string.period_year);
    }

    public void launchInAppPurchaseFlow(String productId) {
        ProductDetails details = products.get(productId);
        // Does nothing when the product was not loaded.
        if (details == null) {
            return;
        }
        BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken())
                .build();
        billingClient.launchBillingFlow(this,
                BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(params)).build());
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A cancelled or failed flow changes nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // Only a result of OK with a non-null list reaches here.
            handlePurchases(purchases);
        }
    }

    public void restorePurchase() {
        // Queries the subscriptions the account already owns and shows a toast when none of them
        // is in the purchased state.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (billingResult, purchases) -> {
                    if (!handlePurchases(purchases)) {
                        Toast.makeText(this, R.string.no_active_subscription, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Acknowledges each paid purchase and marks the user premium. Returns whether one was paid.
     */
    private boolean handlePurchases(List<Purchase> purchases) {
        boolean paid = false;
        for (Purchase purchase : purchases) {
            // Pending and other non-purchased states neither count nor get acknowledged.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            paid = true;
            if (!purchase.isAcknowledged()) {
                // The acknowledge result is ignored; already acknowledged purchases are skipped.
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), billingResult -> {
                });
            }
        }
        if (paid) {
            // Stored before refresh so that an override such as ActivityShop.refresh already sees
            // the user as premium.
            BillingUtils.setBooleanPreferenceValue(this, "IS_PREMIUM_USER", true);
            refresh();
        }
        return paid;
    }

    /**
     * Runs after the billing state changed; the screens override it.
     */
    public void refresh() {
    }
}
