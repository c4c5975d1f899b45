/*
 * Turns an ad server's JSON response into a list of ad items. Each item is stamped with the
 * response's sjmad_id and trade_id and with the caller's ad_id and ad_type, trade_id is also
 * stored on the SjmDspAd, and a successful load event is reported for each item. The overloads
 * differ on missing ids. The first needs both ids and returns an empty list if either is absent.
 * The second falls back to empty strings, passes sjmdsp_type to each item's constructor, and sets
 * each item's ua from un.
 */
package com.torrino.sjmdsp.adCore.model;

import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SjmDspAdItemFactory {
	public static List<SjmDspAdItemData> loadItems(SjmDspAd ad,JSONObject jSONObject,String ad_id,String ad_type){
		  List<SjmDspAdItemData> adlist = new ArrayList<SjmDspAdItemData>();;
	      try{
	    	  String sjmad_id=jSONObject.getString("sjmad_id");
	    	  String trade_id=jSONObject.getString("trade_id");
	    	  ad.tradeId=trade_id;
	    	  JSONArray ads = jSONObject.getJSONArray("ads");
	    	  // The JSONException catch sits outside the loop, so a bad entry ends parsing there.
	    	  // Items added before it are still returned and have already been reported as loaded.
	    	  for(int i=0; i<ads.length(); i++){
	    		 JSONObject jsonObject= ads.getJSONObject(i);
	    		 SjmDspAdItemData itemData=new SjmDspAdItemData(jsonObject,0);
	    		 itemData.sjmad_id=sjmad_id;
	    		 itemData.trade_id=trade_id;
	    		 itemData.ad_id=ad_id;
	    		 itemData.ad_type=ad_type;
	    		 adlist.add(itemData);
	    		 SjmDspReport.eventReport(itemData, "EVENT_LOAD" ,"SUCCESS");
	    	  }
	      }catch (JSONException e){
	      }
	      
		return adlist;
		
	}
	
	
	public static List<SjmDspAdItemData> loadItems(SjmDspAd ad,JSONObject jSONObject,String ad_id,String ad_type,int sjmdsp_type,String un){
		  List<SjmDspAdItemData> adlist = new ArrayList<SjmDspAdItemData>();;
	      String sjmad_id="";
		  String trade_id="";
	      try{
	    	   // If either key is missing, the fallbacks stay in place and ad.tradeId below is set
	    	   // to the empty string rather than left unchanged.
	    	   sjmad_id=jSONObject.getString("sjmad_id");
	    	   trade_id=jSONObject.getString("trade_id");
	    	  
	      }catch (Throwable e){
	      }
	      try{
	    	  ad.tradeId=trade_id;
	    	  JSONArray ads = jSONObject.getJSONArray("ads");
	    	  for(int i=0; i<ads.length(); i++){
	    		 JSONObject jsonObject= ads.getJSONObject(i);
	    		 SjmDspAdItemData itemData=new SjmDspAdItemData(jsonObject,sjmdsp_type);
	    		 itemData.sjmad_id=sjmad_id;
	    		 itemData.trade_id=trade_id;
	    		 itemData.ad_id=ad_id;
	    		 itemData.ad_type=ad_type;
	    		 itemData.ua=un;
	    		 adlist.add(itemData);
	    		 SjmDspReport.eventReport(itemData, "EVENT_LOAD" ,"SUCCESS");
	    	  }
	      }catch (JSONException e){
	      }
	      
		return adlist;
		
	}
}
