// A stand-in for the publisher's entitlement and distribution servers: a small local HTTP server that signs users in from an account file and lists their entitlements.
package com.quarorel.dpscontent.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Answers, under http://localhost:port:
 * <ul>
 * <li>{@code /entitlement/SignInWithCredentials}: API version 1 (GET with emailAddress and password
 * query parameters) and version 2 (POST of {@code <credentials><emailAddress/><password/></credentials>});</li>
 * <li>{@code /entitlement/entitlements?authToken=..}: the signed-in user's entitlements; without a
 * token, those of the {@code *} line (none when the file has no such line); HTTP 401 for an unknown
 * token;</li>
 * <li>{@code /distribution/SignInWithCredentials}: the version 2 sign-in.</li>
 * </ul>
 * A sign-in answers {@code <result httpResponseCode="200"><authToken>..</authToken></result>}, or
 * {@code <result httpResponseCode="200" errorCode="InvalidCredentials"/>}; each success issues a new
 * random token. The account file is a properties file, one line a user:
 * {@code userName = password ; productId:type, productId:type}. The user name {@code *} names what
 * anyone gets without signing in ({@code * = ; com.example.folio.free:free}); it cannot sign in.
 */
public class EntitlementServerStub {

    private static final String ANONYMOUS = "*";

    private final Map<String, String> _passwords = new HashMap<String, String>();
    private final Map<String, String> _entitlementsXml = new HashMap<String, String>();
    private final Map<String, String> _tokens = new ConcurrentHashMap<String, String>();
    private HttpServer _server;

    public EntitlementServerStub(Properties accounts) {
        for (String userName : accounts.stringPropertyNames()) {
            String[] account = accounts.getProperty(userName).split(";", 2);
            if (!ANONYMOUS.equals(userName)) {
                _passwords.put(userName, account[0].trim());
            }

            StringBuilder xml = new StringBuilder("<entitlements>");
            if (account.length > 1) {
                for (String entitlement : account[1].split(",")) {
                    if (entitlement.trim().isEmpty()) {
                        continue;
                    }
                    String[] parts = entitlement.trim().split(":", 2);
                    xml.append("<entitlement productId=\"").append(escape(parts[0].trim())).append('"');
                    if (parts.length > 1) {
                        xml.append(" type=\"").append(escape(parts[1].trim())).append('"');
                    }
                    xml.append("/>");
                }
            }
            _entitlementsXml.put(userName, xml.append("</entitlements>").toString());
        }
    }

    public static Properties loadAccounts(String path) throws IOException {
        Properties accounts = new Properties();
        Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8);
        try {
            accounts.load(reader);
        } finally {
            reader.close();
        }
        return accounts;
    }

    /**
     * Starts serving on localhost at the port (0: any free one) and returns the port.
     */
    public int start(int port) throws IOException {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        _server.createContext("/entitlement/SignInWithCredentials", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                signIn(exchange);
            }
        });
        _server.createContext("/distribution/SignInWithCredentials", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                signIn(exchange);
            }
        });
        _server.createContext("/entitlement/entitlements", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                entitlements(exchange);
            }
        });
        _server.start();
        return _server.getAddress().getPort();
    }

    public void stop() {
        _server.stop(0);
    }

    private void signIn(HttpExchange exchange) throws IOException {
        String userName;
        String password;
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                Document credentials = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(readAll(exchange.getRequestBody())));
                userName = textOf(credentials, "emailAddress");
                password = textOf(credentials, "password");
            } else {
                Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
                userName = query.get("emailAddress");
                password = query.get("password");
            }
        } catch (Exception e) {
            respond(exchange, 400, "<result httpResponseCode=\"400\" errorCode=\"BadRequest\"/>");
            return;
        }

        if (userName == null || password == null || !password.equals(_passwords.get(userName))) {
            respond(exchange, 200, "<result httpResponseCode=\"200\" errorCode=\"InvalidCredentials\"/>");
            return;
        }

        String token = UUID.randomUUID().toString().replace("-", "");
        _tokens.put(token, userName);
        respond(exchange, 200, "<result httpResponseCode=\"200\"><authToken>" + token + "</authToken></result>");
    }

    private void entitlements(HttpExchange exchange) throws IOException {
        String token = parseQuery(exchange.getRequestURI().getRawQuery()).get("authToken");
        if (token == null || token.isEmpty()) {
            String xml = _entitlementsXml.get(ANONYMOUS);
            respond(exchange, 200, xml != null ? xml : "<entitlements></entitlements>");
        } else if (_tokens.containsKey(token)) {
            respond(exchange, 200, _entitlementsXml.get(_tokens.get(token)));
        } else {
            respond(exchange, 401, "<result httpResponseCode=\"401\" errorCode=\"InvalidToken\"/>");
        }
    }

    private static void respond(HttpExchange exchange, int status, String xml) throws IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String textOf(Document document, String tagName) {
        return document.getElementsByTagName(tagName).getLength() == 0 ? null
                : document.getElementsByTagName(tagName).item(0).getTextContent();
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                            URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Usage: EntitlementServerStub port accountFile
     */
    public static void main(String[] args) throws IOException {
        int port = new EntitlementServerStub(loadAccounts(args[1])).start(Integer.parseInt(args[0]));
        System.out.println("Entitlement server stub listening on http://localhost:" + port);
    }
}
