/*
 * Shows a download confirmation dialog. It reads the URL, Content-Disposition, MIME type and
 * length from the fragment arguments, and shows the formatted size and a decoded file name. The OK
 * button passes the URL and name to WapView.downloadFile through the WapView held by the listener,
 * then closes the dialog. Cancel only closes it.
 */
package cn.landezo.download;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import cn.landezo.utils.FileUtils;
import cn.landezo.wapsdk.R;
import cn.landezo.wapsdk.WapView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Matcher;

public class DownloadDialog extends BaseDialog2 {

    public DownloadDialogListener listener;
    public TextView fileNameView;
    public TextView sizeView;
    public Button okButton;
    public Button cancelButton;

    private void startDownload(String url, String filename, View v) {
        if (listener != null) {
            // The listener must be a WapView.DownloadHandler.WapViewDownloadListener, because its
            // listenerHolder.wapView is the view that receives the download.
            WapView.downloadFile(((WapView.DownloadHandler.WapViewDownloadListener) listener).listenerHolder.wapView, url, filename);
        }
        // Runs whether or not a listener is set, so OK always closes the dialog even when nothing
        // is downloaded.
        dismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        fileNameView = view.findViewById(R.id.tv_file_name);
        sizeView = view.findViewById(R.id.tv_size);
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        Bundle args = getArguments();
        if (args != null) {
            String url = args.getString("url");
            String contentDisposition = args.getString("contentDisposition");
            String mimeType = args.getString("mimeType");
            // Bundle.getLong returns 0 when the key is absent, so a missing length is shown as a
            // zero size.
            long contentLength = args.getLong("content_length");
            sizeView.setText(FileUtils.formatFileSize(contentLength));

            // 从Content-Disposition中解析文件名
            String filename = null;
            // Group 2 of the shared pattern is taken as the file name. Any exception from matching
            // is swallowed and leaves filename null, so the guess below takes over.
            if (!TextUtils.isEmpty(contentDisposition)) {
                try {
                    Matcher m = FileUtils.CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
                    if (m.find()) {
                        filename = m.group(2);
                    }
                } catch (Exception e) {
                }
            }

            if (TextUtils.isEmpty(filename)) {
                // Falls back to the platform guess built from the URL, the disposition and the
                // MIME type.
                filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
            }
            String decodedFileName = null;
            try {
                // Decodes percent escapes and '+', so "my%20app+1.apk" becomes "my app 1.apk". A
                // malformed escape throws IllegalArgumentException, and then the raw name is kept
                // unchanged.
                decodedFileName = URLDecoder.decode(filename, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                decodedFileName = "Issue while decoding" + e.getMessage();
            } catch (IllegalArgumentException e) {
                decodedFileName = filename;
            }
            fileNameView.setText(decodedFileName);
            cancelButton.setOnClickListener(v -> onCancelClicked(v));

            // Copied into a local that is never reassigned, so the lambda can capture it.
            String finalFileName = decodedFileName;
            okButton.setOnClickListener(v -> startDownload(url, finalFileName, v));
        }
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    public interface DownloadDialogListener {
    }
}
