package repository;

import android.app.Activity;

import com.google.firebase.firestore.FirebaseFirestore;
import com.rallevik.textureformcpe.ActivityContentDetails;

import app.listeners.NewsDetailsCallback;

/**
 * Keeps the signed-in user's download counts (the Firestore document users/{uid}) in step with a
 * download: NewsDetailsCallback counts it and saves the document.
 */
public class UserRepository {

    public void syncUser(Activity activity, ActivityContentDetails details, String uid) {
        FirebaseFirestore.getInstance()
                .collection("users")
                .document(uid)
                .get()
                .addOnSuccessListener(activity, new NewsDetailsCallback(details))
                .addOnFailureListener(activity, new UserLoadFailureListener());
    }
}
