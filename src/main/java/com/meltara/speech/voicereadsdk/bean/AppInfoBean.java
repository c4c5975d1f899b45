/*
 * A mutable holder for one app's package name, stored as given, null included.
 */
package com.meltara.speech.voicereadsdk.bean;

/** An installed app, by package name. */
public class AppInfoBean {
    public String packageName;

    public AppInfoBean(String packageName) {
        this.packageName = packageName;
    }
}
