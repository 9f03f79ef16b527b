/*
 * Reset button of the filter screen. It sets both the sort and type radio groups to the same
 * selection, id 0, in one click.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivityFilterSearch;

public final class ResetFilterClickListener implements View.OnClickListener {
    public final ActivityFilterSearch filterActivity;

    @Override
    public final void onClick(View view) {
        ActivityFilterSearch activity = this.filterActivity;
        activity.sortGroup.check(0);
        activity.typeGroup.check(0);
    }

    public ResetFilterClickListener(ActivityFilterSearch activity) {
        this.filterActivity = activity;
    }
}
