/*
 * One static flag; volatile, so each write is seen at once by every thread that reads it.
 */
package com.baidu.searchbox.story;

/** The pay and download screen's state that other screens read: while set, the player's catalogue does not refresh. */
public class PayDownloadCoreStoryActivity {
    public static volatile boolean sBlockRefresh;
}
