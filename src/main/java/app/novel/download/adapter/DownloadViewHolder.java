/*
 * Creates rows for the download adapter. Each holder keeps the inflated view and, for chapter
 * rows, a DownloadItemRenderer bound to the adapter and that view.
 */
package app.novel.download.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.novel.view.activity.NovelDownloadListActivity;
import com.example.novelaarmerge.R;

import novel.core.base.business.download.list.render.DownloadItemRenderer;

/** A row of the download list and its renderer; the footer (viewType 3) has none. */
public class DownloadViewHolder extends RecyclerView.ViewHolder {
    public final DownloadItemRenderer renderer;

    public DownloadViewHolder(View itemView, DownloadItemRenderer renderer) {
        super(itemView);
        this.renderer = renderer;
    }

    public static DownloadViewHolder create(NovelDownloadListActivity activity, NovelDownloadListAdapter adapter,
            LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The footer's renderer is null, so code that binds holders has to check renderer before
        // using it.
        if (viewType == 3) {
            return new DownloadViewHolder(inflater.inflate(R.layout.novel_download_list_footer, parent, false), null);
        }
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View row = inflater.inflate(R.layout.novel_download_list_item, parent, false);
        return new DownloadViewHolder(row, new DownloadItemRenderer(adapter, row));
    }
}
