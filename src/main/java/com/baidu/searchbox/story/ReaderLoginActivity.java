package com.baidu.searchbox.story;

import android.app.Activity;
import android.os.Bundle;

/**
 * Login screen of the reader. Sign-in belongs to the host's account service, which is not part of
 * this project: this stand-in answers "not logged in" (RESULT_CANCELED) and closes.
 */
public class ReaderLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
