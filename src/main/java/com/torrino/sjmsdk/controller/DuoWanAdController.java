/*
 * Marker type for DuoWan ad control; it declares no methods.
 */
package com.torrino.sjmsdk.controller;

public interface DuoWanAdController {
}
