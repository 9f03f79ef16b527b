/*
 * Tests the launch path from the splash screen through onboarding to the shop screen, where plans
 * are chosen, and on to the main screen. nextFromSplash() builds a new splash each time, checks
 * that its progress bar reached 100, and returns the intent it started. A stored PreIntroLaunch
 * flag and the IS_PREMIUM_USER value decide where the splash goes next.
 */
package com.rallevik.textureformcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.subscription.BillingUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.LoadingDialog;
import app.ui.PlansSheetFragment;

public class LaunchTest extends AppTestBase {

    /**
     * Builds a separate splash each time, so it can be called again after the stored state
     * changes.
     */
    private Intent nextFromSplash() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(100, ((ProgressBar) splash.findViewById(R.id.progress_bar)).getProgress());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsAppOpenAdThenOnboarding() {
        // The androidx startup provider is set up before the splash so the app's startup
        // initializers run as on a real launch. In this test that leads to a LoadingDialog and an
        // app-open ad.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.rallevik.textureformcpe.androidx-startup");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        // isShowingAd is true while the loading dialog is up and false once onboarding has
        // started.
        assertTrue(ThisApp.getInstance().appOpenAdManager.isShowingAd);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(ActivityOnboard.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ThisApp.getInstance().appOpenAdManager.isShowingAd);
    }

    @Test
    public void laterRunsGoToShopOrToMainForPremium() {
        ThisApp app = ThisApp.getInstance();
        // PreIntroLaunch true marks onboarding as done, so the splash goes to the shop with action
        // "intro". The premium flag sends it to ActivityMain instead.
        app.getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).edit().putBoolean("PreIntroLaunch", true).commit();
        Intent next = nextFromSplash();
        assertEquals(ActivityShop.class.getName(), next.getComponent().getClassName());
        assertEquals("intro", next.getAction());
        BillingUtils.setBooleanPreferenceValue(app, "IS_PREMIUM_USER", true);
        assertEquals(ActivityMain.class.getName(), nextFromSplash().getComponent().getClassName());
    }

    @Test
    public void onboardingStepsThenShop() {
        ActivityOnboard onboard = Robolectric.buildActivity(ActivityOnboard.class).setup().get();
        // The first tap moves to page 1 and vibrates for 200 ms. The second tap shows
        // buttonOneTitle. The third tap opens the shop and stores PreIntroLaunch.
        onboard.nextButton.performClick();
        assertEquals(1, onboard.viewPager.getCurrentItem());
        Vibrator vibrator = (Vibrator) onboard.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        onboard.nextButton.performClick();
        assertEquals(View.VISIBLE, onboard.buttonOneTitle.getVisibility());
        onboard.nextButton.performClick();
        Intent next = shadowOf(onboard).getNextStartedActivity();
        assertEquals(ActivityShop.class.getName(), next.getComponent().getClassName());
        assertEquals("intro", next.getAction());
        assertTrue(onboard.getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).getBoolean("PreIntroLaunch", false));
    }

    @Test
    public void shopShowsPlansStaysUnpaidAndClosesToMain() {
        Intent intent = new Intent(ThisApp.getInstance(), ActivityShop.class).setAction("intro");
        ActivityShop shop = Robolectric.buildActivity(ActivityShop.class, intent).setup().get();
        // The prices load asynchronously, so the test waits for weeklyPrice. The weekly plan with
        // a trial is the default choice.
        waitFor(() -> shop.weeklyPrice != null);
        assertTrue(shop.hasTrial);
        assertEquals("$4.99 / Week", shop.priceText.getText().toString());

        shop.findViewById(R.id.btn_plans).performClick();
        idle(100);
        PlansSheetFragment sheet = (PlansSheetFragment) shop.getSupportFragmentManager().findFragmentByTag("PlanBottomSheetDialog");
        // The sheet's second offer selects ANNUAL and changes the price text to the yearly price.
        sheet.secondOffer.performClick();
        assertEquals("ANNUAL", shop.selectedPlan);
        assertEquals("$29.99 / Year", shop.priceText.getText().toString());

        shop.findViewById(R.id.btn_start).performClick();
        idle(100);
        // Tapping start logs btn_sub_click but leaves the user not premium.
        assertTrue(FirebaseAnalytics.events.contains("btn_sub_click"));
        assertFalse(BillingUtils.isPremiumUser(shop));
        shop.findViewById(R.id.btn_restore).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        shop.findViewById(R.id.privacy).performClick();
        assertTrue(shadowOf(shop).getNextStartedActivity().getDataString().contains("privacy_policy"));

        // Closing the shop starts ActivityMain and finishes the shop.
        shop.findViewById(R.id.btn_close).performClick();
        assertEquals(ActivityMain.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shop.isFinishing());
    }
}
