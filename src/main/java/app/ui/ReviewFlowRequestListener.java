/*
 * Handles completion of a ReviewManager request for ReviewInfo: on success it passes the granted
 * info to launchReviewFlow on the given activity, otherwise it only logs the exception under the
 * ReviewFlow tag.
 */
package app.ui;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * Launches the store's review flow once it is granted; without the store the request fails and
 * nothing more happens.
 */
public final class ReviewFlowRequestListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager manager;
    public final FragmentActivity activity;
    public final Context context;

    public ReviewFlowRequestListener(ReviewManager manager, FragmentActivity activity, Context context) {
        this.manager = manager;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onComplete(@NonNull Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // The launch task's result is not observed, so nothing here learns whether a review
            // was actually left.
            manager.launchReviewFlow(activity, task.getResult());
        } else {
            Log.d("ReviewFlow", "review flow not available: " + task.getException());
        }
    }
}
