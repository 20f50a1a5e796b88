/*
 * Builds and opens HttpURLConnections. createConnection appends URL-encoded query parameters,
 * applies one timeout to both connecting and reading, and sets the method and headers. It writes
 * any body before it returns the connection, which the caller then reads. The caller can pass the
 * status code to isHttpSuccessful to classify it.
 */
package com.quarorel.dpscontent.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.http.Header;
import org.apache.http.NameValuePair;

@Singleton
public class HttpUtils {

    /**
     * Thirty seconds, used for both the connect and the read timeout whenever the caller passes
     * zero or a negative value.
     */
    private static final int DEFAULT_TIMEOUT_MILLIS = 30000;

    @Inject
    public HttpUtils() { }

    /**
     * Opens a connection to url with the params as its query string and the headers set. A
     * non-null body is sent at once with the content type. The timeout (milliseconds, for
     * connecting and for reading) is a default one when 0.
     */
    public HttpURLConnection createConnection(String url, List<NameValuePair> params, String body, List<Header> headers,
            String contentType, String verb, long timeoutMillis) throws IOException {

        StringBuilder fullUrl = new StringBuilder(url);
        if (params != null && !params.isEmpty()) {
            char separator = url.indexOf('?') < 0 ? '?' : '&';
            for (NameValuePair param : params) {
                // A parameter with a null value is sent as an empty string, which gives "name=" in
                // the query.
                fullUrl.append(separator)
                        .append(URLEncoder.encode(param.getName(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
                separator = '&';
            }
        }

        HttpURLConnection con = (HttpURLConnection) new URL(fullUrl.toString()).openConnection();
        int timeout = timeoutMillis > 0 ? (int) timeoutMillis : DEFAULT_TIMEOUT_MILLIS;
        con.setConnectTimeout(timeout);
        con.setReadTimeout(timeout);
        con.setRequestMethod(verb);
        if (headers != null) {
            for (Header header : headers) {
                con.setRequestProperty(header.getName(), header.getValue());
            }
        }

        if (body != null) {
            byte[] bytes = body.getBytes("UTF-8");
            // Output must be enabled and the fixed length set before getOutputStream opens the
            // request; the finally block closes the stream even if the write throws.
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", contentType + "; charset=utf-8");
            con.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = con.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        }

        return con;
    }

    /**
     * Only 2xx codes count as success: 200 and 299 pass, while 199 and 300 do not.
     */
    public static boolean isHttpSuccessful(int httpResponseCode) {
        return httpResponseCode >= 200 && httpResponseCode < 300;
    }
}
