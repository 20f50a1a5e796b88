/*
 * Implements AuthenticationProvider against the distribution endpoint that is read from settings.
 * login POSTs an XML credentials payload, parses the reply only on a successful HTTP status,
 * stores the token and then signals true. logout clears the token and signals false.
 * Authentication state is simply whether a token is held; nothing is written to storage.
 */
package com.quarorel.dpscontent.distribution;

import com.google.common.base.Strings;
import com.quarorel.dpscontent.auth.AuthenticationProvider;
import com.quarorel.dpscontent.configuration.SettingsService;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.entitlement.DirectEntitlementParser;
import com.quarorel.dpscontent.entitlement.DirectEntitlementResponse;
import com.quarorel.dpscontent.signal.Signal;
import com.quarorel.dpscontent.signal.SignalFactory;
import com.quarorel.dpscontent.utils.HttpUtils;
import com.quarorel.dpscontent.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * Signs in against the distribution server (content viewer mode). The token lives in memory only.
 */
@Singleton
public class DistributionService implements AuthenticationProvider {

    private final HttpUtils _httpUtils;
    private final SettingsService _settingsService;
    private final DirectEntitlementParser _xmlParser;
    private final Signal<Boolean> _authenticationChangedSignal;
    /**
     * It is volatile, so a token written by login on one thread is seen by isAuthenticated and
     * logout on other threads. Null means signed out.
     */
    private volatile String _token = null;

    @Inject
    public DistributionService(SignalFactory signalFactory, HttpUtils httpUtils, SettingsService settingsService,
            DirectEntitlementParser xmlParser) {
        _httpUtils = httpUtils;
        _settingsService = settingsService;
        _xmlParser = xmlParser;
        _authenticationChangedSignal = signalFactory.createSignal();
    }

    @Override
    public boolean isAuthenticated() {
        return _token != null;
    }

    /**
     * POSTs the credentials to {@code <Endpoints/Distribution>/SignInWithCredentials}; a response
     * without a token throws with its error code or HTTP status.
     */
    @Override
    public void login(String userName, String password) throws Exception {
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("Accept", "application/xml"));

        // This object keeps the HTTP status when the body is not parsed. A successful status
        // replaces it with the object the parser returns.
        DirectEntitlementResponse response = new DirectEntitlementResponse();
        HttpURLConnection con = _httpUtils.createConnection(
                UriUtils.combinePathParts(_settingsService.getString("Endpoints/Distribution"), "SignInWithCredentials"),
                null, _xmlParser.createCredentialsPayload(userName, password), headers,
                "application/xml", "POST", 0L);
        try {
            response.httpResponseCode = con.getResponseCode();
            if (HttpUtils.isHttpSuccessful(response.httpResponseCode)) {
                response = _xmlParser.parseSignInResponse(con.getInputStream());
            }
        } finally {
            // disconnect sits in finally, so the connection is released even when reading the
            // status or parsing the body throws.
            con.disconnect();
        }

        if (Strings.isNullOrEmpty(response.token)) {
            // The server's error code wins. When errorCode is null, a 401 status gives the reason
            // "HTTP 401", and the exception reads "Sign in failed: HTTP 401".
            String reason = response.errorCode != null ? response.errorCode : "HTTP " + response.httpResponseCode;
            DpsLog.w(DpsLogCategory.AUTHENTICATION, "Distribution sign in of %s failed: %s", userName, reason);
            throw new Exception("Sign in failed: " + reason);
        }

        // The token is stored before the dispatch, so handlers that call isAuthenticated already
        // see true.
        _token = response.token;
        _authenticationChangedSignal.dispatch(true);
    }

    @Override
    public void logout() {
        // It dispatches only on a real change, so two logouts in a row signal once.
        if (_token != null) {
            _token = null;
            _authenticationChangedSignal.dispatch(false);
        }
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }
}
