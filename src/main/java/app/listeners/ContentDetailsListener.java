/*
 * Click handler for the related items on the details screen. It opens another
 * ActivityContentDetails for the tapped item, so the details screen is both the launcher and the
 * target.
 */
package app.listeners;

import android.content.Intent;

import app.news.RelatedNewsAdapter;

import com.rallevik.textureformcpe.ActivityContentDetails;
import com.rallevik.textureformcpe.model.News;

public final class ContentDetailsListener implements RelatedNewsAdapter.OnRelatedClickListener {
    public final ActivityContentDetails details;

    public ContentDetailsListener(ActivityContentDetails details) {
        this.details = details;
    }

    /** Opens the tapped related item in a new details screen. */
    @Override
    public void onRelatedClick(News item) {
        // The item goes under "key.EXTRA_OBJECT", the same key the search results use to open this
        // screen.
        Intent intent = new Intent(details, ActivityContentDetails.class);
        intent.putExtra("key.EXTRA_OBJECT", item);
        details.startActivity(intent);
    }
}
