/*
 * Bridges analytics calls made from JavaScript to the native TrackerService. call receives a
 * JsApiAction whose data holds a method name and an event object with a nested variables object.
 * It forwards those variables, read one by one by name, to either a folio purchase tracking call
 * or a custom event call on the tracker. getInitJson supplies the registration payload, which
 * holds only the service path from getName. Unknown methods and malformed payloads are logged and
 * dropped, and nothing is sent back to the page.
 */
package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.analytics.PurchaseType;
import com.quarorel.dpscontent.analytics.TrackEventType;
import com.quarorel.dpscontent.analytics.TrackerService;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AnalyticsApi extends JsApiService
{
    /**
     * Tracker passed in through the constructor and used by every supported method in call.
     */
    TrackerService _trackerService;

    /**
     * Package-private; instances come from AnalyticsApi$$InjectAdapter, which passes in the bound
     * TrackerService and then injects the JsApiService members.
     */
    @Inject
    AnalyticsApi(
            TrackerService trackerService)
    {
        _trackerService = trackerService;
    }

    @Override
    public String getName()
    {
        // Also written as the "path" value by getInitJson.
        return "analyticsService";
    }

    @Override
    protected JSONObject getInitJson()
    {
        // The payload is just {"path":"analyticsService"}; on a JSONException the method logs and
        // returns null rather than a partial object.
        JSONObject initJson = null;

        try
        {
            initJson = new JSONObject();
            initJson.put("path", getName());
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            initJson = null;
        }

        return initJson;
    }

    @Override
    protected void call(JsApiAction action)
    {
        try
        {
            // getString and getJSONObject throw JSONException when a key is absent or has the
            // wrong type. An action lacking "method", "event" or "event.variables" therefore ends
            // in the catch below, even when its method would be unsupported anyway.
            String externalMethod = action.data.getString("method");
            JSONObject externalEvent = action.data.getJSONObject("event");
            JSONObject externalAnalyticsVariables = externalEvent.getJSONObject("variables");

            // The variable names are the same used on javascript side.
            if (externalMethod.equals("trackPurchaseStart"))
            {
                // optString yields "" for a missing variable, so absent fields reach the tracker
                // as empty strings, not null. The start event sends "" where the complete event
                // sends purchasePrice; the other fixed "" and null arguments fill positions that
                // no event variable feeds.
                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_START,
                        PurchaseType.fromString(externalAnalyticsVariables.optString("entitlementCategory")),
                        externalAnalyticsVariables.optString("productId"),
                        "",
                        externalAnalyticsVariables.optString("folioManifestId"),
                        "",
                        null,
                        null,
                        externalAnalyticsVariables.optString("screenId"),
                        externalAnalyticsVariables.optString("stackId"),
                        externalAnalyticsVariables.optString("stackTitle"),
                        externalAnalyticsVariables.optString("customVariable1"),
                        externalAnalyticsVariables.optString("customVariable2"),
                        externalAnalyticsVariables.optString("customVariable3"),
                        externalAnalyticsVariables.optString("customVariable4"),
                        externalAnalyticsVariables.optString("customVariable5"),
                        externalAnalyticsVariables.optString("customVariable6"),
                        externalAnalyticsVariables.optString("customVariable7"),
                        externalAnalyticsVariables.optString("customVariable8"),
                        externalAnalyticsVariables.optString("customVariable9"),
                        externalAnalyticsVariables.optString("customVariable10"));
            }
            else if (externalMethod.equals("trackPurchaseComplete"))
            {
                // Same argument layout as the start event, except for FOLIO_PURCHASE_COMPLETE and
                // a purchasePrice read from the variables; for example {"purchasePrice":"1.99"}
                // arrives as "1.99".
                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_COMPLETE,
                        PurchaseType.fromString(externalAnalyticsVariables.optString("entitlementCategory")),
                        externalAnalyticsVariables.optString("productId"),
                        "",
                        externalAnalyticsVariables.optString("folioManifestId"),
                        externalAnalyticsVariables.optString("purchasePrice"),
                        null,
                        null,
                        externalAnalyticsVariables.optString("screenId"),
                        externalAnalyticsVariables.optString("stackId"),
                        externalAnalyticsVariables.optString("stackTitle"),
                        externalAnalyticsVariables.optString("customVariable1"),
                        externalAnalyticsVariables.optString("customVariable2"),
                        externalAnalyticsVariables.optString("customVariable3"),
                        externalAnalyticsVariables.optString("customVariable4"),
                        externalAnalyticsVariables.optString("customVariable5"),
                        externalAnalyticsVariables.optString("customVariable6"),
                        externalAnalyticsVariables.optString("customVariable7"),
                        externalAnalyticsVariables.optString("customVariable8"),
                        externalAnalyticsVariables.optString("customVariable9"),
                        externalAnalyticsVariables.optString("customVariable10"));
            }
            else if (externalMethod.equals("trackCustomEvent"))
            {
                // If analytics name is invalid, we can't track
                TrackEventType trackEventType = getCustomEventType(externalEvent.optString("analyticsEvent"));
                // The type is null when analyticsEvent is not one of customEvent1 to
                // customEvent10, and the event is then dropped without any log.
                if(trackEventType != null)
                {
                    // Unlike the purchase calls, trackCustom takes no purchase type and no fixed
                    // placeholder arguments.
                    _trackerService.trackCustom(trackEventType, externalAnalyticsVariables.optString("productId"),
                            externalAnalyticsVariables.optString("folioManifestId"),
                            externalAnalyticsVariables.optString("purchasePrice"),
                            externalAnalyticsVariables.optString("screenId"),
                            externalAnalyticsVariables.optString("stackId"),
                            externalAnalyticsVariables.optString("stackTitle"),
                            externalAnalyticsVariables.optString("customVariable1"),
                            externalAnalyticsVariables.optString("customVariable2"),
                            externalAnalyticsVariables.optString("customVariable3"),
                            externalAnalyticsVariables.optString("customVariable4"),
                            externalAnalyticsVariables.optString("customVariable5"),
                            externalAnalyticsVariables.optString("customVariable6"),
                            externalAnalyticsVariables.optString("customVariable7"),
                            externalAnalyticsVariables.optString("customVariable8"),
                            externalAnalyticsVariables.optString("customVariable9"),
                            externalAnalyticsVariables.optString("customVariable10"));
                }
            }
            else
            {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        }
        catch (JSONException e)
        {
            // Reached for any missing or mistyped required key; the action is ignored after
            // logging.
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    /**
     * Maps the exact, case-sensitive strings "customEvent1" through "customEvent10" to the
     * matching CUSTOM_EVENT constants. Anything else, such as "customEvent11", "CustomEvent1" or
     * the "" that optString returns for a missing key, yields null.
     */
    private TrackEventType getCustomEventType(String analyticsEvent)
    {
        TrackEventType result = null;
        if(analyticsEvent != null)
        {
            if (analyticsEvent.equals("customEvent1"))
            {
                result = TrackEventType.CUSTOM_EVENT1;
            }
            else if (analyticsEvent.equals("customEvent2"))
            {
                result = TrackEventType.CUSTOM_EVENT2;
            }
            else if (analyticsEvent.equals("customEvent3"))
            {
                result = TrackEventType.CUSTOM_EVENT3;
            }
            else if (analyticsEvent.equals("customEvent4"))
            {
                result = TrackEventType.CUSTOM_EVENT4;
            }
            else if (analyticsEvent.equals("customEvent5"))
            {
                result = TrackEventType.CUSTOM_EVENT5;
            }
            else if (analyticsEvent.equals("customEvent6"))
            {
                result = TrackEventType.CUSTOM_EVENT6;
            }
            else if (analyticsEvent.equals("customEvent7"))
            {
                result = TrackEventType.CUSTOM_EVENT7;
            }
            else if (analyticsEvent.equals("customEvent8"))
            {
                result = TrackEventType.CUSTOM_EVENT8;
            }
            else if (analyticsEvent.equals("customEvent9"))
            {
                result = TrackEventType.CUSTOM_EVENT9;
            }
            else if (analyticsEvent.equals("customEvent10"))
            {
                result = TrackEventType.CUSTOM_EVENT10;
            }
        }
        return result;
    }
}
