/*
 * Fixed web tab for the category page. Its URL is the base URL plus "/category", processed and
 * wrapped like the other fixed tabs, and its name comes from the "category" config key with a
 * built-in fallback.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.content.Context;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

import novel.core.app.config.AppConfig;
import novel.task.net.NetworkUtils;
import app.reader.ad.AdDelegateHolder;

public class NovelSortTab extends NovelWebTab {

    @Override
    public String getTabUrl() {
        return NovelHomeActivity.wrapUrl(AdDelegateHolder.processUrl(String.format("%s/category", NetworkUtils.getBaseUrl())));
    }

    public NovelSortTab(Context context) {
        super(context);
    }

    @Override
    public String getTabName() {
        return AppConfig.getStringOrDefault("category", "", "分类页面");
    }
}
