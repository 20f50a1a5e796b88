/*
 * Exposes the library's folios to JavaScript under "libraryService". Its initial JSON lists every
 * folio under folioMap. On first activation it subscribes to the library's add and remove signals
 * and attaches signals to each existing folio. It then turns later additions, removals and
 * per-folio changes into updates at "libraryService.folioMap" or
 * "libraryService.folioMap['<id>']". As a singleton, one instance serves every mediator.
 */
package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.library.model.LibraryModel;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.signal.collection.SignalingMap;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class LibraryApi extends FolioApiService {

    @Inject
    LibraryApi(LibraryModel lm) {
        _libraryModel = lm;
    }

    @Override
    public String getName() {
        return "libraryService";
    }

    @Override
    public JSONObject onActivate() {
        // init must run first: it creates the two handlers registered below, which are null until
        // then.
        init();

        SignalingMap<String, Folio> folios = _libraryModel.getFolios();
        // With no folio map yet, no signals are hooked up and the initial JSON carries an empty
        // folioMap array.
        if (folios != null) {
            folios.getAddSignal().add(_folioAddedHandler);
            folios.getRemoveSignal().add(_folioRemovedHandler);

            for (Folio folio : folios.values()) {
                addFolioSignals(folio);
            }
        }

        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject initJson = null;

        try {
            initJson = new JSONObject();
            // The result has the shape
            // {"path":"libraryService","update":{"folioMap":[folio,...]}}; folioMap is an array
            // here, although updates address entries by id.
            initJson.put("path", getName());

            JSONObject initData = new JSONObject();
            JSONArray folios = new JSONArray();
            SignalingMap<String, Folio> libraryFolios = _libraryModel.getFolios();
            // Iterates a clone so the loop does not walk the live signaling map.
            Map<String, Folio> folioMap = libraryFolios != null ? libraryFolios.clone() : null;

            if (folioMap != null) {
                for (Folio folio : folioMap.values()) {
                    folios.put(getFolioJson(folio));
                }
            }
            initData.put("folioMap", folios);

            initJson.put("update", initData);
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            // Returning null makes the mediator leave this service out of the "_initialize"
            // message.
            initJson = null;
        }

        return initJson;
    }

    @Override
    protected void init() {
        super.init();
        _folioAddedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> folioList) {
                onFolioAdded(folioList);
            }
        };

        _folioRemovedHandler = new Signal.Handler<List<Folio>>() {
            @Override
            public void onDispatch(List<Folio> folioList) {
                onFolioRemoved(folioList);
            }
        };
    }

    @Override
    protected void sendFolioUpdate(JSONObject jsonObj, Folio folio) throws JSONException {
        JSONObject updateJson = new JSONObject();
        updateJson.put("update", jsonObj);
        // A folio with id "abc" gives the path "libraryService.folioMap['abc']" and the body
        // {"update":{...}}.
        sendUpdate(updateJson, "folioMap['" + folio.getId() + "']");
    }

    private void sendFolioMapUpdate(JSONObject jsonObj) throws JSONException {
        sendUpdate(jsonObj, "folioMap");
    }

    private void onFolioAdded(List<Folio> folioList) {
        try {
            JSONObject updateObject = new JSONObject();
            JSONArray folioAddedArray = new JSONArray();

            for (Folio folio : folioList) {
                // addFolioSignals runs for each folio before its JSON is added, so one
                // JSONException ends both the loop and the whole update.
                addFolioSignals(folio);
                folioAddedArray.put(getFolioJson(folio));
            }

            // Sent as {"add":[folio,...]} at "libraryService.folioMap"; two new folios produce one
            // update with two entries.
            updateObject.put("add", folioAddedArray);
            sendFolioMapUpdate(updateObject);
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    private void onFolioRemoved(List<Folio> folioList) {
        try {
            JSONObject updateObject = new JSONObject();
            JSONArray folioRemovedArray = new JSONArray();

            for (Folio folio : folioList) {
                removeFolioSignals(folio);
                // Removals carry only ids, as in {"remove":["id1","id2"]}.
                folioRemovedArray.put(folio.getId());
            }

            updateObject.put("remove", folioRemovedArray);
            sendFolioMapUpdate(updateObject);
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    private Signal.Handler<List<Folio>> _folioRemovedHandler = null;
    private Signal.Handler<List<Folio>> _folioAddedHandler = null;
    private LibraryModel _libraryModel = null;
}
