/*
 * Same callback under util; it adds nothing to the bidding interface.
 */
package com.torrino.sjmsdk.util;

public interface AdResultCallback extends com.torrino.sjmsdk.bidding.AdResultCallback {
}
