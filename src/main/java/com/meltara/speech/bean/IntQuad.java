/*
 * Adds third and fourth int fields to IntPair's first and second.
 */
package com.meltara.speech.bean;

public class IntQuad extends IntPair {

    public int third;
    public int fourth;
}
