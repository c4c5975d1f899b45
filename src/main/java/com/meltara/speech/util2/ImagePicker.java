/*
 * Opens the system image picker with request code 1, so the result arrives in the activity's
 * onActivityResult. Without write storage permission it shows ErrorDialog instead and starts
 * nothing.
 */
package com.meltara.speech.util2;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.meltara.speech.dialog.ErrorDialog;

public class ImagePicker
{

    public static void openImagePicker(Activity activity) {
        if (!PermissionChecker.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ErrorDialog.create(activity).show();
            return;
        }

        //打开选择图片
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 1);
    }
}
