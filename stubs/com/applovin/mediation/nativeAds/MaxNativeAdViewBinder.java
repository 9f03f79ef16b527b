// Stand-in for AppLovin MAX's MaxNativeAdViewBinder: the template layout and the ids of its parts.
package com.applovin.mediation.nativeAds;

/**
 * Of these ids, only layoutResId is read by the MaxNativeAdView stub, which inflates that layout;
 * the part ids are stored but never bound to ad content, unlike AppLovin MAX, which fills those
 * views from the loaded ad.
 */
public class MaxNativeAdViewBinder {
    public final int layoutResId;
    public final int titleTextViewId;
    public final int bodyTextViewId;
    public final int advertiserTextViewId;
    public final int iconImageViewId;
    public final int mediaContentViewGroupId;
    public final int optionsContentViewGroupId;
    public final int callToActionButtonId;

    private MaxNativeAdViewBinder(Builder b) {
        this.layoutResId = b.layoutResId;
        this.titleTextViewId = b.titleTextViewId;
        this.bodyTextViewId = b.bodyTextViewId;
        this.advertiserTextViewId = b.advertiserTextViewId;
        this.iconImageViewId = b.iconImageViewId;
        this.mediaContentViewGroupId = b.mediaContentViewGroupId;
        this.optionsContentViewGroupId = b.optionsContentViewGroupId;
        this.callToActionButtonId = b.callToActionButtonId;
    }

    public static class Builder {
        private final int layoutResId;
        private int titleTextViewId;
        private int bodyTextViewId;
        private int advertiserTextViewId;
        private int iconImageViewId;
        private int mediaContentViewGroupId;
        private int optionsContentViewGroupId;
        private int callToActionButtonId;

        public Builder(int layoutResId) {
            this.layoutResId = layoutResId;
        }

        public Builder setTitleTextViewId(int id) {
            this.titleTextViewId = id;
            return this;
        }

        public Builder setBodyTextViewId(int id) {
            this.bodyTextViewId = id;
            return this;
        }

        public Builder setAdvertiserTextViewId(int id) {
            this.advertiserTextViewId = id;
            return this;
        }

        public Builder setIconImageViewId(int id) {
            this.iconImageViewId = id;
            return this;
        }

        public Builder setMediaContentViewGroupId(int id) {
            this.mediaContentViewGroupId = id;
            return this;
        }

        public Builder setOptionsContentViewGroupId(int id) {
            this.optionsContentViewGroupId = id;
            return this;
        }

        public Builder setCallToActionButtonId(int id) {
            this.callToActionButtonId = id;
            return this;
        }

        public MaxNativeAdViewBinder build() {
            return new MaxNativeAdViewBinder(this);
        }
    }
}
