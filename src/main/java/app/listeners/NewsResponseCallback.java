/*
 * Handles one page of search results. A body with status success records the total count and
 * appends the news to the adapter. Anything else reports a failure for the page this callback was
 * created with. Network failures of cancelled calls are ignored.
 */
package app.listeners;

import android.view.WindowManager;

import com.rallevik.textureformcpe.ActivitySearch;
import com.rallevik.textureformcpe.connection.response.ResponseNews;
import com.rallevik.textureformcpe.model.News;

import java.util.List;

import app.news.NewsAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class NewsResponseCallback implements Callback<ResponseNews> {
   public final ActivitySearch search;
   public final int page;

   public NewsResponseCallback(ActivitySearch search, int page) {
      this.search = search;
      this.page = page;
   }

   @Override
   public final void onFailure(Call<ResponseNews> call, Throwable error) {
      if(!call.isCanceled()) {
         ActivitySearch.showFailure(this.search, this.page);
      }

   }

   @Override
   public final void onResponse(Call<ResponseNews> call, Response<ResponseNews> response) {
      ResponseNews result = response.body();
      ActivitySearch search = this.search;
      if(result != null && result.status.equals("success")) {
         search.totalCount = result.count_total;
         List<News> news = result.news;
         NewsAdapter adapter = search.adapter;
         // Null placeholder rows are removed first so the insertion range starts right after the
         // real items. For example, 10 items plus a placeholder become 10, and 5 new ones are
         // reported inserted at positions 10 to 14.
         adapter.removeNullItems();
         int itemCount = adapter.getItemCount();
         int size = news.size();
         adapter.items.addAll(news);
         adapter.notifyItemRangeInserted(itemCount, size);
         search.setLoading(false);
         if(adapter.getItemCount() == 0) {
            search.showEmptyState(true);
         }

         search.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      } else {
         ActivitySearch.showFailure(search, this.page);
      }
   }
}
