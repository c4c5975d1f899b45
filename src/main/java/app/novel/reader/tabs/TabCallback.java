package app.novel.reader.tabs;

/** A page of the novel home that its tab bar drives. */
public interface TabCallback {
}
