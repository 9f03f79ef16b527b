/*
 * Retry button on the search screen. It calls loadNews again with the screen's current page value.
 */
package app.listeners;

import android.view.View;

import com.rallevik.textureformcpe.ActivitySearch;

public final class SearchRetryClickListener implements View.OnClickListener {
   public final ActivitySearch search;

   public SearchRetryClickListener(ActivitySearch search) {
      this.search = search;
   }

   @Override
   public final void onClick(View view) {
      ActivitySearch search = this.search;
      search.loadNews(search.page);
   }
}
