package app.data;

import com.google.firebase.firestore.FirebaseFirestore;
import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.model.DownloadCountModel;

/**
 * Stores a user's download counts as the Firestore document users/{uid}.
 */
public class DownloadCountStore {
    public void save(ActivityContentDetails details, DownloadCountModel model, String uid) {
        FirebaseFirestore.getInstance().collection("users").document(uid).set(model);
    }
}
