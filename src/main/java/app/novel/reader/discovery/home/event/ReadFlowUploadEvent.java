package app.novel.reader.discovery.home.event;

/** The reading flow was uploaded: the shelf's header (the user's reading info) is read again. */
public class ReadFlowUploadEvent {
}
