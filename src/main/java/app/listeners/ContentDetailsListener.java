package app.listeners;

import app.news.RelatedNewsAdapter;

import com.rallevik.textureformcpe.ActivityContentDetails;

/**
 * Holds the details activity for the related-items adapter's click callback.
 */
public final class ContentDetailsListener implements RelatedNewsAdapter.OnRelatedClickListener {
    public final ActivityContentDetails details;

    public ContentDetailsListener(ActivityContentDetails details) {
        this.details = details;
    }
}
