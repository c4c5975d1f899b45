/*
 * Log entry for rewarded video ads that records playback times, reward details and ecpm, and
 * serializes them together with every event link.
 */
package com.torrino.sjmsdk.adSdk.log;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardVideoAdLog extends AdLogBase {

	public int ecpm;
	public String extra;
	public long pstime, petime;
	public long etimes;
	public long vDuration;
	public String userId2;
	public long ltimes;
	public String rewardName;
	public int rewardAmount;

	/**
	 * pmName receives adCode and pmId receives appID; ltimes is stamped at construction alongside
	 * the base loadTime.
	 */
	RewardVideoAdLog(String adCode, String appID) {
		super(adCode, appID);
		this.adType = "RewardVideo";
		this.ltimes = System.currentTimeMillis();
	}

	public RewardVideoAdLog(String pmName, String appID, String id, String name, int amount) {
		this(pmName, appID);
		this.userId2 = id;
		this.rewardName = name;
		this.rewardAmount = amount;
	}

	@Override
	protected void fillExtra(JSONObject json) {

	}

	/**
	 * Replaces the base serialization entirely, so fillExtra is never called for this class and
	 * l_time, s_time, c_time and tradeId are not written. Events go into event_links as an array,
	 * skipping links that fail to serialize.
	 */
	@Override
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("sjmadId", sjmAdId);
			json.put("adType", adType);
			json.put("sjmPm", pmName);
			json.put("sjmPmId", pmId);

			json.put("ltimes", ltimes);
			json.put("etimes", etimes);
			json.put("pstime", pstime);
			json.put("petime", petime);
			json.put("vDuration", vDuration);

			// userId2, not the base userId, is written under userId.
			json.put("userId", userId2);
			json.put("reward_amount", rewardAmount);
			json.put("reward_name", rewardName);
			json.put("extra", extra);
			json.put("ecpm", ecpm);

			JSONArray eventArray = new JSONArray();
			for (int i=0; i<eventLinks.size(); i++) {
				JSONObject item = eventLinks.get(i).toJson();
				if(item != null)
					eventArray.put(item);
			}
			json.put("event_links", eventArray);
			return json.toString();
		} catch (Exception e) { }
		return null;
	}


}
