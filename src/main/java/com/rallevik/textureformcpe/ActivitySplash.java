package com.rallevik.textureformcpe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.rallevik.textureformcpe.subscription.BillingUtils;

import app.listeners.BaseActivity;
import app.listeners.ConsentFormLoadFailureListener;
import app.listeners.ConsentFormLoadListener;
import app.listeners.SplashCountDownTimer;

/**
 * Launcher: asks for consent, fills the progress bar, shows the app-open ad to non-premium users
 * and then opens the next screen.
 */
public class ActivitySplash extends BaseActivity {
    public static ConsentInformation consentInformation;
    private static final long SPLASH_MILLIS = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ProgressBar progressBar = findViewById(R.id.progress_bar);
        SplashCountDownTimer timer = new SplashCountDownTimer(this, SPLASH_MILLIS, (int) SPLASH_MILLIS, progressBar);

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        // The countdown starts once consent is known, whether the update succeeded or not.
        consentInformation.requestConsentInfoUpdate(this, params, () -> {
            UserMessagingPlatform.loadConsentForm(this,
                    new ConsentFormLoadListener(this, this),
                    new ConsentFormLoadFailureListener());
            timer.start();
        }, formError -> timer.start());
    }

    /**
     * The first run goes to the onboarding. Later runs go to the shop, or to the main screen for
     * premium users, as ActivityOnboard.openNextScreen does.
     */
    public static void openNextScreen(ActivitySplash splash) {
        Intent intent;
        if (!splash.getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).getBoolean("PreIntroLaunch", false)) {
            intent = new Intent(splash, ActivityOnboard.class);
        } else if (!BillingUtils.isPremiumUser(splash)) {
            intent = new Intent(splash, ActivityShop.class).setAction("intro");
        } else {
            intent = new Intent(splash, ActivityMain.class).setAction("intro");
        }
        splash.startActivity(intent);
        splash.finish();
    }
}
