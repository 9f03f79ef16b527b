/*
 * Keyboard action handler of the search field that runs performSearch on the search action.
 */
package app.listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.rallevik.textureformcpe.ActivitySearch;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final ActivitySearch searchActivity;

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH. Returning true consumes it; other actions return
        // false and keep their default handling.
        if (i == 3) {
            this.searchActivity.performSearch();
            return true;
        }
        return false;
    }

    public SearchEditorActionListener(ActivitySearch activity) {
        this.searchActivity = activity;
    }
}
