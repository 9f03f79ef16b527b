/*
 * Shows a help screen with one button that opens the intro slider, a green status bar, and a back
 * arrow that closes the screen. onCreate builds the toolbar and the button. onResume builds the
 * toolbar again, so its look is reapplied each time the screen returns to the front. Menu items
 * other than the back arrow only show a short toast with their title.
 */
package com.rallevik.textureformcpe;

import android.graphics.PorterDuff;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.rallevik.textureformcpe.data.ThisApp;

import app.listeners.BaseActivity;
import app.ui.AppUtils;

import java.util.Objects;

public class ActivityHelpAlt extends BaseActivity {
    public static final int initialState = 0;
    public View buttonOne;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_alt);
        setupToolbar();


        // The button is looked up by id and wired only when the layout has it. Its label and icon
        // are child views inside it, which must be a TextView and an ImageView or the casts fail.
        buttonOne = findViewById(R.id.button_1);
        if (buttonOne != null) {
            ((TextView) buttonOne.findViewById(R.id.textProgress_one)).setText(R.string.preview_open);
            ((ImageView) buttonOne.findViewById(R.id.imgProgress_one)).setImageResource(R.drawable.ic_play);
            // The preview is the intro slider.
            buttonOne.setOnClickListener(v -> startActivity(new Intent(this, ActivityIntro.class)));
        }

        ThisApp.getInstance().logScreenEvent(getClass());
    }

    public final void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        setSupportActionBar(toolbar);
        // The navigation icon is tinted white after it is set; SRC_ATOP keeps the icon's shape and
        // replaces its color.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        // The action bar is set and configured a second time with the same values. requireNonNull
        // throws at once if no action bar is attached, rather than failing later on setTitle.
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActionBar supportActionBarAgain = getSupportActionBar();
        Objects.requireNonNull(supportActionBarAgain);
        supportActionBarAgain.setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.setStatusBarColor(this, R.color.colorGreenStatusBar);
        AppUtils.applyStatusBarStyle(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow closes the screen. Either way the item is also handed to the base class,
        // and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), item.getTitle() + " clicked", Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        setupToolbar();
    }
}
