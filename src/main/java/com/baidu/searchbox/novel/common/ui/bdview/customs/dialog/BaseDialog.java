/*
 * A Dialog that adds nothing; the theme resource passed in decides its look.
 */
package com.baidu.searchbox.novel.common.ui.bdview.customs.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the novel SDK's dialogs: a plain Dialog shown with the given theme.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
