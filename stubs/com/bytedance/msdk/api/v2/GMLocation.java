// Stand-in for the GroMore mediation ad SDK (an ad service, not served): a latitude and longitude.
package com.bytedance.msdk.api.v2;

public class GMLocation {
    public double latitude;
    public double longitude;

    public GMLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
