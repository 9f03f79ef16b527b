/*
 * Lowers the details screen's shared count by one per click and shows the new value through
 * updateCount.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.rallevik.textureformcpe.ActivityContentDetails;

public final class DecrementClickListener implements View.OnClickListener {
    public final ActivityContentDetails details;
    public final TextView countView;

    @Override
    public final void onClick(View view) {
        ActivityContentDetails activity = this.details;
        int current = activity.count;
        // Only values above 10 are lowered. So 11 becomes 10, and a click at 10 changes neither
        // the count nor the text.
        if (current > 10) {
            activity.count = current - 1;
            ActivityContentDetails.updateCount(activity, countView, activity.count);
        }
    }

    public DecrementClickListener(ActivityContentDetails details, TextView countView) {
        this.details = details;
        this.countView = countView;
    }
}
