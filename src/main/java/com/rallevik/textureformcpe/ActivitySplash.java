package com.rallevik.textureformcpe;

import android.os.Bundle;

import app.listeners.BaseActivity;

public class ActivitySplash extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch work fills this screen: consent, progress, app-open ad and the next screen.
        super.onCreate(savedInstanceState);
    }
}
