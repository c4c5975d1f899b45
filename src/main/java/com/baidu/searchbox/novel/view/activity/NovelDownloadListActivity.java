/*
 * Screen that lists a book's chapters for batch download. onCreate reads the gid and from extras
 * and clears the shared selection in DownloadManager2 unless it is locked. It then wires the list
 * to NovelDownloadListAdapter and loads the book's batch; on success the adapter reloads from that
 * batch. The public methods keep the select-all toggle, group title, pay hint and selection
 * summary in step with the list. startDownload prices the selection with getPayPrice and either
 * refreshes the list at once or saves the selection and opens the pay popup.
 */
package com.baidu.searchbox.novel.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.novelaarmerge.R;

import java.util.ArrayList;

import app.novel.download.adapter.NovelDownloadListAdapter;
import app.novel.pay.popup.PayPopup;
import app.novel.reader.shelf.batch.model.entry.DownloadBatch;
import app.novel.reader.shelf.download.manager.cache.DownloadManager2;
import app.novel.reader.ui.widget.toast.NovelToast;
import app.novel.sdk.store.book.pay.popup.PayManager;
import app.novel.sdk.util.pay.PayInfoParser;
import novel.bookshelf.reward.ActivityHolder;
import novel.core.app.config.AppConfig;
import novel.core.base.business.download.list.entity.DownloadGroup;
import novel.core.base.business.download.list.entity.DownloadItem;
import novel.core.base.business.download.list.manager.DownloadStatus;
import novel.core.base.business.download.page.DownloadListHost;
import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;
import novel.sdk.reader.book.task.base.RequestCallback;

/**
 * The batch download of a book's chapters ("gid"; "from", the page it came from): the chapters in
 * groups, to check by group, by chapter or all; the bottom bar tells the selection and its price.
 * Download fetches the checked chapters; paid ones (by the chapter, or the whole book) are bought
 * first, in the pay popup.
 */
public class NovelDownloadListActivity extends NovelBaseActivity {
    public RecyclerView recyclerView;
    public NovelDownloadListAdapter adapter;
    public String bookId;
    public String fromPage;
    public TextView selectAllView;
    public TextView groupView;
    public TextView selectedView;
    public TextView payHintView;
    public TextView loadingView;
    public TextView downloadButton;

    public static void start(Context context, String gid, String from) {
        Intent intent = new Intent(context, NovelDownloadListActivity.class).putExtra("gid", gid).putExtra("from", from);
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static RecyclerView getRecyclerView(NovelDownloadListActivity activity) {
        return activity.recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before any extra is read or any view is set.
        if (!isAvailable()) {
            finish();
            return;
        }
        bookId = getIntent().getStringExtra("gid");
        // A new list starts with nothing checked, unless a download runs (its selection stays).
        if (!DownloadManager2.isSelectionLocked()) {
            // Only the shared selection list is cleared; selections saved in pendingSelections
            // stay.
            DownloadManager2.selectedItems.clear();
        }
        fromPage = getIntent().getStringExtra("from");
        setContentView(R.layout.novel_download_list_activity);
        selectAllView = findViewById(R.id.tv_select_all);
        groupView = findViewById(R.id.tv_group);
        selectedView = findViewById(R.id.tv_selected);
        payHintView = findViewById(R.id.tv_pay_hint);
        loadingView = findViewById(R.id.tv_loading);
        downloadButton = findViewById(R.id.btn_download);
        recyclerView = findViewById(R.id.rv_download_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NovelDownloadListAdapter(this, recyclerView);
        adapter.host = new DownloadListHost(this);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        // A selected toggle unchecks everything and an unselected one checks everything;
        // setSelectAllStatus then sets its state again from the list.
        selectAllView.setOnClickListener(v -> adapter.setAllStatus(selectAllView.isSelected()
                ? DownloadStatus.STATUS_NO_CHECK : DownloadStatus.STATUS_YES_CHECK, true));
        downloadButton.setOnClickListener(v -> startDownload());
        // Shown before the request so it covers the wait; the failure path hides it and shows a
        // toast.
        showLoading(true);
        DownloadManager2.loadBatch(bookId, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // Results are posted through ActivityHolder before the adapter is touched.
                ActivityHolder.post(() -> adapter.reloadBatch(bookId));
            }

            @Override
            public void onFailure() {
                ActivityHolder.post(() -> {
                    showLoading(false);
                    NovelToast.makeText(NovelDownloadListActivity.this, R.string.novel_download_load_failed).show();
                });
            }
        });
    }

    public String getBookId() {
        return bookId;
    }

    public String getFromPage() {
        return fromPage;
    }

    /** A selection kept for the book is checked again, but not when the reader's setting opened the list at its chapter. */
    public boolean canRestoreSelection() {
        // The match ignores case; a null fromPage allows restoring.
        return !"reader_setting".equalsIgnoreCase(fromPage);
    }

