package com.meltara.speech.base;

import android.app.Activity;
import android.os.Bundle;

import com.meltara.speech.dialog.LoadingDialog;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/** The SDK's screens: each is one of ExitHelper's open screens while it lives. */
public class BaseActivity extends Activity {

    public LoadingDialog loadingDialog;
    /** A retried stream plays at once (else it is only prepared). */
    public boolean autoPlay = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SingleAdDetailResult detail = getIntent().getParcelableExtra("data");
        ExitHelper.StatsHelper.INSTANCE.add(this, detail == null ? null : detail.adId);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        super.onDestroy();
        ExitHelper.StatsHelper.INSTANCE.remove(this);
    }
}
