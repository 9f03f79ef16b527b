/*
 * Runs a swipeable intro whose pages are built from three parallel resource arrays of titles,
 * descriptions and images. A row of dots marks the current page, and a skip button closes the
 * screen. onCreate loads the arrays first, because the adapter and the dot row both size
 * themselves from the titles count. The page listener redraws the dots on every page change. The
 * image array stays open for the whole life of the screen and is released in onDestroy.
 */
package com.rallevik.textureformcpe;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rallevik.textureformcpe.data.ThisApp;

import app.listeners.BaseActivity;
import app.ui.AppUtils;

public class ActivityIntro extends BaseActivity {

    public static final int initialPage = 0;
    public ViewPager viewPager;
    public LinearLayout dotsLayout;
    public String[] titles;
    public String[] descriptions;
    public TypedArray images;
    public ImageView[] dotViews;
    public Button skipButton;

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public final void onPageSelected(int position) {
            int firstPage = initialPage;
            updateDots(position);
        }

        @Override
        public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public final void onPageScrollStateChanged(int state) {

        }

    };

    /**
     * Rebuilds the whole dot row on each call rather than updating one dot: every dot is created
     * off, then the one at position is switched on. For three titles and position 1, the row holds
     * three dots with the second filled. Sizes and margins are raw pixels, 10 each. position must
     * be below titles.length; an empty titles array leaves the row empty and skips the highlight.
     */
    public final void updateDots(int position) {

        dotViews = new ImageView[titles.length];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(10, 10));
            params.setMargins(10, 10, 10, 10);
            dotViews[i].setLayoutParams(params);
            dotViews[i].setImageResource(R.drawable.shape_circle_off);
            dotsLayout.addView(dotViews[i]);
        }

        if (dotViews.length > 0) {
            dotViews[position].setImageResource(R.drawable.shape_circle);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip);

        titles = getResources().getStringArray(R.array.about_title_array);
        descriptions = getResources().getStringArray(R.array.about_description_array);
        images = getResources().obtainTypedArray(R.array.about_images_array);

        // Draws the dots for page 0 before the pager is set up, since the listener fires only on
        // later page changes.
        updateDots(0);

        SliderAdapter pagerAdapter = new SliderAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                ActivityIntro.this.finish();
            }
        });

        AppUtils.setStatusBarColor(this, android.R.color.white);
        AppUtils.applyStatusBarStyle(this);
        getWindow();
        ThisApp.getInstance().logScreenEvent(getClass());
    }

    @Override
    public final void onDestroy() {
        // The pages read the images until the screen goes away.
        images.recycle();
        super.onDestroy();
    }

    public final class SliderAdapter extends PagerAdapter {

        @Override
        public final int getCount() {
            // The page count follows titles only, so descriptions and images need at least as many
            // entries for every position to load.
            return titles.length;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is the match.
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.item_intro_slider, container, false);

            ((TextView) view.findViewById(R.id.title)).setText(titles[position]);
            ((TextView) view.findViewById(R.id.description)).setText(descriptions[position]);
            ((ImageView) view.findViewById(R.id.image)).setImageResource(images.getResourceId(position, -1));

            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
