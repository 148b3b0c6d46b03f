/*
 * Drives the login screen against a loopback HTTP server and checks both what goes over the wire
 * and how the app reacts. startRecordingServer binds a free port, appends every request to the
 * shared requests list and puts its base URL in the land.server system property. tearDown stops
 * the server and clears that property after each test. The first test reads the recorded login
 * body and then the Authorization header of the next screen's request. The second test points the
 * property at a port whose socket was just closed and checks the failure toast. logIn is static
 * and package-visible.
 */
package co.valsarex.land;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.valsarex.land.ui.activity.LoginActivity;
import com.valsarex.land.ui.activity.LoginSettingActivity;

import app.constants.AppConstants;
import app.util.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's own request path (EasyHttp stand-in, RequestServer, RequestHandler, Bearer interceptor) seen from a server. */
@RunWith(RobolectricTestRunner.class)
public class NetworkingTest {

    /** What a request carried: method, path, Authorization header, body. */
    private final List<String[]> requests = new CopyOnWriteArrayList<>();
    /**
     * Set only by startRecordingServer and still null in the unreachable-server test, which is why
     * tearDown checks it before stopping.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // System properties are JVM-wide and outlive this test instance, so an address left behind
        // would send later tests to a stopped server.
        System.clearProperty("land.server");
    }

    @Test
    public void loginSendsTheFormAndActsOnTheReply() throws Exception {
        startRecordingServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(login, "13800000009", "abc123");

        // The login request may not have reached the server yet when the click returns, so the
        // list is polled before it is read.
        Views.waitFor(() -> find("/entry/login") != null);
        String[] request = find("/entry/login");
        assertEquals("POST", request[0]);
        // Index 3 is the body decoded as UTF-8. It is parsed as JSON so that field order plays no
        // part in the assertions.
        JsonObject body = JsonParser.parseString(request[3]).getAsJsonObject();
        assertEquals("13800000009", body.get("phoneNo").getAsString());
        assertEquals("abc123", body.get("loginPwd").getAsString());
        assertFalse(body.get("sms").getAsBoolean());

        // first = true: the token is kept and the profile setup opens over the login screen.
        Views.waitFor(() -> "token-7".equals(SpUtils.getDefault().getString("token")));
        // Both values come from the canned login reply in startRecordingServer: userId 7 and first
        // true.
        assertEquals(7, SpUtils.getDefault().getInt(AppConstants.userIdKey));
        assertTrue(SpUtils.getDefault().getBoolean(AppConstants.firstKey));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginSettingActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(login.isFinishing());

        // The next screen's first request carries the stored token.
        Activity setting = Robolectric.buildActivity(LoginSettingActivity.class, next).setup().get();
        ((EditText) setting.findViewById(R.id.et_username)).setText("小明");
        setting.findViewById(R.id.btn_login).performClick();
        Views.waitFor(() -> find("/user/checkNickname") != null);
        // Index 2 is the Authorization header. Its value must be the token "token-7" from the
        // login reply, stored under "token" with a Bearer prefix.
        assertEquals("Bearer token-7", find("/user/checkNickname")[2]);
    }

    @Test
    public void unreachableServerGivesAFailureMessage() throws Exception {
        int port;
        // Port 0 makes the OS pick a free loopback port. The try-with-resources closes the socket
        // again before the app connects, so nothing is listening there.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        System.setProperty("land.server", "http://127.0.0.1:" + port + "/");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Views.waitFor(() -> ShadowToast.getTextOfLatestToast() != null); // the WeChat app-id request fails first
        // Without the app id there is no WeChat sign-in: its button says so.
        login.findViewById(R.id.iv_wechat).performClick();
        Views.waitFor(() -> "微信登录暂不可用".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so that the next wait sees only the toast raised by the login attempt, not the
        // WeChat one.
        ShadowToast.reset();

        logIn(login, "13800000001", "abc123");
        Views.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.http_network_error), ShadowToast.getTextOfLatestToast());
        // A failed login starts no screen, keeps the login screen open and leaves its button
        // visible for another attempt.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
    }

    /** Password mode, phone and password typed, agreement ticked, login confirmed. */
    static void logIn(LoginActivity login, String phone, String password) {
        View root = login.getWindow().getDecorView();
        // The password field is hidden until the mode is switched, so the "密码登录" switch is tapped
        // only when that is needed.
        if (login.findViewById(R.id.et_pwd).getVisibility() != View.VISIBLE) {
            Views.clickText(root, "密码登录");
        }
        ((EditText) login.findViewById(R.id.et_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // The agreement flag is stored in SpUtils, so the tick box is clicked only while the flag
        // is not yet set.
        if (!SpUtils.getDefault().getBoolean(AppConstants.agreeKey)) {
            login.findViewById(R.id.iv_check_protocol).performClick();
        }
        login.findViewById(R.id.btn_login).performClick();
        // The login button raises a confirmation dialog, and its "确定" button must be clicked as
        // well. ShadowDialog supplies the most recent dialog.
        Views.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    /**
     * Linear search that returns the first recorded request for the path, or null if there is none
     * yet. The null case is what the waitFor conditions poll on.
     */
    private String[] find(String path) {
        for (String[] r : requests) {
            if (r[1].equals(path)) {
                return r;
            }
        }
        return null;
    }

    /** Records each request and answers login with a first-time user, the WeChat app id, and anything else with an empty success. */
    private void startRecordingServer() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Each record is [method, path, Authorization header or null, body]. The
            // CopyOnWriteArrayList lets the server thread add records while the test thread
            // iterates.
            requests.add(new String[] {exchange.getRequestMethod(), path, exchange.getRequestHeaders().getFirst("Authorization"),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            // The JSON literal null, so any path other than the two handled below gets "data":null
            // inside a code-200 envelope.
            String data = "null";
            if (path.equals("/entry/login")) {
                data = "{\"userId\":7,\"userType\":\"1\",\"isAuth\":0,\"shareNo\":\"XH000007\",\"token\":\"token-7\",\"first\":true,"
                        + "\"nickName\":\"\",\"headImg\":\"\",\"userCode\":\"000007\",\"firstLand\":null}";
            } else if (path.equals("/entry/appIds")) {
                data = "{\"appAppId\":\"wx0000000000000000\"}";
            }
            // Every reply uses the envelope {code, message, data}. The length sent in the headers
            // is the byte count of the encoded bytes.
            byte[] out = ("{\"code\":200,\"message\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            // Closing the response body completes the exchange.
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // Set only after start, once the port is bound. The base URL ends in a slash, and request
        // paths such as "entry/login" are appended to it.
        System.setProperty("land.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
