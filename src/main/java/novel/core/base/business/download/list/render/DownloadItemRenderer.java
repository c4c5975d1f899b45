/*
 * Finds a row's check box, title and description once in the constructor. bind then refills them
 * for whichever row the list hands over, setting every listener again each time. The check box
 * state is carried by three view flags: selected, activated and enabled. Group rows are numbered
 * by their first chapter's place in the adapter's allItems. Taps go back to the adapter through
 * setGroupSelected, insertGroup, removeGroup or handleItemClick.
 */
package novel.core.base.business.download.list.render;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.novel.download.adapter.NovelDownloadListAdapter;
import novel.core.base.business.download.list.entity.DownloadGroup;
import novel.core.base.business.download.list.entity.DownloadItem;
import novel.core.base.business.download.list.entity.DownloadListItem;
import novel.core.base.business.download.list.manager.DownloadStatus;

/**
 * Shows a row of the download list: a group ("第1-10章", how many of it are checked; a tap opens
 * or closes it, its check box checks or unchecks it all) or a chapter (its title and price; a tap
 * checks or unchecks it). The check box is selected when checked, activated when partly.
 */
public class DownloadItemRenderer {
    public final NovelDownloadListAdapter adapter;
    public final View row;
    public final ImageView check;
    public final TextView title;
    public final TextView desc;

    public DownloadItemRenderer(NovelDownloadListAdapter adapter, View row) {
        this.adapter = adapter;
        this.row = row;
        check = row.findViewById(R.id.iv_check);
        title = row.findViewById(R.id.tv_title);
        desc = row.findViewById(R.id.tv_desc);
    }

    public void bind(final int position, final DownloadListItem item) {
        // All three flags are set on every bind because a recycled view keeps the ones from its
        // last row. Example: a downloaded row is neither selected nor activated, and its box is
        // disabled.
        check.setSelected(item.status == DownloadStatus.STATUS_YES_CHECK);
        check.setActivated(item.status == DownloadStatus.STATUS_PART_CHECK);
        check.setEnabled(item.status != DownloadStatus.STATUS_DOWNLOADED && item.status != DownloadStatus.STATUS_CANT_NOT_CHECK);
        if (item instanceof DownloadGroup) {
            final DownloadGroup group = (DownloadGroup) item;
            // Example: if the group's first chapter is at index 10 of allItems, first is 11 and a
            // 10-chapter group shows 11-20. If that chapter is missing from allItems, indexOf
            // gives -1 and first becomes 0.
            int first = adapter.allItems.indexOf(group.items.get(0)) + 1;
            title.setText(row.getContext().getString(R.string.novel_download_group_title, first, first + group.items.size() - 1));
            // Only chapters that are fully checked are counted, so downloaded or disabled ones add
            // nothing, for example "3/10".
            int checked = 0;
            for (DownloadItem chapter : group.items) {
                checked += chapter.status == DownloadStatus.STATUS_YES_CHECK ? 1 : 0;
            }
            desc.setText(group.status == DownloadStatus.STATUS_DOWNLOADED ? row.getContext().getString(R.string.novel_download_state_downloaded)
                    : row.getContext().getString(R.string.novel_download_group_checked, checked, group.items.size()));
            // A tap checks the whole group unless the group is already fully checked, in which
            // case it unchecks it. A partly checked group therefore becomes fully checked.
            check.setOnClickListener(v -> adapter.setGroupSelected(group, true, group.status != DownloadStatus.STATUS_YES_CHECK));
            // The lambda keeps the position from this bind. The adapter gets that value even if
            // rows above have been inserted or removed since.
            row.setOnClickListener(v -> {
                // expanded is flipped before the adapter call, so the adapter already sees the new
                // state.
                if (group.expanded) {
                    group.expanded = false;
                    adapter.removeGroup(position, group);
                } else {
                    group.expanded = true;
                    adapter.insertGroup(position, group);
                }
            });
        } else {
            final DownloadItem chapter = (DownloadItem) item;
            title.setText(chapter.title);
            // Downloaded takes priority over pay type. Otherwise 2 shows the price, 10 shows
            // whole-book, 4 shows bought, and any other value, 1 included, shows free.
            desc.setText(chapter.status == DownloadStatus.STATUS_DOWNLOADED ? row.getContext().getString(R.string.novel_download_state_downloaded)
                    : chapter.payType == 2 ? row.getContext().getString(R.string.novel_download_price, chapter.price)
                    : chapter.payType == 10 ? row.getContext().getString(R.string.novel_download_whole_buy)
                    : chapter.payType == 4 ? row.getContext().getString(R.string.novel_download_bought)
                    : row.getContext().getString(R.string.novel_download_free));
            // Clears a group's listener that a recycled view may still hold. With the box not
            // clickable, its taps are not consumed and reach the row, so the whole row checks the
            // chapter.
            check.setOnClickListener(null);
            check.setClickable(false);
            row.setOnClickListener(v -> adapter.handleItemClick(chapter));
        }
    }
}
