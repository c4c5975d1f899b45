/*
 * Six display strings, all public and null until filled.
 */
package com.meltara.speech.voicereadsdk.bean;

/** The texts of the slogan-read page's exit dialog for a new user. */
public class ReadingPageExit {
    public String title;
    public String defaultReward;
    public String tip;
    public String content;
    public String button;
    public String cancelButton;
}
