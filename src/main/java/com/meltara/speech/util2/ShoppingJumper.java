/*
 * Sends the user to a shopping target. For link type 2 it copies the link value to the clipboard
 * and launches the first installed app from packageList; for other types it opens the link value
 * as a URI. On any failure it reports the logId, shows the failure toast, tracks an event and
 * falls back to the store page of the first listed package.
 */
package com.meltara.speech.util2;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meltara.speech.api.ApiClient;
import com.meltara.speech.api.EventTracker;
import com.meltara.speech.net.EmptyCallback;

import java.util.Collections;
import java.util.List;

public class ShoppingJumper {

    public static void jumpToShop(Context context, String logId, int linkType, String linkValue, List<String> packageList, String failedToastMessage) {
        try {
            if (linkType == 2) {
                String destPackageName = "";
                // Packages are tried in list order; if none has a launch intent, destPackageName
                // stays empty, the launch intent is null and the failure lands in the catch block
                // below.
                for (String packageName : packageList) {
                    if ((context.getPackageManager().getLaunchIntentForPackage(packageName)) != null) {
                        destPackageName = packageName;
                        break;
                    }
                }
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", linkValue);
                clipboard.setPrimaryClip(clip);
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(destPackageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(linkValue));
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            ApiClient apiClient = ApiClient.Holder.INSTANCE;
            apiClient.apiService.reportShoppingNoInstall(apiClient.createRequestBody(Collections.singletonMap("logId", logId)))
                    .enqueue(new EmptyCallback<>());
            e.printStackTrace();
            ToastUtils.showToast(failedToastMessage);
            EventTracker.track("shopping_no_install");
            if (packageList.size() > 0) {
                openMarket(context, packageList.get(0));
            }
        }
    }

    public static void openMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // ActivityNotFoundException, e.g. when no store app is installed, is swallowed, so the
            // fallback may open nothing.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