    public void showLoading(boolean loading) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setSelectAllStatus(DownloadStatus status) {
        // Disabled only for STATUS_DOWNLOADED; the selected state is what the click handler in
        // onCreate reads.
        selectAllView.setEnabled(status != DownloadStatus.STATUS_DOWNLOADED);
        selectAllView.setSelected(status == DownloadStatus.STATUS_YES_CHECK);
        selectAllView.setText(status == DownloadStatus.STATUS_YES_CHECK ? R.string.novel_download_unselect_all : R.string.novel_download_select_all);
    }

    /** The group of the chapter the list went to. */
    public void locateGroup(DownloadGroup group) {
        // A null or empty group leaves the title unchanged.
        if (group != null && !group.items.isEmpty()) {
            // Chapter numbers are 1-based positions in the adapter's full list: a first item at
            // index 40 in a group of 20 gives 41 to 60; a first item missing from the list starts
            // the range at 0.
            int first = adapter.allItems.indexOf(group.items.get(0)) + 1;
            groupView.setText(getString(R.string.novel_download_group_title, first, first + group.items.size() - 1));
        }
    }

    /** The paid chapters just checked need buying before they download. */
    public void showPayHint() {
        // Counts payHintItems in DownloadManager2, not the current selection.
        payHintView.setText(getString(R.string.novel_download_pay_hint, DownloadManager2.payHintItems.size()));
        payHintView.setVisibility(View.VISIBLE);
    }

    /** With paid chapters checked the download buys them first. */
    public void onPaidItemChecked() {
        downloadButton.setText(R.string.novel_download_buy_and_download);
    }

    /** The checks changed: the selection is taken from the list anew, and the bottom bar tells it. */
    public void onListChanged() {
        adapter.syncSelectedItems();
    }

    public void updateSelectedItems(ArrayList<DownloadItem> items) {
        // A price above 0 adds the price to the summary and switches the button to buy and
        // download; 5 chapters costing 30 show both numbers.
        int price = getPayPrice(items);
        selectedView.setText(price > 0 ? getString(R.string.novel_download_selected_price, items.size(), price)
                : getString(R.string.novel_download_selected, items.size()));
        downloadButton.setText(price > 0 ? R.string.novel_download_buy_and_download : R.string.novel_download_start);
    }

    /**
     * What the chapters cost: the book's price when one of them is sold only with the whole book,
     * else the prices of those paid by the chapter; free and bought ones cost nothing.
     */
    public int getPayPrice(ArrayList<DownloadItem> items) {
        // Looked up once; without a batch a whole-book chapter makes the price 0.
        DownloadBatch batch = DownloadManager2.getBatch(bookId);
        int price = 0;
        for (DownloadItem item : items) {
            // Returns at the first type-10 chapter and drops the sum so far: chapters priced 5 and
            // 7 (type 2) and then a type-10 chapter give wholePrice, not 12.
            if (item.payType == 10) {
                return batch == null ? 0 : batch.wholePrice;
            }
            // Only type 2 adds its price, so type-2 chapters priced 5 and 7 total 12.
            price += item.payType == 2 ? item.price : 0;
        }
        return price;
    }

    /** Downloads the checked chapters; paid ones are bought first (the selection is kept for the list's return). */
    public void startDownload() {
        // A copy, so later changes to the shared selection do not change what is priced and paid
        // for.
        final ArrayList<DownloadItem> selected = new ArrayList<>(DownloadManager2.getSelectedItems());
        // A locked selection gets the same toast as an empty one.
        if (selected.isEmpty() || DownloadManager2.isSelectionLocked()) {
            NovelToast.makeText(this, R.string.novel_download_select_none).show();
            return;
        }
        int price = getPayPrice(selected);
        // Nothing to pay: the list is refreshed at once, with no popup.
        if (price <= 0) {
            adapter.refreshDownloadList();
            return;
        }
        boolean whole = DownloadManager2.isWholeBuyBook(bookId);
        // Stored under the book id before the popup opens; a successful payment removes it, and an
        // unpaid result leaves it in place.
        DownloadManager2.pendingSelections.put(bookId, selected);
        PayInfoParser.BuyInfo info = new PayInfoParser.BuyInfo();
        // "all" when the book is bought whole, otherwise "chapter"; the same value goes to the pay
        // target.
        info.type = whole ? "all" : "chapter";
        info.priceLabel = getString(whole ? R.string.novel_download_pay_whole : R.string.novel_download_pay_chapters, price);
        for (DownloadItem item : selected) {
            // Adds 1 for each chapter of type 2 or 10, so 3 free, 2 type-2 and 1 type-10 chapters
            // add 3.
            info.count += item.payType == 2 || item.payType == 10 ? 1 : 0;
        }
        // The book id is parsed to long for the pay target before the popup shows.
        PayManager.getInstance().setPayTarget(null, info.type, AppConfig.parseLong(bookId));
        PayPopup.show(downloadButton, info, paid -> {
            if (paid) {
                DownloadManager2.pendingSelections.remove(bookId);
                adapter.refreshDownloadList();
            } else {
                NovelToast.makeText(this, R.string.novel_pay_result_unpaid).show();
            }
        });
    }

    public void onDownloadFinished(int count) {
        NovelToast.makeText(this, getString(R.string.novel_download_finished, count)).show();
        // Refreshes the selection after the toast, so the bottom bar follows the finished
        // chapters.
        onListChanged();
    }
}
