/*
 * A plain pair of public mutable fields set by the constructor, with no checks.
 */
package app.novel.reader.core.model;

/** The ad-free authorization the dialogs show: its rules, and the seconds of it left. */
public class AuthData {
    public String ruleDesc;
    public int remainTime;

    public AuthData(String ruleDesc, int remainTime) {
        this.ruleDesc = ruleDesc;
        this.remainTime = remainTime;
    }
}
