package com.app.footshots;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.app.footshots.helperclass.PreferenceManage;
import com.app.footshots.retrofit.API;
import com.app.footshots.stub.server.StandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared by the tests: one stand-in server per JVM (the app's API client keeps its base URL
 * for the life of its class loader, and Robolectric gives each test configuration a class loader of
 * its own, so the setting, not a static field, says where the one server is), static app state reset before each test,
 * users made through the server's own API, and a loop that lets the main looper run until the
 * server's answer has been handled.
 */
public final class AppTestSupport {
    private static String origin;
    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final OkHttpClient HTTP = new OkHttpClient();

    private AppTestSupport() {
    }

    /** Starts the server (once), points the app at it and clears what a previous test left behind. */
    public static synchronized String setUp() {
        if (System.getProperty("footshots.server") == null) {
            System.setProperty("footshots.server", StandInServer.start(0).origin());
        }
        origin = System.getProperty("footshots.server");
        try {
            setStatic(PreferenceManage.class, "mSharedPreferences", null);
            setStatic(PreferenceManage.class, "editor", null);
            setStatic(com.app.footshots.activity.MainActivity.class, "currentFragment", null);
            setStatic(com.app.footshots.commonclass.CommonUtils.class, "dialogwatting", null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PreferenceManage.getInstance(RuntimeEnvironment.getApplication());
        // answers to the previous test's requests may still arrive: let them land (and fail on the
        // screens that are gone) now rather than in this test
        long end = System.currentTimeMillis() + 100;
        while (System.currentTimeMillis() < end) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            } catch (RuntimeException | InterruptedException stale) {
                // the previous test's screen is gone
            }
        }
        return origin;
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A name no other test has used in this JVM. */
    public static String unique(String prefix) {
        return prefix + System.nanoTime() % 1000000 + SEQ.incrementAndGet();
    }

    /** Calls one server method directly, as another user's phone would, and returns its JSON. */
    public static JsonObject call(String method, Map<String, String> fields) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("method", method);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        if (method.equals("signup") || method.equals("create_post")) {
            String part = method.equals("signup") ? "user_pic" : "post_pic";
            body.addFormDataPart(part, "pic.png", RequestBody.create(MediaType.parse("image/png"), TestImages.png()));
        }
        Request request = new Request.Builder().url(origin + "/fadmin/footshot/web_service")
                .post(body.build()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A user made through the server's sign-up; the fields hold user_id and login_token. */
    public static final class User {
        public final String id;
        public final String token;
        public final String username;
        public final String email;
        public final String fullname;

        User(String id, String token, String username, String email, String fullname) {
            this.id = id;
            this.token = token;
            this.username = username;
            this.email = email;
            this.fullname = fullname;
        }

        public JsonObject call(String method, Map<String, String> fields) {
            Map<String, String> all = new java.util.LinkedHashMap<>(fields);
            all.put("user_id", id);
            all.put("login_token", token);
            return AppTestSupport.call(method, all);
        }
    }

    public static User newUser(String prefix) {
        String username = unique(prefix);
        String email = username + "@example.com";
        String fullname = "User " + username;
        Map<String, String> fields = new java.util.LinkedHashMap<>();
        fields.put("fullname", fullname);
        fields.put("useremail", email);
        fields.put("password", "secret1");
        fields.put("username", username);
        fields.put("device_type", "android");
        fields.put("device_token", "");
        fields.put("lat", "0");
        fields.put("lng", "0");
        JsonObject reply = call("signup", fields);
        Assert.assertEquals(reply.toString(), 0, reply.get("err_code").getAsInt());
        JsonObject result = reply.getAsJsonObject("result");
        return new User(result.get("user_id").getAsString(), result.get("login_token").getAsString(),
                username, email, fullname);
    }

    /** Stores the user's session as the login screen does, so the app starts signed in. */
    public static void signIn(User user) {
        PreferenceManage.userid(user.id);
        PreferenceManage.logintoken(user.token);
        PreferenceManage.setUsername(user.username);
        PreferenceManage.userselfifullname(user.fullname);
        PreferenceManage.userselfiemailid(user.email);
    }

    /** The user allows what the manifest asks for, as the start command does. */
    public static void grantManifestPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The form fields of a call, from key, value pairs. */
    public static Map<String, String> fields(String... keyValues) {
        Map<String, String> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Lets the main looper run until the condition holds (the server's answer is handled), 10 s at most. */
    public static void idleUntil(Callable<Boolean> condition) {
        idleUntil(condition, 10000);
    }

    /** The same, for answers that may take longer. */
    public static void idleUntil(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    Assert.fail("condition not met within " + millis / 1000 + " s");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new AssertionError(e);
        }
    }

    /** The app's API client from now on, over the given connection to the server; null for its own. */
    public static void apiClient(OkHttpClient http) {
        API.ApiInterface client = http == null ? null : new Retrofit.Builder()
                .baseUrl(System.getProperty("footshots.server") + "/fadmin/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).client(http).build()
                .create(API.ApiInterface.class);
        try {
            Field rest = API.RestClient.class.getDeclaredField("apiInterface");
            rest.setAccessible(true);
            rest.set(null, client);
            Field single = API.class.getDeclaredField("sAPI");
            single.setAccessible(true);
            single.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets pending network answers arrive for a moment, for checks that something did NOT change. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
