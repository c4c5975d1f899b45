/*
 * Every method ends in ActivityHolder.onEvent with "novel" and the page "afd", filling the other
 * slots differently. The session id is made once, when the class loads, from a random UUID.
 */
package novel.ad;

import java.util.UUID;

import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.app.business.ad.type.AdDetailType;
import novel.sdk.app.business.ad.type.AdShelfItemType;
import novel.sdk.app.business.ad.type.AdShowAction;

/**
 * Statistics of the SDK's own ads (page "afd"): each call sends one event.
 */
public class AdTracker {
    static final String SESSION_ID = UUID.randomUUID().toString();

    /** The id of this run of the SDK, which ties its ad events together. */
    public static String getSessionId() {
        return SESSION_ID;
    }

    public static void track(String type, String value) {
        // Type and value fill the action and value slots; the rest are null.
        ActivityHolder.onEvent("novel", type, "afd", value, null, null, null);
    }

    /** A show of the entrance of that kind, with its picture. */
    public static void track(AdDetailType detailType, String iconUrl) {
        // The show action is fixed; the entrance kind's value and the picture fill the next two
        // slots.
        ActivityHolder.onEvent("novel", "show", "afd", detailType.value, iconUrl, null, null);
    }

    public static void track(AdShowAction action, AdDetailType detailType, AdShelfItemType itemType, String sessionId,
            String dayMode, String adMode, String isRecall, String isClick) {
        // The last slot packs four flags into one comma-separated string, such as
        // day=1,mode=a,recall=0,click=1 for those inputs. A null input appears as the word null.
        ActivityHolder.onEvent("novel", action.value, "afd", detailType.value, itemType.value, sessionId,
                "day=" + dayMode + ",mode=" + adMode + ",recall=" + isRecall + ",click=" + isClick);
    }
}
