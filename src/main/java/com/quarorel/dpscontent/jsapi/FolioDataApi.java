package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reading bridge's folio data service: it announces itself by its path and handles no actions.
 */
public class FolioDataApi extends JsApiService {

    @Inject
    public FolioDataApi() {
    }

    @Override
    public String getName() {
        return "folioDataService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject initJson = new JSONObject();
        try {
            initJson.put("path", getName());
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            initJson = null;
        }
        return initJson;
    }
}
