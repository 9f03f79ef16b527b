/*
 * Opens the plan chooser bottom sheet under the tag PlanBottomSheetDialog. It passes the shop's
 * selected plan, weekly and annual prices, billing periods and trial flag as they are at click
 * time.
 */
package app.listeners;

import android.view.View;

import app.ui.PlansSheetFragment;
import com.rallevik.textureformcpe.ActivityShop;

public final class ShopPlanClickListener implements View.OnClickListener {
   public final ActivityShop shop;

   public ShopPlanClickListener(ActivityShop shop) {
      this.shop = shop;
   }

   @Override
   public final void onClick(View view) {
      (new PlansSheetFragment(
            this.shop.selectedPlan,
            this.shop.weeklyPrice,
            this.shop.annualPrice,
            this.shop.weeklyBillingPeriod,
            this.shop.annualBillingPeriod,
            this.shop.hasTrial
         ))
         .show(this.shop.getSupportFragmentManager(), "PlanBottomSheetDialog");
   }
}
