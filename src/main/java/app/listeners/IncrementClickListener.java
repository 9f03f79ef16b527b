/*
 * Raises the details screen's shared count by one per click and shows the new value through
 * updateCount.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.rallevik.textureformcpe.ActivityContentDetails;

public final class IncrementClickListener implements View.OnClickListener {
    public final ActivityContentDetails details;
    public final TextView countView;

    @Override
    public final void onClick(View view) {
        ActivityContentDetails activity = this.details;
        int current = activity.count;
        // Only values below 20 are raised, so 19 becomes 20 and further clicks change nothing.
        // Together with the decrement listener, clicks move the count only within 10 to 20.
        if (current < 20) {
            activity.count = current + 1;
            ActivityContentDetails.updateCount(activity, countView, activity.count);
        }
    }

    public IncrementClickListener(ActivityContentDetails details, TextView countView) {
        this.details = details;
        this.countView = countView;
    }
}
