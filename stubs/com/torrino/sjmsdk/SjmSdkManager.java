// Stand-in for the H5 game service (an outside ad service, not reachable here): playGame opens a
// plain page for the game in a dialog; its exit button ends the game.
package com.torrino.sjmsdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SjmSdkManager {
    private static final SjmSdkManager INSTANCE = new SjmSdkManager();
    private Dialog page;

    public static SjmSdkManager instance() {
        return INSTANCE;
    }

    public void playGame(Activity activity, final SjmH5ContentListener listener, final SjmUser user, String adId, String sjmAdId) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("H5 " + adId + " · " + user.userName);
        Button exit = new Button(activity);
        exit.setText(activity.getString(com.torrino.plugin.adsjmsdk.R.string.sjm_h5_exit));
        layout.addView(title);
        layout.addView(exit);
        page = new Dialog(activity);
        page.setContentView(layout);
        exit.setOnClickListener(v -> {
            page.dismiss();
            listener.onGameExit(user);
        });
        page.show();
        listener.onSjmAdLoaded(adId);
    }

    public void onPause(Activity activity) {
        if (page != null && page.isShowing()) {
            page.dismiss();
        }
    }
}
