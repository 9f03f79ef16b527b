/*
 * Close button of the shop popup on the search screen. It logs an analytics event, then dismisses
 * the popup.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import com.rallevik.textureformcpe.ActivitySearch;

public final class DismissPopupClickListener implements View.OnClickListener {
    public final ActivitySearch searchActivity;

    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        // The bundle holds one fixed string, so every dismissal logs the same data.
        bundle.putString("btn_dismiss_shop_popup", "dismiss_btn_popup");

        ActivitySearch activity = this.searchActivity;
        activity.analytics.logEvent("btn_dismiss_popup_click", bundle);
        activity.shopDialog.dismiss();
    }

    public DismissPopupClickListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }
}
