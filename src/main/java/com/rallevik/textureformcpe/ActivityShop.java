/*
 * Premium shop screen built on PlayBillingHelper. onCreate fills the slide pager and hands this
 * activity to the listener classes behind each button. The billing base then loads both
 * subscriptions and calls onProductsLoaded. That method caches each plan's formatted price and
 * period, and whether the weekly offer starts free. The price line follows selectedPlan, which the
 * plans sheet changes through onPlanSelected. A purchase goes straight to the store flow, and
 * refresh closes the screen once the user is premium.
 */
package com.rallevik.textureformcpe;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.ProductDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallevik.textureformcpe.model.ShopItem;
import com.rallevik.textureformcpe.subscription.PlayBillingHelper;

import app.listeners.OpenPrivacyPolicyListener;
import app.listeners.OpenPrivacyTermsListener;
import app.listeners.RestorePurchaseClickListener;
import app.listeners.ShopPageChangeListener;
import app.listeners.ShopPlanClickListener;
import app.listeners.StartTrialClickListener;
import app.news.ShopPagerAdapter;
import app.ui.PlansSheetFragment;

/**
 * Premium shop: slides, the weekly and annual plans with their store prices, trial, restore and
 * the legal links.
 */
public class ActivityShop extends PlayBillingHelper implements PlansSheetFragment.PlansSheetListener {
    public FirebaseAnalytics analytics;
    public int currentSlide = 0;
    /**
     * "WEEKLY" shows the weekly price in showPrice; any other value shows the annual one.
     */
    public String selectedPlan = "WEEKLY";
    /**
     * Null until onProductsLoaded runs, and empty when the store returned no details for that
     * product.
     */
    public String weeklyPrice, annualPrice, weeklyBillingPeriod, annualBillingPeriod;
    /**
     * True when the first pricing phase of the weekly offer costs 0 micros.
     */
    public boolean hasTrial = false;
    public TextView priceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before anything else, since PlayBillingHelper.onCreate builds the billing
        // client and starts loading products.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        analytics = FirebaseAnalytics.getInstance(this);
        // Looked up here, before any billing callback can reach showPrice.
        priceText = findViewById(R.id.tv_price);

        ShopItem[] slides = {
                new ShopItem(getString(R.string.shop_slide_1), getString(R.string.shop_slide_1_text), R.drawable.crownnext),
                new ShopItem(getString(R.string.shop_slide_2), getString(R.string.shop_slide_2_text), R.drawable.intro_1),
                new ShopItem(getString(R.string.shop_slide_3), getString(R.string.shop_slide_3_text), R.drawable.intro_2)};
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(new ShopPagerAdapter(this, slides));
        pager.addOnPageChangeListener(new ShopPageChangeListener(this));

        findViewById(R.id.btn_plans).setOnClickListener(new ShopPlanClickListener(this));
        findViewById(R.id.btn_start).setOnClickListener(new StartTrialClickListener(this));
        findViewById(R.id.btn_restore).setOnClickListener(new RestorePurchaseClickListener(this));
        findViewById(R.id.privacy).setOnClickListener(new OpenPrivacyPolicyListener(this));
        findViewById(R.id.terms).setOnClickListener(new OpenPrivacyTermsListener(this));
        findViewById(R.id.btn_close).setOnClickListener(v -> close());
    }

    @Override
    public void onProductsLoaded() {
        // Both values come from the last (recurring) pricing phase, so a free trial phase never
        // shows as the price.
        weeklyPrice = getProductPrice("weekly_sub");
        annualPrice = getProductPrice("annual_sub");
        weeklyBillingPeriod = getBillingPeriod("weekly_sub");
        annualBillingPeriod = getBillingPeriod("annual_sub");
        ProductDetails weekly = products.get("weekly_sub");
        // Only a free first phase counts as a trial: a free week followed by a paid week gives
        // true, while a single paid phase gives false.
        hasTrial = weekly != null && weekly.getSubscriptionOfferDetails().get(0).getPricingPhases()
                .getPricingPhaseList().get(0).getPriceAmountMicros() == 0;
        showPrice();
    }

    private void showPrice() {
        boolean weekly = selectedPlan.equals("WEEKLY");
        // Fills price_offer_main_desc with the price and then the period word, for example a
        // weekly price and "Week".
        priceText.setText(getString(R.string.price_offer_main_desc,
                weekly ? weeklyPrice : annualPrice, weekly ? weeklyBillingPeriod : annualBillingPeriod));
    }

    /**
     * Opened from the onboarding or the splash (action "intro"), closing goes on to the main
     * screen; otherwise it goes back.
     */
    public void close() {
        // ActivitySplash.openNextScreen sets the "intro" action; calling equals on the literal
        // also handles a null action.
        if ("intro".equals(getIntent().getAction())) {
            startActivity(new Intent(this, ActivityMain.class));
        }
        finish();
    }

    @Override
    public void onPlanSelected(String plan) {
        // Stored before showPrice so that the new plan's values are read.
        selectedPlan = plan;
        showPrice();
    }

    @Override
    public void onBuyClicked(String plan) {
        // The plan is passed on as the product id, and nothing happens if no details were loaded
        // under that id.
        launchInAppPurchaseFlow(plan);
    }

    @Override
    public void refresh() {
        // Runs after handlePurchases has stored the premium flag, so the check passes right after
        // a paid purchase or restore.
        if (com.rallevik.textureformcpe.subscription.BillingUtils.isPremiumUser(this)) {
            close();
        }
    }
}
