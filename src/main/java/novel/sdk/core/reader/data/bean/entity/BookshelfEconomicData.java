/*
 * A Serializable field bag, so it can be put in an Intent or Bundle; the covers are three fixed
 * slots rather than a list.
 */
package novel.sdk.core.reader.data.bean.entity;

import java.io.Serializable;

/** The texts, covers and VIP link of the shelf's "economic tips" dialog. */
public class BookshelfEconomicData implements Serializable {
    public String title;
    public String desc;
    public String buttonText;
    public String coverUrl1;
    public String coverUrl2;
    public String coverUrl3;
    public int bookCount;
    public String scheme;
}
