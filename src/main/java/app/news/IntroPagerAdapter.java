/*
 * Supplies the pages of an intro view pager from a fixed array of IntroItem values, one page per
 * element. instantiateItem inflates a page and fills its title, description and image from the
 * item at that position. It then adds the page to the pager and returns the page view itself as
 * its key. isViewFromObject matches on that identity, and destroyItem removes the same view.
 */
package app.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.model.IntroItem;

public final class IntroPagerAdapter extends PagerAdapter {
    /**
     * Obtained once from the context's layout inflater service and reused for every page.
     */
    public final LayoutInflater inflater;
    public final IntroItem[] items;

    @Override
    public final int getCount() {
        // The page count comes straight from the array, so a page position i passed to
        // instantiateItem always indexes a valid element.
        return this.items.length;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // The key is the page root returned by instantiateItem, so an identity comparison is
        // enough; the cast throws if that root is not a ConstraintLayout.
        return view == ((ConstraintLayout) obj);
    }

    @Override
    public final void destroyItem(ViewGroup container, int i, Object object) {
        container.removeView((ConstraintLayout) object);
    }

    public IntroPagerAdapter(Context context, IntroItem[] introItems) {
        this.items = introItems;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup parent, int i) {
        // Inflated with attachToRoot false so the page gets the pager's layout params without
        // being attached; the explicit addView below attaches it exactly once.
        View inflate = this.inflater.inflate(R.layout.item_viewpager_intro, parent, false);
        TextView textViewTitle = inflate.findViewById(R.id.label_title);
        TextView textViewDescription = inflate.findViewById(R.id.label_description);
        ImageView imageView = inflate.findViewById(R.id.imageViewMain);
        textViewTitle.setText(this.items[i].getTitle());
        textViewDescription.setText(this.items[i].getDescription());
        imageView.setImageResource(this.items[i].getImage());
        parent.addView(inflate);
        return inflate;
    }
}
