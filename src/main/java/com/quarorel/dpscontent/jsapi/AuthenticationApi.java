/*
 * Exposes the user's sign-in state and token to JavaScript and lets the page ask for the sign-in
 * screen. getInitJson gives the current state under the service path. onActivate subscribes to the
 * provider's authentication signal and, when the provider is an EntitlementService, to its token
 * signal. Each handler pushes a fresh update built by getUpdateJson through sendUpdate. call acts
 * only on displaySignIn.
 */
package com.quarorel.dpscontent.jsapi;

import android.app.Activity;

import com.quarorel.dpscontent.LibraryActivity;
import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.auth.AuthenticationProvider;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.entitlement.EntitlementService;
import com.quarorel.dpscontent.signal.Signal;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class AuthenticationApi extends JsApiService
{
    private AuthenticationProvider _authenticationProvider;
    /**
     * Both handlers are created in onActivate and stay null until then.
     */
    private Signal.Handler<Boolean> _authenticationChangedHandler = null;
    private Signal.Handler<String> _tokenChangedHandler = null;


    @Inject
    AuthenticationApi(
            AuthenticationProvider authenticationProvider)
    {
        _authenticationProvider = authenticationProvider;
    }

    @Override
    public String getName()
    {
        return "authenticationService";
    }

    @Override
    public JSONObject onActivate()
    {
        _authenticationChangedHandler = new Signal.Handler<Boolean>()
        {
            @Override
            public void onDispatch(Boolean value)
            {
                try
                {
                    // Passes the new flag, so this update carries isUserAuthenticated, userName
                    // and token.
                    sendUpdate(getUpdateJson(null, value));
                }
                catch (JSONException e)
                {
                    DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                }
            }
        };

        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);

        // Token and user name are only read from an EntitlementService, so other providers get no
        // token subscription.
        if (_authenticationProvider instanceof EntitlementService)
        {
            _tokenChangedHandler = new Signal.Handler<String>()
            {
                @Override
                public void onDispatch(String value)
                {
                    try
                    {
                        // The dispatched value is not used: getUpdateJson reads the token again
                        // from the service and, with a null flag, sends only the token.
                        sendUpdate(getTokenUpdateJson(null));
                    }
                    catch (JSONException e)
                    {
                        DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
                    }
                }
            };

            ((EntitlementService) _authenticationProvider).getTokenChangedSignal().add(_tokenChangedHandler);
        }

        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson()
    {
        JSONObject initJson = null;

        try
        {
            // Unlike the signal updates, the init payload includes the service path and the
            // current flag; it is null on a JSONException.
            initJson = getUpdateJson(getName(), _authenticationProvider.isAuthenticated());
        }
        catch (JSONException e)
        {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, e);
        }

        return initJson;
    }

    @Override
    protected void call(JsApiAction action)
    {
        try
        {
            String externalMethod = action.data.getString("method");

            if (externalMethod.equals("displaySignIn"))
            {
                // A user who is already signed in gets no sign-in screen, and any method other
                // than displaySignIn is ignored without a warning.
                if (!_authenticationProvider.isAuthenticated())
                {
                    final Activity currentActivity = MainApplication.getCurrentActivity();
                    // Only a LibraryActivity can show the screen; any other current activity, or
                    // null, leaves the request unanswered.
                    if (currentActivity instanceof LibraryActivity)
                    {
                            // showAuthentication is posted with runOnUiThread, so it runs on the
                            // UI thread whichever thread delivered the call.
                            currentActivity.runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    ((LibraryActivity) currentActivity).showAuthentication();
                                }
                            });
                    }
                }
            }
        }
        catch (JSONException e)
        {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, e, "Method not found on call action");
        }
    }

    private JSONObject getTokenUpdateJson(String path) throws JSONException
    {
        return getUpdateJson(path, null);
    }

    /**
     * Builds {"path":..., "update":{...}}. org.json removes a key that is put with a null value,
     * so the handlers' null path produces no "path" key. For example, a non-entitlement provider
     * with flag false gives {"update":{"isUserAuthenticated":false,"userName":"","token":""}}, and
     * a token change to "abc" gives {"update":{"token":"abc"}}.
     */
    private JSONObject getUpdateJson(String path, Boolean isAuthenticated) throws JSONException
    {
        JSONObject initJson = new JSONObject();
        JSONObject updateJson = new JSONObject();
        String token = null;

        String userName = null;

        if (_authenticationProvider instanceof EntitlementService)
        {
            EntitlementService entitlementService = ((EntitlementService) _authenticationProvider);
            token = entitlementService.getToken();
            userName = entitlementService.getUserName();
        }

        initJson.put("path", path);
        // If isAuthenticated is null, it means it was not changed.
        if (isAuthenticated != null)
        {
            updateJson.put("isUserAuthenticated", isAuthenticated);
            // A null user name or token is sent as "" so that org.json does not drop the key.
            updateJson.put("userName", userName == null ? "" : userName);
        }
        updateJson.put("token", token == null ? "" : token);
        initJson.put("update", updateJson);

        return initJson;
    }
}
