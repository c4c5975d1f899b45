/*
 * Shows feedback after a book is added to the shelf: either a one-time full-screen guide dialog in
 * NovelFloatGuideActivity, or a toast whose button runs GotoBookshelfAction. Both static methods
 * read and set the same flag, key_add_to_book_shelf_success_dialog_showed in the
 * NOVEL_SP_BOOK_SHELF store, so whichever runs first uses up the dialog and later calls fall back.
 * showAddSuccessPrompt also reports a show event for the UI it picks. Legal sources get a fixed
 * novel tag; other sources get the caller's from, page, value, gid and cid.
 */
package novel.bookshelf.reward;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.searchbox.discovery.novel.guide.NovelFloatGuideActivity;

import org.json.JSONException;
import org.json.JSONObject;

import novel.sdk.core.util.CollectionUtils;
import app.novel.reader.ui.data.local.prefs.config.DanmuConfigProvider;
import novel.sdk.core.business.service.config.storage.prefs.impl.PreferenceStore;
import app.novel.reader.ui.widget.toast.NovelToast;

import router.activity.core.launch.ActivityRouter;

public abstract class BookshelfAddPrompt {
    public static void showAddSuccessPrompt(boolean isLegal, String from, String page, String value, String gid, String cid) {
        // A hijacked source whose own alert is still pending gets the toast instead of the dialog.
        boolean shouldShowDialog = false;
        // An empty from is first resolved through CollectionUtils.getStatFrom. So a caller that
        // passes "" with isLegal false still matches when that lookup yields novel_hijack.
        if (!isLegal && "novel_hijack".equals(TextUtils.isEmpty(from) ? CollectionUtils.getStatFrom(isLegal) : from)) {
            SharedPreferences readerPrefs = PreferenceStore.get("NOVEL_SP_READER").prefs;
            // A missing reader store counts the same as the alert flag being unset.
            if (readerPrefs == null || !readerPrefs.getBoolean("key_novel_hijack_add_shelf_alert", false)) {
                shouldShowDialog = true;
            }
        }
        SharedPreferences shelfPrefs = PreferenceStore.get("NOVEL_SP_BOOK_SHELF").prefs;
        // Example: if the shelf flag is unset and shouldShowDialog is false, the dialog is shown.
        // If the flag is already true, or shouldShowDialog is true, the toast is shown.
        if ((shelfPrefs == null || !shelfPrefs.getBoolean("key_add_to_book_shelf_success_dialog_showed", false)) && !shouldShowDialog) {
            // The flag is written before the top-activity check. A call with no activity on top
            // still uses up the one-time dialog and still reports the show event below.
            PreferenceStore.get("NOVEL_SP_BOOK_SHELF").putBoolean("key_add_to_book_shelf_success_dialog_showed", true);
            if (ActivityRouter.getTopActivity() != null) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("isLegal", isLegal);
                    jSONObject.put("ubcFrom", from);
                    jSONObject.put("ubcPage", page);
                    jSONObject.put("ubcValue", value);
                    jSONObject.put("gid", gid);
                    jSONObject.put("cid", cid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(ActivityRouter.getTopActivity(), NovelFloatGuideActivity.class);
                intent.putExtra("guide_type", "add_to_book_shelf_success_dlg");
                intent.putExtra("is_fullscreen", true);
                intent.putExtra("badd_to_book_shelf_success_json", jSONObject.toString());
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(268435456);
                ActivityRouter.getTopActivity().startActivity(intent);
            }
            if (isLegal) {
                ActivityHolder.reportEvent("novel", "show", "addedtoshelf", "popup", null);
            } else {
                if (TextUtils.isEmpty(from)) {
                    from = CollectionUtils.getStatFrom(isLegal);
                }
                ActivityHolder.reportEvent(from, "show", page, "addedtoshelf", value, gid, cid);
            }
        } else {
            // ubcFrom is resolved here for the toast action. The from parameter itself is replaced
            // only in the non-legal report branch below.
            String ubcFrom = !TextUtils.isEmpty(from) ? from : CollectionUtils.getStatFrom(isLegal);
            NovelToast toast = NovelToast.makeText(ActivityRouter.getTopActivity(), "已成功加入书架");
            toast.buttonText = "查看";
            // The setters chain, and the action is set on the object they return.
            // GotoBookshelfAction gets isLegal as its addedToShelf flag, which chooses the form of
            // its click report.
            toast.setStyle(1).setDuration(3).action = new GotoBookshelfAction(isLegal, ubcFrom, page, value, gid, cid);
            toast.showWithAction();
            if (isLegal) {
                ActivityHolder.reportEvent("novel", "show", "addedtoshelf", "toast", null);
            } else {
                if (TextUtils.isEmpty(from)) {
                    from = CollectionUtils.getStatFrom(isLegal);
                }
                ActivityHolder.reportEvent(from, "show", page, "toast", value, gid, cid);
            }
        }
    }

    public static void showAddSuccessGuide(boolean canUseSchemeForGotoShelf) {
        SharedPreferences shelfPrefs = PreferenceStore.get("NOVEL_SP_BOOK_SHELF").prefs;
        // Once the dialog has been shown, DanmuConfigProvider.onAddedToShelf takes over with the
        // same argument and no dialog opens.
        if (shelfPrefs != null && shelfPrefs.getBoolean("key_add_to_book_shelf_success_dialog_showed", false)) {
            DanmuConfigProvider.onAddedToShelf(canUseSchemeForGotoShelf);
            return;
        }
        // The dialog is marked as shown before it is launched, as in showAddSuccessPrompt, so a
        // null top activity still uses it up.
        PreferenceStore.get("NOVEL_SP_BOOK_SHELF").putBoolean("key_add_to_book_shelf_success_dialog_showed", true);
        if (ActivityRouter.getTopActivity() != null) {
            JSONObject jSONObject = new JSONObject();
            try {
                // Only this one key is sent, unlike the six in showAddSuccessPrompt. Its name has
                // Next in it, while the parameter's name does not.
                jSONObject.put("canUseNextSchemeForGotoShelf", canUseSchemeForGotoShelf);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(ActivityRouter.getTopActivity(), NovelFloatGuideActivity.class);
            intent.putExtra("guide_type", "add_to_book_shelf_success_dlg");
            intent.putExtra("is_fullscreen", true);
            intent.putExtra("badd_to_book_shelf_success_json", jSONObject.toString());
            intent.addFlags(268435456);
            ActivityRouter.getTopActivity().startActivity(intent);
        }
    }
}
