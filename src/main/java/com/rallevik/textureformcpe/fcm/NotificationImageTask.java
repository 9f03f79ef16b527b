/*
 * A Runnable, posted on the main looper, that loads one URL as a bitmap with Glide and passes the
 * bitmap or the failure to a NotificationCallback. In both cases it removes the service's current
 * image task from the handler.
 */
package com.rallevik.textureformcpe.fcm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class NotificationImageTask implements Runnable {
    public final Context context;
    public final String imageUrl;
    public final FcmMessagingService.NotificationCallback callback;
    public final FcmMessagingService service;

    public NotificationImageTask(final FcmMessagingService service, final Context context, final String imageUrl, final FcmMessagingService.NotificationCallback callback) {
        this.service = service;
        this.context = context;
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    @Override
    public void run() {
        Glide.with(context).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable error) {
                // Removal comes before onFailed because onFailed may post a new task and reassign
                // imageTask, and this call must not cancel that new task.
                service.mainHandler.removeCallbacks(service.imageTask);
                callback.onFailed();
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onLoadready(resource);
                service.mainHandler.removeCallbacks(service.imageTask);
            }

            // The bitmap is only handed on, never held here, so nothing needs releasing.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }


}
