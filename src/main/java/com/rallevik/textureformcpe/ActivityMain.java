/*
 * Runs the app's main screen: a toolbar, a navigation drawer and one container that shows one
 * section fragment at a time, with purchase calls coming from the billing base class. onCreate
 * wires analytics, consent state, the notification DAO and a connectivity receiver on the
 * application, schedules a daily broadcast, shows a home fragment, and blocks the screen with a
 * non-cancelable dialog when the app info is inactive. onResume reloads the signed-in user from
 * the ThisApp singleton, rebuilds the drawer header, and rebuilds the options menu only when the
 * unread count changes; onCreateOptionsMenu then draws the badge from lastUnreadCount. Drawer taps
 * go through onDrawerMenuClick, which swaps cached fragments or opens other screens and links.
 */
package com.rallevik.textureformcpe;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rallevik.textureformcpe.connection.RestAdapter;
import com.rallevik.textureformcpe.data.ThisApp;
import com.rallevik.textureformcpe.model.ConfigApp;
import com.rallevik.textureformcpe.model.Info;
import com.rallevik.textureformcpe.model.User;
import com.rallevik.textureformcpe.room.AppDatabase;
import com.rallevik.textureformcpe.subscription.BillingUtils;
import com.rallevik.textureformcpe.subscription.PlayBillingHelper;
import com.rallevik.textureformcpe.utils.ShowNotification;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import app.core.AppPreferences;
import app.core.UpdateCheckReceiver;
import app.listeners.DialogCloseListener;
import app.listeners.OkClickListener;
import app.listeners.UpdateClickListener;
import app.screens.BookmarksFragment;
import app.screens.HomeFragment;
import app.screens.TopicsFragment;
import app.ui.AppUtils;
import ui.DismissDialogListener;
import app.ui.ShinePreDrawListener;

import app.db.NotificationDao;

import java.util.Calendar;

public class ActivityMain extends PlayBillingHelper {
    public TextView toolbarTitle;
    public DrawerLayout drawerLayout;
    public ActionBar actionBar;
    public FirebaseAnalytics analytics;
    public AppPreferences contextHelper;
    public NotificationDao notificationDao;
    /**
     * The three section fragments are created on first use in onDrawerMenuClick and reused
     * afterwards; the home fragment made in onCreate is a separate instance that is not stored
     * here.
     */
    public BookmarksFragment savedFragment;
    public HomeFragment homeFragment;
    public TopicsFragment categoriesFragment;
    /**
     * Starts at -1, which no real count matches, so the first onResume always rebuilds the menu;
     * while it is -1 the badge stays hidden because only values above zero show it.
     */
    public int lastUnreadCount = -1;
    public Toolbar toolbar;
    /**
     * Both are overwritten from ThisApp in every onResume, so user can be null when nobody is
     * signed in; setupNavigationDrawer reads the user's fields only when isLoggedIn is true.
     */
    public boolean isLoggedIn = false;
    public User user = new User();
    /**
     * Set by showShopPopup and dismissed by refresh once a purchase state change is reported.
     */
    public AlertDialog shopDialog;
    /** Registered on the application in onCreate and unregistered in onDestroy. */
    public UpdateCheckReceiver updateReceiver;
    /**
     * Static so other classes can read it without an instance; it turns true in onStart and false
     * only in onDestroy, so it stays true while the screen is paused or stopped.
     */
    public static boolean isForeground;
    /**
     * Filled in onCreate; the privacy options case in onDrawerMenuClick relies on it being set
     * before any drawer tap.
     */
    public static ConsentInformation consentInformation;

    public ActivityMain() {
    }

    /**
     * Called from onCreate and again from each onResume, so it must run after isLoggedIn and user
     * are updated; each call sets fresh listeners, replacing the ones from the previous call.
     */
    public final void setupNavigationDrawer() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        TextView name = navigationView.findViewById(R.id.name);
        TextView email = navigationView.findViewById(R.id.email);
        View update = navigationView.findViewById(R.id.update);
        View discord = navigationView.findViewById(R.id.discord);
        ImageView avatar = navigationView.findViewById(R.id.avatar);
        View registerLogin = navigationView.findViewById(R.id.login_logout);
        View settings = navigationView.findViewById(R.id.settings);
        // The avatar URL is built as the REST base URL plus "uploads/user/" plus the stored image
        // file name.
        if (isLoggedIn) {
            name.setText(user.name);
            email.setVisibility(View.VISIBLE);
            email.setText(user.email);
            AppUtils.loadImage(this, avatar, RestAdapter.baseUrl() + "uploads/user/" + user.image);
        } else {
            name.setText(getResources().getString(R.string.create_account));
        }

