package com.meltara.speech.voicereadsdk.bean;

/** A server answer that no screen of this build reads. */
public class ScreenshotVerify {
}
