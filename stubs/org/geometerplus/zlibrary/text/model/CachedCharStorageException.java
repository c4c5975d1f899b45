// Stand-in for the FBReader engine's text storage failure (the e-book engine is not served):
// thrown when a page's text can no longer be read.
package org.geometerplus.zlibrary.text.model;

public class CachedCharStorageException extends RuntimeException {
    public CachedCharStorageException(String message) {
        super(message);
    }
}
