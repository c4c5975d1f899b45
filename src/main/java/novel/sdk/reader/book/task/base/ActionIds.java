/*
 * Numeric action ids that UrlRequestBase sends as the "actionid" form parameter when
 * addCommonParams is set.
 */
package novel.sdk.reader.book.task.base;

/**
 * Ids of the novel server's actions, sent with the common parameters.
 */
public class ActionIds {
    public static final int ACTION_PRESS = 1520;
    public static final int ACTION_REDIRECT = 1521;
    public static final int ACTION_REWARD_AD = 1522;
    public static final int ACTION_USERNAME = 1524;
}
