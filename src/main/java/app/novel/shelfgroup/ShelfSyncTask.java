/*
 * Runs only when a user is signed in and the anonymous user has stored items. It walks the
 * group-to-gid map and inserts or merges each found book into the signed-in user's rows with its
 * group id. It then reassigns merged items the user does not yet own, and finally calls updateItem
 * with null for each anonymous item read at the start. All storage goes through the ParamsProvider
 * singleton.
 */
package app.novel.shelfgroup;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.base.util.PreferenceReader;
import app.download.db.ParamsProvider;
import novel.core.app.config.AppConfig;
import novel.sdk.core.util.CollectionUtils;

/**
 * Moves shelf items saved under the anonymous user to the signed-in user.
 */
public final class ShelfSyncTask implements Runnable
{
    public void run()
    {
        String userId = AppConfig.getLoginId();
        if (TextUtils.isEmpty(userId)) {
                return;
        }
        // This first anonymous list is kept for the final loop; after the group pass, a second
        // query reads the anonymous rows again.
        List<ShelfItem> anonymousItems = ParamsProvider.getInstance().queryByUid("anonymous");
        if ((anonymousItems == null) || (anonymousItems.size() == 0)) {
                return;
        }
        // Keys are group ids and values are gids, so each entry attaches one group to one book.
        HashMap<String, String> groupGidMap = CollectionUtils.getGroupGidMap();
        Iterator<String> keyIterator = groupGidMap.keySet().iterator();
        while (keyIterator.hasNext())
        {
                String groupId = keyIterator.next();
                String gid = groupGidMap.get(groupId);
                ShelfItem book = ParamsProvider.getInstance().queryByGid(gid);
                if (book != null)
                {
                        String currentUserId = AppConfig.getLoginId();
                        // Books the signed-in user already owns are skipped.
                        if (!TextUtils.equals(currentUserId, book.uid))
                        {
                                ShelfItem existingItem = ParamsProvider.getInstance().queryByUidAndGid(currentUserId, book.gid);
                                // With no row yet for this user and gid, the book is inserted as a
                                // new row with a fresh item id, the user id and this single group
                                // id.
                                if (existingItem == null)
                                {
                                    book.itemId = ShelfInfoHelper.removeByTxtId(currentUserId);
                                    book.uid = currentUserId;
                                    book.groupIds = groupId;
                                    ParamsProvider.getInstance().insert(book);
                                }
                                else
                                {
                                    // group ids are kept as one ";"-separated string
                                    if (!TextUtils.isEmpty(groupId))
                                    {
                                        // An empty list goes through PreferenceReader.concat with
                                        // a new builder; a non-empty one gets ";" and the id
                                        // appended, so "3" plus "7" gives "3;7".
                                        if (TextUtils.isEmpty(existingItem.groupIds)) {
                                            existingItem.groupIds = (PreferenceReader.concat(new StringBuilder(), existingItem.groupIds, groupId));
                                        } else {
                                            existingItem.groupIds = (existingItem.groupIds + ";" + groupId);
                                        }
                                    }
                                    ParamsProvider.getInstance().update(existingItem);
                                }
                        }
                }
            }
            // The anonymous and user lists are read again after the group pass and combined,
            // anonymous first, before CollectionUtils.mergeItems runs over them.
            ArrayList allItems = new ArrayList();
            List<ShelfItem> anonymousList = ParamsProvider.getInstance().queryByUid("anonymous");
            List<ShelfItem> userList = null;
            if (!TextUtils.isEmpty(AppConfig.getLoginId())) {
                userList = ParamsProvider.getInstance().queryByUid(AppConfig.getLoginId());
            }
            if (anonymousList != null) {
                allItems.addAll(anonymousList);
            }
            if (userList != null) {
                allItems.addAll(userList);
            }
            List<ShelfItem> mergedItems = CollectionUtils.mergeItems(allItems);
            if ((mergedItems != null) && (mergedItems.size() != 0))
            {
                Iterator<ShelfItem> itemIterator = mergedItems.iterator();
                while (itemIterator.hasNext())
                {
                        ShelfItem item = itemIterator.next();
                        String itemGid = item.gid;
                        // An item is handed to the user only when the user has no row for its gid
                        // and does not already own it, so this update never replaces an existing
                        // user row.
                        if ((ParamsProvider.getInstance().queryByUidAndGid(userId, itemGid) == null) && (!TextUtils.equals(userId, item.uid)))
                        {
                                item.uid = userId;
                                ParamsProvider.getInstance().update(item);
                        }
                }
            }
            Iterator<ShelfItem> anonymousIterator = anonymousItems.iterator();
            while (anonymousIterator.hasNext())
            {
                ShelfItem item = anonymousIterator.next();
                // Uses the items captured at the start, so rows written to the anonymous user
                // during this run are not passed here.
                ParamsProvider.getInstance().updateItem(item.uid, item.itemId, null);
            }
    }
}
