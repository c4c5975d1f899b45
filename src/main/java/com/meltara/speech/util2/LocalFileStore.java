/*
 * Keeps one string in a file named .o_a, written to app-private storage and, when write permission
 * is held, also to a .xlx folder on external storage; the two read methods return either copy.
 * join and split turn an id list into a comma-separated string and back.
 */
package com.meltara.speech.util2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalFileStore {

    public static void saveToFiles(Context context, String content) {
        // The external copy is written only with the permission, while the private copy below is
        // written either way; both writes overwrite instead of appending.
        if (PermissionChecker.hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File parentFile = new File(externalPath + File.separator + ".xlx");
            File file = new File(parentFile, ".o_a");
            FileUtils.writeStringToFile(file, content, false);
        }
        File parentFile = context.getFilesDir();
        File file = new File(parentFile, ".o_a");
        FileUtils.writeStringToFile(file, content, false);
    }

    public static String readFromExternal() {
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File parentFile = new File(externalPath + File.separator + ".xlx");
        File file = new File(parentFile, ".o_a");
        return FileUtils.readFileToString(file);
    }

    public static String readFromFiles(Context context) {
        File file = new File(context.getFilesDir(), ".o_a");
        return FileUtils.readFileToString(file);
    }

    public static String join(List<String> strings) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            stringBuilder.append(i == 0 ? "" : ",");
            stringBuilder.append(strings.get(i));
        }
        return stringBuilder.toString();
    }

    /**
     * Empty or null input gives an empty list. String.split drops trailing empty items, so "a,b,"
     * gives [a, b], and ids that contain commas do not survive a join and split round trip.
     */
    public static List<String> split(String joinedAdIds) {
        ArrayList<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(joinedAdIds)) {
            result.addAll(Arrays.asList(joinedAdIds.split(",")));
        }
        return result;
    }
}
