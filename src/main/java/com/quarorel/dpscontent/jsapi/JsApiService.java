/*
 * Base for a native service exposed to JavaScript. A mediator calls activate to register itself
 * and fetch initial JSON; only the first activation runs onActivate, and later ones just return
 * getInitJson. processAction dispatches "add" and "call" to hooks that do nothing unless
 * overridden. sendUpdate broadcasts to every mediator that has activated the service, and only
 * once the service is active.
 */
package com.quarorel.dpscontent.jsapi;

import com.google.common.base.Strings;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

abstract public class JsApiService {

    public JSONObject onActivate() {
        // Called on the first activation; subclasses may override this.
        // Later activations only send getInitJson().
        return getInitJson();
    }

    public JSONObject activate(JsApiMediator mediator) {
        JSONObject resultJson;
        _mediators.add(mediator);
        if (_active == false) {
            _active = true;
            resultJson = onActivate();
        }
        else {
            resultJson = getInitJson();
        }
        return resultJson;
    }

    abstract public String getName();

    abstract protected JSONObject getInitJson();

    public void processAction(JsApiAction action) {
        if (action.action.equals("add"))    add(action);
        else if (action.action.equals("call"))   call(action);
        else {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, "Unknown JS action: %s", action.action);
        }
    }

    protected void add(JsApiAction action) {
    }

    protected void call(JsApiAction action) {
    }

    protected void sendUpdate(JSONObject jsonObj) {
        sendUpdate(jsonObj, null);
    }

    protected void sendUpdate(JSONObject jsonObj, String subPath) {
        // The path is the name plus an optional sub-path: "libraryService" with "folioMap" gives
        // "libraryService.folioMap", and a null or empty sub-path leaves just the name.
        if (_active) {
            String finalPath = getName();
            if (!Strings.isNullOrEmpty(subPath)) {
                finalPath += "." + subPath;
            }
            for (JsApiMediator mediator : _mediators) {
                mediator.sendJsonUpdate(jsonObj, finalPath);
            }
        }
    }

    protected boolean _active = false;
    /**
     * Being a set, it lists a mediator that activates twice only once; copy-on-write iteration
     * tolerates mediators being added during a broadcast.
     */
    protected Set<JsApiMediator> _mediators = new CopyOnWriteArraySet<JsApiMediator>();
}
