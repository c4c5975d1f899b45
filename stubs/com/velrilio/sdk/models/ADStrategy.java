// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// one network's entry in the SDK's mediation settings.
package com.velrilio.sdk.models;

/**
 * Nothing sets these fields here, so the getters give null, 0 or false, while the SDK fills them
 * from its settings.
 */
public class ADStrategy {
    private String name;
    private int channel_id;
    private int adType;
    private boolean is_custom;
    private String ad_class;
    private String ad_init_class;

    public String getName() {
        return name;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public int getAdType() {
        return adType;
    }

    public boolean getIs_custom() {
        return is_custom;
    }

    public String getAd_class() {
        return ad_class;
    }

    public String getAd_init_class() {
        return ad_init_class;
    }
}
