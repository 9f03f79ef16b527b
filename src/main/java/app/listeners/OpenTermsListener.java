/*
 * Click handler on the register screen that opens the terms and conditions web page through
 * AppUtils.openUrl, using the same address as the shop screen's terms link.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivityRegister;

import app.ui.AppUtils;

public final class OpenTermsListener implements View.OnClickListener {

    public final ActivityRegister activity;

    public OpenTermsListener(ActivityRegister activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(activity, "https://app.example/terms_conditions.html");
    }
}
