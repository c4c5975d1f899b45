/*
 * Reads the buy dialog's four texts from one JSON string at construction.
 */
package app.novel.model;

import org.json.JSONObject;

/** The texts of a buy dialog, from its JSON ("title", "desc", "rule_desc", "buy_desc"); malformed JSON leaves them null. */
public class BuyDialogInfo {
    public String title;
    public String desc;
    public String ruleDesc;
    public String buyDesc;

    public BuyDialogInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optString gives an empty string for a missing key. Parsing fails before any
            // assignment, so bad JSON leaves all four fields null together.
            title = object.optString("title");
            desc = object.optString("desc");
            ruleDesc = object.optString("rule_desc");
            buyDesc = object.optString("buy_desc");
        } catch (Exception e) {
            // The layout's texts stay.
        }
    }
}
