/*
 * Keeps one random UUID the same in SharedPreferences and in hidden ".xz.txt" files on external
 * storage. A value found in the files wins and overwrites the preference. If the files are empty,
 * the preference value is written back to them. If both are empty, a new UUID is generated and
 * stored in both. With WRITE_EXTERNAL_STORAGE, three shared-storage files are read; the
 * app-specific Documents file is read only without that permission, but it is also written
 * whenever the shared files get seeded.
 */
package com.meltara.speech.util2;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MinorUuidManager {

    public static String getMinorUuid(Context context) {
        // A file in the app-specific Documents directory, which needs no storage permission.
        List<File> storage1 = Collections.singletonList(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), ".xz.txt"));
        String uuid = "";
        if (PermissionChecker.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            List<File> storageList = Arrays.asList(
                    new File(rootPath, ".xz.txt"),
                    new File(rootPath + File.separator + "Android", ".xz.txt"),
                    new File(rootPath + File.separator + "DCIM", ".xz.txt"));
            uuid = resolveUuid(storageList);
            String localUuid = SpeechPrefs.getPrefs().getString("minor_uuid", "");
            if (!TextUtils.isEmpty(uuid)) {
                // The file value wins, and the preference is rewritten only when it differs.
                if (!TextUtils.equals(uuid, localUuid)) {
                    SharedPreferences.Editor editor = SpeechPrefs.getPrefs().edit();
                    editor.putString("minor_uuid", uuid);
                    editor.apply();
                }
            } else {
                // Files empty but preference set: the preference value is restored into every
                // shared file and into the app-specific file.
                if (!TextUtils.isEmpty(localUuid)) {
                    // 以本地的为准
                    saveUuid(storageList, localUuid);
                    saveUuid(storage1, localUuid);
                    uuid = localUuid;
                } else {
                    // No value anywhere, so a new UUID is generated and saved to the preference
                    // and to all files.
                    uuid = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = SpeechPrefs.getPrefs().edit();
                    editor.putString("minor_uuid", uuid);
                    editor.apply();
                    saveUuid(storageList, uuid);
                    saveUuid(storage1, uuid);
                }
            }
        } else {
            // Without the permission, the same rules apply using only the app-specific file.
            uuid = resolveUuid(storage1);
            String localUuid = SpeechPrefs.getPrefs().getString("minor_uuid", "");
            if (!TextUtils.isEmpty(uuid)) {
                if (!TextUtils.equals(uuid, localUuid)) {
                    SharedPreferences.Editor editor = SpeechPrefs.getPrefs().edit();
                    editor.putString("minor_uuid", uuid);
                    editor.apply();
                }
            } else {
                if (!TextUtils.isEmpty(localUuid)) {
                    // 以本地的为准
                    saveUuid(storage1, localUuid);
                    uuid = localUuid;
                } else {
                    uuid = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = SpeechPrefs.getPrefs().edit();
                    editor.putString("minor_uuid", uuid);
                    editor.apply();
                    saveUuid(storage1, uuid);
                }
            }
        }

        return uuid;
    }


    /**
     * Returns the first non-empty content in list order and rewrites every file whose content
     * differs, missing ones included, so they all end up holding it. It returns "" when no file
     * has content. Example: contents [null, "A", "B"] return "A", and "A" is written into the
     * first and third files. Contents are compared exactly as read, with no trimming.
     */
    public static String resolveUuid(List<File> storageList) {
        List<String> localList = new ArrayList<>(storageList.size());
        String uuid = null;
        for (File file : storageList) {
            String temp = FileUtils.readFileToString(file);
            localList.add(temp);
            if (TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(temp)) {
                uuid = temp;
            }
        }

        if (TextUtils.isEmpty(uuid)) {
            return "";
        }

        for (int i = 0; i < localList.size(); i++) {
            if (!TextUtils.equals(uuid, localList.get(i))) {
                File file = storageList.get(i);
                FileUtils.writeStringToFile(file, uuid, false);
            }
        }

        return uuid;
    }


    /**
     * Overwrites each file with the UUID. A false result from writeStringToFile is ignored.
     */
    public static void saveUuid(List<File> storageList, String uuid) {
        for (int i = 0; i < storageList.size(); i++) {
            File file = storageList.get(i);
            FileUtils.writeStringToFile(file, uuid, false);
        }
    }

}
