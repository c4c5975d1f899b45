/*
 * A full-screen activity that reads an ad id from the Intent extra "sjm_adId" and shows the SDK's
 * content-feed ad in main_frame_layout. On Android P and later, the window draws into the display
 * cutout and behind the system bars. Of the SDK callbacks, only errors are logged.
 */
package com.torrino.plugin.adsjmsdk;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.kwad.sdk.api.KsContentPage;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmContentAd;
import com.torrino.sjmsdk.ad.SjmContentAdListener;

public class ContentListActivity extends FragmentActivity {
  
    SjmContentAd contentAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_list);
        // The cutout attribute needs API 28, so the whole block is gated. SHORT_EDGES lets content
        // extend into a cutout on the short edges, and the two flags lay content out behind the
        // system bars while keeping insets stable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();

               attributes.layoutInDisplayCutoutMode=  WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // This is null when the extra is missing, and the null is passed straight to the SDK.
        String adid=getIntent().getStringExtra("sjm_adId");
        Log.d("test","adid="+adid);

        contentAd  = new SjmContentAd(this, new SjmContentAdListener() {

            @Override
            public void onSjmAdError(SjmAdError sjmAdError) {
                Log.d("test","onSjmAdError.error="+sjmAdError.getErrorMsg());
            }

            @Override
            public void onPageEnter(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageResume(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPagePause(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {

            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {

            }
        },adid);
        // Runs after setContentView so that main_frame_layout is already in the hierarchy when the
        // SDK places its content there.
        contentAd.showAd(R.id.main_frame_layout);
        
        
    }
    
}
