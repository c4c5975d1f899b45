/*
 * Error-page holder backed by an ErrorView that fills the list. bind builds a flag value from the
 * item's state and the theme, passes it to setErrorType, and attaches a RetryListener carrying the
 * item and position. The state field is the host that RetryListener reaches through getHost.
 */
package app.reader.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;

import app.common.util.ReaderUtility;
import app.reader.task2.ChapterViewCallback;
import novel.novel.core.util.system.AdDelegateHolder;

import app.novel.reader.lite.view.page.widget.ErrorView;

import app.reader.page.model.ItemData;
import app.reader.page.model.ItemState;

public class ReadyViewHolder extends BaseViewHolder {

    public ChapterViewCallback state;

    @Override
    public void bind(Object object, int position) {
        ItemData itemData = (ItemData) object;
        ErrorView errorView = (ErrorView) itemView;
        // Flags combine by OR: dark theme with UNSHELVE gives 16|4 = 20, and light theme with any
        // other state gives 8|1 = 9.
        int type = ReaderUtility.isDarkTheme() ? 16 : 8;
        if (itemData.state == ItemState.UNSHELVE) {
            type |= 4;
            AdDelegateHolder.report("chapterlost");
            errorView.setErrorType(type);
        } else if (itemData.state == ItemState.CHAPTER_TITLE_HAS_FILTER) {
            // For a filtered chapter title this also calls showChapterFilter on the current
            // activity, if there is one.
            type |= 0x20;
            errorView.setErrorType(type);
            LiteReaderActivity activity = ReaderUtility.getLiteReaderActivity();
            if (activity != null) {
                activity.showChapterFilter();
            }
        } else {
            type |= 1;
            AdDelegateHolder.report("networklost");
            errorView.setErrorType(type);
        }
        // Replaced on every bind, so retries use this bind's item and position.
        errorView.setOnErrorRetryListener(new RetryListener(this, itemData, position));
    }

    public static ChapterViewCallback getHost(ReadyViewHolder holder) {
        return holder.state;
    }

    public ReadyViewHolder(View parent, boolean isAutoOrientation) {
        super(new ErrorView(parent.getContext(), isAutoOrientation));
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        itemView.setLayoutParams(layoutParams);
    }

}
