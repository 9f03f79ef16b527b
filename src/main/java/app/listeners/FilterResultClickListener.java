/*
 * Apply button of the filter screen. It hands the screen's current filter back to the caller under
 * "RESULT_DATA" and closes the screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.rallevik.textureformcpe.ActivityFilterSearch;

public final class FilterResultClickListener implements View.OnClickListener {
    public final ActivityFilterSearch filterActivity;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        ActivityFilterSearch activity = this.filterActivity;
        intent.putExtra("RESULT_DATA", activity.filter);
        // -1 is RESULT_OK, and setResult must run before finish for the caller to receive it.
        activity.setResult(-1, intent);
        activity.finish();
    }

    public FilterResultClickListener(ActivityFilterSearch activity) {
        this.filterActivity = activity;
    }
}
