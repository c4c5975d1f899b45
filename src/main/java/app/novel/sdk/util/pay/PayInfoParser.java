package app.novel.sdk.util.pay;

/**
 * Price information of a paid chapter or book.
 */
public class PayInfoParser {

    public static class BuyInfo {
        /** Price text shown before the chapter count. */
        public String priceLabel;
        /** Number of chapters bought. */
        public int count;
        /** "chapter" or "all". */
        public String type;
        public String autoBuyTip;
        /** 1 when the balance covers the price; otherwise a recharge is needed. */
        public int payStatus;
    }
}
