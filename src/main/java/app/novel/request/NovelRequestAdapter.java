/*
 * Null-tolerant view of a NovelRequest: each getter returns the request's own field, or false or
 * null when no request is held, and setExtra writes through to the wrapped request. Because the
 * request itself is kept, later changes to it show through the adapter.
 */
package app.novel.request;

import android.net.Uri;

import java.util.HashMap;

import org.json.JSONObject;

import app.reader.ServiceBase;
import app.sdk.reader.router.NovelRequest;

public class NovelRequestAdapter implements ServiceBase {
    
    public NovelRequest request;
    
    public NovelRequestAdapter(NovelRequest request) {
        this.request = request;
    }
    
    public boolean isEnabled() {
        return request != null ? request.enabled : false;
    }
    
    public HashMap<String, String> getHeaders() {
        return request != null ? request.headers : null;
    }
    
    public String getUrl() {
        return request != null ? request.url : null;
    }
    
    public String queryOption(final String key) {
        return request != null ? request.queryOption(key) : null;
    }
    
    public Uri getUri() {
        return request != null ? request.uri : null;
    }
    
    /**
     * With no request held the extra is dropped, not stored on the adapter.
     */
    public void setExtra(JSONObject extra) {
        if(request != null) {
            request.extra = extra;
        }
    }
}
