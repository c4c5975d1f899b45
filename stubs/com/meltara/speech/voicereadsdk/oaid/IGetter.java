// Stand-in for the device OAID (advertising id) library the voice-read SDK bundles: the id comes
// from the phone maker's service, which this machine has not got. See impl/OAIDFactory.
package com.meltara.speech.voicereadsdk.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
