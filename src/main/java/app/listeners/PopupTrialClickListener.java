/*
 * Trial button in the search screen's popup. It logs an analytics event tagged as the popup
 * start-trial button, then starts the purchase flow for the weekly_sub product.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import com.rallevik.textureformcpe.ActivitySearch;

public final class PopupTrialClickListener implements View.OnClickListener {
   public final ActivitySearch search;

   public PopupTrialClickListener(ActivitySearch search) {
      this.search = search;
   }

   @Override
   public final void onClick(View view) {
      Bundle bundle = new Bundle();
      bundle.putString("btn_sub_shop_popup", "start_trial_btn_popup");
      this.search.analytics.logEvent("btn_sub_popup_click", bundle);
      this.search.launchInAppPurchaseFlow("weekly_sub");
   }
}
