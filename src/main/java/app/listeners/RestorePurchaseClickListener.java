/*
 * Click handler on the shop screen that hands straight off to the shop's restorePurchase(); it
 * keeps no state of its own.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivityShop;

public final class RestorePurchaseClickListener implements View.OnClickListener {

    public final ActivityShop shop;

    public RestorePurchaseClickListener(ActivityShop shop) {
        this.shop = shop;
    }

    @Override
    public final void onClick(View ignored) {

	    // restore past purchases
        this.shop.restorePurchase();
    }
}
