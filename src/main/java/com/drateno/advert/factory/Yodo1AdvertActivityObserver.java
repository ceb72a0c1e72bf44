/*
 * Forwards the main activity's lifecycle to every non-null advert adapter in
 * Yodo1AdvertAdapterFactory and to the analytics, HTTP and online-config helpers. Each callback
 * first compares the activity's class with the main class name from Yodo1SdkUtils, and ignores
 * other activities after logging them. When the main activity is created, it initialises HTTP, may
 * open the splash-ad activity, and, once per observer instance, registers a second listener that
 * tracks an "end" event. On resume it requests online config, and the request's completion reports
 * an "onlineParameter" sensor event.
 */
package com.drateno.advert.factory;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.drateno.advert.AdapterAdvertBase;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.advert.utils.YOnlineConfigUtils;
import com.drateno.android.ops.net.Yodo1HttpManage;
import com.drateno.onlineconfig.Yodo1OnlineConfig;
import com.drateno.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.plugin.dmp.drateno.open.Yodo1Analytics;
import com.drateno.sdk.kit.SysUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.sdk.kit.Yodo1SdkUtils;
import com.drateno.sensor.Yodo1Sensor;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives callbacks for every activity of the application once registered; its only mutable state
 * is endTrackerRegistered.
 */
public class Yodo1AdvertActivityObserver implements Application.ActivityLifecycleCallbacks {

	private static final String TAG = "[Yodo1AdvertActivityObserver] ";

	/**
	 * Set true on the first main-activity creation and never reset, so recreating the main
	 * activity does not register another end tracker.
	 */
	private boolean endTrackerRegistered;

	/**
	 * Compares the fully qualified runtime class name with the main class name; a null activity,
	 * or a null main class name, yields false.
	 */
	private boolean isMainActivity(Activity activity) {
		if (activity == null) {
			return false;
		}
		String mainClassName = Yodo1SdkUtils.getMainClassName(activity);
		if (activity.getClass().getName().equals(mainClassName)) {
			return true;
		} else {
			return false;
		}
	}

