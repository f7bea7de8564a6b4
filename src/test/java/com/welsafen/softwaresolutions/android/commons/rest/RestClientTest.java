/*
 * Runs the HTTP and REST client classes against a JDK HttpServer on a free loopback port, created
 * before and stopped after each test. The server's single handler stores the latest request's
 * method, path, headers and body in volatile fields that the tests read after each call. It
 * answers with the test-chosen status and reply plus a fixed record-count header of 3. Setting
 * goodAuth makes it refuse mismatched Auth headers with 401, which the token refresh test relies
 * on. URLConnection results arrive on a callback, so runConnection waits on a latch; tokenDao
 * gives the request classes a stored token.
 */
package com.welsafen.softwaresolutions.android.commons.rest;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.welsafen.softwaresolutions.android.commons.connection.URLConnection;
import com.welsafen.softwaresolutions.android.commons.connection.URLConnectionDelegate;
import com.welsafen.softwaresolutions.android.commons.exceptions.NoResultsFoundException;
import com.welsafen.softwaresolutions.android.commons.records.SecurityToken;
import com.welsafen.softwaresolutions.android.commons.utils.DateUtils;
import com.welsafen.softwaresolutions.android.commons.utils.TextUtils;
import com.welsafen.softwaresolutions.j2se.rest.IWebCallerSecurity;
import com.welsafen.softwaresolutions.j2se.rest.J2SEWebCaller;
import com.welsafen.softwaresolutions.j2se.rest.WebCallHeader;
import com.welsafen.softwaresolutions.j2se.rest.WebCallResponse;
import com.welsafen.softwaresolutions.j2se.rest.WebService;
import com.welsafen.softwaresolutions.j2se.rest.WebServiceException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

