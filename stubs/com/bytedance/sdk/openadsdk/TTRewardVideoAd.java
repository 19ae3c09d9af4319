// Stand-in for the ad SDK's reward video; the ad service is not rebuilt here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

public class TTRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

        void onSkippedVideo();
    }

    private RewardAdInteractionListener listener;
    private TTAdInteractionListener adInteractionListener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setAdInteractionListener(TTAdInteractionListener listener) {
        this.adInteractionListener = listener;
    }

    /** Plays the video through to its end and grants one reward. */
    public void showRewardVideoAd(Activity activity) {
        // In this stub every callback fires at once on the calling thread and no video opens; the
        // SDK plays the video and reports as playback goes.
        listener.onAdShow();
        listener.onVideoComplete();
        listener.onRewardVerify(true, 1, "reward", 0, "");
        Bundle reward = new Bundle();
        reward.putString("reward_name", "reward");
        reward.putInt("reward_amount", 1);
        reward.putFloat("reward_propose", 1f);
        listener.onRewardArrived(true, 0, reward);
        listener.onAdClose();
    }
}
