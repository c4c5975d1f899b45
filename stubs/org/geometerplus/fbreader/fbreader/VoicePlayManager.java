// Stand-in for the FBReader engine's voice play manager (the e-book engine is not served): the
// modes a text is spoken in.
package org.geometerplus.fbreader.fbreader;

public class VoicePlayManager {
    /** Speak the text at once, before the rest of the page. */
    public static final int j = 1;
}
