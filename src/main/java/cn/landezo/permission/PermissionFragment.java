/*
 * Handles runtime permission results for request code 1 and ignores every other code. It collects
 * any permission that was not granted. Only when every requested permission was granted does it
 * retry the download that the WapView stored as pending, using the WapView reached through the
 * callback.
 */
package cn.landezo.permission;

import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import cn.landezo.countdown.ViewBinder;
import cn.landezo.wapsdk.WapView;

import java.util.ArrayList;

public class PermissionFragment extends Fragment {

    public PermissionCallback callback;
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                ArrayList<String> deniedList = new ArrayList<>();
                // permissions and grantResults are parallel arrays, so index i in one matches
                // index i in the other.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedList.add(permissions[i]);
                    }
                }
                // The callback must be a ViewBinder; its webView field holds the pending URL and
                // file name.
                ViewBinder binder = (ViewBinder) callback;
                WapView wapView = binder.webView;
                // 权限全部授予后继续之前的下载
                if (deniedList.isEmpty()) {
                    // If any permission was denied, nothing happens and the pending values stay on
                    // the WapView.
                    WapView.downloadFile(wapView, wapView.pendingDownloadUrl, wapView.pendingDownloadFileName);
                }
                break;
        }
    }
}
