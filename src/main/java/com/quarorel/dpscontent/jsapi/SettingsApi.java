/*
 * JS service named "settingsService" that tells the page whether analytics tracking is on and lets
 * it open the native settings screen. getInitJson() reports the tracker's current state, and
 * call() dispatches on the action's "method" field. onActivate() subscribes to the tracker's
 * enabled signal, so each later change is pushed to the page as an "analytics" update. The JSON
 * paths use getName(), so renaming the service changes what scripts receive.
 */
package com.quarorel.dpscontent.jsapi;

import android.app.Activity;
import android.content.Intent;

import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.analytics.TrackerService;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.library.settings.SettingsActivity;
import com.quarorel.dpscontent.signal.Signal;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exposes Java level reading settings to JS engine.
 *
 */
public class SettingsApi extends JsApiService {
	private TrackerService _trackerService;

    private Signal.Handler<Boolean> _changeHandler = null;

	@Inject
	public SettingsApi(TrackerService trackerService) {
		_trackerService = trackerService;
	}

	@Override
	public String getName() {
		return "settingsService";
	}

	@Override
	protected JSONObject getInitJson() {
		// Builds
		// {"path":"settingsService","update":{"analytics":{"update":{"isEnabled":…,"isSupported":true}}}};
		// a JSONException is logged and yields null rather than a partial object.
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			JSONObject updateObject = new JSONObject();
			jsonObject.put("path", getName());
						
			JSONObject analyticsEnabledObject = new JSONObject();
			analyticsEnabledObject.put("isEnabled", _trackerService.getTrackerEnabled());
			analyticsEnabledObject.put("isSupported", true); // TODO return real value.

			JSONObject analyticsObject = new JSONObject();
			analyticsObject.put("update", analyticsEnabledObject);
			updateObject.put("analytics", analyticsObject);

			jsonObject.put("update", updateObject);
		} catch (JSONException e) {
			DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            jsonObject = null;
		}
		return jsonObject;
	}

	@Override
	protected void call(JsApiAction action) {
		try {
			String method = action.data.getString("method");
			if (method.equals("displaySettingsDialog")) {
				// Starts from whatever activity is current, with request code 0; REORDER_TO_FRONT
				// brings an existing SettingsActivity forward instead of stacking a second one.
				Activity parent = MainApplication.getCurrentActivity();
				Intent intent = new Intent(parent, SettingsActivity.class);
				intent.addFlags(android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		        parent.startActivityForResult(intent, 0);
			} else {
				DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
			}
		} catch (JSONException e) {
			// Reached when the action data has no string "method" entry.
			DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
		}
	}

    @Override
	public JSONObject onActivate() {
        // Each change sends {"path":…,"update":{"isEnabled":…}} tagged "analytics", the same shape
        // the init JSON nests under "analytics".
        _changeHandler = new Signal.Handler<Boolean>() {
            @Override
            public void onDispatch(Boolean isTrackerEnabled) {
                JSONObject jsonObject = new JSONObject();
                JSONObject updateObject = new JSONObject();
                try {
                    jsonObject.put("path", getName());
                    updateObject.put("isEnabled", isTrackerEnabled);
                    jsonObject.put("update", updateObject);
                    sendUpdate(jsonObject, "analytics");
                } catch (JSONException e) {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };
        _trackerService.getTrackerEnabledSignal().add(_changeHandler);

		return super.onActivate();
	}
}
