/*
 * Click handler that starts loading a rewarded ad to unlock content on the details screen. It acts
 * only when the prefUnlock preference holds an unlockNumber of 1, which UnlockClickListener
 * writes, and only for non-premium users. It then shows a spinner hud and hands the details screen
 * and that hud to RewardedLoadCallback.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.subscription.BillingUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import hud.ProgressHud;
import utils.RewardedLoadCallback;

public final class UnlockAdClickListener implements View.OnClickListener {

    public final ActivityContentDetails details;

    public UnlockAdClickListener(ActivityContentDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {

        ActivityContentDetails details = this.details;
        // With the default of 0, nothing happens until the unlock flag has been stored; premium
        // users are never shown an ad here.
        if (details.getSharedPreferences("prefUnlock", 0)
                .getInt("unlockNumber", 0) == 1) {
            if (!BillingUtils.isPremiumUser(details)) {
                ProgressHud dialog = new ProgressHud(details);
                dialog.setSpinStyle();
                dialog.setLabel(details.getResources().getString(R.string.loading_ads));
                Dialog dialog2 = dialog.dialog;
                dialog2.setCancelable(true);
                // The hud can be cancelled with the back button, and no cancel listener is
                // attached to it.
                dialog2.setOnCancelListener(null);
                dialog.animationSpeed = 2;
                dialog.dimAmount = 0.5f;
                dialog.show();
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(details, details.getResources().getString(R.string.rewardID_admob),
                        adRequest, new RewardedLoadCallback(details, dialog)
                );
            }
        }

        RelativeLayout relativeLayout = ActivityContentDetails.unlockLayout;
    }
}
