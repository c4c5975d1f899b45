/*
 * Plain data holder for one book or promo entry: text fields start as empty strings, and type and
 * both time fields start at -1, meaning unset.
 */
package novel.task;

public class BookDetail {
    public String title = "";//标题
    public String subtitle = "";//副标题
    public String imageUrl = "";//图片链接
    public int type = -1;
    public String actionUrl = "";
    public String extra = "";
    public String label = "";//角标。
    public String text = "";//文字。
    public long startTime=-1;
    public long endTime=-1;
    public String source="";

    public String getText() {
        return text;
    }
    public String getSource(){
        return source;
    }
}
