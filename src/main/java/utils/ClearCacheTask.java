package utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Clears Glide's disk cache of images. Glide refuses to do that on the main thread, so this runs on
 * its own thread.
 */
public final class ClearCacheTask implements Runnable {
    public final Context context;

    public ClearCacheTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Glide.get(context).clearDiskCache();
    }
}
