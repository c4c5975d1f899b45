/*
 * Base for task-wall ads. It keeps the hosting Activity weakly, holds the listener and a
 * SimpleAdLog of type dw, and defines empty task-wall operations for subclasses to override.
 * reportStart and reportError each record one event on the shared logger and hand it to
 * BaseAd.onSjmPushLog, so reportStart should run first to fill in the log's names.
 */
package com.torrino.sjmsdk.adSdk.task;

import android.app.Activity;
import android.content.Context;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmDwTaskListener;
import com.torrino.sjmsdk.adSdk.log.AdLogBase;
import com.torrino.sjmsdk.adSdk.log.SimpleAdLog;
import com.torrino.sjmsdk.adcore.base.BaseAd;

import java.lang.ref.WeakReference;

public abstract class BaseTaskAd extends BaseAd {

	protected WeakReference<Activity> activityRef;
	protected SjmDwTaskListener listener;
	protected String placementId;
	protected String adCode;
	public String pmId = "DuoWanAD";
	public String eventKey;
	AdLogBase logger;
	public boolean pushed;

	protected Activity getActivity() {
		if (this.activityRef != null) {
			return this.activityRef.get();
		}
		return null;
	}

	public BaseTaskAd(Activity activity, SjmDwTaskListener listener, String appId) {
		this.activityRef = new WeakReference<>(activity);
		this.listener = listener;
		this.placementId = appId;
		// adCode has not been assigned yet here, so the log's pmName starts null until reportStart
		// sets it; appId becomes the log's pmId.
		logger = new SimpleAdLog(adCode, appId);
		logger.adType = "dw";
	}

	public void getTaskList2(String appId,final String userId, int showType, int pageNum,String extra) {
	}

	public void jumpAdList2(String appId, int showType) {
	}


	public void setTitleBarColor2(int color) {
	}

	public void setTitle2(String title) {
	}


	public void jumpMine2(Context context, String appId) {
	}

	public void jumpAdDetail2(Context context, String userId, String adId) {
	}

	public void loadAdListFragment(String appId, int showType) {
	}

	public void reportStart(String pmName, String sjmAdid) {
		this.eventKey = pmName;
		// The default pmId is overwritten with the ad id.
		this.pmId = sjmAdid;
		logger.pmName = pmName;
		logger.sjmAdId = sjmAdid;
		logger.addEventWithMessage("Event_Start",
				"onSjmAdStart");
		super.onSjmPushLog(getActivity(), logger);
	}

	/**
	 * The listener is told first; errBase must be non-null because it is read for the log message,
	 * formatted as code:message.
	 */
	protected void reportError(SjmAdError errBase) {
		if (this.listener != null)
			this.listener.onSjmAdError(errBase);

		logger.addEventWithMessage("Event_Error",
				(errBase.getErrorCode() + ":" + errBase.getErrorMsg()));
		super.onSjmPushLog(getActivity(), logger);
	}

	public void setUserId(String userId) {
		this.logger.userId = userId;
	}


}
