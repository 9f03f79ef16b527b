package repository;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed read of a user document.
 */
public class UserLoadFailureListener implements OnFailureListener {

    @Override
    public void onFailure(@NonNull Exception e) {
        Log.w("UserRepository", "user document not loaded", e);
    }
}
