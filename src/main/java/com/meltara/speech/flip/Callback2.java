/*
 * Declares a single no-argument completion hook, onDone.
 */
package com.meltara.speech.flip;

public interface Callback2 {

    void onDone();

}
