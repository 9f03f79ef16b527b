package androidx.constraintlayout.core.state;

import android.util.Log;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * App callback (not ConstraintLayout): logs a consent form that failed to load.
 */
public final class b_2 implements UserMessagingPlatform.OnConsentFormLoadFailureListener {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onConsentFormLoadFailure(FormError error) {
        Log.e("SPLASH_TAG", "Consent form load failed: " + error.getMessage());
    }
}
