/*
 * Start-trial button in the shop. It logs an analytics event for the button, then launches the
 * purchase flow for weekly_sub when selectedPlan equals WEEKLY and for annual_sub for any other
 * value. selectedPlan must not be null.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import com.rallevik.textureformcpe.ActivityShop;

public final class StartTrialClickListener implements View.OnClickListener {
   public final ActivityShop shop;

   public StartTrialClickListener(ActivityShop shop) {
      this.shop = shop;
   }

   @Override
   public final void onClick(View view) {
      Bundle bundle = new Bundle();
      bundle.putString("btn_sub_shop", "start_trial_btn");
      this.shop.analytics.logEvent("btn_sub_click", bundle);
      if(this.shop.selectedPlan.equals("WEEKLY")) {
         this.shop.launchInAppPurchaseFlow("weekly_sub");
      } else {
         this.shop.launchInAppPurchaseFlow("annual_sub");
      }

   }
}
