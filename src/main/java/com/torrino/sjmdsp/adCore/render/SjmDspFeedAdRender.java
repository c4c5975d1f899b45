/*
 * Builds a feed ad view whose layout depends on the item's image_location, fills it, and reports
 * show, render and click callbacks to the listener together with the owning SjmDspFeedAd. render
 * picks one of five layouts and binds the thumbnail, plus title and description for every layout
 * except Center. It records touch coordinates the same way the banner renderer does. Any exception
 * during building is reported as a render failure with code 90008. When a view exists afterwards,
 * the listener gets show and then render-succeed, and setData queues a task that records the
 * view's size and sends the show event. The feed ad is held weakly, so callbacks may receive null
 * once it has been collected.
 */
package com.torrino.sjmdsp.adCore.render;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torrino.sjmdaly.R;
import com.torrino.sjmdsp.ad.SjmDspFeedAd;
import com.torrino.sjmdsp.ad.SjmDspFeedAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;
import com.torrino.sjmdsp.core.utils.SjmUIUtils;
import com.torrino.sjmdsp.view.NetImageView;

import java.lang.ref.WeakReference;

public class SjmDspFeedAdRender extends SjmDspAdRender {
	TextView titleView;
	TextView descView;
	NetImageView imageView;
	SjmDspFeedAdListener adListener;
	int bc_width=0;
	int bc_height=0;
	protected WeakReference<SjmDspFeedAd> parentReference=null;
	public SjmDspFeedAdRender(SjmDspAdItemData adItemData,
			WeakReference<Activity> activity,WeakReference<SjmDspFeedAd> parentReference,SjmDspFeedAdListener listener) {
		super(adItemData,activity);
		this.parentReference=parentReference;
		this.adListener=listener;
	}

	@Override
	public void adStateChanged(String state) {

	}

	@Override
	public void render(Context context) {
		try{
			Log.d("test","sjmDspFeedAdRender.adItemData.adLayout.image_location="+adItemData.adLayout.image_location);
			// A null image_location throws here, and the catch below reports it as a render
			// failure.
			if(adItemData.adLayout.image_location.equals("Center")){
				adView = LayoutInflater.from(context)
					       .inflate(R.layout.sjm_dsp_ad_feed_view_image, null);
			}else{
				// For a value other than these four, adView keeps its previous value (null on a
				// first render). The lookup below then throws, and the failure is reported by the
				// catch.
				if(adItemData.adLayout.image_location.equals("Left")){
					adView = LayoutInflater.from(context)
						       .inflate(R.layout.sjm_dsp_ad_feed_view_image_left, null);
				}else if(adItemData.adLayout.image_location.equals("Top")){
					adView = LayoutInflater.from(context)
						       .inflate(R.layout.sjm_dsp_ad_feed_view_image_top, null);
				}else if(adItemData.adLayout.image_location.equals("Right")){
					adView = LayoutInflater.from(context)
						       .inflate(R.layout.sjm_dsp_ad_feed_view_image_right, null);
				}else if(adItemData.adLayout.image_location.equals("Bottom")){
					adView = LayoutInflater.from(context)
						       .inflate(R.layout.sjm_dsp_ad_feed_view_image_bottom, null);
				}
				
				// the centered layout has no title or description
				titleView=(TextView)adView.findViewById(R.id.sjm_textView_title);
				titleView.setText(adItemData.title);
				descView=(TextView)adView.findViewById(R.id.sjm_textView_desc);
				descView.setText(adItemData.desc);
			}
			imageView=(NetImageView)adView.findViewById(R.id.sjm_image_ad);
			imageView.setImageURL(adItemData.image_thumb);
			imageView.setOnClickListener(this);
			imageView.setOnTouchListener(new View.OnTouchListener() {
			    public boolean onTouch(View v, MotionEvent event) {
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
		   
		}catch(Exception e){
			// The failure callback can fire even after a layout was inflated, for example when a
			// view id is missing. In that case the check below still sees adView set.
			if(adListener!=null)
				adListener.onFeedAdRenderFail(parentReference.get(),new SjmDspAdError(90008,"\u6e32\u67d3\u5931\u8d25\uff01"));
			
		}
		// Listener order is fixed: show first, then render-succeed with the view, then the size
		// measurement is queued.
		if(adView!=null){
			if(adListener!=null){
				adListener.onFeedAdShow(parentReference.get());
			}
			if(adListener!=null){
				adListener.onFeedAdRenderSucceed(parentReference.get(), adView);
			}
			setData();
		}
		
	}


	public void setData(){
		try{
				// Posting defers the size read to a later pass of the UI thread, when the freshly
				// inflated view may have been laid out. A read before layout gives 0 for both
				// sizes. The Throwable catch also covers imageView being null after a failed
				// render.
				imageView.post(new Runnable() {  
				public void run() { 
					Log.d("test", "setData.w1111 = " + adView.getWidth() + ",,h="+adView.getHeight());
					bc_width=adView.getWidth();
					bc_height=adView.getHeight();
					
					adItemData.setBc_height(""+bc_height);
					adItemData.setBc_width(""+bc_width);
					adItemData.setBc_dp_witdh(""+SjmUIUtils.px2dip(getActivity(), bc_width));
					adItemData.setBc_dp_height(""+SjmUIUtils.px2dip(getActivity(), bc_height));
			    	SjmDspReport.eventReport(adItemData, "EVENT_SHOW");
				} 
				});  
		}catch(Throwable t){
		}
	}
	 @Override
	 public void onClick(View v) {
		 // No view id check here, unlike the banner. Any view that gets this renderer as its click
		 // listener counts as an ad click, and only the image is registered in render.
		 executeClickAction();
		 if(adListener!=null)
			adListener.onFeedAdClicked(parentReference.get());
	 }
}
