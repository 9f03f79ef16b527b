/*
 * Dialog-button handler on the settings screen that clears the image cache in the background and
 * tells the user right away. ClearCacheTask runs on a new plain thread, so the snackbar appears
 * before the clearing has finished.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;

import com.rallevik.textureformcpe.ActivitySettings;
import com.rallevik.textureformcpe.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.TreeMap;

import app.ui.AppUtils;
import utils.ClearCacheTask;

public final class ClearImageCacheListener implements DialogInterface.OnClickListener {

    public final ActivitySettings activity;

    public ClearImageCacheListener(ActivitySettings activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivitySettings activity = this.activity;
        // The task gets the application context, so the thread does not hold on to the settings
        // activity itself.
        Context context = activity.getApplicationContext();
        TreeMap map = AppUtils.map;
        try {
            new Thread(new ClearCacheTask(context)).start();
        } catch (Exception ignored) {
        }
        Snackbar.make(activity.rootView, activity.getString(R.string.message_after_clear_image_cache), Snackbar.LENGTH_SHORT).show();
    }
}
