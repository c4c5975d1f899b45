// Stand-in for the Oneway ad SDK (an ad service, not served): an error's kind; the placeholder ads
// make none.
package mobi.oneway.export.enums;

/**
 * With no constants, only null can stand for an error here, unlike the SDK's enum.
 */
public enum OnewaySdkError {
}
