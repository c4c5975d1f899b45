/*
 * Sends one ad event to the ad-event endpoint. report flattens an AdLogBase and its current
 * eventObj into a string map, adds device and app fields, computes an MD5 sign over selected
 * fields and posts the map through AsyncPoster on the shared executor. The context is held weakly,
 * so the device fields and the sign depend on it still being alive when report runs. md5 and
 * buildQuery are static helpers that can be used on their own.
 */
package com.torrino.sjmsdk.adSdk.log;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.torrino.sjmsdk.adapter.PlatformInitializer;
import com.torrino.sjmdsp.core.utils.DeviceIdUtil;
import com.torrino.sjmsdk.core.net.AsyncPoster;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;
import com.torrino.sjmdsp.core.utils.AppInfoUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdEventReporter extends AsyncPoster {
	/**
	 * Weak so that a reporter queued on the executor does not keep an Activity alive; getContext
	 * returns null once the context is collected.
	 */
	protected WeakReference<Context> contextRef;
	protected Context getContext() {
		if (contextRef != null)
			return this.contextRef.get();
		return null;
	}

	public AdEventReporter(Context context, AsyncPoster.AdResponseCallback callback) {
		super(callback, com.torrino.sjmdsp.core.config.SdkConfig.url("/api/adEvent"));
		contextRef = new WeakReference<Context>(context);
	}

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * Returns the 32-character lowercase hex MD5 of the string's UTF-8 bytes, or null if hashing
	 * throws, for example on a null string.
	 */
	public static String md5(String string) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(string.getBytes("UTF-8"));
			StringBuffer hex = new StringBuffer();
			byte[] hexDigest = md.digest();
			for (byte b : hexDigest) {
				// Masking with 0xFF keeps negative bytes positive so that each byte becomes
				// exactly two digits, e.g. -1 gives ff.
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sorts entries by key, skips any entry whose key or value is empty, optionally URL-encodes
	 * values and lowercases keys, and joins the pairs as key=value with &. For example, {b="x y",
	 * a="1"} with encoding gives a=1&b=x+y. Returns null if anything throws, such as a null key
	 * during sorting.
	 */
	public static String buildQuery(Map<String, String> map, boolean needencode, boolean tolocase) {
		try {
			List<Map.Entry<String, String>> infos = new ArrayList<Map.Entry<String, String>>(map.entrySet());
			Collections.sort(infos, new Comparator<Map.Entry<String, String>>() {
				public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
					return o1.getKey().toString().compareTo(o2.getKey());
				}
			});
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> info : infos) {
				if (!TextUtils.isEmpty(info.getKey())&&!TextUtils.isEmpty(info.getValue())) {
					String key =info.getKey() ;
					String value = info.getValue();

					if (needencode) {
						value = TextUtils.isEmpty(value)
								? ""
								: URLEncoder.encode(value, "utf-8");
					}

					if (tolocase)
						sb.append(key.toLowerCase() + "=" + value);
					else
						sb.append(key+"=" + value);
					sb.append("&");
				}
			}
			String result = sb.toString();
			if (!result.isEmpty()) {
				// Drops the trailing & left by the loop; a map with only empty entries yields an
				// empty string.
				result = result.substring(0, result.length() - 1);
			}

			return result;
		}catch (Exception e){
			Log.d("test","sign.formatmap.e="+e.toString());
		}
		return null;
	}
	/**
	 * Requires addEvent or addEventWithMessage to have been called first: eventObj is read outside
	 * any try, so a null eventObj throws to the caller.
	 */
	final public void report(AdLogBase adLog) {

		Map<String, String> _param = new HashMap<>();
		_param.put("sjmadId", adLog.sjmAdId);
		_param.put("adType", adLog.adType);
		_param.put("sjmPm", adLog.pmName);
		_param.put("sjmPmId", adLog.pmId);
		_param.put("sjmAppid", SjmSdkConfig.instance().sjm_appId);
		_param.put("adEvent", adLog.eventObj.event);
		_param.put("message",adLog.eventObj.message);

		// Both fields reuse the event's creation time in milliseconds.
		_param.put("tradeId", adLog.eventObj.times+"");
		_param.put("timeStamp", adLog.eventObj.times+"");

		_param.put("sjmSdkver", "2.3.26");
		if (!TextUtils.isEmpty(adLog.userId))
			_param.put("userId","" + adLog.userId);
		// Any exception ends this block at that field; fields already put stay in the map and the
		// event is still sent.
		try {

				// 添加oaid
			_param.put("oaid", DeviceIdUtil.getDeviceId(this.getContext()));
			_param.put("uuid", DeviceIdUtil.getDeviceUUID(this.getContext()));
			_param.put("brand", Build.BRAND);
			_param.put("model", Build.MODEL);
			_param.put("systemVer", Build.VERSION.RELEASE);
			_param.put("packageName", this.getContext().getPackageName());
			_param.put("versionName", AppInfoUtil.getVersionName(this.getContext()));
			_param.put("versionCode", AppInfoUtil.getVersionCode(this.getContext()));
			_param.put("price", adLog.getPrice()+"");
		}catch (Exception e){
		}
		try{
		Log.d("test","sign.formatmap.log.appid="+SjmSdkConfig.instance().sjm_appId
				+ ",adId=" + adLog.sjmAdId
				+ ",adType=" + adLog.adType
				+ ",adEvent=" + adLog.eventObj.event
						+ ",message=" + adLog.eventObj.message
				+ ",sdkver=2.3.26"
				+ ",oaid=" + DeviceIdUtil.getDeviceId(this.getContext())
				+ ",pp="+adLog.getPrice());
		}catch (Throwable e){

		}
		// 签名验证
		try {
			String params = buildQuery(_param, true,false);
			String app_key = "YOUR_SIGN_KEY";
			// The sign is the MD5 of the event name, package name, device UUID, event time and key
			// string, concatenated in that order with no separators.
			String sign = md5(adLog.eventObj.event+this.getContext().getPackageName()+ DeviceIdUtil.getDeviceUUID(this.getContext())+adLog.eventObj.times+app_key);
			_param.put("sign", sign);

			// Posting happens only if every step above in this block succeeds; a failure here
			// drops the event silently.
			executeOnExecutor(PlatformInitializer.getExecutor(), _param);
		}catch (Exception e) {
		}
	}
}
