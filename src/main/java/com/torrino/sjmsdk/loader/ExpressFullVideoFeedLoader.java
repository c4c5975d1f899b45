/*
 * Marker type for express full video feed loading; no methods.
 */
package com.torrino.sjmsdk.loader;

public interface ExpressFullVideoFeedLoader {
}
