// Stand-in for the Oneway ad SDK (an ad service, not served): how an ad ended.
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED, ERROR
}
