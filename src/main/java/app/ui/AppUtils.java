package app.ui;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.rallevik.textureformcpe.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Static helpers shared by the screens: the theme, system bar colours, toolbar and menu tinting, image
 * loading through Glide, store and browser links, count formatting, the device id, an MD5 key and
 * the age of a date in words.
 */
public final class AppUtils {
    private static final String TAG = "AppUtils";

    /** Read by callers only to make sure this class is initialised. */
    public static final TreeMap entries = new TreeMap();
    public static final TreeMap cache = new TreeMap();
    public static final TreeMap valueMap = new TreeMap();
    public static final TreeMap map = new TreeMap();

    /** Application context kept by init, used when getDeviceId gets no context. */
    private static Context appContext;

    private AppUtils() {
    }

    /**
     * Keeps the application context.
     */
    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    // ------------------------------------------------------------------ system bars

    /**
     * Colours the status bar with a colour resource, e.g. android.R.color.white.
     */
    public static void setStatusBarColor(Activity activity, @ColorRes int colorRes) {
        Window window = prepareStatusBar(activity);
        if (window != null) {
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * Dark status bar icons, for a light status bar colour (API 23+).
     */
    public static void applyStatusBarStyle(Activity activity) {
        setLightStatusBar(activity, true);
    }

    /**
     * The theme's status bar colour with light icons.
     */
    public static void applyDefaultSystemBars(Activity activity) {
        applyStatusBar(activity);
        setLightStatusBar(activity, false);
    }

    /**
     * Colours the status bar with the theme's colorPrimaryDark.
     */
    public static void applyStatusBar(Activity activity) {
        Window window = prepareStatusBar(activity);
        if (window == null) {
            return;
        }
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            window.setStatusBarColor(value.data);
        }
    }

    /**
     * Window style of the main screen: the theme's status bar colour.
     */
    public static void styleWindow(Activity activity) {
        applyStatusBar(activity);
    }

    private static Window prepareStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        return window;
    }

    private static void setLightStatusBar(Activity activity, boolean light) {
        if (activity == null || activity.getWindow() == null
                || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Sets the theme stored under SETTINGS_THEME (0 light, 1 dark). Screens call it before their
     * views are made; a running screen keeps its views until it is started again.
     */
    public static void applyTheme(Activity activity) {
        int theme = activity.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE).getInt("SETTINGS_THEME", 0);
        // Screens with a theme of their own (the notification dialog) keep it.
        try {
            if (activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource() != R.style.AppTheme) {
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        activity.setTheme(theme == 1 ? R.style.AppThemeDark : R.style.AppTheme);
    }

    // ------------------------------------------------------------------ toolbar and menu

    /**
     * Tints the toolbar's navigation icon.
     */
    public static void tintToolbar(Toolbar toolbar, @ColorInt int color) {
        if (toolbar == null) {
            return;
        }
        Drawable icon = toolbar.getNavigationIcon();
        if (icon != null) {
            icon = icon.mutate();
            icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(icon);
        }
    }

    /**
     * Tints the icon of every item in the menu.
     */
    public static void tintMenuIcons(Menu menu, @ColorInt int color) {
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                item.setIcon(icon);
            }
        }
    }

    /**
     * Same as tintMenuIcons.
     */
    public static void tintMenu(Menu menu, @ColorInt int color) {
        tintMenuIcons(menu, color);
    }

    // ------------------------------------------------------------------ images

    /**
     * Loads the url into the view. Nothing is loaded for a destroyed or finishing activity, where
     * Glide would throw.
     */
    public static void loadImage(Context context, ImageView view, String url) {
        if (context == null || view == null || isGone(context)) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    public static void loadImageFromBitmap(Context context, ImageView view, Bitmap bitmap) {
        if (context == null || view == null || isGone(context)) {
            return;
        }
        Glide.with(context).load(bitmap).into(view);
    }

    private static boolean isGone(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isDestroyed() || activity.isFinishing();
        }
        return false;
    }

    // ------------------------------------------------------------------ links

    /**
     * Opens the app's store page, or its web page when no store app is installed.
     */
    public static void rateApp(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            openUrl(activity, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * Opens the url in a browser. A missing browser is only logged.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openUrl: no app can open " + url);
        }
    }

    // ------------------------------------------------------------------ values

    /**
     * Short count: 999 gives "999", 1500 gives "1.5K", 2000000 gives "2M". One decimal, cut
     * rather than rounded, so 999999 gives "999.9K".
     */
    public static String formatCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        String[] units = {"K", "M", "B", "T"};
        long divisor = 1000;
        int unit = 0;
        while (unit < units.length - 1 && count / divisor >= 1000) {
            divisor *= 1000;
            unit++;
        }
        long whole = count / divisor;
        long tenth = (count % divisor) * 10 / divisor;
        return tenth == 0 ? whole + units[unit] : whole + "." + tenth + units[unit];
    }

    /**
     * Settings.Secure.ANDROID_ID, or a random UUID kept in the MAIN_PREF preferences when the
     * system gives none.
     */
    public static String getDeviceId(Context context) {
        Context ctx = context != null ? context.getApplicationContext() : appContext;
        if (ctx == null) {
            ctx = context;
        }
        if (ctx == null) {
            return null;
        }
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = ctx.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
        id = prefs.getString("DEVICE_UUID", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("DEVICE_UUID", id).apply();
        }
        return id;
    }

    /**
     * MD5 of the text as 32 lowercase hex digits; the text itself if MD5 is missing.
     */
    public static String hash(String text) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            byte[] digest = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest: digest) {
                hexString.append(String.format("%02x", 0xFF & aDigest));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return text;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static String formatTimeAgo(Context context, long timeLong) {
        if (timeLong < 1000000000000L) {
            timeLong *= 1000;
        }

        long timeNow = System.currentTimeMillis();
        if (timeLong > timeNow || timeLong <= 0) {
            return null;
        }

        final long diff = timeNow - timeLong;
        if (diff < 60 * 1000) {
            return context.getString(R.string.just_now);
        }

        if (diff < 2 * 60 * 1000) {
            return context.getString(R.string.a_minute_ago);
        }

        if (diff < 50 * 60 * 1000) {
            return ((int) (diff / (60 * 1000))) + " " + context.getString(R.string.minutes_ago);
        }

        if (diff < 90 * 60 * 1000) {
            return context.getString(R.string.an_hour_ago);
        }

        if (diff < 24 * 60 * 60 * 1000) {
            return ((int) (diff / (60 * 60 * 1000))) + " " + context.getString(R.string.hours_ago);
        }

        if (diff < 48 * 60 * 60 * 1000) {
            return context.getString(R.string.yesterday);
        }

        if ((diff / (24 * 60 * 60 * 1000)) >= 7) {
            SimpleDateFormat format = new SimpleDateFormat("dd MMMM, yyyy");
            return format.format(new Date(timeLong));
        }
        return ((int) (diff / (24 * 60 * 60 * 1000))) + " " + context.getString(R.string.days_ago);
    }
}
