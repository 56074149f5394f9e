package com.example.xjyzyb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.xjyzyb.net.CallUrls;
import com.example.xjyzyb.util.QiNiuUpImageUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import com.example.xjyzyb.util.config.SystemParams;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the API stand-in (stubs/server/server.py) on a free loopback port, once per JVM,
 * and points the app's own settings at it: CallUrls.PFURL and QiNiuUpImageUtil's upload manager.
 */
public final class StandIn {
    private static Process process;
    private static int port;
    private static final List<String> lines = new ArrayList<>();

    private StandIn() {
    }

    /** Starts the stand-in if needed and points the app at it; returns its base url. */
    public static synchronized String start() throws Exception {
        // The server starts once per JVM. Later calls only point the app at it again.
        if (process == null) {
            // Port 0 lets the server choose a free port, and its first output line must be
            // "LISTENING <port>". Stderr is merged so the same reader sees all output.
            process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", "0")
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String first = reader.readLine();
            if (first == null || !first.startsWith("LISTENING ")) {
                throw new IllegalStateException("stand-in did not start: " + first);
            }
            port = Integer.parseInt(first.substring("LISTENING ".length()).trim());
            // This thread drains the rest of the output into lines, which logIn and line search.
            // Without it, a full pipe could stall the server.
            Thread pump = new Thread(() -> {
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        synchronized (lines) {
                            lines.add(line);
                        }
                    }
                } catch (Exception ignored) {
                }
            });
            // As a daemon, this thread never keeps the JVM alive after the tests.
            pump.setDaemon(true);
            pump.start();
            Process started = process;
            // Kills the server when the JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        }
        // This runs on every call, so each test starts pointed at this server even if an earlier
        // one changed PFURL.
        CallUrls.PFURL = base() + "/?service=";
        // uploadManager is a private static field, so it is replaced by reflection. Uploads then
        // go to the loopback port.
        Field field = QiNiuUpImageUtil.class.getDeclaredField("uploadManager");
        field.setAccessible(true);
        field.set(null, new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{"127.0.0.1:" + port})).build()));
        return base();
    }

    public static String base() {
        return "http://127.0.0.1:" + port;
    }

    /** Calls a service directly (form POST of name/value pairs) and returns the reply. */
    public static JSONObject call(String service, String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        // pairs alternate name and value, so an odd count throws ArrayIndexOutOfBoundsException.
        // Only the values are URL-encoded.
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + "/?service=" + service).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws an IOException here for an error status, so a failing service
        // fails the test.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder reply = new StringBuilder();
            String line;
            // Line breaks are dropped, and the reply is parsed as one JSON object.
            while ((line = reader.readLine()) != null) {
                reply.append(line);
            }
            return new JSONObject(reply.toString());
        }
    }

    /** Logs a member in at the stand-in with the SMS code it printed and stores it as the app's member; returns its id. */
    public static String logIn(String phone) throws Exception {
        call("Smsend.sendSms", "phone", phone);
        // The server prints "SMS <phone> <code>", so the code is the third space-separated field.
        // The newest such line wins, so logging the same phone in again uses the latest code.
        String code = line("SMS " + phone + " ").split(" ")[2];
        String memberId = call("User.login", "phone", phone, "code", code).getJSONObject("data").getString("member_id");
        SystemParams.getInstance().setUserInfo(memberId, phone);
        return memberId;
    }

    /** The newest line the stand-in printed that starts with prefix, waiting for it up to 10 s. */
    public static String line(String prefix) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            synchronized (lines) {
                // lines is never cleared, so a line printed during an earlier test can also match.
                // The search runs newest first.
                for (int i = lines.size() - 1; i >= 0; i--) {
                    if (lines.get(i).startsWith(prefix)) {
                        return lines.get(i);
                    }
                }
            }
            sleep(20);
        }
        throw new AssertionError("stand-in printed no line " + prefix);
    }

    /** Runs the main looper until the condition holds (replies arrive on it), failing after 15 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper is idled before the check, so a condition met after one pass returns
            // without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so one last pass runs past it before
            // the test fails.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            sleep(20);
        }
    }

    /** Lets pending replies arrive for a while (for checking that something does NOT happen). */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
