/*
 * Holds the danmu input's hint as a chain from config to item to content, with the text at the
 * end.
 */
package novel.app.sdk.business.config.danmu.model;

/** The danmu input's settings: its item's content, the hint the input shows. */
public class DanmuConfig {
    public final Item item;

    public DanmuConfig(String hint) {
        // The hint becomes the item's content text as given, null included.
        item = new Item(hint);
    }

    public static class Item {
        final Content content;

        /**
         * The constructors of Item and Content are package-private, so only this package builds
         * the chain.
         */
        Item(String text) {
            content = new Content(text);
        }

        public Content getContent() {
            return content;
        }
    }

    public static class Content {
        public final String text;

        Content(String text) {
            this.text = text;
        }
    }
}
