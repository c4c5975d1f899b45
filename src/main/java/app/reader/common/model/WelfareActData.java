/*
 * Plain fields of the welfare header's activity part, with static getters that read a field from a
 * given instance.
 */
package app.reader.common.model;

/**
 * The welfare header's activity part: text, picture and the command it opens.
 */
public class WelfareActData {
    public String userText;
    public String userCommand;
    public String userType;
    public String pic;

    /**
     * data must not be null.
     */
    public static String getUserCommand(WelfareActData data) {
        return data.userCommand;
    }

    public static String getUserType(WelfareActData data) {
        return data.userType;
    }
}
