/*
 * Implements AuthenticationProvider against the direct entitlement server and also fetches the
 * user's entitlement list. login asks DirectEntitlementService for a token, writes the user name
 * and token to a private preferences file, and then fires the authentication and token signals.
 * logout removes both keys and fires the signals only if a token was held before. Every state
 * query reads the preferences directly, so there is no cached copy to keep in step.
 * getEntitlements builds a GET query from the optional token plus the application and device ids,
 * and hands the XML body to EntitlementXmlParser.
 */
package com.quarorel.dpscontent.entitlement;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;
import com.quarorel.dpscontent.auth.AuthenticationProvider;
import com.quarorel.dpscontent.configuration.SettingsService;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.entitlement.exceptions.EntitlementException;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.signal.SignalFactory;
import com.quarorel.dpscontent.utils.DeviceUtils;
import com.quarorel.dpscontent.utils.HttpUtils;
import com.quarorel.dpscontent.utils.UriUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

/**
 * Signs in against the direct entitlement server and asks it for the user's entitlements. The
 * user name and token are kept in shared preferences, so a sign-in survives a restart.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {

    /**
     * The preferences file name and its two keys; login writes both keys together and logout
     * removes both.
     */
    private static final String PREFERENCES_NAME = "entitlement";
    private static final String USER_NAME_KEY = "userName";
    private static final String TOKEN_KEY = "token";

    private final SharedPreferences _preferences;
    private final DirectEntitlementService _directEntitlementService;
    private final HttpUtils _httpUtils;
    private final SettingsService _settingsService;
    private final DeviceUtils _deviceUtils;
    private final EntitlementXmlParser _xmlParser;
    private final Signal<Boolean> _authenticationChangedSignal;
    /**
     * This is a separate signal from the authentication one, so listeners that need the token
     * value itself get it on login and get null on logout.
     */
    private final Signal<String> _tokenChangedSignal;

    @Inject
    public EntitlementService(Context context, SignalFactory signalFactory, DirectEntitlementService directEntitlementService,
            HttpUtils httpUtils, SettingsService settingsService, DeviceUtils deviceUtils, EntitlementXmlParser xmlParser) {
        // MODE_PRIVATE keeps the file readable by this app only. The same file backs getToken,
        // getUserName and isAuthenticated.
        _preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        _directEntitlementService = directEntitlementService;
        _httpUtils = httpUtils;
        _settingsService = settingsService;
        _deviceUtils = deviceUtils;
        _xmlParser = xmlParser;
        _authenticationChangedSignal = signalFactory.createSignal();
        _tokenChangedSignal = signalFactory.createSignal();
    }

    @Override
    public boolean isAuthenticated() {
        // This is worked out from preferences on every call, so it reflects a token stored before
        // the process started.
        return getToken() != null;
    }

    /**
     * Signs in; a response without a token throws with the response's error code and HTTP status.
     */
    @Override
    public void login(String userName, String password) throws Exception {
        DirectEntitlementResponse response = _directEntitlementService.getToken(userName, password);

        if (Strings.isNullOrEmpty(response.token)) {
            // The server's error code is used when present. Otherwise a 500 response, for example,
            // yields "HTTP 500", and the exception message becomes "Sign in failed: HTTP 500".
            String reason = response.errorCode != null ? response.errorCode : "HTTP " + response.httpResponseCode;
            DpsLog.w(DpsLogCategory.ENTITLEMENT, "Sign in of %s failed: %s", userName, reason);
            throw new EntitlementException("Sign in failed: " + reason);
        }

        // commit writes synchronously, so the token is stored before any signal handler calls
        // getToken or isAuthenticated.
        _preferences.edit().putString(USER_NAME_KEY, userName).putString(TOKEN_KEY, response.token).commit();
        DpsLog.d(DpsLogCategory.ENTITLEMENT, "Signed in as %s", userName);
        // Authentication fires before the token signal; both carry the new state, true and the
        // token.
        _authenticationChangedSignal.dispatch(true);
        _tokenChangedSignal.dispatch(response.token);
    }

    /**
     * Forgets the user and token; the signals fire when the user was signed in.
     */
    @Override
    public void logout() {
        // The state is captured before the keys are removed, since isAuthenticated reads the same
        // preferences and would be false afterwards.
        boolean wasAuthenticated = isAuthenticated();
        // Removal runs even when signed out, so a stray user name with no token is cleared too.
        _preferences.edit().remove(USER_NAME_KEY).remove(TOKEN_KEY).commit();
        if (wasAuthenticated) {
            DpsLog.d(DpsLogCategory.ENTITLEMENT, "Signed out");
            _authenticationChangedSignal.dispatch(false);
            _tokenChangedSignal.dispatch(null);
        }
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    public Signal<String> getTokenChangedSignal() {
        return _tokenChangedSignal;
    }

    /**
     * The token of the signed-in user, or null.
     */
    public String getToken() {
        return _preferences.getString(TOKEN_KEY, null);
    }

    public String getUserName() {
        return _preferences.getString(USER_NAME_KEY, null);
    }

    /**
     * Asks the entitlement server for the entitlements of the signed-in user (without a token, of
     * this device only).
     */
    public List<Entitlement> getEntitlements() throws EntitlementException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String token = getToken();
        // Without a token the query carries only appId and uuid, which limits the answer to what
        // the device itself holds.
        if (token != null) {
            params.add(new BasicNameValuePair("authToken", token));
        }
        params.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
        params.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));

        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("Accept", "application/xml"));

        // It stays null if building the URL or the connection throws, which the finally block
        // checks before disconnecting.
        HttpURLConnection con = null;
        try {
            String url = UriUtils.combinePathParts(_settingsService.getString("Endpoints/DirectEntitlement"), "entitlements");
            con = _httpUtils.createConnection(url, params, null, headers, null, "GET", 0L);
            int httpResponseCode = con.getResponseCode();
            // A non-success status fails before the body is read. For example, 404 becomes
            // "Entitlement request failed with HTTP 404".
            if (!HttpUtils.isHttpSuccessful(httpResponseCode)) {
                throw new EntitlementException(String.format("Entitlement request failed with HTTP %d", httpResponseCode));
            }
            return _xmlParser.parseEntitlements(con.getInputStream());
        } catch (IOException e) {
            throw new EntitlementException(e);
        } catch (EntitlementParserException e) {
            throw new EntitlementException(e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
