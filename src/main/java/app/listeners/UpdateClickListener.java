package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivityMain;

import app.ui.AppUtils;

/**
 * Update button of the update prompt: opens the app's store page.
 */
public final class UpdateClickListener implements View.OnClickListener {
    public final ActivityMain activity;

    public UpdateClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.rateApp(activity);
    }
}
