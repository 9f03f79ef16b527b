/*
 * Application subclass that sets up shared app state and services at startup and drives app-open
 * ads. onCreate stores the singleton, loads preferences and the saved user, and initializes
 * Firebase and the ad SDKs. It then registers itself for activity and process lifecycle events,
 * logs an open-app event, registers the push token with the server, subscribes to the broadcast
 * topic and fills the sort options. Activity callbacks record the latest started activity. When
 * the process comes to the foreground, the inner AppOpenAdManager shows a cached ad on that
 * activity or starts loading one.
 */
package com.rallevik.textureformcpe.data;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.rallevik.textureformcpe.utils.NetworkUtils;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.connection.RestAdapter;
import com.rallevik.textureformcpe.model.DeviceInfo;
import com.rallevik.textureformcpe.model.Info;
import com.rallevik.textureformcpe.model.SortBy;
import com.rallevik.textureformcpe.model.Topic;
import com.rallevik.textureformcpe.model.User;
import com.rallevik.textureformcpe.model.type.SortType;
import com.rallevik.textureformcpe.subscription.BillingUtils;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import app.core.AppPreferences;
import app.core.DeviceRegistrationCallback;
import app.ui.AppUtils;
import app.ui.LoadingDialog;

public class ThisApp extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Set in onCreate and returned by getInstance, so it is null until the application has been
     * created.
     */
    public static ThisApp instance;
    public Info appInfo = null;
    /**
     * Loaded from preferences in onCreate and replaced by saveUser.
     */
    public User currentUser = null;
    public List<Topic> topics = new ArrayList<>();
    /**
     * Filled by initSortOptions; the reference is final, so callers add to the list rather than
     * replace it.
     */
    public final ArrayList<SortBy> sortOptions = new ArrayList<>();
    public final HashSet topicSubscriptions = new HashSet();
    public FirebaseAnalytics analytics;
    public AppPreferences prefs;
    /**
     * Counts registerDeviceToken attempts. It is not reset in this class, so the retry limit spans
     * the whole process.
     */
    public int retryCount = 0;
    /**
     * Stays null for premium users, because onCreate only creates it when BillingUtils reports no
     * premium.
     */
    public AppOpenAdManager appOpenAdManager;
    /**
     * Last activity seen by onActivityStarted while no ad was showing; the foreground handler
     * shows ads on it.
     */
    public Activity currentActivity;

    /**
     * Log Screen Events to GA
     */
    public final void logScreenEvent(Class cls) {
        Bundle bundle = new Bundle();
        // Drops every character outside letters, digits and underscore so the class name can serve
        // as the event name; for example "A-B" would become "AB".
        String event = cls.getSimpleName().replaceAll("[^A-Za-z0-9_]", "");
        bundle.putString("event", event);
        bundle.putString("device_id", AppUtils.getDeviceId(this));
        // The cleaned name is both the event name and the "event" parameter, sent together with
        // the device id.
        analytics.logEvent(event, bundle);
    }

    /**
     * Log OPEN APP EVENT
     */
    public final void logOpenAppEvent() {
        Bundle bundle = new Bundle();
        // The regex leaves OPEN_APP unchanged; it applies the same cleanup as logScreenEvent.
        String event = "OPEN_APP".replaceAll("[^A-Za-z0-9_]", "");
        bundle.putString("event", event);
        bundle.putString("device_id", AppUtils.getDeviceId(this));
        analytics.logEvent(event, bundle);
    }

    public final void initSortOptions() {
        // Appends without clearing, so calling this twice duplicates entries. Insertion order sets
        // positions 0 to 3, with the default first. Each entry pairs a type and a localized label
        // with a field name and an ASC or DESC direction.
        sortOptions.add(new SortBy(SortType.DEFAULT, getString(R.string.sort_default), "id", "DESC"));
        sortOptions.add(new SortBy(SortType.OLD_TIME, getString(R.string.sort_time_asc), "date", "ASC"));
        sortOptions.add(new SortBy(SortType.HIGH_VIEW, getString(R.string.sort_view_desc), "total_view", "DESC"));
        sortOptions.add(new SortBy(SortType.LOW_VIEW, getString(R.string.sort_view_asc), "total_view", "ASC"));
    }

    /**
     * Fetches the FCM token, stores it under FCM_PREF_KEY and sends device details to the server
     * through RestAdapter, with DeviceRegistrationCallback handling the reply. A failed token
     * fetch schedules another attempt.
     */
    public final void registerDeviceToken() {
        // Runs only when a network is connected and NEED_REGISTER is not stored as false; an unset flag
        // counts as true.
        if (NetworkUtils.isConnected(this) && prefs.preferences.getBoolean("NEED_REGISTER", true)) {
            // Incremented before each fetch. The failure listener below stops rescheduling once it
            // exceeds 10, so with no other writer there are at most eleven attempts.
            retryCount++;
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public final void onComplete(@NonNull Task<String> task) {
                            // Failures are left to the separate failure listener, which handles
                            // retries.
                            if (!task.isSuccessful()) {
                                return;
                            }

                            // Get new FCM registration token
                            String firebaseRegId = task.getResult();

                            // Stored even when empty, since this happens before the emptiness
                            // check below.
                            prefs.preferences.edit().putString("FCM_PREF_KEY", firebaseRegId).apply();

                            // Log and register
                            if (!TextUtils.isEmpty(firebaseRegId)) {
                                Log.d("FCM_TOKEN", firebaseRegId + "");

                                DeviceInfo info = new DeviceInfo();
                                String ma = Build.MANUFACTURER;
                                String mo = Build.MODEL;
                                // Avoids repeating the maker name. A maker "Acme" with model "Acme
                                // X1" gives "Acme X1", and model "X1" also gives "Acme X1". The
                                // prefix test is case-sensitive.
                                if (!mo.startsWith(ma)) {
                                    info.device_name = ma + " " + mo;
                                } else {
                                    info.device_name = mo;
                                }

                                info.os_version = Build.VERSION.RELEASE + "";

                                // Builds the version as "code (name)", e.g. "42 (1.2.0)". If a
                                // package lookup fails, the code stays -1 and the name falls back
                                // to the version_unknown string.
                                StringBuilder sb = new StringBuilder();
                                int v_code = -1;
                                try {
                                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                    v_code = pInfo.versionCode;
                                } catch (PackageManager.NameNotFoundException ignored) {
                                }
                                sb.append(v_code);
                                sb.append(" (");
                                String v_name = "";
                                try {
                                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                    v_name = pInfo.versionName;
                                } catch (PackageManager.NameNotFoundException e) {
                                    v_name = getString(R.string.version_unknown);
                                }
                                sb.append(v_name);
                                sb.append(")");
                                info.app_version = sb.toString();
                                info.device_id = AppUtils.getDeviceId(ThisApp.this);
                                info.regid = firebaseRegId;
                                // send this token to server
                                RestAdapter.createAPI().registerDevice(info).enqueue(new DeviceRegistrationCallback(ThisApp.this));
                            }
                        }
                    });


            // This getToken call attaches only a failure listener. Each failure posts
            // registerDeviceToken again after 500 ms, and that call rechecks connectivity and the
            // NEED_REGISTER flag.
            FirebaseMessaging.getInstance().getToken().addOnFailureListener(new OnFailureListener() {
                @Override
                public final void onFailure(@NonNull Exception e) {
                    if (retryCount > 10) {
                        return;
                    }

                    // new Handler() binds to the current thread's looper; Task listeners added
                    // without an executor run on the main thread, so the retry is posted there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            registerDeviceToken();
                        }
                    }, 500);
                }
            });
        }
    }

    public final void subscribeToAllDevicesTopic() {
        // Skips the call once a previous subscription succeeded. A failure stores false, so the
        // next call tries again.
        if (prefs.preferences.getBoolean("SUBSCRIBE_NOTIF", false)) {
            return;
        }
        FirebaseMessaging.getInstance().subscribeToTopic("ALL-DEVICE")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public final void onComplete(@NonNull Task<Void> task) {
                        boolean success = false;
                        if (task.isSuccessful()) {
// subscribed successfully
                            success = true;

                        }
                        // Stores the outcome either way, so SUBSCRIBE_NOTIF reflects only the
                        // latest attempt.
                        prefs.preferences.edit().putBoolean("SUBSCRIBE_NOTIF", success).apply();
                    }
                });
    }

    /**
     * synchronized guards only this read, not the assignment made in onCreate.
     */
    public static synchronized ThisApp getInstance() {
        return instance;
    }

    public final void saveUser(User user) {
        // Persists the user as JSON under USER_PREF_KEY, then updates the in-memory copy so both
        // agree; apply writes to disk asynchronously.
        String jsonStr = new Gson().toJson(user);
        prefs.preferences.edit().putString("USER_PREF_KEY", jsonStr).apply();
        currentUser = user;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            // Set first so code run by later steps can reach the application through getInstance.
            instance = this;

            // Preferences must exist before getUser, registerDeviceToken and
            // subscribeToAllDevicesTopic, which all read them.
            prefs = new AppPreferences(this);
            currentUser = prefs.getUser();

            AppUtils.init(this);


            FirebaseApp.initializeApp(this);
            AudienceNetworkAds.initialize(this);

            // Registers this class for activity callbacks, which record currentActivity for ad
            // display.
            registerActivityLifecycleCallbacks(this);

            MobileAds.initialize(this, new InitCompleteListener());

            // Observes the whole process's lifecycle; its ON_START marks the app coming to the
            // foreground and triggers onMoveToForeGround.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

            if (!BillingUtils.isPremiumUser(this)) {
                appOpenAdManager = new AppOpenAdManager();
            }

            // Must be assigned before logOpenAppEvent, which uses it.
            analytics = FirebaseAnalytics.getInstance(this);

            logOpenAppEvent();

            registerDeviceToken();
            subscribeToAllDevicesTopic();
            initSortOptions();

        } catch (Exception | VerifyError e) {
            // Any exception or VerifyError in the steps above is logged and skips the remaining
            // setup; the app continues with whatever was already initialized.
            Log.e("VerifyError", e.getMessage());
        }
    }

    /**
     * Runs when the process moves to the foreground and shows an ad on the last recorded activity,
     * reporting completion to a logging callback.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeGround() {
        // currentActivity is only set while appOpenAdManager exists, so this check also keeps
        // premium users, whose manager is null, from reaching the call.
        if (currentActivity != null) {
            appOpenAdManager.showAdIfAvailable(currentActivity, new ShowCompleteLogger());
        }
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        Log.d(AppOpenAdManager.LOG_TAG, "onActivityCreated: ");
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        Log.d(AppOpenAdManager.LOG_TAG, "onActivityStarted: ");
        // Not updated while an ad is on screen, so activities started during the ad don't become
        // the target of the next show.
        if (appOpenAdManager != null && !appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
        Log.d(AppOpenAdManager.LOG_TAG, "onActivityResumed: ");
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        Log.d(AppOpenAdManager.LOG_TAG, "onActivityPaused: ");
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        Log.d(AppOpenAdManager.LOG_TAG, "onActivityStopped: ");
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        Log.d(AppOpenAdManager.LOG_TAG, "onActivitySaveInstanceState: ");
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        Log.d(AppOpenAdManager.LOG_TAG, "onActivityDestroyed: ");
    }

    //MultiDex lib
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files right after the base context is attached, which is
        // before onCreate runs.
        MultiDex.install(this);
    }

    /**
     * Notified when a show attempt ends: shown, skipped or failed. showAdIfAvailable returns
     * without calling it when an ad is already showing.
     */
    public interface AdShowCallback {
        void onShowComplete();
    }

    /**
     * Holds at most one loaded app-open ad plus loading and showing flags. As an inner class it
     * reads resources from the enclosing application.
     */
    public final class AppOpenAdManager {
        private static final String LOG_TAG = "APP_OPEN_AD_TAG";
        /**
         * Ads older than this are treated as stale by isAdAvailable.
         */
        private final long AD_EXPIRING_HOURS = 4;

        public AppOpenAd ad = null;
        public boolean isLoading = false;
        public boolean isShowingAd = false;
        /**
         * Zero means no recorded load time, and isAdAvailable then treats any non-null ad as
         * fresh.
         */
        public long loadTimeMillis = 0;

        public final boolean isAdAvailable() {
            // Four hours is 14,400,000 ms. An ad loaded at time t is available through t +
            // 14,399,999 ms and stale from t + 14,400,000 ms on.
            return ad != null && (loadTimeMillis == 0 || ((new Date().getTime() - loadTimeMillis) < (AD_EXPIRING_HOURS * 3600000)));// AD_EXPIRING_HOURS in milliseconds
        }

        public final void loadAd(Context context) {
            // Prevents overlapping requests and the replacement of a still-fresh ad.
            if (isLoading || isAdAvailable()) {
                return;
            }
            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            // Requests a portrait app-open ad using the unit id from openAppID_admob; the result
            // arrives in the callbacks below.
            AppOpenAd.load(
                    context, getResources().getString(R.string.openAppID_admob), request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                            super.onAdLoaded(appOpenAd);
                            ad = appOpenAd;
                            isLoading = false;
                            loadTimeMillis = new Date().getTime();
                            Log.d(LOG_TAG, "onAdLoaded: ");
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.d(LOG_TAG, "onAdFailedToLoad: " + loadAdError.getMessage());
                            isLoading = false;
                            loadTimeMillis = 0;
                        }
                    });
        }

        /**
         * Shows the cached ad on the given activity behind a loading dialog; when none is ready,
         * it reports completion at once and starts a load.
         */
        public final void showAdIfAvailable(@NonNull Activity activity, @NonNull ThisApp.AdShowCallback onShowAdCompleteListener) {
            if (activity.isFinishing() || activity.isDestroyed()) {//activity is not in a valid state to show the dialog
                Log.d(LOG_TAG, "Activity is not in a valid state to show the dialog.");
                onShowAdCompleteListener.onShowComplete();
                return;
            }

            // Created before the checks below but only shown on the path that displays the ad.
            final LoadingDialog dialog = new LoadingDialog(activity);

            // Returns without calling the callback, since the running show calls it when it ends.
            if (isShowingAd) {
                Log.d(LOG_TAG, "showAdIfAvailable: The app open ad is already showing...");
                return;
            }
            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "showAdIfAvailable: The app open ad is not ready yet");
                onShowAdCompleteListener.onShowComplete();
                // Loads in the background for a later foreground event; this method does not wait
                // for the load.
                loadAd(activity);
                return;
            }
            if (ad == null) {
                Log.d(LOG_TAG, "showAdIfAvailable: AppOpenAd is null");
                onShowAdCompleteListener.onShowComplete();
                loadAd(activity);
                return;
            }

            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Log.d(LOG_TAG, "onAdDismissedFullScreenContent: ");
                    ad = null;
                    isShowingAd = false;
                    dialog.dismiss();
                    onShowAdCompleteListener.onShowComplete();
                    loadAd(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                    ad = null;
                    isShowingAd = false;
                    dialog.dismiss();
                    onShowAdCompleteListener.onShowComplete();
                    loadAd(activity);
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Log.d(LOG_TAG, "onAdClicked: ");
                    // A click only closes the dialog; the showing flag stays set until dismissal.
                    dialog.dismiss();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    Log.d(LOG_TAG, "onAdImpression: ");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    Log.d(LOG_TAG, "onAdShowedFullScreenContent: ");
                    // The dialog is closed once the ad covers the screen.
                    dialog.dismiss();
                }
            });

            // Set before the delayed show, so a second foreground event during the delay returns
            // early.
            isShowingAd = true;
            try {
                dialog.show();
                // The ad appears 2000 ms after the dialog; the runnable reads the ad field when it
                // fires, not when it is posted.
                new Handler().postDelayed(() -> {
                    ad.show(activity);
                }, 2000);
            } catch (WindowManager.BadTokenException e) {
                // Only dialog.show can throw here, and the delayed show has not been posted yet.
                // Resetting the flag and notifying therefore leaves no ad pending.
                Log.e(LOG_TAG, "Failed to show dialog: " + e.getMessage());
                isShowingAd = false;
                onShowAdCompleteListener.onShowComplete();
            }
        }
    }
}
