package app.listeners;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's AppCompat screens. It adds nothing and declares no final method, since
 * the screens override onCreate, onResume, onPause, onOptionsItemSelected, onActivityResult and
 * onRequestPermissionsResult themselves.
 */
public class BaseActivity extends AppCompatActivity {
}
