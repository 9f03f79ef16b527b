package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.model.DownloadCountModel;

/**
 * Keeps the stored users/{uid} document (null when there is none) as the details screen's
 * download counts, which DownloadClickListener checks.
 */
public final class UserDocumentListener implements OnSuccessListener<DocumentSnapshot> {
    public final ActivityContentDetails details;

    public UserDocumentListener(ActivityContentDetails details) {
        this.details = details;
    }

    @Override
    public void onSuccess(DocumentSnapshot snapshot) {
        details.downloadModel = snapshot.toObject(DownloadCountModel.class);
    }
}
