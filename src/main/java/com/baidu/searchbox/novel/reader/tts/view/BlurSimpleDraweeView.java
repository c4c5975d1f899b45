/*
 * Image view that draws its picture at a fixed partial alpha and loads a picture only from a
 * non-null URL string.
 */
package com.baidu.searchbox.novel.reader.tts.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;

/** The player's background: the book's cover, dimmed. */
public class BlurSimpleDraweeView extends NovelContainerImageView {
    public BlurSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 96 of 255, a little over a third of full opacity.
        setImageAlpha(96);
    }

    public void setBlurURI(String url) {
        // A null URL keeps the last picture.
        if (url != null) {
            setImageURI(url);
        }
    }
}
