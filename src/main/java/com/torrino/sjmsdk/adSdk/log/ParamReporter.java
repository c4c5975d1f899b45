/*
 * Builds a parameter map for an ad log from the SDK config's params, adding the ad id and the
 * log's JSON under data; it is constructed with an empty URL.
 */
package com.torrino.sjmsdk.adSdk.log;

import com.torrino.sjmsdk.core.net.AsyncPoster;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import java.util.Map;

public class ParamReporter extends AsyncPoster {
	public ParamReporter(AsyncPoster.AdResponseCallback callback) {
		super(callback, "");
	}

	final public void report(AdLogBase adLog) {
        Map<String, String> _param = SjmSdkConfig.instance().getParams();
		_param.put("sjmadId", adLog.sjmAdId);
		try {
			_param.put("data", adLog.toJson());
		}catch (Exception e){}
	}
}
