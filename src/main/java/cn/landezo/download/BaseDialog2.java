/*
 * Dialog fragment whose view is inflated from wapsdk_dialog_download.
 */
package cn.landezo.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import cn.landezo.wapsdk.R;

/**
 * The download confirm dialog's frame: its layout, wapsdk_dialog_download.
 */
public class BaseDialog2 extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.wapsdk_dialog_download, container, false);
    }
}
