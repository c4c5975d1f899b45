/*
 * Ties the flow layout's tag clicks to one create-group activity, held in a final field set at
 * construction.
 */
package novel.sdk.core.shelf.group.data;

import com.baidu.searchbox.discovery.novel.shelfgroup.NovelGroupFlowLayout;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfCreateGroupActivity;

/**
 * The create-group screen, told of the tag (recommended group) picked in its flow layout.
 */
public class TagClickListener implements NovelGroupFlowLayout.OnTagClickedListener {
    public final NovelShelfCreateGroupActivity activity;

    public TagClickListener(NovelShelfCreateGroupActivity activity) {
        this.activity = activity;
    }
}
