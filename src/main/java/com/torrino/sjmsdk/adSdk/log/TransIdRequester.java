/*
 * Sends an ad log through ParamReporter and, when the request callback fires, extracts trans_id
 * from the response and passes it to the registered TransIdCallback.
 */
package com.torrino.sjmsdk.adSdk.log;

import android.util.Log;

import com.torrino.sjmsdk.core.net.AsyncPoster;

import org.json.JSONObject;

public class TransIdRequester implements AsyncPoster.AdResponseCallback {
	public String transId = "";

	public static interface TransIdCallback {
		void onTransId(String transId);
	}

	private TransIdCallback callback;

	/**
	 * Any parse failure, including an empty string or a missing trans_id key, notifies an empty
	 * id, while the transId field keeps its previous value.
	 */
	public void parseTransId(String transId) {
		try {
			JSONObject m = new JSONObject(transId);
			this.transId = m.getString("trans_id");
			notifyTransId(this.transId);
		} catch (Exception e) {
			notifyTransId("");
		}
	}
	@Override
	public void onRequestResult(JSONObject result, String err) {
		String tranid = "";

		if(result != null){
			Log.i("requestTaskResult", result.toString());
			tranid = result.toString();
		}else{
			Log.i("requestTaskResult", "requestTaskResult=null");
		}
		parseTransId(tranid);
	}
	
	/**
	 * Always returns true; the callback set here replaces any earlier one.
	 */
	public boolean requestTask(AdLogBase log, TransIdCallback cb) {
		this.callback = cb;
		ParamReporter prp = new ParamReporter(this);
		prp.report(log);
		return true;
	}
	public void notifyTransId(String transId) {
		if (this.callback != null) {
			callback.onTransId(transId);
		}
	}
}
