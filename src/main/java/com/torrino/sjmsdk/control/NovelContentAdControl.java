/*
 * Marker type for novel content ad control; it declares no methods.
 */
package com.torrino.sjmsdk.control;

public interface NovelContentAdControl {
}
