/*
 * Two calls for a news ad: setUrl with a uid, then open.
 */
package com.torrino.sjmsdk.control;

public interface NewsAdControl {
    void open();

    void setUrl(String uid);
}