	public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
		updateTrack(activity);
		YLog.d(TAG + "onActivityCreated  " + activity.getClass().getSimpleName());
		if (!isMainActivity(activity)) {
			return;
		}
		YLog.d(TAG + "onActivityCreated");
		Yodo1HttpManage.getInstance().initHttp(activity);
		boolean switchSplash = YOnlineConfigUtils.isTrunOnYodo1Ads(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd);
		YLog.d(TAG + "onActivityCreated, SplashAd switch = " + switchSplash);
		// A null savedInstanceState means a fresh creation rather than a recreation after rotation
		// or process death, so the splash is shown only for fresh starts.
		if (switchSplash && savedInstanceState == null) {
			Intent intent = new Intent(activity, Yodo1SplashAdActivity.class);
			activity.startActivity(intent);
		}
		// Adapters are visited in the map's iteration order, and entries whose value is null are
		// skipped.
		for (Map.Entry<String, AdapterAdvertBase> entry : Yodo1AdvertAdapterFactory.getInstance().getAdapters()
				.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onCreate(activity);
			}
		}

		// Registers a second observer only the first time the main activity is created, so the
		// "end" event is tracked once per stop.
		if (endTrackerRegistered) {
			return;
		}
		endTrackerRegistered = true;
		// Registered on the Application, so this listener hears the stops of every activity, not
		// only the main one.
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityPaused(Activity arg0) {
			}

			@Override
			public void onActivityResumed(Activity arg0) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {
			}

			@Override
			public void onActivityStarted(Activity arg0) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
				// Runs on every stop of any activity, but an "end" event is sent only when
				// SysUtils reports the app as not in the foreground.
				boolean appIsForeground = SysUtils.isAppOnForeground(activity);
				if (!appIsForeground) {
					YLog.d(TAG + "onStop: cur app is Runing background");
					JSONObject json = new JSONObject();
					try {
						// The timestamp is stored as a string of epoch milliseconds, not as a JSON
						// number.
						json.put("endTime", "" + System.currentTimeMillis());
						Yodo1Sensor.track("end", json);
						YLog.d(TAG + " track event : end");
					} catch (JSONException e) {
						YLog.d(TAG + " track end error to sensor : " + e.getMessage());
					}
				}
			}

			@Override
			public void onActivityCreated(Activity arg0, Bundle arg1) {
			}

			@Override
			public void onActivityDestroyed(Activity arg0) {
			}
		});
	}

	public void onActivityDestroyed(Activity activity) {
		YLog.d(TAG + "onActivityDestroyed  " + activity.getClass().getSimpleName());
		if (!isMainActivity(activity)) {
			return;
		}
		YLog.d(TAG + "onActivityDestroyed");
		for (Map.Entry<String, AdapterAdvertBase> entry : Yodo1AdvertAdapterFactory.getInstance().getAdapters()
				.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onDestroy(activity);
			}
		}
		// The adapters are torn down before the analytics, HTTP manager and online-config
		// singletons.
		Yodo1Analytics.onDestroy(activity);
		Yodo1HttpManage.getInstance().onDestroy();
		Yodo1OnlineConfig.getInstance().onDestroy();
	}

	public void onActivityPaused(Activity activity) {
		YLog.d(TAG + "onActivityPaused  " + activity.getClass().getSimpleName());
		if (!isMainActivity(activity)) {
			return;
		}
		YLog.d(TAG + "onActivityPaused");

		for (Map.Entry<String, AdapterAdvertBase> entry : Yodo1AdvertAdapterFactory.getInstance().getAdapters()
				.entrySet()) {
			if (entry.getValue() != null) {
				entry.getValue().onPause(activity);
			}
		}

		Yodo1Analytics.onPause(activity);
	}

	public void onActivityResumed(Activity activity) {
		YLog.d(TAG + "onActivityResumed  " + activity.getClass().getSimpleName());
		if (!isMainActivity(activity)) {
			return;
		}
		YLog.d(TAG + "onActivityResumed");
		// A new request is issued on every main-activity resume; its callback only records the
		// outcome and does not itself resume the adapters.
		Yodo1OnlineConfig.getInstance().getOnlineConfig(new Yodo1OnlineConfigListener() {
			@Override
			public void getDataFinish(int errorCode,String errorMsg) {
				track(errorCode);
			}
		});
		// hasData is checked right after the request is issued, so on a resume before any config
		// data exists, the adapters and analytics skip this onResume.
		if (Yodo1OnlineConfig.getInstance().hasData()) {
			for (Map.Entry<String, AdapterAdvertBase> entry : Yodo1AdvertAdapterFactory.getInstance().getAdapters()
					.entrySet()) {
				if (entry.getValue() != null) {
					entry.getValue().onResume(activity);
				}
			}

			Yodo1Analytics.onResume(activity);
		}
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		/* Do nothing */
	}

	public void onActivityStarted(Activity activity) {
		/* Do nothing */
	}

	public void onActivityStopped(Activity activity) {
		/* Do nothing */
	}

	private void updateTrack(Activity activity) {
	}

	/**
	 * Only error codes 0 and 10 count as success: 10 produces
	 * {"errorCode":"10","result":"success"}, while 3 produces {"errorCode":"3","result":"fail"}.
	 */
	private void track(int errorCode) {
		JSONObject json = new JSONObject();
		try {
			json.put("errorCode", "" + errorCode);
			if (errorCode == 0 || errorCode == 10) {
				json.put("result", "success");
			} else {
				json.put("result", "fail");
			}
			Yodo1Sensor.track("onlineParameter", json);
		} catch (JSONException e) {
			YLog.d(TAG + "getOnlineConfig upload sensor : " + e.getMessage());
		}
	}

}
