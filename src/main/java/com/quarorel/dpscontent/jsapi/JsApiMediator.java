/*
 * Bridges a WebView's JavaScript to native services. JavaScript calls out with one JSON command or
 * an array of them, and each command's event type decides what happens. A bridge-initialized event
 * records where the bridge object lives. A ready event activates every registered service and
 * sends their initial state as one "_initialize" message. An actions event routes each action to
 * the service whose name matches its destination. Services push later changes through
 * sendJsonUpdate as "_update" messages, which are loaded on the UI thread as a javascript: URL, so
 * the bridge and ready events must arrive before anything is sent.
 */
package com.quarorel.dpscontent.jsapi;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.utils.Version;
import com.quarorel.dpscontent.utils.concurrent.ThreadUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsApiMediator {

    /**
     * Keyed by service name; LinkedHashMap keeps insertion order, which sets the order of the
     * entries in the "_initialize" array.
     */
    protected Map<String, JsApiService> _services = new LinkedHashMap<>();
    @Inject ThreadUtils _threadUtils;

    public JsApiMediator(WebView webView) {
        _webView = webView;
        // Injection happens here, before any subclass constructor body runs, so subclasses can
        // read their injected fields in their own constructors.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    // This method is called by JavaScript
    @JavascriptInterface
    public void out(String data) {

        // Runs on the WebView's JavaScript bridge thread. A malformed command, such as one with no
        // "event" object, throws JSONException, which stops the rest of an array and logs the
        // whole payload.
        try {
            JSONTokener tokener = new JSONTokener(data);
            Object json = tokener.nextValue();
            if (json instanceof JSONArray) {
                JSONArray commandList = (JSONArray) json;
                int commandListLength = commandList.length();
                for (int i = 0; i < commandListLength; i++) {
                    JSONObject command = commandList.getJSONObject(i);
                    processJson(command);
                }
            } else if (json instanceof JSONObject) {
                processJson((JSONObject) json);
            }
        }
        catch(JSONException ex) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, "Can't parse JSON data from bridge: %s", data);
        }
    }

    public void sendJsonUpdate(JSONObject jsonObj, String path) {
        try {
            // Mutates the caller's object; a service broadcasting to several mediators passes the
            // same object to each, and every call writes the same path.
            jsonObj.put("path", path);

            JSONArray inputCommands = new JSONArray();
            inputCommands.put(jsonObj);

            sendToBridge(inputCommands, "_update");
        } catch (JSONException e) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }
    }

    protected String getJsApiReadyEventType() {
        return "";
    }

    protected String getJsApiActionsEventType() {
        return "";
    }

    private void initializeServices() {
        JSONArray inputCommands = new JSONArray();
        JSONObject initJson;

        for (JsApiService service : _services.values()) {
            initJson = service.activate(this);
            if (initJson != null) {
                inputCommands.put(initJson);
            }
        }

        sendToBridge(inputCommands, "_initialize");
    }

    private void processJson(JSONObject jsonObj) throws JSONException {
        JSONObject data = jsonObj.getJSONObject("event");
        String eventString = data.getString("type");
        // Needs no subclass; bridgeLocation names the JavaScript object whose input() receives
        // every later message.
        if (eventString.equals("BridgeInitialized")) {
            _bridgeLocation = data.getString("bridgeLocation");
        } else if (eventString.equals(getJsApiReadyEventType())) {
            _apiVersion = Version.fromString(data.getString("version"));
            _apiId = data.getString("id");
            DpsLog.v(DpsLogCategory.JS_BRIDGE, "%s: version: %s id: %s", getJsApiReadyEventType(), _apiVersion, _apiId);
            initializeServices();
        } else if (eventString.equals(getJsApiActionsEventType())) {
            JSONArray actionList = data.getJSONArray("actions");
            int actionListLength = actionList.length();
            for (int i = 0; i < actionListLength; i++) {
                JsApiAction action = new JsApiAction(actionList.getJSONObject(i));
                // Actions whose destination has no registered service are ignored without a log.
                if (_services.containsKey(action.getDestination())) {
                    _services.get(action.getDestination()).processAction(action);
                }
            }
        }
    }

    // Partial input is only supported by API versions newer than 1.0
    private boolean canSendPartialInput() {
        if (_canSendPartialInput == null) {
            // Cached after the first call and relies on the ready event having set _apiVersion;
            // only versions strictly above 1.0 qualify, so 1.1 gives true and 1.0 gives false.
            _canSendPartialInput = _apiVersion.compareTo(new Version(1, 0)) > 0;
        }

        return _canSendPartialInput;
    }

    private void sendToBridge(JSONArray commands, String inputType) {
        final String messageString = commands.toString();
        // Size counts chars of the serialized JSON; with MESSAGE_CHUNK_SIZE at 1,048,576, a
        // 2,000,000-char message on API 1.1 sets partialInput.
        int messageSize = messageString.length();
        boolean partialInput = ((canSendPartialInput()) &&
                (messageSize > MESSAGE_CHUNK_SIZE));

        if (partialInput) {
            // Chunked sending is not implemented; the message is always sent whole.
        }

        // WebView must be touched on the UI thread; the call loads a URL such as
        // javascript:<location>.input([...],'_update').
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _webView.loadUrl(String.format(Locale.US, "javascript:%s.input(%s,'%s')",
                        _bridgeLocation, messageString, inputType));
            }
        });
    }

    private String _bridgeLocation = null;
    private Version _apiVersion = null;
    private String _apiId = null;
    private Boolean _canSendPartialInput = null;

    private WebView _webView = null;

    public String getId() {
        return _apiId;
    }

    static public int MESSAGE_CHUNK_SIZE = 1024 * 1024;

}
