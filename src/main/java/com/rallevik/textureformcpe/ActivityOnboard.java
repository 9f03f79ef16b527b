/*
 * Runs a three-page intro in a pager that moves only when the next button is pressed. onCreate
 * fills the page list once, feeds it to the pager and dot indicator, and installs the button
 * handler. The handler works out the target page, swaps and slides the decoration images for it,
 * vibrates when reaching the second page, and from the last page calls openNextScreen.
 * openNextScreen starts the shop for non-premium users or the main screen otherwise, then records
 * in preferences that the intro has run.
 */
package com.rallevik.textureformcpe;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rallevik.textureformcpe.model.IntroItem;
import com.rallevik.textureformcpe.subscription.BillingUtils;
import com.rallevik.textureformcpe.utils.NonSwipeableViewPager;
import com.google.android.material.tabs.TabLayout;

import app.listeners.BaseActivity;
import app.listeners.HideOnAnimationEndListener;
import app.news.IntroPagerAdapter;

import java.util.ArrayList;

public class ActivityOnboard extends BaseActivity {
    public NonSwipeableViewPager viewPager;
    public TabLayout pagerDots;
    public ConstraintLayout nextButton;
    public ImageView arrowImage, torchImage, renderImage;
    public TextView buttonOneTitle;
    /**
     * Filled only when empty, so a second onCreate on the same object does not add the three pages
     * again.
     */
    public final ArrayList<IntroItem> items=new ArrayList<>();
    public IntroItem[] introItems;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_alt);

        Window window = getWindow();
        // Drawing the system bar backgrounds and clearing the translucent flag are both needed for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.black));

        viewPager = findViewById(R.id.view_pager);
        pagerDots = findViewById(R.id.container_pager_dots);
        nextButton = findViewById(R.id.btn_next);
        CardView premiumCard = findViewById(R.id.cardViewPremium);
        arrowImage = findViewById(R.id.ivArrow);
        torchImage = findViewById(R.id.ivTorchObj);
        renderImage = findViewById(R.id.ivRender);
        buttonOneTitle = findViewById(R.id.tvTitleButtonOne);


        if (items.isEmpty()) {
            items.add(new IntroItem(getString(R.string.title_step1), getString(R.string.desc_step1), R.drawable.shp_2));
            items.add(new IntroItem(getString(R.string.title_step2), getString(R.string.desc_step2), R.drawable.intro_2));
            items.add(new IntroItem(getString(R.string.title_step3), getString( R.string.desc_step3), R.drawable.intro_1));

        }
        // The array length is what the click handler compares against to decide when the intro
        // ends.
        introItems = items.toArray(new IntroItem[0]);
        IntroPagerAdapter pagerAdapter = new IntroPagerAdapter(this, introItems);
        viewPager.setAdapter(pagerAdapter);

        // Passing true lets the dots follow later changes to the pager adapter.
        pagerDots.setupWithViewPager(viewPager, true);



        nextButton.setOnClickListener(view -> {
            // The target page: for example, pressing on page 0 gives 1 and on page 2 gives 3.
            int current = viewPager.getCurrentItem() +1;
            // Reached for targets 2 and 3, so the render image is gone from the third page onward.
            if(current>=2){
                renderImage.setVisibility(View.GONE);
                Log.d("DEBUG", "ivRender set to GONE on current >= 2");

            }
            // Third page: the arrow is replaced by the button title reading OK, and the torch
            // slides in from 1000 px left.
            if(current==2){
                arrowImage.setVisibility(View.GONE);
                buttonOneTitle.setVisibility(View.VISIBLE);
                buttonOneTitle.setText(getResources().getString(R.string.ok));
                slideInView(this, torchImage, -1000);
                renderImage.setVisibility(View.GONE);
            }
            // Second page: a 200 ms vibration, the render image slides in from 1000 px right, and
            // the torch is hidden.
            if(current==1){
                // Trigger vibration effect when moving to the second page
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // VibrationEffect exists only from API 26; older devices use the plain
                    // millisecond call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(200);
                    }
                }

                slideInView(this, renderImage, 1000);
                torchImage.setVisibility(View.GONE);
            }
            // With three pages, pressing on page 2 gives 3 and opens the next screen instead of
            // paging past the end.
            if (current == 3 || current >= introItems.length) {
                openNextScreen();
            } else {
                viewPager.setCurrentItem(current);
            }
        });
    }
    /**
     * Makes the view visible and animates translationX from offset to 0 over 1000 ms; a negative
     * offset enters from the left, a positive one from the right.
     */
    public static void slideInView(ActivityOnboard activity, ImageView imageView, int offset) {
        imageView.setVisibility(View.VISIBLE);

        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(imageView, "translationX", offset, 0);
        slideAnimator.setDuration(1000); // Set the duration for the animation

        // The listener is given the same view and runs when the animation ends.
        slideAnimator.addListener(new HideOnAnimationEndListener(imageView));

        slideAnimator.start();
    }

    public final void openNextScreen() {

        Intent intent;
        // The target screen depends on premium status; both intents carry the action "intro".
        if (!BillingUtils.isPremiumUser(this)){
            intent = new Intent(this, ActivityShop.class);
            intent.setAction("intro");
        } else{
            intent = new Intent(this, ActivityMain.class);
            intent.setAction("intro");
        }
        startActivity(intent);

        // The flag is written after the next screen is started; apply saves it asynchronously.
        SharedPreferences sharedPref = getSharedPreferences("MY_PRE", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("PreIntroLaunch", true); // Mark as launched
        editor.apply();
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }


}
