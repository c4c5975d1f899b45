/*
 * Inflates the content item layout and keeps its TextPageView. On each bind it hands the ItemData
 * to that view and logs the position and chapter index.
 */
package app.reader.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.baidu.searchbox.reader.litereader.view.TextPageView;
import com.example.novelaarmerge.R;

import app.novel.sdk.reader.view.NovelLog;

import app.reader.page.model.ItemData;

public class ChapterTitleViewHolder extends BaseViewHolder {

    public TextPageView textView;

    public ChapterTitleViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.bdreader_itemview_content, parent, false));
        // Looked up once here, so bind only passes the item on.
        textView = (TextPageView) findView(R.id.textPageView);
    }

    @Override
    public void bind(Object object, int position) {
        ItemData itemData = (ItemData) object;
        textView.setTextPage(itemData);
        NovelLog.log("TextPageViewHolder", "bindData: pos:" + position + "-ZLTextPage:" + itemData.chapterIndex);
    }

}
