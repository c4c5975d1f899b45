/*
 * A static helper. Each id is the user id, an underscore and a random UUID.
 */
package app.novel.shelfgroup;

import java.util.UUID;

/**
 * Ids of group-store rows.
 */
public class ShelfInfoHelper {
    /**
     * A new row id for the user, unique among all rows.
     */
    public static String removeByTxtId(String uid) {
        // For uid "u1" the result is "u1_" followed by 36 UUID characters; a null uid gives
        // "null_" followed by the UUID.
        return uid + "_" + UUID.randomUUID();
    }
}
