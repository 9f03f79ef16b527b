/*
 * Shows the image URLs from the "images" extra in a ViewPager. Its adapter creates a plain
 * ImageView for each page and removes that view when the pager drops the page. A
 * GalleryPageChangeListener receives this activity and the page count, and the close button goes
 * to a finish listener.
 */
package com.rallevik.textureformcpe;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.listeners.BaseActivity;
import app.listeners.FinishClickListener;
import app.listeners.GalleryPageChangeListener;
import app.ui.AppUtils;

/**
 * Full-screen pager of a pack's gallery images. Extras: "images" (the image URLs) and
 * "position" (the page to open).
 */
public class ActivityGallery extends BaseActivity {
    public TextView pageIndicator;
    public ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // The extra must be present, because both the adapter and the page listener read its size
        // without a null check.
        final ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        pageIndicator = findViewById(R.id.page_indicator);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Identity is enough here because instantiateItem returns the page's view itself
                // as its key.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(ActivityGallery.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                AppUtils.loadImage(ActivityGallery.this, image, images.get(position));
                // The adapter both adds the view here and removes it in destroyItem, because
                // PagerAdapter leaves both steps to the adapter.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        GalleryPageChangeListener pageListener = new GalleryPageChangeListener(this, images.size());
        viewPager.addOnPageChangeListener(pageListener);
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // Called by hand because setCurrentItem on the page already showing (0 at start) reports
        // no selection. For any other page, the listener may see the same page twice.
        pageListener.onPageSelected(position);
        findViewById(R.id.btn_close).setOnClickListener(new FinishClickListener(this));
    }
}
