// Stand-in for the UBC analytics SDK (an analytics service, not served): the host's UBC manager
// records each event and each flow it is given, in order, instead of uploading them.
package com.baidu.ubc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UBCManager {
    /** The reference the host's service router keeps the manager under. */
    public static final String SERVICE_REFERENCE = "ubc";

    /** Each event as "id value", each flow's values as "flow id value", and each end as "end id". */
    public final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    public void onEvent(String id, String value) {
        records.add(id + " " + value);
    }

    public Flow beginFlow(String id) {
        return new Flow(this, id);
    }

    /** A flow of the given kind (how its values are kept); the stand-in keeps them all. */
    public Flow beginFlow(String id, int option) {
        return new Flow(this, id);
    }
}
