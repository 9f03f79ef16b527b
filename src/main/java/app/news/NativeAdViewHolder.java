/*
 * Holds the two containers of a native ad row in a RecyclerView, together with the current ad and
 * the loader that produced it; the listeners read and replace nativeAd and adLoader directly.
 * createAdView builds an empty AppLovin MAX native ad view for a placement style by choosing one
 * of five template layouts. Every template is bound to the same set of child view ids, so ad
 * assets land in matching views whichever template is used.
 */
package app.news;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.rallevik.textureformcpe.R;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    /**
     * Mutable and public because the failure listener swaps in a new loader for its retry.
     */
    public MaxNativeAdLoader adLoader;
    public final FrameLayout adContainer;
    public final LinearLayout nativeAdContainer;
    /**
     * The ad currently displayed; it is null until the first successful load and is destroyed
     * through adLoader before being replaced.
     */
    public MaxAd nativeAd;

    public NativeAdViewHolder(View view) {
        super(view);
        // Outer container, made visible alongside adContainer once an ad loads.
        this.nativeAdContainer = view.findViewById(R.id.native_ad_view_container);
        this.adContainer = view.findViewById(R.id.applovin_native_ad_container);
    }

    public static MaxNativeAdView createAdView(Context context, String str) {
        MaxNativeAdViewBinder maxNativeAdViewBinderCreate;
        // Maps the placement style to its template layout; unknown styles use the medium template
        int c;
        // A null style makes this switch throw NullPointerException, because switching on a String
        // calls its hashCode.
        switch (str) {
            case "news":
                c = 0;
                break;
            case "radio":
                c = 1;
                break;
            case "video_large":
                c = 2;
                break;
            case "video_small":
                c = 3;
                break;
            default:
                c = -1;
                break;
        }
        // Example: "radio" gives c = 1 and the radio template. "video_small" gives c = 3, fails
        // every earlier test and reaches the final else. "banner" gives c = -1 and falls into the
        // c != 3 branch, which uses the medium template.
        if (c == 0) {
            maxNativeAdViewBinderCreate = new MaxNativeAdViewBinder.Builder(R.layout.gnt_applovin_news_template_view).setTitleTextViewId(R.id.title_text_view).setBodyTextViewId(R.id.body_text_view).setAdvertiserTextViewId(R.id.advertiser_textView).setIconImageViewId(R.id.icon_image_view).setMediaContentViewGroupId(R.id.media_view_container).setOptionsContentViewGroupId(R.id.ad_options_view).setCallToActionButtonId(R.id.cta_button).build();
        } else if (c == 1) {
            maxNativeAdViewBinderCreate = new MaxNativeAdViewBinder.Builder(R.layout.gnt_applovin_radio_template_view).setTitleTextViewId(R.id.title_text_view).setBodyTextViewId(R.id.body_text_view).setAdvertiserTextViewId(R.id.advertiser_textView).setIconImageViewId(R.id.icon_image_view).setMediaContentViewGroupId(R.id.media_view_container).setOptionsContentViewGroupId(R.id.ad_options_view).setCallToActionButtonId(R.id.cta_button).build();
        } else if (c == 2) {
            maxNativeAdViewBinderCreate = new MaxNativeAdViewBinder.Builder(R.layout.gnt_applovin_video_large_template_view).setTitleTextViewId(R.id.title_text_view).setBodyTextViewId(R.id.body_text_view).setAdvertiserTextViewId(R.id.advertiser_textView).setIconImageViewId(R.id.icon_image_view).setMediaContentViewGroupId(R.id.media_view_container).setOptionsContentViewGroupId(R.id.ad_options_view).setCallToActionButtonId(R.id.cta_button).build();
        } else if (c != 3) {
            maxNativeAdViewBinderCreate = new MaxNativeAdViewBinder.Builder(R.layout.gnt_applovin_medium_template_view).setTitleTextViewId(R.id.title_text_view).setBodyTextViewId(R.id.body_text_view).setAdvertiserTextViewId(R.id.advertiser_textView).setIconImageViewId(R.id.icon_image_view).setMediaContentViewGroupId(R.id.media_view_container).setOptionsContentViewGroupId(R.id.ad_options_view).setCallToActionButtonId(R.id.cta_button).build();
        } else {
            maxNativeAdViewBinderCreate = new MaxNativeAdViewBinder.Builder(R.layout.gnt_applovin_video_small_template_view).setTitleTextViewId(R.id.title_text_view).setBodyTextViewId(R.id.body_text_view).setAdvertiserTextViewId(R.id.advertiser_textView).setIconImageViewId(R.id.icon_image_view).setMediaContentViewGroupId(R.id.media_view_container).setOptionsContentViewGroupId(R.id.ad_options_view).setCallToActionButtonId(R.id.cta_button).build();
        }
        // The binder only names the layout and the view ids; callers pass the returned view to
        // loadAd.
        return new MaxNativeAdView(maxNativeAdViewBinderCreate, context);
    }
}
