/*
 * Plain fields of the welfare header's user part, with a static getter that reads welfareType from
 * a given instance, which must not be null.
 */
package app.reader.common.model;

/**
 * The welfare header's user part: sign-in state, info lines, button and welfare command.
 */
public class WelfareUserData {
    public boolean isSign;
    public String firstInfoTime;
    public String firstInfoSuffix;
    public String secondInfo;
    public String buttonText;
    public String welfareType;
    public String welfareCommand;

    public static String getWelfareType(WelfareUserData data) {
        return data.welfareType;
    }
}
