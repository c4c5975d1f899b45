/*
 * A title-less dialog over the activity, whose whole content is the given view.
 */
package com.torrino.sjmdsp.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * A dialog that shows an ad view.
 */
public class ShowImageDialog extends Dialog {
    public ShowImageDialog(Activity activity, View view) {
        super(activity);
        // This must come before setContentView, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
    }
}
