/*
 * An empty interface; implementing it adds no callbacks.
 */
package com.torrino.sjmsdk.ad.natives;

public interface SjmNativeAdMediaListener {
}
