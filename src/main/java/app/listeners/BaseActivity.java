package app.listeners;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.AppUtils;

/**
 * Common base of the app's AppCompat screens. It applies the chosen theme before each screen is
 * created and declares no final method, since the screens override onCreate, onResume, onPause,
 * onOptionsItemSelected, onActivityResult and onRequestPermissionsResult themselves.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
    }
}
