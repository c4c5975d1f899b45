/*
 * One callback, pause, for objects following the host's lifecycle.
 */
package com.torrino.sjmsdk.lifecycle;

public interface LifecycleAware {
    void pause();
}
