/*
 * A web tab whose page is chosen by gender. param() builds the tab's name, url and type before the
 * superclass is constructed, which is why it must be static. MALE gives the name "male"; any other
 * value, null included, gives "female". The gender and the tab host are kept as fields after the
 * super call.
 */
package app.novel.tab;

import android.content.Context;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.discovery.novel.tab.NovelCommonWebTab;
import com.baidu.searchbox.novel.common.ui.bdview.customs.viewpager.BdPagerTabHost;

import novel.core.app.home.tab.page.model.TabParam;
import novel.task.net.NetworkUtils;

/**
 * The book store's page of books for men or for women: the server's "male" or "female" page,
 * which refreshes when pulled down.
 */
public class GenderTab extends NovelCommonWebTab {
    public final NovelHomeActivity.TabGender gender;
    public final BdPagerTabHost tabHost;

    public GenderTab(Context context, NovelHomeActivity.TabGender gender, BdPagerTabHost tabHost) {
        super(context, param(gender));
        this.gender = gender;
        this.tabHost = tabHost;
    }

    public static TabParam param(NovelHomeActivity.TabGender gender) {
        TabParam param = new TabParam();
        param.name = gender == NovelHomeActivity.TabGender.MALE ? "male" : "female";
        // The url is the base URL plus "/male" or "/female", matching the name chosen above.
        param.url = String.format("%s/%s", NetworkUtils.getBaseUrl(), param.name);
        param.type = "2";
        return param;
    }
}
