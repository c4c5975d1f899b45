package com.baidu.searchbox.noveladapter.fresco;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image view of the novel UI's containers.
 */
public class NovelContainerImageView extends ImageView {
    public NovelContainerImageView(Context context) {
        super(context);
    }
}
