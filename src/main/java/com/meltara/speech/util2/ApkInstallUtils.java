/*
 * Checks whether a package is installed and builds or launches the system installer for an APK on
 * disk. installApk checks that the file exists, gets a VIEW intent with the APK MIME type from
 * buildInstallIntent and starts it, printing and ignoring any failure. buildInstallIntent throws
 * when the file is missing. On API 24 and later it exposes the file through the app's FileProvider
 * with URI grants, and on older versions as a plain file URI.
 */
package com.meltara.speech.util2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;

public class ApkInstallUtils {

    /**
     * 判断指定包名的应用是否已安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // A package counts as installed only when it has a launch intent, so an installed package
        // with no launchable activity returns false.
        PackageManager packageManager = context.getPackageManager();
        Intent intent =  packageManager.getLaunchIntentForPackage(packageName);
        return (intent != null);
    }

    public static Intent buildInstallIntent(Context context, String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new RuntimeException(new FileNotFoundException(filePath));
        }
        Intent install = new Intent();
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority is the host package name plus ".SpeechFileProvider". The host manifest
            // must declare a FileProvider with exactly that authority, or getUriForFile fails.
            fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".SpeechFileProvider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        install.setDataAndType(fileUri, "application/vnd.android.package-archive");
        return install;
    }

    public static void installApk(Context context, String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            try {
                // The existence check above stops buildInstallIntent from throwing for a missing
                // file. Other failures, such as no activity handling the intent, are printed and
                // dropped.
                context.startActivity(buildInstallIntent(context, filePath));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

}
