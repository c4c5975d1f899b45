package com.meltara.speech.voicereadsdk.bean.resp;

/** A server answer that no screen of this build reads. */
public class UploadVoice {
}
