// Stand-in for the Firebase Cloud Messaging send server (the legacy HTTP API "fcm/send"): a small
// HTTP server on 127.0.0.1, not part of the Firebase client library. The start and the tests run
// it:   String url = FcmSendService.start(context);   // "http://127.0.0.1:<port>/fcm/send"
//       util.Utils.FCM_SEND_URL = url;  ...  FcmSendService.stop();
// It keeps a registry of device tokens: FirebaseInstanceId registers this install's token, and a
// test registers the token of the "other device" with FcmSendService.register(token).
// POST {"registration_ids": [...], "priority": ..., "data": {...}}: every registered id counts
// as a success, every other id as a failure. For each registered id the data is delivered by
// starting the app's service: an Intent with the action "com.google.firebase.MESSAGING_EVENT",
// the app's package, and each data entry as a String extra (posted to the main looper, so under
// Robolectric the host runs it: shadowOf(app).getNextStartedService(), then
// Robolectric.buildService(...)). All tokens live in this one process, so a message to the other
// device's token is also started on this app's service; the host decides whether to run it.
// The answer is HTTP 200 with {"success": <n>, "failure": <n>}; a body that is not JSON or has no
// registration_ids gets HTTP 400.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class FcmSendService {

    private static final Set<String> TOKENS = Collections.synchronizedSet(new HashSet<String>());
    private static HttpServer server;
    private static Context appContext;

    private FcmSendService() {
    }

    /** Starts the server (stopping a running one) and returns its "fcm/send" URL. */
    public static synchronized String start(Context context) throws IOException {
        stop();
        appContext = context.getApplicationContext();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fcm/send", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/fcm/send";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Makes a device token known, so messages sent to it succeed and are delivered. */
    public static void register(String token) {
        TOKENS.add(token);
    }

    private static void send(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            JSONObject request = new JSONObject(readAll(exchange.getRequestBody()));
            JSONArray ids = request.getJSONArray("registration_ids");
            JSONObject data = request.optJSONObject("data");
            int success = 0;
            int failure = 0;
            for (int i = 0; i < ids.length(); i++) {
                if (TOKENS.contains(ids.optString(i))) {
                    deliver(data);
                    success++;
                } else {
                    failure++;
                }
            }
            answer = new JSONObject().put("success", success).put("failure", failure).toString();
        } catch (JSONException e) {
            status = 400;
            answer = "Bad request: " + e.getMessage();
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void deliver(JSONObject data) {
        final Context context = appContext;
        final Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
        intent.setPackage(context.getPackageName());
        if (data != null) {
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                intent.putExtra(key, String.valueOf(data.opt(key)));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startService(intent);
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
