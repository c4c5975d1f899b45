/*
 * Puts the comments URL into key_request_url and then lets the detail activity load it; the extra
 * must be set before super.onCreate reads the intent, and a missing gid becomes 0.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Bundle;

import novel.task.net.NetworkUtils;

/**
 * The server's page of a book's comments, for book "gid" by the user "username".
 */
public class DiscoveryNovelCommentActivity extends DiscoveryNovelDetailActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("key_request_url", NetworkUtils.getBaseUrl() + "/comment?gid="
                + getIntent().getLongExtra("gid", 0) + "&username=" + android.net.Uri.encode(getIntent().getStringExtra("username")));
        super.onCreate(savedInstanceState);
    }
}
