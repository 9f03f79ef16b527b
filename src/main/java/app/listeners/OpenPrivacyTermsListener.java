/*
 * Click handler on the shop screen that opens the terms and conditions web page through
 * AppUtils.openUrl, the same fixed address OpenTermsListener uses.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivityShop;

import app.ui.AppUtils;

public final class OpenPrivacyTermsListener implements View.OnClickListener {

    public final ActivityShop shop;

    public OpenPrivacyTermsListener(ActivityShop shop) {
        this.shop = shop;
    }

    @Override
    public final void onClick(View view) {

        ActivityShop activityShop = this.shop;
         String privacy_policy = "https://app.example/terms_conditions.html";
        AppUtils.openUrl(activityShop, privacy_policy);
    }
}
