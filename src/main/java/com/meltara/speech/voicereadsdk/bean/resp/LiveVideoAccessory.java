/*
 * Serializable wrapper around a live room's goods list; LiveVideoGood is Serializable too, which
 * serializing the list needs.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

import java.io.Serializable;
import java.util.List;

/** The goods shown in a live room. */
public class LiveVideoAccessory implements Serializable {
    private List<LiveVideoGood> accessoryList;

    public List<LiveVideoGood> getAccessoryList() {
        return accessoryList;
    }
}
