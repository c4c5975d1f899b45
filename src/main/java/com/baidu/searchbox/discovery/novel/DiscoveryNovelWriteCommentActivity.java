/*
 * Opens the server's comment-writing page for a book by building that page's request url from the
 * intent's extras and then letting the detail page's own creation run.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Bundle;

import novel.task.net.NetworkUtils;

/**
 * The server's page to write a comment on a book, for book "gid" by the user "username".
 */
public class DiscoveryNovelWriteCommentActivity extends DiscoveryNovelDetailActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Put into the intent before super.onCreate, so the parent's creation already sees
        // key_request_url. An absent gid gives 0; with gid 42 and username "a b" the url ends in
        // /writecomment?gid=42&username=a%20b.
        getIntent().putExtra("key_request_url", NetworkUtils.getBaseUrl() + "/writecomment?gid="
                + getIntent().getLongExtra("gid", 0) + "&username=" + android.net.Uri.encode(getIntent().getStringExtra("username")));
        super.onCreate(savedInstanceState);
    }
}
