/*
 * Base class for bridge services that show folios to JavaScript as JSON and forward their changes.
 * A subclass calls addFolioSignals to follow a folio, which puts a handler on the folio's changed
 * signal and keeps it in a map; removeFolioSignals detaches that handler. Each change list goes
 * through onFolioChanged, which keeps only the properties found in the folio JSON, renames them
 * where needed and hands the result to the subclass's sendFolioUpdate. init replaces the handler
 * map with an empty one.
 */
package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.model.PropertyChange;
import com.quarorel.dpscontent.signal.Signal;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service that shows folios to JavaScript and sends each change of a followed folio.
 */
public abstract class FolioApiService extends JsApiService {

    /**
     * Keyed by folio, so each folio has at most one handler. Lookups use Folio's equals and
     * hashCode.
     */
    private Map<Folio, Signal.Handler<List<PropertyChange<Folio>>>> _folioHandlers =
            new ConcurrentHashMap<Folio, Signal.Handler<List<PropertyChange<Folio>>>>();

    protected void init() {
        _folioHandlers = new ConcurrentHashMap<Folio, Signal.Handler<List<PropertyChange<Folio>>>>();
    }

    protected void addFolioSignals(final Folio folio) {
        // A folio that is already followed is skipped, so its signal never gets a second handler
        // and each change is sent once.
        if (folio == null || _folioHandlers.containsKey(folio)) {
            return;
        }
        // The handler captures the folio, so onFolioChanged knows which folio the changes belong
        // to.
        Signal.Handler<List<PropertyChange<Folio>>> handler = new Signal.Handler<List<PropertyChange<Folio>>>() {
            @Override
            public void onDispatch(List<PropertyChange<Folio>> changes) {
                onFolioChanged(folio, changes);
            }
        };
        _folioHandlers.put(folio, handler);
        folio.getChangedSignal().add(handler);
    }

    protected void removeFolioSignals(Folio folio) {
        if (folio == null) {
            return;
        }
        // Removing the entry returns the exact handler instance that was added, and the signal
        // needs that instance to detach it. A folio that isn't followed returns null, and nothing
        // happens.
        Signal.Handler<List<PropertyChange<Folio>>> handler = _folioHandlers.remove(folio);
        if (handler != null) {
            folio.getChangedSignal().remove(handler);
        }
    }

    protected JSONObject getFolioJson(Folio folio) throws JSONException {
        if (folio == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        // orNull turns missing values into JSONObject.NULL, because put with a null value removes
        // the key. This keeps those keys present as JSON null.
        json.put("id", folio.getId());
        json.put("title", orNull(folio.getTitle()));
        json.put("productId", orNull(folio.getProductId()));
        json.put("entitlementType", orNull(folio.getEntitlementType()));
        json.put("isFree", folio.isFree());
        json.put("isInstalled", folio.isInstalled());
        json.put("isViewable", folio.isViewable());
        json.put("previewImageURL", orNull(folio.getPreviewImageUri()));
        return json;
    }

    abstract protected void sendFolioUpdate(JSONObject jsonObj, Folio folio) throws JSONException;

    // Sends the changed properties that are part of the folio JSON, under their JSON names.
    private void onFolioChanged(Folio folio, List<PropertyChange<Folio>> changes) {
        try {
            JSONObject json = new JSONObject();
            for (PropertyChange<Folio> change : changes) {
                String name = change.getPropertyName();
                // The model's previewImageUri is renamed to the JSON key previewImageURL. For
                // example, changes to title, previewImageUri and id give {title, previewImageURL};
                // id is dropped because it is not in JSON_PROPERTIES.
                if (name.equals("previewImageUri")) {
                    name = "previewImageURL";
                }
                if (JSON_PROPERTIES.contains(name)) {
                    json.put(name, orNull(change.getNewValue()));
                }
            }
            // Nothing is sent unless at least one listed property changed.
            if (json.length() > 0) {
                sendFolioUpdate(json, folio);
            }
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    private static Object orNull(Object value) {
        return value == null ? JSONObject.NULL : value;
    }

    /**
     * The keys of getFolioJson except id, so a change of id is never forwarded.
     */
    private static final List<String> JSON_PROPERTIES = Arrays.asList("title", "productId",
            "entitlementType", "isFree", "isInstalled", "isViewable", "previewImageURL");
}
