/*
 * Exposes the folio currently open in the viewer to JavaScript under "readingService". Its initial
 * JSON wraps the current folio under currentFolio. On first activation it attaches signals to that
 * folio and listens for the viewer switching folios. It then sends the whole new folio on each
 * switch, and per-folio changes at "readingService.currentFolio".
 */
package com.quarorel.dpscontent.jsapi;

import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.folioview.model.FolioViewModel;
import com.quarorel.dpscontent.model.Folio;
import com.quarorel.dpscontent.signal.ChangeSignalMessage;
import com.quarorel.dpscontent.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class ReadingApi extends FolioApiService {

    @Inject
    public ReadingApi(FolioViewModel fvm) {
        _folioViewModel = fvm;
    }

    @Override
    public String getName() {
        return "readingService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject initJson;
        try {
            // The result has the shape {"path":"readingService","update":{"currentFolio":...}}; a
            // JSONException yields null, which leaves this service out of "_initialize".
            initJson = getFolioUpdateJson(getCurrentFolio());
        }
        catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            initJson = null;
        }
        return initJson;
    }

    @Override
    public JSONObject onActivate() {
        // init creates _currentFolioChanged, which would otherwise still be null when it is
        // registered below.
        init();

        addFolioSignals(getCurrentFolio());
        _folioViewModel.getCurrentFolioChangedSignal().add(_currentFolioChanged);

        return super.onActivate();
    }

    @Override
    protected void sendFolioUpdate(JSONObject jsonObj, Folio folio) throws JSONException {
        JSONObject updateJson = new JSONObject();
        updateJson.put("update", jsonObj);
        // The folio argument does not enter the path; every per-folio change goes to
        // "readingService.currentFolio".
        sendUpdate(updateJson, "currentFolio");
    }

    @Override
    protected void init() {
        super.init();
        _currentFolioChanged = new Signal.Handler<ChangeSignalMessage<Folio>>() {
            @Override
            public void onDispatch(ChangeSignalMessage<Folio> result) {
                onCurrentFolioChanged(result.getOldValue(), result.getNewValue());
            }
        };
    }

    private Folio getCurrentFolio() {
        return _folioViewModel.getCurrentFolio();
    }

    private void onCurrentFolioChanged(Folio oldFolio, Folio newFolio) {
        // The old folio's signals are removed on every switch; when the new folio is null, nothing
        // is attached and no update is sent.
        removeFolioSignals(oldFolio);
        if (newFolio != null) {
            addFolioSignals(newFolio);
            try {
                // With no sub-path, the update goes to "readingService", and sendJsonUpdate
                // overwrites the path this JSON already carries with the same value.
                sendUpdate(getFolioUpdateJson(newFolio));
            }
            catch (JSONException e) {
                DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
            }
        }
    }

    private JSONObject getFolioUpdateJson(Folio folio) throws JSONException {
        JSONObject initJson = new JSONObject();
        initJson.put("path", getName());

        JSONObject initData = new JSONObject();
        initData.put("currentFolio", getFolioJson(folio));
        initJson.put("update", initData);

        return initJson;
    }

    private Signal.Handler<ChangeSignalMessage<Folio>> _currentFolioChanged = null;
    private FolioViewModel _folioViewModel;
}
