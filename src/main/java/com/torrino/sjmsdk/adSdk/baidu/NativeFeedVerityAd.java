/*
 * Shows the first Baidu native feed ad from a request in a dialog with its own layout, which adds
 * an icon and an action button. loadAd sizes the request from the screen: its width minus 160
 * pixels and three fifths of its height. onNativeLoad keeps the first response and reports loaded.
 * showAd fills the title and description, then loads the icon and main image through xUtils, and
 * opens a ShowImageDialog only once the main image arrives. Both the action button and the
 * container are registered with Baidu as click views, so exposure and clicks come from Baidu's
 * interaction listener; the close button dismisses the dialog and reports closed.
 */
package com.torrino.sjmsdk.adSdk.baidu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.torrino.sjmdaly.R;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;
import com.torrino.sjmdsp.view.ShowImageDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class NativeFeedVerityAd extends BaseInterstitialAd implements BaiduNativeManager.FeedAdListener {
    private static final String TAG = NativeFeedVerityAd.class.getSimpleName();
    /**
     * Replaced on each request.
     */
    private BaiduNativeManager nativeManager;
    /**
     * Holds the first response of the latest load; showAd returns while it is null.
     */
    XAdNativeResponse nativeResponse;
    /**
     * Created only when the main image loads, and cleared by the close button.
     */
    ShowImageDialog dialog;
    View adView;
    private boolean loading;
    int adWidth = 300;
    int adHeight = 300;

    public NativeFeedVerityAd(Activity activity, String posId, SjmInterstitialAdListener adListener) {
        super(activity, posId, adListener);
    }


    private void requestAd() {
        loading = true;
        int mScreenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        int height = getActivity().getResources().getDisplayMetrics().heightPixels;
        // A 1080-wide screen gives 1080 - 160 = 920 pixels. The height on a 2340-tall screen is
        // 2340 * 3 / 5 = 1404, since the multiplication comes before the integer division.
        int width = mScreenWidth - 80 * 2;
        // The requested size and the download-confirm policy value are sent to Baidu along with
        // the position id.
        RequestParameters requestParameters = new RequestParameters
                .Builder()
                .downloadAppConfirmPolicy(4)
                .setWidth(width)
                .setHeight(height * 3 / 5)
                .build();
        // 创建BaiduNativeManager，请求广告
        nativeManager = new BaiduNativeManager(getActivity(), posId);
        // Results return to this instance through onNativeLoad, onNativeFail or onNoAd.
        nativeManager.loadFeedAd(requestParameters, this);
    }
    @Override
    public void loadAd() {
        requestAd();

    }

    @Override
    public void showAd(Activity context) {
        Log.d("test", "onShowAd");
        // A show before a successful load returns with no callback.
        if (nativeResponse == null) return;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent; the view is shown only when the dialog is built around it.
        adView = inflater.inflate(R.layout.sjm_bd_feed_native_verity_ad, null, false);
        TextView mTitle = adView.findViewById(R.id.sjm_native_title);
        TextView mText = adView.findViewById(R.id.sjm_native_text);

        ImageView logoIV = adView.findViewById(R.id.sjm_native_icon_image);
        ImageView mImage = adView.findViewById(R.id.sjm_native_main_image);
        ImageButton closeBtn = adView.findViewById(R.id.sjm_button_close);
        Button clickBtn = adView.findViewById(R.id.sjm_inter_btn);
        RelativeLayout nativeAdContainer = adView.findViewById(R.id.sjm_bd_fl);
        // Closing cancels the dialog and clears the field, so a later show builds a new one. It
        // then reports the ad closed.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                dialog = null;
                onAdClosed();
            }
        });
        mTitle.setText(nativeResponse.getTitle());
        mText.setText(nativeResponse.getDesc());

        // Checked after the text is set but before any image request. An empty URL reports 10500
        // and opens no dialog.
        if(TextUtils.isEmpty(nativeResponse.getImageUrl())){
            onSjmAdError(new SjmAdError(10500, "广告素材为空"));
            return ;
        }

        Log.d("test", "nativeExpressAD.getImageUrl()=" + nativeResponse.getImageUrl()+", nativeExpressAD.getAdLogoUrl()="+nativeResponse.getIconUrl());
        // This layout shows the ad's icon URL in place of the Baidu logo.
        x.image().bind(logoIV, nativeResponse.getIconUrl());
        // The dialog depends on this image. A load error reports 10501 and nothing is shown, and a
        // cancelled or finished load is ignored.
        x.image().bind(mImage, nativeResponse.getImageUrl(), new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object o) {
                showImage((Drawable) o);
            }


            public void showImage(Drawable o) {
                // Uses getActivity() rather than the context passed to showAd, though the layout
                // was inflated from that context.
                dialog = new ShowImageDialog(getActivity(), adView);
                dialog.show();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                onSjmAdError(new SjmAdError(10501, "素材加载失败"));
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

        // Both the action button and the container are passed as click views, so either one can
        // lead to onAdClick.
        List<View> clickViews=new ArrayList<>();
        clickViews.add(clickBtn);
        clickViews.add(nativeAdContainer);
        // Exposure becomes onSjmAdShow, exposure failure becomes error 10500 and a click becomes
        // onSjmAdClicked. Union clicks are only logged, and status changes are ignored.
        nativeResponse.registerViewForInteraction(nativeAdContainer, clickViews, null, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                onSjmAdShow();
            }

            @Override
            public void onADExposureFailed(int i) {
                onSjmAdError(new SjmAdError(10500, "渲染失败"));
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onAdUnionClick() {
                Log.i(TAG, "onADUnionClick");
            }

            @Override
            public void onAdClick() {
                onSjmAdClicked();
            }
        });
        // Privacy and permission events are only logged.
        nativeResponse.setAdPrivacyListener(new NativeResponse.AdPrivacyListener() {
            @Override
            public void onADPrivacyClick() {
                Log.i(TAG, "onADPrivacyClick");
            }

            @Override
            public void onADPermissionShow() {
                Log.i(TAG, "onADPermissionShow");
            }

            @Override
            public void onADPermissionClose() {
                Log.i(TAG, "onADPermissionClose");
            }
        });

    }


    @Override
    public void show() {
        showAd(getActivity());
    }

    @Override
    public void onLpClosed() {

    }

    @Override
    public void onNativeLoad(List<NativeResponse> list) {
        Log.d("main", "SjmBdNativeExpress.listSize=" + list.size());
        // Only the first response is kept, and the list must not be null. An empty list reports
        // 10500.
        if (list.size() > 0) {
            nativeResponse = (XAdNativeResponse) list.get(0);
            onSjmAdLoaded();
        } else {
            onSjmAdError(new SjmAdError(10500, "广告数据为空"));
        }
    }

    @Override
    public void onNativeFail(int i, String s) {
        onSjmAdError(new SjmAdError(i, s));
    }

    @Override
    public void onNoAd(int i, String s) {

        // No-fill carries Baidu's own code and message, as onNativeFail does.
        onSjmAdError(new SjmAdError(i, s));
    }

    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {
        // A failed video download counts as an ad error, while a successful download is ignored.
        onSjmAdError(new SjmAdError(10000, "视频下载失败"));
    }
}
