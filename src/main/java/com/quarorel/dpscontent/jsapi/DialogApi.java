/*
 * Registers a JavaScript bridge service named dialogService. Its initial JSON holds only its own
 * name, under the key path.
 */
package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bridge's dialog service: it announces itself by its path and handles no actions.
 */
public class DialogApi extends JsApiService {

    @Inject
    public DialogApi() {
    }

    @Override
    public String getName() {
        return "dialogService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject initJson = new JSONObject();
        try {
            initJson.put("path", getName());
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // If the put fails, the error is logged and null is returned instead of a partly built
            // object.
            initJson = null;
        }
        return initJson;
    }
}
