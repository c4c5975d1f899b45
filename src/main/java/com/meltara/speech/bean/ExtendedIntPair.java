/*
 * Extends IntPair with four more public int fields, six in all.
 */
package com.meltara.speech.bean;

public class ExtendedIntPair extends IntPair {

    public int third;
    public int fourth;
    public int fifth;
    public int sixth;

}
