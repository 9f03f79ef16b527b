/*
 * Keeps the gallery's page indicator text in step with the ViewPager; only page selection matters,
 * and the scroll callbacks are left empty. The total is fixed when the listener is made, so it
 * must match the pager's page count.
 */
package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.rallevik.textureformcpe.ActivityGallery;
import com.rallevik.textureformcpe.R;

public final class GalleryPageChangeListener implements ViewPager.OnPageChangeListener {

    public final ActivityGallery gallery;
    public final int pageCount;

    public GalleryPageChangeListener(ActivityGallery gallery, int pageCount) {
        this.gallery = gallery;
        this.pageCount = pageCount;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {

        ActivityGallery gallery = this.gallery;
        // position is zero-based, so selecting the first of 8 pages passes 1 and 8 to the
        // gallery_page_count format.
        gallery.pageIndicator.setText(
            String.format(gallery.getString(R.string.gallery_page_count), position + 1, this.pageCount)
        );
    }
}
