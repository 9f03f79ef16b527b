/*
 * Configuration holder filled from JSON keys sub_sku and is_trial_active, giving the subscription
 * SKU and whether a trial is active.
 */
package com.rallevik.textureformcpe.model;

import com.google.gson.annotations.SerializedName;

public class ConfigApp {
    @SerializedName("sub_sku")
    public String sku;
    @SerializedName("is_trial_active")
    public boolean trial;

    public ConfigApp(String sku, boolean trial) {
        this.sku = sku;
        this.trial = trial;
    }

    public String getSku() {
        return sku;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }
}
