/*
 * Same results map under util; it adds nothing to bidding's.
 */
package com.torrino.sjmsdk.util;

public class AdResultsMap extends com.torrino.sjmsdk.bidding.AdResultsMap {
}
