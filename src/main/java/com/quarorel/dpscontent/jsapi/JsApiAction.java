package com.quarorel.dpscontent.jsapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One action sent from JavaScript: {"destination": service name, "action": "add" or "call",
 * "data": {...}}. All three keys are required.
 */
public class JsApiAction {

    public String action;
    public JSONObject data;

    private final String _destination;

    public JsApiAction(JSONObject json) throws JSONException {
        _destination = json.getString("destination");
        action = json.getString("action");
        data = json.getJSONObject("data");
    }

    public String getDestination() {
        return _destination;
    }
}
