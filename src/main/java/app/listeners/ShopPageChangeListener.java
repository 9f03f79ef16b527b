/*
 * Records the index of the slide selected in the shop screen's pager on shop.currentSlide; scroll
 * callbacks are ignored, so only a selection updates it.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.rallevik.textureformcpe.ActivityShop;

public final class ShopPageChangeListener implements ViewPager.OnPageChangeListener {

    public final ActivityShop shop;

    public ShopPageChangeListener(ActivityShop shop) {
        this.shop = shop;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.shop.currentSlide = position;
    }
}
