package co.valsarex.land;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.constants.AppConstants;
import app.util.SpUtils;

import land.server.LandServer;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.rules.ExternalResource;

/**
 * Test rule: runs the backend stand-in on a free loopback port for one test and points the app at it through the
 * system property {@code land.server}; signs in the way LoginActivity stores a login.
 */
public final class Backend extends ExternalResource {

    /** Seed users (password abc123): 星海 with lands in two cities, 山川 at the three-land limit, 云朵, and a new user. */
    public static final String XINGHAI = "13800000001";
    public static final String SHANCHUAN = "13800000002";
    public static final String YUNDUO = "13800000003";
    public static final String NEWCOMER = "13800000004";
    public static final String PASSWORD = "abc123";

    public LandServer server;

    @Override
    protected void before() throws Throwable {
        // SpUtils keeps its stores in a static map, which outlives the application of an earlier test.
        SpUtils.getDefault().clear();
        // Port 0 lets the system choose a free port for each test's server.
        server = LandServer.start(0);
        System.setProperty("land.server", server.url());
        // The map service points at the same test server as the app's API.
        System.setProperty("land.amap", server.url());
    }

    @Override
    protected void after() {
        // The properties are cleared as well as the server stopped, so a later test never reaches
        // this stopped server.
        server.stop();
        System.clearProperty("land.server");
        System.clearProperty("land.amap");
    }

    /** Takes the app off the network (its requests fail as with no connection) or puts it back on the stand-in. */
    public void network(boolean up) {
        // Nothing listens on loopback port 1, so requests fail at connect time as if there were no
        // connection. land.amap stays up.
        System.setProperty("land.server", up ? server.url() : "http://127.0.0.1:1/");
    }

    /** Logs in with a password and stores what LoginActivity stores; returns the login reply's data. */
    public JsonObject signIn(String phone) throws Exception {
        // The phone is put into the JSON unescaped, so it has to be a plain digit string like the
        // seed numbers.
        JsonObject data = call("entry/login", "{\"phoneNo\":\"" + phone + "\",\"loginPwd\":\"" + PASSWORD + "\"}", null)
                .getAsJsonObject("data");
        SpUtils sp = SpUtils.getDefault();
        sp.putString("tel", phone);
        sp.putInt(AppConstants.userIdKey, data.get("userId").getAsInt());
        sp.putString("token", data.get("token").getAsString());
        sp.putBoolean(AppConstants.firstKey, data.get("first").getAsBoolean());
        // nickName is JSON null for a user without one, and is stored as "" in that case.
        sp.putString("nickName", data.get("nickName").isJsonNull() ? "" : data.get("nickName").getAsString());
        sp.putString("shareNo", data.get("shareNo").getAsString());
        return data;
    }

    /** Posts a JSON body straight to the stand-in (as another user would) and returns the whole envelope. */
    public JsonObject call(String path, String json, String token) throws Exception {
        Request.Builder request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.get("application/json"), json));
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        // try-with-resources closes the response once its body has been read.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
