/*
 * Read-only login reply; SpeechVoiceManager.init hands the whole object to
 * SpeechPrefs.saveLoginResult, and besides the token and branding it carries a new-user flag and a
 * trackId.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/** The SDK's sign-in: the user's token and the host app's name and logo. */
public class LoginResult {
    private String token;
    private boolean newUser;
    private String trackId;
    private String resourceName;
    private String resourceLogo;

    public String getToken() {
        return token;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceLogo() {
        return resourceLogo;
    }
}
