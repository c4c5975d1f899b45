/*
 * Shows an interstitial ad in a dialog. render inflates a view with the ad image and a close
 * button. showAdIn wraps that view in a ShowImageDialog, shows it, reports a show event and
 * notifies the listener. render must run before showAdIn, because the dialog is built from adView.
 * A tap on the image runs the click action and a tap on close reports a close event, and either
 * tap then dismisses the dialog.
 */
package com.torrino.sjmdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.ad.SjmDspInterstitialAdListener;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;
import com.torrino.sjmdsp.view.NetImageView;
import com.torrino.sjmdsp.view.ShowImageDialog;

import java.lang.ref.WeakReference;

public class SjmDspInterstitialAdRender extends SjmDspAdRender {
	NetImageView imageView;
	ImageButton closeButton;
	ShowImageDialog showImageDialog;
	SjmDspInterstitialAdListener adListener;
	public SjmDspInterstitialAdRender(SjmDspAdItemData adItemData,
			WeakReference<Activity> activity,SjmDspInterstitialAdListener adListener) {
		super(adItemData,activity);
		this.adListener=adListener;
	}

	@Override
	public void adStateChanged(String state) {
		
	}

	@Override
	public void render(Context context) {
		adView = LayoutInflater.from(context)
			       .inflate(R.layout.sjm_dsp_ad_interstitial_view, null);
		imageView=(NetImageView)adView.findViewById(R.id.sjm_image_ad);
		imageView.setImageURL(adItemData.image);
		imageView.setOnClickListener(this);
		closeButton=(ImageButton)adView.findViewById(R.id.sjm_button_close);
		closeButton.setOnClickListener(this);
	}

	 @Override
	 public void onClick(View v) {  
		 if(v.getId() == R.id.sjm_image_ad) {
			 executeClickAction();
			if(adListener!=null){
				adListener.onInterstitialAdClicked(); 
			}
		 }else if(v.getId() == R.id.sjm_button_close) {
			SjmDspReport.eventReport(adItemData, "EVENT_CLOSE");
			if(adListener!=null){
				adListener.onInterstitialAdClosed();
			}
		 }
		// Runs for both buttons, so clicking the ad also closes the dialog. The null check in
		// closeAdView covers a click that happens before showAdIn has created the dialog.
		closeAdView();
	 }  
	
	
	
	private void closeAdView() {
		if(showImageDialog!=null)
			showImageDialog.cancel();
	}

	public void close() {
		
	}

	public void showAsPopup(Activity activity) {
		
	}

	public void showAdIn(Activity activity) {
		  showImageDialog = new ShowImageDialog(activity,adView);
		  showImageDialog.show();  
		  // The show event is reported as soon as the dialog is shown, with no layout measurement
		  // as the banner and feed renderers do.
		  SjmDspReport.eventReport(adItemData, "EVENT_SHOW");
		  if(adListener!=null){
				adListener.onInterstitialAdShow();
		  }
		
	}
}