        // The login row and the name label both open registration with whatever user object is
        // current at click time.
        registerLogin.setOnClickListener(view -> ActivityRegister.startRegister(this, this.user));
        name.setOnClickListener(view -> ActivityRegister.startRegister(this, this.user));
        settings.setOnClickListener(v -> {
           this.startActivity(new Intent(this, ActivitySettings.class));
        });
        // Despite the view's id, this opens the about layout in a titleless dialog with a
        // transparent background, closable by its close button or by back.
        update.setOnClickListener(v -> {
            Dialog dialog = new Dialog(ActivityMain.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_about);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);
            dialog.findViewById(R.id.btn_close).setOnClickListener(new DismissDialogListener(dialog));
            dialog.show();
        });

        discord.setOnClickListener(view -> {
            String discordUrl = "https://discord.gg/exampleinvite";
            Uri uri = Uri.parse(discordUrl);
            // ACTION_VIEW throws ActivityNotFoundException when no installed app can open the
            // link; the toast covers that case instead of a crash.
            try {
                this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Unable to open the link, please check your internet connection or try again later.", Toast.LENGTH_LONG).show();
            }
        });
        // setDrawerListener replaces the listener set by the previous call instead of adding one.
        drawerLayout.setDrawerListener(new ActivityMainDrawerListener());
    }

    /**
     * The empty dialog is shown first and its window content replaced afterwards, because the
     * dialog installs its own layout when first shown and would otherwise cover the custom view.
     */
    public final void showShopPopup() {
        shopDialog = new AlertDialog.Builder(this).create();
        shopDialog.setCancelable(false);
        shopDialog.show();

        LayoutInflater inflater = getLayoutInflater();

        // The config is stored as JSON under "config"; a null parse result, as when nothing is
        // stored, falls through to the alternative layout.
        String configApp = getSharedPreferences("config_app", Context.MODE_PRIVATE).getString("config", "");
        ConfigApp confApp = new Gson().fromJson(configApp, ConfigApp.class);
        View shopLayout = null;
        // Both layouts must contain every id looked up below, since the results are used without
        // null checks.
        if (confApp != null && confApp.isTrial())
            shopLayout = inflater.inflate(R.layout.layout_activity_shop_popup, null);
        else
            shopLayout = inflater.inflate(R.layout.layout_activity_shop_popup_alt, null);

        ConstraintLayout buyBtn = shopLayout.findViewById(R.id.buy_trial);
        ImageView thankBtn = shopLayout.findViewById(R.id.button_close);
        TextView priceTxt = shopLayout.findViewById(R.id.subs_price);
        TextView periodTxt = shopLayout.findViewById(R.id.label_billing);
        CardView premiumCard =
                shopLayout.findViewById(R.id.cardViewPremium);
        View shine = shopLayout.findViewById(R.id.shine);
        // The same product id "weekly_sub" is used for the shown price, the billing period and the
        // purchase flow, so the popup advertises exactly what is bought.
        priceTxt.setText(getProductPrice("weekly_sub"));
        periodTxt.setText(getBillingPeriod("weekly_sub"));
        ViewTreeObserver vto = shine.getViewTreeObserver();
        vto.addOnPreDrawListener(new ShinePreDrawListener(shine));

        // The shake animation plays once on the premium card when the popup opens.
        Animation anim_scale = AnimationUtils.loadAnimation(this,
                R.anim.shake_dialog_btn);
        premiumCard.startAnimation(anim_scale);
        Window window = shopDialog.getWindow();
        window.setContentView(shopLayout);
        // Closing logs an analytics event before dismissing; buying logs and starts the purchase
        // but leaves the dialog open, which refresh later dismisses.
        thankBtn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("btn_dismiss_shop_popup", "dismiss_btn_popup");
            analytics.logEvent("btn_dismiss_popup_click", bundle);
            shopDialog.dismiss();
        });
        buyBtn.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("btn_sub_shop_popup", "start_trial_btn_popup");
            analytics.logEvent("btn_sub_popup_click", bundle);
            launchInAppPurchaseFlow("weekly_sub");
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // close when started with the EXIT flag
        if (getIntent().getExtras() != null
                && getIntent().getExtras().getBoolean("EXIT", false)) {
            // finish() only schedules the close, so the rest of this setup still runs.
            finish();
        }
        analytics = FirebaseAnalytics.getInstance(this);
        contextHelper = new AppPreferences(this);
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Premium users lose the remove-ads drawer row, and the privacy options row is shown only
        // when consent status is OBTAINED.
        if (BillingUtils.isPremiumUser(this)) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.nav_menu_remove_ads);
            linearLayout.setVisibility(View.GONE);
        }
        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.nav_manage_gdpr);
            linearLayout.setVisibility(View.VISIBLE);
        }
        contextHelper = new AppPreferences(this);
        // The DAO is kept for onResume, which reads the unread notification count from it.
        notificationDao = AppDatabase.getDatabase(this).notificationDao();

        ThisApp app = ThisApp.getInstance();
        // The receiver is registered on the application rather than the activity and must be
        // unregistered from that same object in onDestroy.
        updateReceiver = new UpdateCheckReceiver(app);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        app.registerReceiver(updateReceiver, filter);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle =  findViewById(R.id.toolbar_title);

        // Set a Toolbar to replace the ActionBar.
        toolbar.setNavigationIcon(R.drawable.ic_menu_alt);
        // The navigation icon is tinted white so it matches the tinted toolbar.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        // The built-in title is cleared so the custom toolbarTitle view shows the section name
        // instead.
        getSupportActionBar().setTitle(null);
        toolbarTitle.setText(R.string.title_menu_home);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.tintToolbar(toolbar, getResources().getColor(R.color.white));

        AppUtils.styleWindow(this);

        setupNavigationDrawer();

        // Daily notification alarm at 17:30, starting today or, once that has passed, tomorrow.
        Calendar alarmCalendar = Calendar.getInstance();
        alarmCalendar.set(Calendar.HOUR_OF_DAY, 17);
        alarmCalendar.set(Calendar.MINUTE, 30);
        alarmCalendar.set(Calendar.SECOND, 0);
        if (alarmCalendar.getTimeInMillis() <= System.currentTimeMillis()) {
            alarmCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the app even while it is in the
        // stopped state.
        Intent notificationIntent = new Intent(getApplicationContext(), ShowNotification.class);
        notificationIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent = null;
        // Request code 0 with the same intent each time matches the existing PendingIntent, so
        // each onCreate replaces the earlier repeating alarm instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        }

        // RTC_WAKEUP uses wall-clock time and wakes the device; INTERVAL_DAY repeats the broadcast
        // every day after the first trigger.
        am.setRepeating(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        SharedPreferences prefsUnlock = getSharedPreferences("prefUnlock", Context.MODE_PRIVATE);
        // The unlock counter is reset to 1 every time this screen is created.
        prefsUnlock.edit().putInt("unlockNumber", 1).apply();


        actionBar.setTitle("");
        // The initial home screen goes on the back stack; commitAllowingStateLoss commits even
        // after state is saved, accepting that this change may be lost on restore instead of
        // throwing.
        Fragment fragment = new HomeFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();

        Info appInfo = ThisApp.getInstance().appInfo;
        // A null app info skips the check; an inactive one shows a dialog that back cannot
        // dismiss, leaving only its update and close buttons.
        if (appInfo != null && !appInfo.active) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_update);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(false);

            dialog.findViewById(R.id.bt_update).setOnClickListener(new UpdateClickListener(this));
            dialog.findViewById(R.id.bt_close).setOnClickListener(new DialogCloseListener(dialog));

            dialog.show();

        }

        getWindow();

        ThisApp.getInstance().logScreenEvent(getClass());

        ((ImageView) findViewById(R.id.btn_remove_ads))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showShopPopup();
                    }
                });
    }




    /**
     * Dispatches on the clicked view's id: the three section rows swap the fragment container, the
     * rest open screens, links or dialogs; the action bar title is captured first and restored
     * after the switch.
     */
    public void onDrawerMenuClick(View view) {
        String title = actionBar.getTitle().toString();
        Fragment fragment = null;
        switch (view.getId()) {
            // Section rows set both the fragment and the custom toolbar title; other rows leave
            // fragment null, so the container and title stay unchanged.
            case R.id.nav_menu_home:
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                fragment = homeFragment;
                toolbarTitle.setText(R.string.title_menu_home);
                break;
            case R.id.nav_menu_categories:
                if (categoriesFragment == null) {
                    categoriesFragment = new TopicsFragment();
                }
                fragment = categoriesFragment;
                toolbarTitle.setText(R.string.title_menu_topic);
                break;
            case R.id.nav_menu_saved:
                if (savedFragment == null) {
                    savedFragment = new BookmarksFragment();
                }
                fragment = savedFragment;
                toolbarTitle.setText(R.string.title_menu_saved);
                break;
            case R.id.nav_menu_rate:
                AppUtils.rateApp(this);
                break;
            case R.id.nav_menu_community:
                String url1 = "https://community.example/feed";
                AppUtils.openUrl(this, url1);
                break;
            case R.id.nav_menu_streams:
                String url2 = "https://textures.example/uploads/pages/streams/";
                AppUtils.openUrl(this, url2);
                break;
            case R.id.nav_menu_help:
                this.startActivity(new Intent(this, ActivityHelpAlt.class));
                break;

            case R.id.nav_menu_notif:
                this.startActivity(new Intent(this, ActivityNotification.class));
                break;
            case R.id.nav_menu_faq:
                this.startActivity(new Intent(this, ActivityFaq.class));
                break;
            // Refreshes consent info first and only on success shows the privacy options form;
            // failures from either step are only logged.
            case R.id.nav_manage_gdpr:
                ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                        .setTagForUnderAgeOfConsent(false)
                        .build();
                consentInformation.requestConsentInfoUpdate(this, params,
                        () -> {
                            UserMessagingPlatform.showPrivacyOptionsForm(this, (FormError formError) -> {
                                if (formError != null) {
                                    Log.e("ConsentForm", "Consent form error: " + formError.getErrorCode() + " - " + formError.getMessage());
                                }
                            });
                        },
                        formError -> Log.e("ConsentForm", "Consent info update error: " + formError.getErrorCode() + " - " + formError.getMessage()));
                break;
            // The disclaimer text gets clickable web links through Linkify plus
            // LinkMovementMethod, equal padding on all sides, and a dialog closable only through
            // its OK button.
            case R.id.nav_menu_disclaimer:
                TextView textView = new TextView(this);
                final SpannableString s = new SpannableString(
                        this.getString(R.string.about_text_disclaimer));
                Linkify.addLinks(s, Linkify.WEB_URLS);
                textView.setText(s);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setPadding(
                        (int) this.getResources()
                                .getDimension(R.dimen.about_padding),
                        (int) this.getResources()
                                .getDimension(R.dimen.about_padding),
                        (int) this.getResources()
                                .getDimension(R.dimen.about_padding),
                        (int) this.getResources()
                                .getDimension(R.dimen.about_padding)
                );
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder
                        .setTitle(this.getString(R.string.about_disclaimer))
                        .setView(textView)
                        .setCancelable(false)
                        .setNegativeButton(
                                this.getString(android.R.string.ok),
                                new OkClickListener());
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;

            // Opens the subscription help page in a viewer; with no app able to handle it, the
            // error is logged and a toast shown.
            case R.id.nav_sub_center:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.google.com/googleplay/answer/7018481?hl=en&co=GENIE.Platform%3DAndroid")));
                } catch (ActivityNotFoundException e) {
                    // No app can handle the link
                    Log.e("ActivityMain", "Activity not found to handle the intent: " + e.getMessage());
                    Toast.makeText(this, "Unable to open the link, please check your internet connection or try again later.", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.nav_restore_purchase:
                restorePurchase();
                break;

            // Non-premium users go to the shop screen; premium users get a short snackbar instead.
            case R.id.nav_menu_remove_ads:
                if (!BillingUtils.isPremiumUser(this)) {
                    this.startActivity(new Intent(this, ActivityShop.class));
                } else {
                    Snackbar snackbar = Snackbar.make(drawerLayout, getString(R.string.message_premium), Snackbar.LENGTH_SHORT);
                    snackbar.show();
                }
                break;
            default:
                break;
        }

        actionBar.setTitle(title);
        // Every drawer tap closes the drawers, including taps that open another screen.
        drawerLayout.closeDrawers();

        if (fragment != null) { // If fragment is not null (i.e. if fragment was set in one of the above cases), replace it in fragment container
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frame_container, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * The home button toggles the drawer; other known items open screens, unknown ones toast their
     * title; every path then delegates to the base class.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (!drawerLayout.isDrawerOpen(Gravity.START))
                drawerLayout.openDrawer(Gravity.START);
            else
                drawerLayout.closeDrawer(Gravity.START);
        } else if (id == R.id.action_search) {
            ActivitySearch.startSearch(this, null, null);
        } else if (id == R.id.action_notification) {
            this.startActivity(new Intent(this, ActivityNotification.class));
        } else if (id == R.id.action_premium) {
            if (!BillingUtils.isPremiumUser(this)) {
                this.startActivity(new Intent(this, ActivityShop.class));
            } else {
                Snackbar snackbar = Snackbar.make(drawerLayout, getString(R.string.message_premium), Snackbar.LENGTH_SHORT);
                snackbar.show();
            }
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The user must be refreshed before setupNavigationDrawer so the header reflects a login
        // or logout made on another screen.
        isLoggedIn = ThisApp.getInstance().currentUser != null;
        user = ThisApp.getInstance().currentUser;
        setupNavigationDrawer();
        int currentCnt = notificationDao.getUnreadCount();
        // The menu is rebuilt only on a change: with 3 stored and 3 read nothing happens; with 5
        // read the menu is rebuilt and the badge shows 5; with 0 it is hidden.
        if (currentCnt != lastUnreadCount) {
            lastUnreadCount = currentCnt;
            invalidateOptionsMenu();
        }

    }

    /**
     * Back toggles the drawer; since the base class is never called, fragments on the back stack
     * are not popped by back here.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (!drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.openDrawer(GravityCompat.START);
        } else {
            drawer.closeDrawer(GravityCompat.START);
        }
        // Do not kill application;
        // i.e. do not call super.onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_main, menu);
        AppUtils.tintMenuIcons(menu, getResources().getColor(R.color.white));

        MenuItem item = menu.findItem(R.id.action_premium);
        if (BillingUtils.isPremiumUser(this)) {
            // Premium users see the crown icon on the premium item.
            item.setIcon(R.drawable.crownnext);
        }
        MenuItem menuItem = menu.findItem(
                R.id.action_notification);

        // The notification item uses a custom action view, which does not route taps to
        // onOptionsItemSelected by itself, so the click listener forwards them.
        View actionAsyView = MenuItemCompat.getActionView(menuItem);
        TextView badge = actionAsyView.findViewById(R.id.badge);
        badge.setText(String.valueOf(lastUnreadCount));
        badge.setVisibility(lastUnreadCount > 0 ? View.VISIBLE : View.GONE);
        actionAsyView.setOnClickListener(view -> onOptionsItemSelected(menuItem));
        return true;
    }


    @Override
    public final void onDestroy() {
        // Unregisters from the same application object used in onCreate, before the base class
        // teardown.
        ThisApp.getInstance().unregisterReceiver(updateReceiver);
        super.onDestroy();
        isForeground = false;
    }

    @Override
    public final void onPause() {
        super.onPause();


    }

    @Override
    public final void onStart() {
        super.onStart();
        isForeground = true;
    }

    /**
     * When the user is now premium, recreate() reruns onCreate and onCreateOptionsMenu so the ads
     * row and premium icon update; the shop popup is dismissed in either case.
     */
    @Override
    public final void refresh() {
        if (BillingUtils.isPremiumUser(this)) {
            recreate();
        }
        if (shopDialog != null) {
            shopDialog.dismiss();
        }
    }

}
