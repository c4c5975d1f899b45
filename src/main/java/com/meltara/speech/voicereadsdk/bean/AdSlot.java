/*
 * A request descriptor whose fields default to empty strings and are set only through Builder.
 * Builder turns null into an empty string, so no getter ever returns null.
 */
package com.meltara.speech.voicereadsdk.bean;

/** The host's ad request: its user and the ad slot (resource) asked for. */
public class AdSlot {
    private String userId = "";
    private String mediaUserId = "";
    private String resourceId = "";
    private String nickname = "";
    private String extra = "";

    public String getUserId() {
        return userId;
    }

    public String getMediaUserId() {
        return mediaUserId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getExtra() {
        return extra;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setUserId(String userId) {
            slot.userId = userId == null ? "" : userId;
            return this;
        }

        public Builder mediaUserId(String mediaUserId) {
            slot.mediaUserId = mediaUserId == null ? "" : mediaUserId;
            return this;
        }

        public Builder resourceId(String resourceId) {
            slot.resourceId = resourceId == null ? "" : resourceId;
            return this;
        }

        /**
         * Returns the same instance each time, so setter calls made on the builder after build
         * change a slot already handed out.
         */
        public AdSlot build() {
            return slot;
        }
    }
}
