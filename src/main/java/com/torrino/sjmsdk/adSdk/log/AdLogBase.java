/*
 * Holds the fields of one ad log entry shared by all ad log kinds, plus the latest event recorded
 * against it. addEvent and addEventWithMessage replace the event list with a single EventLink and
 * set eventObj to a separate one, which AdEventReporter reads. toJson serializes the base fields
 * and events and lets subclasses add fields through fillExtra.
 */
package com.torrino.sjmsdk.adSdk.log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdLogBase {
	public boolean hasPushed;
	/**
	 * Non-static inner class; times is stamped with the wall clock at construction.
	 */
	public class EventLink {
		public String event;
		public String message = "";
		public long times;
		EventLink(String event, String message) {
			this.event = event;
			this.message = message;
			this.times = System.currentTimeMillis();
		}
		public JSONObject toJson() {
			JSONObject item = new JSONObject();
			try {
				item.put("event", event);
				item.put("message", message);
				item.put("times", times);
			} catch (Exception e) {
				// Returning null lets toJson skip this link instead of failing.
				return null;
			}
			return item;
		}

		@Override
		public String toString() {
			return "Event{" +
					"event='" + event + '\'' +
					", message='" + message + '\'' +
					", times=" + times +
					'}';
		}
	}

	public String sjmAdId;
	public String adType = "SjmAd";
	public String pmName;
	public String pmId;
	public long loadTime, startTime, clickTime;
	public String tradeId = "";
	public String userId;
	protected ArrayList<EventLink> eventLinks;
	public EventLink eventObj;
	private int price = 0;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * The message equals the event name here. The list entry and eventObj are two objects built
	 * from separate clock reads, so their times can differ by a millisecond.
	 */
	public void addEvent(String event) {
		this.eventLinks.clear();
		this.eventLinks.add(new EventLink(event, event));
		this.eventObj = new EventLink(event, event);
	}
	public void addEventWithMessage(String event, String msg) {
		this.eventLinks.clear();
		this.eventLinks.add(new EventLink(event, msg));
		this.eventObj = new EventLink(event, msg);
	}
	/**
	 * Called by toJson after the base fields are written, so subclasses can add or overwrite keys.
	 */
	protected abstract void fillExtra(JSONObject jsonObj);
	AdLogBase(String pmName, String pmId) {
		this.pmName = pmName;
		this.pmId = pmId;
		this.eventLinks = new ArrayList<>();
		// loadTime is the creation time; startTime and clickTime stay 0 until they are set.
		this.loadTime = System.currentTimeMillis();
	}
	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("sjmadId", sjmAdId);
			json.put("adType", adType);
			json.put("sjmPm", pmName);
			json.put("sjmPmId", pmId);
			json.put("l_time", loadTime);
			json.put("s_time", startTime);
			json.put("c_time", clickTime);
			json.put("tradeId", tradeId);

			JSONArray eventArray = new JSONArray();
			// only the last event link ends up under "event"
			for (EventLink it : eventLinks) {
				JSONObject item = it.toJson();
				if(item != null)
					json.put("event", item);
			}
			fillExtra(json);
			return json.toString();
		} catch (Exception e) { }
		// Null is returned when any put or fillExtra throws.
		return null;
	}

	@Override
	public String toString() {
		return "AdLog{" +
				"hasPushed=" + hasPushed +
				", sjm_adID='" + sjmAdId + '\'' +
				", ad_type='" + adType + '\'' +
				", sjm_pm='" + pmName + '\'' +
				", sjm_pm_id='" + pmId + '\'' +
				", l_time=" + loadTime +
				", s_time=" + startTime +
				", c_time=" + clickTime +
				", user_id=" + userId +
				", trade_id='" + tradeId + '\'' +
				", event_links=" + eventLinks +
				", event_obj=" + eventObj +
				'}';
	}
}
