/*
 * Supplies the pages of a shop view pager from a fixed array of ShopItem values, one page per
 * element. Each page is inflated fresh and filled with the item's title and description. Glide
 * loads the item's image into the main image view, and the page is then added to the pager. The
 * returned page view serves as its key for isViewFromObject and destroyItem, and only the first
 * page shows the rating image.
 */
package app.news;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.model.ShopItem;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ShopPagerAdapter extends PagerAdapter {
    public final LayoutInflater inflater;
    public final ShopItem[] items;

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object obj) {
        // Identity check against the page root from instantiateItem; a key that is not a
        // ConstraintLayout throws on the cast.
        return view == ((ConstraintLayout) obj);
    }

    @Override
    public final void destroyItem(ViewGroup container, int i, Object object) {
        container.removeView((ConstraintLayout) object);
    }

    public ShopPagerAdapter(Context context, ShopItem[] shopItems) {
        this.items = shopItems;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    @NonNull
    public final Object instantiateItem(@NonNull ViewGroup parent, int i) {
        // Inflated without attaching so it takes the pager's layout params; the addView below
        // attaches it once.
        View inflate = this.inflater.inflate(R.layout.item_viewpager, parent, false);
        TextView textViewTitle = inflate.findViewById(R.id.label_title);
        TextView textViewDescription = inflate.findViewById(R.id.label_description);
        ImageView imageView = inflate.findViewById(R.id.imageViewMain);
        ImageView imageView2 = inflate.findViewById(R.id.ivRating);
        textViewTitle.setText(this.items[i].getTitle());
        textViewDescription.setText(this.items[i].getDescription());
        // Glide loads asynchronously and ties the request to this page view, so the image may
        // appear after the page has been added.
        Glide.with(inflate).load(this.items[i].getImage()).into(imageView);
        // Only position 0 turns the rating visible. Other pages keep whatever visibility the
        // layout declares, and since each page is freshly inflated, no earlier setting carries
        // over.
        if (i == 0) {
            imageView2.setVisibility(View.VISIBLE);
        }
        parent.addView(inflate);
        return inflate;
    }
}
