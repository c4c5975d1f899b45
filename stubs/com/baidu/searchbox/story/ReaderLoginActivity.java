// Stand-in for the host's sign-in (an account service, not rebuilt): the reader's login screen
// answers "not logged in" (RESULT_CANCELED) and closes.
package com.baidu.searchbox.story;

import android.app.Activity;
import android.os.Bundle;

public class ReaderLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
