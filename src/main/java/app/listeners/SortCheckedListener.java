/*
 * Makes two sort radio groups behave as one: a check in either group clears the other, and the
 * checked button's id is looked up in sortMap to set the filter's sort order.
 */
package app.listeners;

import android.widget.RadioGroup;

import com.rallevik.textureformcpe.ActivityFilterSearch;
import com.rallevik.textureformcpe.R;
import com.rallevik.textureformcpe.model.SortBy;

public final class SortCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final ActivityFilterSearch activity;

    public SortCheckedListener(ActivityFilterSearch activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // clearCheck reports -1, and returning here keeps a cleared group from overwriting the
        // sort order.
        if (checkedId == -1) return;

        int id = radioGroup.getId();
        ActivityFilterSearch activity = this.activity;
        if (id == R.id.rg_sort_1) {
            // The listener is detached while the other group is cleared and then reattached as
            // activity.sortListener, so the clearing does not call back into this code.
            activity.sortGroup2.setOnCheckedChangeListener(null);
            activity.sortGroup2.clearCheck();
            activity.sortGroup2.setOnCheckedChangeListener(activity.sortListener);
        } else if (id == R.id.rg_sort_2) {
            activity.sortGroup1.setOnCheckedChangeListener(null);
            activity.sortGroup1.clearCheck();
            activity.sortGroup1.setOnCheckedChangeListener(activity.sortListener);
        } else {
            activity.getClass();
        }
        activity.filter.sort_by = (SortBy) activity.sortMap.get(checkedId);

    }
}
