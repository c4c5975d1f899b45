/*
 * Carries a user's identity to ads such as SjmH5Ad. The id, name, avatar and device id are fixed
 * at construction, while userIntegral stays writable afterwards.
 */
package com.torrino.sjmsdk;

public class SjmUser {
    public final String userID;
    public final String userName;
    public final String userAvatar;
    public int userIntegral;
    public final String deviceId;

    public SjmUser(String userID, String userName, String userAvatar, int userIntegral, String deviceId) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.userIntegral = userIntegral;
        this.deviceId = deviceId;
    }
}
