/*
 * canShow(0) is true, so only negative counts switch the report off; isValid(0) is false.
 */
package com.torrino.sjmsdk.utils;

/** show_count below 0 turns a placement's show report off; an ad count must be positive. */
public class ValidityUtils {
    public static boolean canShow(int showCount) {
        return showCount >= 0;
    }

    public static boolean isValid(int count) {
        return count > 0;
    }
}
