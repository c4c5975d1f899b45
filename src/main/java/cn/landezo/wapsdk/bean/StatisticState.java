/*
 * Pairs a distribution ID with a URL. It has no setters, but both fields are public and can still
 * be reassigned directly.
 */
package cn.landezo.wapsdk.bean;

public class StatisticState {
    public String distributionId;
    public String url;

    public StatisticState( String distributionId, String url ) {
        this.distributionId = distributionId;
        this.url = url;
    }

    public String getDistributionId() {
        return distributionId;
    }

    public String getUrl() {
        return url;
    }
}
