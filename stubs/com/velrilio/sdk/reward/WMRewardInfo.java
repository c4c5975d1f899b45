// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// the reward of a finished video.
package com.velrilio.sdk.reward;

public class WMRewardInfo {
}
