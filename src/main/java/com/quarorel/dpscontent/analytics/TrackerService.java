/*
 * Turns purchase and custom analytics calls into a name-to-value map and hands it, with the event
 * type's name, to OmnitureTracker. Both public track methods pair a fixed list of variable names
 * with their arguments and pass them to track. track drops the whole event while tracking is off
 * and skips null or empty values. The on/off flag lives in the "analytics" shared preferences,
 * defaults to on, and each change is dispatched on a signal.
 */
package com.quarorel.dpscontent.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;
import com.quarorel.dpscontent.signal.Signal;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Sends analytics events to the tracker while the user has tracking switched on. The switch is
 * kept in shared preferences and is on until turned off.
 */
@Singleton
public class TrackerService {

    static final String PREFERENCES_NAME = "analytics";
    static final String TRACKER_ENABLED_KEY = "trackerEnabled";

    /**
     * Names in the same order as the values array built in trackFolioPurchaseExtra. track pairs
     * names and values by index, so both must keep the same length and order.
     */
    private static final String[] PURCHASE_VARIABLES = { "purchaseType", "productId", "folioTitle",
            "folioManifestId", "purchasePrice", "articleId", "articleTitle", "screenId", "stackId", "stackTitle" };
    /**
     * Must match, in length and order, the values array built in trackCustom.
     */
    private static final String[] CUSTOM_VARIABLES = { "productId", "folioManifestId", "purchasePrice",
            "screenId", "stackId", "stackTitle" };

    private final SharedPreferences _preferences;
    private final OmnitureTracker _omnitureTracker;
    /**
     * Fires only when setTrackerEnabled changes the stored value, and carries the new value.
     */
    private final Signal<Boolean> _trackerEnabledSignal = new Signal<Boolean>();

    @Inject
    public TrackerService(Context context, OmnitureTracker omnitureTracker) {
        _preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        _omnitureTracker = omnitureTracker;
    }

    public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType, String productId,
            String folioTitle, String folioManifestId, String purchasePrice, String articleId, String articleTitle,
            String screenId, String stackId, String stackTitle,
            String customVariable1, String customVariable2, String customVariable3, String customVariable4,
            String customVariable5, String customVariable6, String customVariable7, String customVariable8,
            String customVariable9, String customVariable10) {
        // Null and UNKNOWN both become null, which track then leaves out of the event. For
        // example, SINGLE is sent as "SINGLE".
        String purchaseTypeName = purchaseType == null || purchaseType == PurchaseType.UNKNOWN ? null : purchaseType.name();
        track(eventType, PURCHASE_VARIABLES,
                new String[] { purchaseTypeName, productId, folioTitle, folioManifestId, purchasePrice, articleId,
                        articleTitle, screenId, stackId, stackTitle },
                customVariable1, customVariable2, customVariable3, customVariable4, customVariable5,
                customVariable6, customVariable7, customVariable8, customVariable9, customVariable10);
    }

    public void trackCustom(TrackEventType eventType, String productId, String folioManifestId, String purchasePrice,
            String screenId, String stackId, String stackTitle,
            String customVariable1, String customVariable2, String customVariable3, String customVariable4,
            String customVariable5, String customVariable6, String customVariable7, String customVariable8,
            String customVariable9, String customVariable10) {
        track(eventType, CUSTOM_VARIABLES,
                new String[] { productId, folioManifestId, purchasePrice, screenId, stackId, stackTitle },
                customVariable1, customVariable2, customVariable3, customVariable4, customVariable5,
                customVariable6, customVariable7, customVariable8, customVariable9, customVariable10);
    }

    public boolean getTrackerEnabled() {
        // Returns true when the key was never written, so tracking starts switched on.
        return _preferences.getBoolean(TRACKER_ENABLED_KEY, true);
    }

    public void setTrackerEnabled(boolean enabled) {
        // Setting the current value again neither writes the preference nor dispatches the signal.
        if (enabled != getTrackerEnabled()) {
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // next getTrackerEnabled already sees the new value.
            _preferences.edit().putBoolean(TRACKER_ENABLED_KEY, enabled).apply();
            _trackerEnabledSignal.dispatch(enabled);
        }
    }

    public Signal<Boolean> getTrackerEnabledSignal() {
        return _trackerEnabledSignal;
    }

    // Sends the event with its non-empty variables, the custom ones named customVariable1..10.
    private void track(TrackEventType eventType, String[] names, String[] values, String... customVariables) {
        // Checked for each event, so switching tracking off stops every later event at once.
        if (!getTrackerEnabled()) {
            return;
        }
        // LinkedHashMap keeps insertion order: the fixed variables come first, then the custom
        // ones in index order.
        Map<String, String> variables = new LinkedHashMap<String, String>();
        for (int i = 0; i < names.length; i++) {
            if (!Strings.isNullOrEmpty(values[i])) {
                variables.put(names[i], values[i]);
            }
        }
        for (int i = 0; i < customVariables.length; i++) {
            if (!Strings.isNullOrEmpty(customVariables[i])) {
                // Index 0 becomes customVariable1. For example, an empty second argument and a set
                // third one give only the key customVariable3.
                variables.put("customVariable" + (i + 1), customVariables[i]);
            }
        }
        // The enum constant's name is the event name the tracker receives.
        _omnitureTracker.trackEvent(eventType.name(), variables);
    }
}
