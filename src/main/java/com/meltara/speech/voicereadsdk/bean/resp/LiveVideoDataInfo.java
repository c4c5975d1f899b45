/*
 * Holds one poll reply from a live room: running counters in NumMap, the new comments, the wait
 * before the next poll, and two MD5 strings tied to the goods lists. Every field is read through
 * getters only.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.util.List;

/** A poll of the live room: its counts, the new comments, the next poll's delay, the goods' versions. */
public class LiveVideoDataInfo {
    /**
     * Starts as an empty NumMap, so a reply without counters still yields zeros and null names
     * rather than a null object, unless the answer sets it to null.
     */
    private NumMap numMap = new NumMap();
    private List<ImListDTO> imList;
    /**
     * Defaults to 1000 ms, one second, when the answer gives no other interval.
     */
    private int imPollMilliseconds = 1000;
    private String accessoryMd5;
    private String accessoryBottomMd5;

    public NumMap getNumMap() {
        return numMap;
    }

    public List<ImListDTO> getImList() {
        return imList;
    }

    public int getImPollMilliseconds() {
        return imPollMilliseconds;
    }

    public String getAccessoryMd5() {
        return accessoryMd5;
    }

    public String getAccessoryBottomMd5() {
        return accessoryBottomMd5;
    }

    /**
     * Room counters; the four ints default to 0, and lastUser and lastDownloadUser default to
     * null, when absent.
     */
    public static class NumMap {
        private int upNum;
        private int clickNum;
        private int userNum;
        private String lastUser;
        private int downloadNum;
        private String lastDownloadUser;

        public int getUpNum() {
            return upNum;
        }

        public int getClickNum() {
            return clickNum;
        }

        public int getUserNum() {
            return userNum;
        }

        public String getLastUser() {
            return lastUser;
        }

        public int getDownloadNum() {
            return downloadNum;
        }

        public String getLastDownloadUser() {
            return lastDownloadUser;
        }
    }

    /** A comment: type 1 is a viewer's, others the room's notices. */
    public static class ImListDTO {
        private String msgId;
        private int msgType;
        private String nickname;
        private String msg;

        public String getMsgId() {
            return msgId;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMsg() {
            return msg;
        }
    }
}
