/*
 * Shows a comment after a pay preview, with the config's label and a space before the comment text
 * when a label is set, in the config's colour when one is given.
 */
package com.baidu.searchbox.novel.hudong.comment.widget;

import android.content.Context;
import android.widget.TextView;

import novel.sdk.core.reader.data.book.comment.config.CommentConfig;
import novel.sdk.core.reader.interaction.comment.model.CommentText;

/** A comment shown after the pay preview's text: its label and text. */
public class NovelPayPreviewCommentView extends TextView {
    public NovelPayPreviewCommentView(Context context) {
        super(context);
    }

    public void bindComment(CommentConfig config, CommentText comment) {
        // With no config or no label only the comment text shows; label "Hot" and text "Nice" give
        // "Hot Nice".
        setText(config != null && config.label != null ? config.label + " " + comment.text : comment.text);
        // A colour of 0 keeps the current text colour.
        if (config != null && config.color != 0) {
            setTextColor(config.color);
        }
    }
}
