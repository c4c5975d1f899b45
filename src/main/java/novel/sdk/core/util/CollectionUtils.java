/*
 * Gathers static helpers used across the shelf screens. They cover map and list conversions,
 * merging shelf items that share a gid, intents for the group screens, night-mode window styling,
 * a Lottie start helper and a shared click throttle. The statistics wrappers all end in
 * ActivityHolder.onEvent. State lives in three static fields with no common lock: region,
 * skipDelay (volatile) and lastClickTime. No helper requires any other to be called first.
 */
package novel.sdk.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import novel.bookshelf.reward.ActivityHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.download.db.ParamsProvider;
import app.novel.shelfgroup.ItemData;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupActivity;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupEditActivity;
import com.baidu.searchbox.discovery.novel.shelfgroup.NovelShelfGroupSelectActivity;
import novel.sdk.core.bus.EventCenter;

/**
 * Small helpers of the shelf for lists, maps and views.
 */
public class CollectionUtils {
    /** The region a story-download broadcast last named, for the statistics. */
    public static String region;


    /**
     * Takes the view out of its parent, if it has one.
     */
    public static void removeFromParent(View view) {
        // The parent type is checked because a view can sit under a parent that is not a
        // ViewGroup, such as a window root; null and detached views are ignored.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A new map with every key and value of the given one as text; null gives an empty map.
     */
    public static HashMap<String, String> toStringMap(Map<?, ?> map) {
        HashMap<String, String> result = new HashMap<>();
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                // Keys go through String.valueOf, so a null key becomes "null", but a null value
                // stays null rather than turning into the text "null". Keys that print alike, such
                // as 1 and "1", collide, and the later one in iteration order wins.
                result.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        return result;
    }

    /**
     * The shelf's rows for the given books, in a new list the caller may change: the group rows
     * holding their books, then the books in no group.
     */
    public static List<ItemData> toItemList(List<? extends ItemData> items) {
        // Pure delegation: the grouping itself is done by ParamsProvider.toShelfRows.
        return ParamsProvider.getInstance().toShelfRows(items);
    }

    // shelf-edit's members

    /**
     * The values as text, in the collection's order.
     */
    public static List<String> toStringList(Collection<?> values) {
        List<String> result = new ArrayList<>();
        // The collection must not be null, and null elements become the text "null".
        for (Object value : values) {
            result.add(String.valueOf(value));
        }
        return result;
    }

    /**
     * Opens a shelf group: in edit mode its edit screen, with source 0 when the shared selection is
     * to be kept, otherwise the group's list.
     */
    public static void openBook(Context context, boolean edit, boolean keepSelection, String groupName, String groupKey) {
        Intent intent = new Intent(context, edit ? NovelShelfGroupEditActivity.class : NovelShelfGroupActivity.class);
        intent.putExtra("group_id", groupKey);
        intent.putExtra("group_name", groupName);
        if (edit) {
            // Only the edit screen gets "from": 0 keeps the selection and 1 does not. The list
            // screen never receives it.
            intent.putExtra("from", keepSelection ? 0 : 1);
        }
        context.startActivity(intent);
    }

    // shelf-group-edit's members

    /**
     * Lets the screen take the SDK's events until it unregisters from EventCenter.
     */
    public static void attach(Object subscriber) {
        EventCenter.getInstance().register(subscriber);
    }

    /**
     * Dims the view at night.
     */
    public static void applyNightMode(View view, boolean isNightMode) {
        // Alpha is 0.6 at night and 1.0 by day, and the view's earlier alpha is overwritten either
        // way.
        view.setAlpha(isNightMode ? 0.6f : 1.0f);
    }

    /**
     * Status bar in the current mode: black at night, white with dark icons by day.
     */
    public static void setupWindow(Activity activity, boolean isNightMode) {
        Window window = activity.getWindow();
        // setStatusBarColor needs API 21 and the light-status-bar flag needs API 23.
        window.setStatusBarColor(isNightMode ? Color.BLACK : Color.WHITE);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; other visibility flags already on the decor view
        // are kept.
        decor.setSystemUiVisibility(isNightMode ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Opens a group's list after its edit screen, scrolled to the given position and top.
     */
    public static void openGroupList(Context context, String groupId, String groupName, boolean fromGroupEdit,
            int position, int top) {
        Intent intent = new Intent(context, NovelShelfGroupActivity.class);
        intent.putExtra("group_id", groupId);
        intent.putExtra("group_name", groupName);
        // Position and top let the list screen restore its scroll, and fromGroupEdit is passed on
        // as given.
        intent.putExtra("from_group_edit", fromGroupEdit);
        intent.putExtra("list_current_position", position);
        intent.putExtra("list_current_top", top);
        context.startActivity(intent);
    }

    /**
     * Opens the screen that picks the group the selected books move to.
     */
    public static void openMoveToGroup(Context context) {
        context.startActivity(new Intent(context, NovelShelfGroupSelectActivity.class));
    }

    // shelf-group's members

    /**
     * A download ratio as whole percent text: 0.25 gives "25".
     */
    public static String formatDouble(double ratio) {
        // The cast truncates toward zero, so 0.999 gives "99" and 1.0 gives "100". Nothing clamps
        // the input, so 1.5 gives "150".
        return String.valueOf((int) (ratio * 100));
    }

    /** Whether a button's follow-up (its text refreshed after a tap) is left out. */
    public static volatile boolean skipDelay;

    public static boolean shouldSkipDelay() {
        return skipDelay;
    }

    /** A text for showing: trimmed, "" for none. */
    public static String format(String text) {
        // Trims leading and trailing whitespace, so "  abc " gives "abc".
        return text == null ? "" : text.trim();
    }

    /** Plays the animation of the asset on the view at the speed, repeated that many times (in that mode, when one is given). */
    public static void playLottie(com.airbnb.lottie.LottieAnimationView view, String asset, String imageFolder, float speed,
            int repeatCount, int repeatMode, android.animation.Animator.AnimatorListener listener) {
        view.setImageAssetsFolder(imageFolder);
        view.setAnimation(asset);
        view.setSpeed(speed);
        view.setRepeatCount(repeatCount);
        // Only a positive mode is applied; 0 or less keeps the view's current repeat mode.
        if (repeatMode > 0) {
            view.setRepeatMode(repeatMode);
        }
        if (listener != null) {
            // Listeners accumulate, because each call adds one and never removes earlier ones, so
            // reusing a view also runs the old listeners.
            view.addAnimatorListener(listener);
        }
        view.playAnimation();
    }

    /**
     * Shared by every isFastClick caller, so one button's click can hold back another's. 0 means
     * no click has passed yet.
     */
    public static long lastClickTime;

    /** Sends a statistics event by its id (a UBC id such as "835"). */
    public static void onEvent(String id, String type, String page, String value) {
        // Passes null for from, source and ext, so the event goes out under "novel".
        onEventWithExtra(id, type, page, value, null, null, null);
    }

    public static void onEventWithExtra(String id, String type, String page, String value, String from, String source, String ext) {
        // Arguments are reordered for ActivityHolder.onEvent: from (or "novel"), type, page,
        // value, source, ext, and the id last.
        ActivityHolder.onEvent(from != null ? from : "novel", type, page, value, source, ext, id);
    }

    /**
     * True when the last click that passed was less than interval ms ago; a passing click is
     * remembered.
     */
    public static boolean isFastClick(long interval) {
        long now = android.os.SystemClock.elapsedRealtime();
        // With interval 500, a click that passes at 1000 ms stores 1000. One at 1300 is blocked
        // and leaves 1000 stored, and one at 1600 passes and stores 1600. Blocked clicks do not
        // refresh the time, so steady tapping still gets through once per interval.
        // elapsedRealtime ignores wall-clock changes.
        if (lastClickTime != 0 && now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * The groups of the books kept for the anonymous user: group id to a book gid in it.
     */
    public static HashMap<String, String> getGroupGidMap() {
        HashMap<String, String> map = new HashMap<>();
        // Only rows stored under the user "anonymous" are read.
        for (app.novel.shelfgroup.ShelfItem item : app.download.db.ParamsProvider.getInstance().queryByUid("anonymous")) {
            if (item.groupIds != null) {
                // groupIds is a ";"-separated list, and empty pieces, as from "a;;b", are skipped.
                // A group reached by several books keeps the last gid met: book 1 in "a;b" then
                // book 2 in "b" gives a→1 and b→2.
                for (String groupId : item.groupIds.split(";")) {
                    if (!groupId.isEmpty()) {
                        map.put(groupId, item.gid);
                    }
                }
            }
        }
        return map;
    }

    /**
     * One item per gid, the first met, holding the group ids of all items with that gid.
     */
    public static List<app.novel.shelfgroup.ShelfItem> mergeItems(List<app.novel.shelfgroup.ShelfItem> items) {
        // A LinkedHashMap keeps each gid at the position of its first item.
        Map<String, app.novel.shelfgroup.ShelfItem> byGid = new java.util.LinkedHashMap<>();
        for (app.novel.shelfgroup.ShelfItem item : items) {
            // The first item for a gid is kept and changed in place, so the caller's objects are
            // modified. Later items with that gid are dropped once their group ids are added.
            app.novel.shelfgroup.ShelfItem first = byGid.get(item.gid);
            if (first == null) {
                byGid.put(item.gid, item);
            } else if (item.groupIds != null && !item.groupIds.isEmpty()) {
                for (String groupId : item.groupIds.split(";")) {
                    // For example, a first item "a" and a later "b;a" give "a;b". A null first
                    // with a later "a;b" becomes "a" and then "a;b". The contains check skips ids
                    // already present.
                    if (first.groupIds == null || first.groupIds.isEmpty()) {
                        first.groupIds = groupId;
                    } else if (!java.util.Arrays.asList(first.groupIds.split(";")).contains(groupId)) {
                        first.groupIds = first.groupIds + ";" + groupId;
                    }
                }
            }
        }
        // A new list, so the caller may change it without touching the map.
        return new ArrayList<>(byGid.values());
    }

    // shelf-manager's members

    /**
     * A time in ms as the date and time text of the device's locale.
     */
    public static String formatTime(Context context, long timeMillis) {
        // Formats the date and time in the device's locale and time zone; the input is ms since
        // the epoch.
        return android.text.format.DateUtils.formatDateTime(context, timeMillis,
                android.text.format.DateUtils.FORMAT_SHOW_DATE | android.text.format.DateUtils.FORMAT_SHOW_TIME);
    }

    /** Whether the user is logged in now. */
    public static boolean refreshLoginState() {
        // Nothing is cached: each call reads the login id again, and a null or empty id means
        // logged out.
        return !android.text.TextUtils.isEmpty(novel.core.app.config.AppConfig.getLoginId());
    }

    public static String getStringOrDefault(String value, String defValue) {
        // Only null and "" fall back to the default; a blank "  " is returned as is.
        return android.text.TextUtils.isEmpty(value) ? defValue : value;
    }

    /** A tap on a button of the reader's toolbar. */
    public static void reportToolbarClick(String page, String button) {
        // Sends a click event with only page and button set; the remaining slots are null.
        novel.bookshelf.reward.ActivityHolder.onEvent("novel", "click", page, button, null, null, null);
    }

    public static void reportToolbarShow(String page, String button) {
        // Same shape as reportToolbarClick, with type "show".
        novel.bookshelf.reward.ActivityHolder.onEvent("novel", "show", page, button, null, null, null);
    }

    // shelf-ad's members

    /** The "from" of the SDK's statistics: "novel" inside the novel SDK, else "searchbox". */
    public static String getStatFrom(boolean novel) {
        return novel ? "novel" : "searchbox";
    }

    /** Takes the ad views out of their container. */
    public static void removeAdViews(android.view.ViewGroup container) {
        if (container != null) {
            // Removes every child of the container, not only the ad views; a null container is
            // ignored.
            container.removeAllViews();
        }
    }

    /** The tag an ad's statistics carry: its id, "" without one. */
    public static String getTagForUrl(String adId) {
        return adId == null ? "" : adId;
    }

    /** The statistics page of an ad slot at a shelf position. */
    public static String buildStatPage(String slotId, int position) {
        // Slot "a1" at position 3 gives "shelf_a1_3".
        return "shelf_" + slotId + "_" + position;
    }

    public static String buildStatSource(String slotId) {
        // Slot "a1" gives "shelf_ad_a1".
        return "shelf_ad_" + slotId;
    }

    /** Records that the ad at index was shown. */
    public static void recordShow(int index, String extra) {
        // The index goes out as text in the value slot and extra in the last slot.
        novel.bookshelf.reward.ActivityHolder.onEvent("novel", "show", "shelf_ad", String.valueOf(index), null, null, extra);
    }
}
