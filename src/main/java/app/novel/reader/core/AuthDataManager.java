/*
 * A shared singleton whose data each update replaces with a new object.
 */
package app.novel.reader.core;

import app.novel.reader.core.model.AuthData;
import novel.ad.AdTimeManager;

/** The ad-free authorization's data last told (its rules), with the time left at that moment. */
public class AuthDataManager {
    public static final AuthDataManager INSTANCE = new AuthDataManager();

    /** Null until rules were told. */
    public AuthData data;

    /** Keeps the rules; a null rule keeps the ones told before. */
    public AuthData update(String ruleDesc) {
        // The remain time is read only here, so data ages until the next update; update("A") then
        // update(null) keeps "A" with a fresh time, and a first update(null) stores null rules.
        data = new AuthData(ruleDesc != null ? ruleDesc : data != null ? data.ruleDesc : null,
                AdTimeManager.getInstance().getRemainTime());
        return data;
    }
}
