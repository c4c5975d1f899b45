/*
 * ReaderUtility.getParams merges this map in before its own recorded entries.
 */
package app.common.util;

import java.util.Map;

/**
 * Hands the host's ext info to the ad requests of the reader.
 */
public interface ExtInfoSource {
    Map<String, String> getExtInfo();
}
