/*
 * Builds and shows a banner ad view for one ad item and records the user's interaction on that
 * item for reporting. render must run before show. It inflates the banner layout, loads the item's
 * image, and records press and release points on the image in raw screen pixels, view-local pixels
 * and dp. show puts the view into the caller's container and notifies the listener. One second
 * later it records the view's size in px and dp and reports a show event. Clicks on the image run
 * the shared click action and notify the listener.
 */
package com.torrino.sjmdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.ad.SjmDspBannerAdListener;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;
import com.torrino.sjmdsp.core.utils.SjmUIUtils;
import com.torrino.sjmdsp.view.NetImageView;

import java.lang.ref.WeakReference;

public class SjmDspBannerAdRender extends SjmDspAdRender {
	int bc_width=0;
	int bc_height=0;
	
	NetImageView imageView;
	SjmDspBannerAdListener adListener;
	public SjmDspBannerAdRender(SjmDspAdItemData adItemData,
			WeakReference<Activity> activity,SjmDspBannerAdListener adListener) {
		super(adItemData,activity);
		this.adListener=adListener;
	}

	@Override
	public void adStateChanged(String state) {
		
	}

	@Override
	public void render(Context context) {
		adView = LayoutInflater.from(context)
	       .inflate(R.layout.sjm_dsp_ad_banner_view, null);
		imageView=(NetImageView)adView.findViewById(R.id.sjm_image_ad);
		imageView.setImageURL(adItemData.image);
		imageView.setOnClickListener(this);
		imageView.setOnTouchListener(new View.OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		    	// Returning false lets the event continue to the click listener. On a tap, the
		    	// down and up coordinates are therefore already stored on the item when the click
		    	// action runs.
		    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    		adItemData.setDown_x(""+event.getRawX());
		    		adItemData.setDown_y(""+event.getRawY());
		    		adItemData.setAd_down_x(""+event.getX());
		    		adItemData.setAd_donw_y(""+event.getY());
		    		adItemData.setDp_down_x(""+SjmUIUtils.px2dip(getActivity(), event.getRawX()));
		    		adItemData.setDp_down_y(""+SjmUIUtils.px2dip(getActivity(), event.getRawY()));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					adItemData.setUp_x(""+event.getRawX());
					adItemData.setUp_y(""+event.getRawY());
					adItemData.setAd_up_x(""+event.getX());
					adItemData.setAd_up_y(""+event.getY());
					adItemData.setDp_up_x(""+SjmUIUtils.px2dip(getActivity(), event.getRawX()));
					adItemData.setDp_up_y(""+SjmUIUtils.px2dip(getActivity(), event.getRawY()));
				}
				return false;
		    }
		});
		
	}

	public void show(ViewGroup bannerContainer) {
		if(adView!=null){
			// Clearing the container first means a banner shown again, or one replacing an earlier
			// banner, is the only child.
			bannerContainer.removeAllViews();
			bannerContainer.addView(adView);
			if(adListener!=null)
				adListener.onBannerAdShow();
			// The delay gives the container time to lay out the view, since getWidth and getHeight
			// return 0 before layout. If layout has not happened within the second, the reported
			// size is 0.
			imageView.postDelayed(new Runnable() {  
			    public void run() {  
			    	bc_width=adView.getWidth();
			    	bc_height=adView.getHeight();
			    	
			    	adItemData.setBc_height(""+bc_height);
			    	adItemData.setBc_width(""+bc_width);
			    	adItemData.setBc_dp_witdh(""+SjmUIUtils.px2dip(getActivity(), bc_width));
			    	adItemData.setBc_dp_height(""+SjmUIUtils.px2dip(getActivity(), bc_height));
			    	
			    	SjmDspReport.eventReport(adItemData, "EVENT_SHOW");
			    } 
			    }, 1000);  
		}
		
	}

	 @Override
	 public void onClick(View v) {
		 if(v.getId() == R.id.sjm_image_ad) {
			 executeClickAction();
			 if(adListener!=null)
			 	adListener.onBannerAdClicked();
		 }
	 }
}
