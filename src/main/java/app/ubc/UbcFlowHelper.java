/*
 * Wraps an analytics Flow so that values sent through it carry the host package, app id and SDK
 * version. The constructor seeds the flow with just these three keys; putCommonParams and
 * sendWithDuration add them to a map or a JSON string and keep any value the caller already set.
 * Unlike the event reporter, the keys go at the top level, not under ext. A null flow turns every
 * method into a no-op.
 */
package app.ubc;

import android.text.TextUtils;

import com.baidu.ubc.Flow;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.reader.ServiceBase;
import novel.sdk.core.host.init.SearchBoxManager;

public class UbcFlowHelper implements ServiceBase {
    
    public Flow flow;
    
    public UbcFlowHelper(Flow flow) {
        this.flow = flow;
        // A null flow skips seeding, and every later method checks the same field.
        if (flow != null) {
            String value = appendCommonParams("");
            this.flow.setValue(value);
        }
    }
    
    public void putCommonParams(HashMap<String, String> params) {
        if (flow != null) {
            
            // A null map is replaced, so the flow gets a map holding only the three common keys.
            if (params == null) {
                params = new HashMap<>();
            }
            
            // Keys the caller already set win; the missing ones are added to the caller's own map,
            // which is changed in place.
            if (!params.containsKey("union_pakagename")) {
                params.put("union_pakagename", SearchBoxManager.hostPackage);
            }
            if (!params.containsKey("union_appsid")) {
                params.put("union_appsid", SearchBoxManager.appsid);
            }
            if (!params.containsKey("union_sdkver")) {
                params.put("union_sdkver", SearchBoxManager.sdkVersion);
            }
            
            flow.setValue(params);
        }
    }
    
    public final String appendCommonParams(String value) {
        try {
            // Empty or null input yields an object holding only the three common keys.
            if (TextUtils.isEmpty(value)) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("union_pakagename", SearchBoxManager.hostPackage);
                jsonObject.put("union_appsid", SearchBoxManager.appsid);
                jsonObject.put("union_sdkver", SearchBoxManager.sdkVersion);
                value = jsonObject.toString();
            } else {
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
                } else {
                    jsonObject = new JSONObject();
                    jsonObject.put("content", value);
                }
                if (!jsonObject.has("union_pakagename")) {
                    jsonObject.put("union_pakagename", SearchBoxManager.hostPackage);
                }
                if (!jsonObject.has("union_appsid")) {
                    jsonObject.put("union_appsid", SearchBoxManager.appsid);
                }
                if (!jsonObject.has("union_sdkver")) {
                    jsonObject.put("union_sdkver", SearchBoxManager.sdkVersion);
                }
                value = jsonObject.toString();
            }
        } catch (Exception e) {
            // On failure the input string is returned unchanged, because value is reassigned only
            // once the object is complete.
            e.printStackTrace();
        }
        return value;
    }
    
    /**
     * The common keys are merged first, so the flow records the caller's value plus those keys
     * together with its duration.
     */
    public void sendWithDuration(String value) {
        if (flow != null) {
            value = appendCommonParams(value);
            
            flow.setValueWithDuration(value);
        }
    }
    
    public void end() {
        if (flow != null) {
            flow.end();
        }
    }
}
