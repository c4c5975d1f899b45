/*
 * Marker type for native express ad control; it declares no methods.
 */
package com.torrino.sjmsdk.control;

public interface NativeExpressAdControl {
}
