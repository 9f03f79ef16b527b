/*
 * Click handler on the shop screen that opens the privacy policy web page, at an address fixed in
 * this class, through AppUtils.openUrl.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivityShop;

import app.ui.AppUtils;

public final class OpenPrivacyPolicyListener implements View.OnClickListener {

    public final ActivityShop shop;

    public OpenPrivacyPolicyListener(ActivityShop shop) {
        this.shop = shop;
    }

    @Override
    public final void onClick(View p1) {
        ActivityShop activityShop = this.shop;
        String privacy_policy = "https://app.example/privacy_policy.html";
        AppUtils.openUrl(activityShop, privacy_policy);
    }
}
