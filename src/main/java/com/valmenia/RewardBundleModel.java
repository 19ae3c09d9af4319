/*
 * Wraps the Bundle and reads each reward field by its key whenever a getter is called, with no
 * copy of the values.
 */
package com.valmenia;

import android.os.Bundle;

/**
 * The reward that the ad SDK hands to onRewardArrived, read from its Bundle.
 */
public class RewardBundleModel {
    /**
     * A missing key gives Bundle's defaults: null for the two strings, 0 for the ints and 0.0 for
     * the float.
     */
    private final Bundle bundle;

    public RewardBundleModel(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getRewardName() {
        return bundle.getString("reward_name");
    }

    public int getRewardAmount() {
        return bundle.getInt("reward_amount");
    }

    public float getRewardPropose() {
        return bundle.getFloat("reward_propose");
    }

    public int getServerErrorCode() {
        return bundle.getInt("server_error_code");
    }

    public String getServerErrorMsg() {
        return bundle.getString("server_error_msg");
    }
}
