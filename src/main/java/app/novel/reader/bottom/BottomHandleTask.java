/*
 * Shows one BottomItem on the shared NovelBottomBar singleton. It loads the item's text, binds the
 * icon and colors through a BottomInfo, and records the task id that click stats use. It then
 * requests an animated type-2 show.
 */
package app.novel.reader.bottom;

import android.text.TextUtils;

import app.novel.sdk.common.model.BottomInfo;
import app.novel.sdk.reader.view.NovelLog;

public class BottomHandleTask implements Runnable {

    public final BottomItem item;

    public BottomHandleTask(BottomDataStore store, BottomItem item){
        this.item = item;
    }

    @Override
    public void run() {
        if (item == null){
            return;
        }
        String bottomStr = item.text;
        NovelLog.debug("NovelCommonActUtils", "handleReaderBottom, bottomStr =  " + bottomStr);
        NovelBottomBar bottom = NovelBottomBar.getInstance();
        if (!TextUtils.isEmpty(bottomStr)) {
            bottom.loadData(bottomStr);
        }

        BottomInfo info = new BottomInfo(item.icon,item.icon,item.color,item.colorNight,null);
        NovelBottomBar.getInstance().bindData(info);
        bottom.taskId = item.taskId;
        // Type 2 is the only show type that plays the icon animations in ShowBottomTask.
        bottom.showBottom(2, true, "");
    }
}
