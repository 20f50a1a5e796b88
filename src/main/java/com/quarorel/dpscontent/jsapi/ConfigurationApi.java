/*
 * Gives JavaScript the app's identity and version strings and answers whether a URL can be opened
 * on the device. getInitJson reports the application id, the marketing version and the viewer
 * version under the service path. call handles canOpenURL by asking ExternalIntentHandler about
 * the parsed URI, then sends the answer back through sendUpdate together with the caller's
 * callbackId.
 */
package com.quarorel.dpscontent.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;
import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.utils.DeviceUtils;
import com.quarorel.dpscontent.utils.ExternalIntentHandler;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationApi extends JsApiService
{
    private DeviceUtils _deviceUtils;
    private ExternalIntentHandler _externalIntentHandler;

    @Inject
    public ConfigurationApi(DeviceUtils deviceUtils, ExternalIntentHandler externalIntentHandler)
    {
        _deviceUtils = deviceUtils;
        _externalIntentHandler = externalIntentHandler;
    }

    @Override
    public String getName()
    {
        return "configurationService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        JSONObject initJson = null;

        try
        {
            initJson = new JSONObject();

            JSONObject updateJson = new JSONObject();

            initJson.put("path", getName());
            updateJson.put("applicationID", _deviceUtils.getApplicationId());
            updateJson.put("applicationVersion", _deviceUtils.getMarketingVersion());
            updateJson.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());
            initJson.put("update", updateJson);
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // Logs and returns null instead of a partially filled object.
            initJson = null;
        }

        return initJson;
    }

    @Override
    protected void call(JsApiAction action)
    {
        try
        {
            String externalMethod = action.data.getString("method");

            if (externalMethod.equals("canOpenURL"))
            {
                // Both keys are required: getString throws if either is absent, and the catch
                // below logs it. An empty url or callbackId makes the method send no reply at all.
                String url = action.data.getString("url");
                String callbackId = action.data.getString("callbackId");

                if (!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId))
                {
                    // The reply has no path, only
                    // {"update":{"callbackId":id,"urlCanBeOpened":bool}}; the echoed callbackId is
                    // what ties it to the request.
                    JSONObject callbackJson = new JSONObject();
                    JSONObject updateJson = new JSONObject();

                    updateJson.put("callbackId", callbackId);
                    updateJson.put("urlCanBeOpened", canUrlBeOpened(url));
                    callbackJson.put("update", updateJson);
                    sendUpdate(callbackJson);
                }
            }
            else
            {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    /**
     * Any exception from Uri.parse or canHandleUri yields false, so a bad URL is reported as not
     * openable instead of failing the call.
     */
    private boolean canUrlBeOpened(String url)
    {
        boolean canOpen = false;

        try
        {
            Uri uri = Uri.parse(url);
            canOpen = _externalIntentHandler.canHandleUri(uri);
        }
        catch (Exception e)
        {
            // Any failure while resolving the url means it can't be opened.
            canOpen = false;
        }
        return canOpen;
    }
}
