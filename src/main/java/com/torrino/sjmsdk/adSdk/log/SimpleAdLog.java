/*
 * Plain ad log with no extra fields; its JSON carries only the base fields.
 */
package com.torrino.sjmsdk.adSdk.log;

import org.json.JSONObject;

public class SimpleAdLog extends AdLogBase {

	public SimpleAdLog(String adCode, String appID) {
		super(adCode, appID);
	}

	@Override
	protected void fillExtra(JSONObject json) {

	}

}
