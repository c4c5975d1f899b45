package app.reader.control;

/** The reading aloud of the open book, as the reader holds it. */
public interface VoiceTask {
}
