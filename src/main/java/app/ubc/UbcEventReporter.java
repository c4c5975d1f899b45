/*
 * Reports analytics events and starts flows through a UBCManager service that is looked up lazily.
 * Event payloads are normalized to JSON: a string that is not JSON is wrapped under a content key,
 * and the host package, app id and SDK version are written into the ext object. When the service
 * cannot be found, events are dropped silently and the flow starters return null.
 */
package app.ubc;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.ubc.Flow;
import com.baidu.ubc.UBCManager;

import org.json.JSONException;
import org.json.JSONObject;

import app.reader.ServiceBase;
import novel.sdk.core.host.init.SearchBoxManager;

import platform.runtime.service.router.ActivityRouter;

public class UbcEventReporter implements ServiceBase {
    
    /**
     * Cached after the first successful lookup; stays null while the router has no such service.
     */
    public UBCManager ubcManager;
    
    public void reportEvent(final String eventId, final JSONObject json) {
        // A null payload becomes an empty string, which translateValue passes through unchanged,
        // so the event is sent with an empty value.
        String value = json != null ? json.toString() : "";
        value = translateValue(value);
        
        if (getUbcManager() != null) {
            getUbcManager().onEvent(eventId, value);
        }
    }
    
    public final JSONObject addExtParams(JSONObject json) {
        if (json != null) {
            try {
                JSONObject extJsonObject = null;
                // An existing ext string is parsed; if it is not valid JSON it is replaced by a
                // fresh object, and its old content is lost.
                if (json.has("ext")) {
                    String extValue = json.getString("ext");
                    boolean isValid = true;
                    // This parse only tests validity; the object is parsed again once the string
                    // is known to be valid.
                    try {
                        new JSONObject(extValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        isValid = false;
                    }
                    extJsonObject = isValid ? new JSONObject(extValue) : null;
                    
                    if (extJsonObject == null) {
                        extJsonObject = new JSONObject();
                    }
                } else {
                    extJsonObject = new JSONObject();
                }
                // These three keys overwrite any values already present in ext.
                extJsonObject.put("union_pakagename", SearchBoxManager.hostPackage);
                extJsonObject.put("union_appsid", SearchBoxManager.appsid);
                extJsonObject.put("union_sdkver", SearchBoxManager.sdkVersion);
                json.put("ext", extJsonObject);
            } catch (Exception e) {
                // On failure the same object is returned, possibly with only some of the keys
                // added.
                e.printStackTrace();
                Log.d("TEST", "FUNC translateValue 117 jsonObject = " + json);
            }
        }
        return json;
    }
    
    public final String translateValue(String value) {
        try {
            // Example: "abc" is not JSON, so it becomes {"content":"abc","ext":{the three common
            // keys}}, while {"a":1} keeps a and gains ext.
            if (!TextUtils.isEmpty(value)) {
                boolean isValid = true;
                try {
                    new JSONObject(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                    isValid = false;
                }
                
                JSONObject jsonObject;
                
                if (isValid) {
                    jsonObject = new JSONObject(value);
                }
                else {
                    jsonObject = new JSONObject();
                    jsonObject.put("content", value);
                }
                
                jsonObject = addExtParams(jsonObject);
                if (jsonObject != null) {
                    value = jsonObject.toString();
                }
            }
        } catch (Exception e) {
            // Any failure returns the original string, because value is reassigned only after the
            // object is complete.
            e.printStackTrace();
            Log.d("TEST", "FUNC translateValue 90 value = " + value);
        }
        return value;
    }
    
    /**
     * Returns null when the service is missing; callers must check before using the helper.
     */
    public UbcFlowHelper beginTimedFlow(String flowId, int value) {
        if(getUbcManager() != null) {
            Flow flow = getUbcManager().beginFlow(flowId, value);
            return new UbcFlowHelper(flow);
        }
        return null;
    }
    
    public UbcFlowHelper beginFlow(String flowId) {
        if(getUbcManager() != null) {
            Flow flow = getUbcManager().beginFlow(flowId);
            return new UbcFlowHelper(flow);
        }
        return null;
    }
    
    public final UBCManager getUbcManager() {
        // A failed lookup leaves the field null, so the lookup is tried again on the next call.
        if (ubcManager == null) {
            ubcManager = (UBCManager) ActivityRouter
                .getService(UBCManager.SERVICE_REFERENCE);
        }
        return ubcManager;
    }
}
