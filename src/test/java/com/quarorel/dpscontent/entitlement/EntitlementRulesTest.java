/*
 * Checks the direct entitlement client against an in-process HttpServer on the loopback address:
 * how sign-in requests are built for protocol versions one and two, how HTTP failures surface, and
 * how the sign-in and entitlement-list parsers handle odd or wrong XML. The server's handler
 * records each request's method, raw path and query, Content-Type and body, then answers with
 * _status and _answer, which tests change before calling. These fields are volatile because the
 * handler writes them on the server's thread and the test thread reads them. The DirectEntitlement
 * endpoint is pointed at the server with an "/e/" prefix before the graph is taken.
 */
package com.quarorel.dpscontent.entitlement;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import com.quarorel.dpscontent.MainApplication;
import com.quarorel.dpscontent.TestSupport;
import com.quarorel.dpscontent.entitlement.exceptions.EntitlementException;
import com.sun.net.httpserver.HttpServer;

import dagger.ObjectGraph;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntitlementRulesTest {

    private HttpServer _server;
    private volatile String _request;
    private volatile String _body;
    private volatile String _contentType;
    private volatile int _status = 200;
    private volatile String _answer = "<result httpResponseCode=\"200\"><authToken>t1</authToken></result>";
    private ObjectGraph _graph;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; backlog 0 uses the default.
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        _server.createContext("/", exchange -> {
            // Stored as "METHOD path?query"; a request without a query ends in "?null" by string
            // concatenation.
            _request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery();
            _contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            _body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            byte[] answer = _answer.getBytes(UTF_8);
            // The exact body length is sent, so the client reads a fixed-length answer.
            exchange.sendResponseHeaders(_status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        _server.start();
        TestSupport.putSetting("Endpoints/DirectEntitlement", "http://localhost:" + _server.getAddress().getPort() + "/e/");
        _graph = MainApplication.getApplication().getApplicationGraph();
    }

    @After
    public void tearDown() throws Exception {
        _server.stop(0);
        TestSupport.releaseDatabase();
    }

    @Test
    public void signInRequestsOfVersionOneAndTwo() throws Exception {
        DirectEntitlementService service = _graph.get(DirectEntitlementService.class);
        // Version one sends a GET with the credentials URL-encoded in the query: "@" becomes %40,
        // "&" %26, "<" %3C; the body stays empty.
        TestSupport.putSetting("Endpoints/DirectEntitlementVersion", 1);
        assertEquals("t1", service.getToken("a@b", "p&<q").token);
        assertTrue(_request, _request.startsWith("GET /e/SignInWithCredentials?emailAddress=a%40b&password=p%26%3Cq&appId=com.quarorel.dpscontent&"));
        assertEquals("", _body);

        // The version is read per call, so the same service switches to a POST whose XML body
        // escapes "&" and "<", with the query keeping only appId.
        TestSupport.putSetting("Endpoints/DirectEntitlementVersion", 2);
        assertEquals("t1", service.getToken("a@b", "p&<q").token);
        assertTrue(_request, _request.startsWith("POST /e/SignInWithCredentials?appId=com.quarorel.dpscontent&"));
        assertEquals("<credentials><emailAddress>a@b</emailAddress><password>p&amp;&lt;q</password></credentials>", _body);
        assertEquals("application/xml; charset=utf-8", _contentType);
    }

    @Test
    public void unsuccessfulAnswersFailSignInAndEntitlements() throws Exception {
        // Any later answer is HTTP 500; sign-in fails with the status in its message and leaves
        // the service unauthenticated.
        _status = 500;
        EntitlementService service = _graph.get(EntitlementService.class);
        try {
            service.login("a@b", "p");
            fail();
        } catch (EntitlementException e) {
            assertEquals("Sign in failed: HTTP 500", e.getMessage());
        }
        assertFalse(service.isAuthenticated());
        // The entitlement request is still sent to /e/entitlements with an appId before it fails.
        try {
            service.getEntitlements();
            fail();
        } catch (EntitlementException e) {
            assertTrue(_request, _request.startsWith("GET /e/entitlements?appId="));
        }
    }

    @Test
    public void signInParserSkipsUnknownElementsAndFailsOnBadCode() throws Exception {
        DirectEntitlementParser parser = _graph.get(DirectEntitlementParser.class);
        // Reads the code and error attributes from result and takes only its direct authToken; the
        // one inside the unknown element x is skipped.
        DirectEntitlementResponse response = parser.parseSignInResponse(stream(
                "<result httpResponseCode=\"201\" errorCode=\"E\"><x><authToken>no</authToken></x><authToken>t2</authToken></result>"));
        assertEquals(201, response.httpResponseCode);
        assertEquals("E", response.errorCode);
        assertEquals("t2", response.token);
        // When result is not the root element, no token is read and no exception is thrown.
        assertNull(parser.parseSignInResponse(stream("<html><result httpResponseCode=\"200\"><authToken>t3</authToken></result></html>")).token);
        // A non-numeric code and a missing code both throw DirectEntitlementParserException.
        for (String bad : new String[] {"<result httpResponseCode=\"2x\"/>", "<result/>"}) {
            try {
                parser.parseSignInResponse(stream(bad));
                fail(bad);
            } catch (DirectEntitlementParserException expected) {
            }
        }
    }

    @Test
    public void entitlementListParserReadsListAndFailsOnOtherXml() throws Exception {
        // The entitlement nested in the unknown element other is skipped; only the direct child is
        // listed.
        List<Entitlement> list = _graph.get(EntitlementXmlParser.class).parseEntitlements(stream(
                "<entitlements><other><entitlement productId=\"x\"/></other><entitlement productId=\"p\" type=\"t\" subscriberId=\"s\" subscriberType=\"st\"/></entitlements>"));
        assertEquals("[Entitlement{productId=p, type=t, subscriberId=s, subscriberType=st}]", list.toString());
        // A sign-in style answer is not an entitlement list, so parsing fails and the service
        // wraps EntitlementParserException as the cause.
        _answer = "<result httpResponseCode=\"200\"/>";
        try {
            _graph.get(EntitlementService.class).getEntitlements();
            fail();
        } catch (EntitlementException e) {
            assertTrue(e.getCause() instanceof EntitlementParserException);
        }
    }

    private static InputStream stream(String xml) {
        return new ByteArrayInputStream(xml.getBytes(UTF_8));
    }
}
