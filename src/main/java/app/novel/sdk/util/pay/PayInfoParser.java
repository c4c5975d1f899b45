/*
 * Turns one JSON string into a small holder, filling in defaults for absent keys. Any parse
 * failure, such as a malformed string, yields null instead of an exception. Keys are read at the
 * top level of the string given, so a caller holding the full pay info must pass its buy_info
 * object.
 */
package app.novel.sdk.util.pay;

import org.json.JSONObject;

/**
 * Price information of a paid chapter or book, and the bonus (coupon) that may pay for it, as the
 * server gives them in JSON.
 */
public class PayInfoParser {
    /** The buy info of the JSON (price_label, count, type, auto_buy_tip, pay_status); null when it is none. */
    public static BuyInfo parseBuyInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            BuyInfo info = new BuyInfo();
            info.priceLabel = object.optString("price_label");
            // An absent count means 1 and an absent type means "chapter". For example,
            // '{"price_label":"5"}' gives count 1, type "chapter" and payStatus 0, so
            // BuyClickListener would open the recharge popup.
            info.count = object.optInt("count", 1);
            info.type = object.optString("type", "chapter");
            info.autoBuyTip = object.optString("auto_buy_tip");
            // optInt also accepts a number held as a string, such as "1".
            info.payStatus = object.optInt("pay_status");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /** The bonus of the JSON (count, desc); null when it is none. */
    public static BonusInfo parseBonusInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            BonusInfo info = new BonusInfo();
            // An absent count gives 0 and an absent desc gives "".
            info.count = object.optInt("count");
            info.desc = object.optString("desc");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Filled only by parseBonusInfo.
     */
    public static class BonusInfo {
        public int count;
        public String desc;
    }

    public static class BuyInfo {
        /** Price text shown before the chapter count. */
        public String priceLabel;
        /** Number of chapters bought. */
        public int count;
        /** "chapter" or "all". */
        public String type;
        /**
         * Empty when the key is absent.
         */
        public String autoBuyTip;
        /** 1 when the balance covers the price; otherwise a recharge is needed. */
        public int payStatus;
    }
}
