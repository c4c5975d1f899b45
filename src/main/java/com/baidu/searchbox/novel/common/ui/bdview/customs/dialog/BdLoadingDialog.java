/*
 * Shows a waiting dialog in the BdWaitingDialog style; its layout holds one text view, filled from
 * the message field.
 */
package com.baidu.searchbox.novel.common.ui.bdview.customs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.novelaarmerge.R;

public class BdLoadingDialog extends Dialog {
    public String message;

    public BdLoadingDialog(Context context) {
        super(context, R.style.BdWaitingDialog);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_loading_novel_ui_loading_layout);
        ((TextView) findViewById(R.id.message)).setText(this.message);
    }
}