/** The REST and commons request code against a local HTTP server (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private HttpServer server;
    private String host;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile; each
     * field holds only the latest request.
     */
    private volatile String method, path, body;
    private volatile Headers headers;
    /**
     * Status and body sent back for every request; tests set these before the call they apply to.
     */
    private volatile int status = 200;
    private volatile String reply = "";
    /**
     * When non-null, a request whose Auth header differs gets 401 regardless of status.
     */
    private volatile String goodAuth;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back into host once the server has
        // started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            headers = exchange.getRequestHeaders();
            // The body is always drained, so a GET or DELETE records an empty string, which check
            // compares against.
            body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            exchange.getResponseHeaders().add("record-count", "3");
            byte[] out = reply.getBytes(UTF_8);
            boolean refused = goodAuth != null && !goodAuth.equals(headers.getFirst("Auth"));
            // A length of -1 tells HttpServer that no body follows, used for an empty reply as in
            // the delete step; otherwise the length is the UTF-8 byte count, which exceeds the
            // character count for accented text.
            exchange.sendResponseHeaders(refused ? 401 : status, out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        host = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void webCallerSendsEachMethodAndReadsTheResponse() throws Exception {
        J2SEWebCaller caller = new J2SEWebCaller();
        WebCallHeader[] sent = {new WebCallHeader("X-Client", "geolink")};
        String url = host + "items";
        status = 201;
        reply = "{\"ok\":true}";
        // check joins method and body into one string, so a wrong method or a stray body fails in
        // a single assertion; every call expects the same 201 reply and the server's record-count
        // header.
        check(caller.sendGetRequest(url, sent), "GET", "");
        check(caller.sendPostRequest(url, sent, "{\"a\":1}"), "POST", "{\"a\":1}");
        check(caller.sendPutRequest(url, sent, "{\"a\":2}"), "PUT", "{\"a\":2}");
        check(caller.sendDeleteRequest(url, sent), "DELETE", "");
    }

    private void check(WebCallResponse response, String sentMethod, String sentBody) {
        assertEquals(sentMethod + " " + sentBody, method + " " + body);
        assertEquals("geolink", headers.getFirst("X-Client"));
        assertEquals(201, response.getStatusCode());
        assertEquals("{\"ok\":true}", response.getResponseString());
        assertEquals("3", response.getHeaderValue("record-count"));
    }

    @Test
    public void webCallerReturnsErrorStatusAndUtf8Body() throws Exception {
        J2SEWebCaller caller = new J2SEWebCaller();
        status = 401;
        // The reply has a non-ASCII character, so the body must be decoded as UTF-8; the web
        // caller is expected to return the 401 as a response for both the GET and the stream POST,
        // not throw.
        reply = "{\"error\":\"Jeton expiré\"}";
        WebCallResponse response = caller.sendGetRequest(host + "items", null);
        assertEquals(401 + reply, response.getStatusCode() + response.getResponseString());
        response = caller.sendPostRequest(host + "items", null, new ByteArrayInputStream(new byte[] {1}));
        assertEquals(401 + reply, response.getStatusCode() + response.getResponseString());
        // Unlike the web caller, RSSPostRequest is expected to turn the 401 into a
        // WebServiceException.
        try {
            new RSSPostRequest(host, "search", "{}", tokenDao("token-4")).start();
            fail();
        } catch (WebServiceException expected) {
        }
    }

    @Test
    public void webServiceResendsWithTheRefreshedToken() throws Exception {
        // A one-element array lets the anonymous security object change the counter, so the token
        // it hands out goes token-0, token-1, and so on.
        final int[] refreshes = {0};
        WebService service = new WebService(new J2SEWebCaller(), "geolink", host, "maps", new IWebCallerSecurity() {
            public String getSecurityToken() {
                return "token-" + refreshes[0];
            }

            public void onSecurityTokenExpired() {
                refreshes[0]++;
            }
        }) {
        };
        // Only token-2 is accepted, so success needs two refreshes: token-0 gets 401, token-1 gets
        // 401, and token-2 gets the 200 the assertion expects.
        goodAuth = "token-2";
        reply = "[]";
        assertEquals(200, service.sendGetRequest(service.getServiceURL(), null).getStatusCode());
    }

    @Test
    public void commonsUtilsFormatDatesAndAmounts() {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        long time = 1700000007000L; // 11/14/2023 22:13:27 UTC
        // \W+ accepts whatever space character the locale data puts before PM.
        assertTrue(DateUtils.displayDateTime(time, utc).matches("11/14/2023 10:13\\W+PM"));
        assertTrue(DateUtils.displayDateTimeSeconds(time, utc).matches("11/14/2023 10:13:27\\W+PM"));
        assertEquals("-0.50", TextUtils.displayValue(-0.5, 2));
        // roundToString is expected to give plain decimals for both a large and a small value,
        // with no exponent notation.
        assertEquals("12345678.9 0.0005", TextUtils.roundToString(12345678.9, 1) + " " + TextUtils.roundToString(0.0005, 4));
    }

    @Test
    public void restRequestReadsQueriesSavesAndDeletes() throws Exception {
        // A single RESTRequest with token-1 makes four calls in order; reply is reset before each,
        // because the handler answers every request with its current value.
        RESTRequest rest = new RESTRequest("token-1");

        reply = "{\"Id\":\"7\",\"Name\":\"Gas main\"}";
        JSONObject entity = rest.getEntityById(host, "maps", "7");
        assertEquals("GET /maps/7", method + " " + path);
        // The server's Headers normalises key case, so this lookup finds the header whatever case
        // the client used.
        assertEquals("token-1", headers.getFirst("auth"));
        assertEquals("Gas main", entity.getString("Name"));

        reply = "[]";
        // Page arguments 2 and 50 become path segments, the boolean is sent as a record-count
        // request header, and the two JSON strings form a two-element array body in argument
        // order.
        rest.queryEntities(host, "maps", "{\"Name\":\"Gas\"}", "{\"Name\":1}", true, 2, 50);
        assertEquals("POST /maps/2/50", method + " " + path);
        assertEquals("true", headers.getFirst("record-count"));
        JSONArray query = new JSONArray(body);
        assertEquals("Gas", query.getJSONObject(0).getString("Name"));
        assertEquals(1, query.getJSONObject(1).getInt("Name"));

        reply = "{\"Id\":\"8\"}";
        // saveEntity returns the reply's Id, and the save must go out as PUT with the given JSON
        // unchanged as body.
        assertEquals("8", rest.saveEntity(host, "maps", "{\"Name\":\"Water\"}"));
        assertEquals("PUT {\"Name\":\"Water\"}", method + " " + body);

        reply = "";
        rest.deleteEntity(host, "maps", "8");
        assertEquals("DELETE /maps/8", method + " " + path);
    }

    @Test
    public void postRequestWithEmptyResultThrowsNoResults() throws Exception {
        // An empty JSON array is expected to raise NoResultsFoundException, and the token stored
        // by tokenDao must still reach the auth header.
        reply = "[]";
        try {
            new RSSPostRequest(host, "search", "{}", tokenDao("token-2")).start();
            fail();
        } catch (NoResultsFoundException expected) {
        }
        assertEquals("token-2", headers.getFirst("auth"));
    }

    @Test
    public void connectionReportsResultAndErrorToDelegate() throws Exception {
        Dao<SecurityToken, Integer> dao = tokenDao("token-3");
        reply = "[{\"Id\":1}]";
        assertEquals("[{\"Id\":1}]", runConnection(new RSSGetRequest(host, "maps", dao)));
        // The same token DAO is reused; with status 500 the delegate must get onFailureBlock,
        // which stores the marker string.
        status = 500;
        assertEquals("failure", runConnection(new RSSGetRequest(host, "maps", dao)));
    }

    /**
     * execute returns before the outcome arrives, so a latch waits up to ten seconds for either
     * callback and a one-element array carries the result back; a timeout fails the assertion
     * instead of hanging the test.
     */
    private Object runConnection(RSSURLRequest request) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Object[] outcome = new Object[1];
        new URLConnection(new URLConnectionDelegate() {
            @Override
            public void onSuccessBlock(Object result, boolean lastPage) {
                outcome[0] = result;
                done.countDown();
            }

            @Override
            public void onFailureBlock() {
                outcome[0] = "failure";
                done.countDown();
            }

            @Override
            public void onDeletedBlock() {
            }
        }, request).execute();
        assertTrue(done.await(10, SECONDS));
        return outcome[0];
    }

    private Dao<SecurityToken, Integer> tokenDao(String token) throws Exception {
        // Each call opens a new in-memory SQLite database, creates the SecurityToken table and
        // stores one token, so the request reads exactly that token.
        ConnectionSource source = new AndroidConnectionSource(SQLiteDatabase.create(null));
        TableUtils.createTable(source, SecurityToken.class);
        Dao<SecurityToken, Integer> dao = DaoManager.createDao(source, SecurityToken.class);
        SecurityToken securityToken = new SecurityToken();
        securityToken.setAuthToken(token);
        dao.create(securityToken);
        return dao;
    }
}
