// Stand-in for the GroMore mediation ad SDK (an ad service, not served): the reward of a finished
// video.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean verified;

    public RewardItem(boolean verified) {
        this.verified = verified;
    }

    public boolean rewardVerify() {
        return verified;
    }
}
