/*
 * Base of top-of-page notice views that follow night mode and fill their texts by view id. bind
 * looks up the title, description and button views and sets text only on those that exist and are
 * TextViews. Subclass layouts that lack some of these views still bind without error.
 */
package com.baidu.searchbox.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.novel.common.widget.BaseNovelCustomView;

/**
 * A notice at the top of the reader's page (add to shelf, VIP, monthly pass, a gift, an
 * operation): its title, text and button where its layout has them, in the day or night theme.
 */
public abstract class NovelReaderTopNoticeBaseView extends BaseNovelCustomView {
    public NovelReaderTopNoticeBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean supportNightMode() {
        return true;
    }

    /** Sets the notice's texts where the layout has them, and what its button does. */
    public void bind(CharSequence title, CharSequence desc, CharSequence button, View.OnClickListener listener) {
        setText(com.example.novelaarmerge.R.id.tv_title, title);
        setText(com.example.novelaarmerge.R.id.tv_desc, desc);
        setText(com.example.novelaarmerge.R.id.tv_button, button);
        // The click listener goes on the button view when the layout has one; otherwise it goes on
        // the whole notice, so a notice without a button is tapped as a whole.
        View buttonView = findViewById(com.example.novelaarmerge.R.id.tv_button);
        (buttonView != null ? buttonView : this).setOnClickListener(listener);
    }

    void setText(int id, CharSequence text) {
        View view = findViewById(id);
        // A missing id, or a view that is not a TextView, is skipped without error.
        if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setText(text);
        }
    }
}
