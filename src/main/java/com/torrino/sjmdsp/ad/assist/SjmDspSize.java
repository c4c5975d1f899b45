/*
 * The width and height that setAdSize sends as request fields.
 */
package com.torrino.sjmdsp.ad.assist;

public class SjmDspSize {
    public int width;
    public int height;

    public SjmDspSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
