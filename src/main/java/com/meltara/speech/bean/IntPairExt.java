/*
 * Adds a third public int field to the two inherited from BaseIntPair.
 */
package com.meltara.speech.bean;

public class IntPairExt extends BaseIntPair {

    public int third;

}
