/*
 * Adds to a voice task the speaking of a text in an int mode.
 */
package app.reader.control;

/** A voice task that speaks a text in one of the voice player's modes. */
public interface VoiceReader extends VoiceTask {
    void speak(String text, int mode);
}
