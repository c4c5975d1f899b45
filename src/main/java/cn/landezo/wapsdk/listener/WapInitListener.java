/*
 * Initialisation callback: success carries nothing, and failure carries only a message.
 */
package cn.landezo.wapsdk.listener;

public interface WapInitListener {
    void onSuccess();

    void onError(String msg);
}
