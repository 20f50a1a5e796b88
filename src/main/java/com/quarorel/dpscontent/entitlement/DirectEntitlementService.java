/*
 * Signs a user in against the configured direct entitlement endpoint and returns the status and
 * token. getToken reads the protocol version and base URL from SettingsService and builds the
 * request: query parameters for version 1, or a POSTed XML body from DirectEntitlementParser for
 * version 2. It then appends app and device identifiers, opens the connection through HttpUtils,
 * and passes a successful body back to the parser. A missing precondition is logged and reported
 * through a default response, while I/O and parse exceptions reach the caller.
 */
package com.quarorel.dpscontent.entitlement;

import com.google.common.base.Strings;
import com.quarorel.dpscontent.configuration.SettingsService;
import com.quarorel.dpscontent.debug.log.DpsLog;
import com.quarorel.dpscontent.debug.log.DpsLogCategory;
import com.quarorel.dpscontent.signal.SignalFactory;
import com.quarorel.dpscontent.utils.DeviceUtils;
import com.quarorel.dpscontent.utils.HttpUtils;
import com.quarorel.dpscontent.utils.UriUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;

@Singleton
public class DirectEntitlementService {

    private HttpUtils _httpUtils;
    private SettingsService _settingsService;
    private DeviceUtils _deviceUtils;
    private DirectEntitlementParser _xmlParser;

    @Inject
    public DirectEntitlementService(SignalFactory signalFactory, HttpUtils httpUtils, SettingsService settingsService,
            DeviceUtils deviceUtils, DirectEntitlementParser xmlParser) {
        _httpUtils = httpUtils;
        _settingsService = settingsService;
        _deviceUtils = deviceUtils;
        _xmlParser = xmlParser;
    }

    /**
     * Never returns null; without a network exchange the result keeps httpResponseCode -1 and null
     * token and errorCode.
     */
    public DirectEntitlementResponse getToken(String userName, String password) throws Exception {

        HttpURLConnection con = null;
        DirectEntitlementResponse response = new DirectEntitlementResponse();

        // No request is made when either credential is null or empty.
        if (Strings.isNullOrEmpty(userName) || Strings.isNullOrEmpty(password)) {
            DpsLog.e(DpsLogCategory.ENTITLEMENT, "username or password was null or empty");
        } else {
            List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
            int entitlementVersion = _settingsService.getInteger("Endpoints/DirectEntitlementVersion");
            String httpVerb = "GET";
            String xmlDoc = null;

            // Any other version value sends a GET with no credential parameters and no body.
            if (entitlementVersion == 1) {
                urlParams.add(new BasicNameValuePair("emailAddress", userName));
                urlParams.add(new BasicNameValuePair("password", password));
            } else if (entitlementVersion == 2) {
                httpVerb = "POST";
                xmlDoc = _xmlParser.createCredentialsPayload(userName, password);
            }

            // These follow the credentials, so version 1 sends emailAddress, password, appId,
            // appVersion, uuid in that order.
            urlParams.add(new BasicNameValuePair("appId", _deviceUtils.getApplicationId()));
            urlParams.add(new BasicNameValuePair("appVersion", _deviceUtils.getMarketingVersion()));
            urlParams.add(new BasicNameValuePair("uuid", _deviceUtils.getDeviceId()));

            try {
                String baseUrl = _settingsService.getString("Endpoints/DirectEntitlement");

                if (!Strings.isNullOrEmpty(baseUrl)) {

                    List<Header> headers = new ArrayList<Header>();
                    headers.add(new BasicHeader("Accept", "application/xml"));

                    // The target is the base URL joined with /SignInWithCredentials; xmlDoc is
                    // null except for version 2, so a GET carries no body.
                    con = _httpUtils.createConnection(
                            UriUtils.combinePathParts(baseUrl, "/SignInWithCredentials"),
                            urlParams, xmlDoc, headers, "application/xml", httpVerb, 0L);

                    if (con != null) {
                        con.connect();
                        int httpResponseCode = con.getResponseCode();

                        // On failure only the status is recorded, e.g. a 401 reply gives
                        // httpResponseCode 401 with token and errorCode still null.
                        if (HttpUtils.isHttpSuccessful(httpResponseCode)) {
                            response = _xmlParser.parseSignInResponse(con.getInputStream());
                        } else {
                            response.httpResponseCode = httpResponseCode;
                            DpsLog.e(DpsLogCategory.ENTITLEMENT,
                                    "Unsuccessful response code [%d] received from direct entitlement server.",
                                    httpResponseCode);
                        }
                    } else {
                        DpsLog.e(DpsLogCategory.ENTITLEMENT, "no connection available for host: %s", baseUrl);
                    }

                } else {
                    DpsLog.e(DpsLogCategory.ENTITLEMENT, "direct entitlement endpoint setting is null or empty, so no direct entitlement was attempted.");
                }
            } finally {
                // Disconnecting in finally releases the connection even when connecting, reading
                // or parsing throws.
                if (con != null) {
                    con.disconnect();
                }
            }
            
            // Guarantees callers a non-null response object.
            if(response == null){ response = new DirectEntitlementResponse(); }
        }
        
        return response;
    }
}
