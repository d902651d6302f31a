// Stand-in server for the service the app signs in to and loads its catalogue from: plain HTTP/1.1 on 127.0.0.1,
// answers computed from a data folder (stubs/data by default).
package standin.server;

import app.auth.AuthManager;
import app.auth.UpdateUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    // Made-up host of the URLs handed out; requests to it reach this server through the proxy properties
    public static final String HOST = "http://media.standin.example";
    // The substitution table's 85 values: every character URLEncoder puts out, then others the encoding never uses
    static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.-*_%+!~'()$&,/:;=?@[]^";
    static final String[] SERVICE_KEYS = {"name", "type", "enabledLive", "enabledVoD", "wm", "wmsize", "reseller", "telephone", "website"};
    static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);

    final Path data;
    final ServerSocket socket;
    final SecureRandom random = new SecureRandom();
    final String[] keys = new String[3];
    final Map<Character, String> codes = new HashMap<>();
    final String table;
    final Map<String, JSONObject> registered = new ConcurrentHashMap<>();
    final Set<String> tokens = ConcurrentHashMap.newKeySet();
    volatile String message;
    volatile boolean loginDown;
    volatile long clockOffset;
    volatile Integer versionCode, incompatibleVersion;

    StandInServer(Path data) throws IOException {
        this.data = data;
        // The config URLs are the ones the app builds from the key its AuthManager holds
        new AuthManager(null);
        for (int n = 0; n < keys.length; n++) {
            keys[n] = UpdateUtil.getKey(AuthManager.appKey, n);
        }
        List<String> values = new ArrayList<>();
        List<String> row = new ArrayList<>();
        for (char c : ALPHABET.toCharArray()) {
            values.add(String.valueOf(c));
        }
        Collections.shuffle(values, random);
        Set<String> used = new HashSet<>();
        for (String value : values) {
            String code;
            do {
                code = "" + ALPHABET.charAt(random.nextInt(62)) + ALPHABET.charAt(random.nextInt(62));
            } while (!used.add(code));
            codes.put(value.charAt(0), code);
            row.add(code);
        }
        table = JSON.toJSONString(Collections.singletonMap("0", Arrays.asList(values, row)));
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public static StandInServer start(Path dataDir) throws IOException {
        StandInServer server = new StandInServer(dataDir != null ? dataDir : Paths.get("stubs", "data"));
        Thread thread = new Thread(server::acceptLoop, "StandInServer");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    // Plain-HTTP requests of this JVM go to the server; localhost stays direct through the default http.nonProxyHosts
    public static void useAsProxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    public int port() {
        return socket.getLocalPort();
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Null goes back to message.txt
    public void setMessage(String text) {
        message = text;
    }

    // While down, login requests are dropped unanswered
    public void setLoginDown(boolean down) {
        loginDown = down;
    }

    // How far the server's clock (its Date header) runs ahead of this machine's
    public void setClockOffset(long millis) {
        clockOffset = millis;
    }

    // Null goes back to update.json
    public void setUpdate(Integer versionCode, Integer incompatibleVersion) {
        this.versionCode = versionCode;
        this.incompatibleVersion = incompatibleVersion;
    }

    void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread thread = new Thread(() -> serve(client));
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] request = readLine(in).split(" ");
            if (request.length < 2) {
                return;
            }
            int length = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                int i = header.indexOf(':');
                if (i > 0 && header.substring(0, i).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(header.substring(i + 1).trim());
                }
            }
            String body = new String(in.readNBytes(length), UTF_8);
            String target = request[1];
            Map<String, String> params = new HashMap<>();
            int q = target.indexOf('?');
            if (q >= 0) {
                parseForm(target.substring(q + 1), params);
            }
            parseForm(body, params);
            String path = path(q >= 0 ? target.substring(0, q) : target);
            // A login server set down gets no answer out at all
            if (loginDown && path.equals("/login")) {
                return;
            }
            Reply reply;
            try {
                reply = answer(target, path, params);
            } catch (Exception e) {
                e.printStackTrace();
                reply = new Reply(500, "text/plain", e.toString());
            }
            String reason = reply.status == 200 ? "OK" : reply.status == 403 ? "Forbidden" : reply.status == 404 ? "Not Found" : "Server Error";
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.1 " + reply.status + " " + reason + "\r\nDate: " + HTTP_DATE.format(Instant.now().plusMillis(clockOffset))
                    + "\r\nContent-Type: " + reply.type + "\r\nContent-Length: " + reply.body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
            out.write(reply.body);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    Reply answer(String target, String path, Map<String, String> params) throws IOException {
        for (int n = 0; n < keys.length; n++) {
            if (matches(keys[n], target)) {
                return n == 0 ? new Reply(200, "application/json", table)
                        : new Reply(200, "text/plain", encode(read(n == 1 ? "app-config.json" : "user-centre.json")));
            }
        }
        if (Arrays.asList("/ch", "/epg", "/vod", "/message").contains(path) && !tokens.contains(params.getOrDefault("t", ""))) {
            return new Reply(403, "text/plain", "Invalid token");
        }
        switch (path) {
            case "/register":
                return register(params.getOrDefault("did", ""));
            case "/login":
                return login(params);
            case "/user":
                return customUser(params.get("id"));
            case "/ch":
                return new Reply(200, "application/json", read("channels.json"));
            case "/epg":
                return new Reply(200, "application/json", epg());
            case "/vod":
                return new Reply(200, "application/json", read("vod.json"));
            case "/update":
                return new Reply(200, "application/json", update());
            case "/message":
                return new Reply(200, "text/plain; charset=utf-8", message != null ? message : read("message.txt").replaceAll("(?m)^#.*\\R?", "").trim());
            case "/app.apk":
                return file("app.apk", "application/vnd.android.package-archive");
        }
        if (path.startsWith("/media/")) {
            return new Reply(200, "application/octet-stream", "stand-in media " + path);
        }
        if ((path.startsWith("/img/") || path.startsWith("/logo/")) && !path.contains("..")) {
            return file(path.substring(1), "image/png");
        }
        return new Reply(404, "text/plain", "Not found");
    }

    // A config URL matches the request's absolute URL, or by its path when it has one
    static boolean matches(String key, String target) {
        String keyPath = path(key);
        return !key.isEmpty() && (key.equals(target) || (key + "/").equals(target) || !keyPath.isEmpty() && keyPath.equals(path(target)));
    }

    static String path(String url) {
        int i = url.indexOf("://");
        int j = i < 0 ? 0 : url.indexOf('/', i + 3);
        return j < 0 ? "" : url.substring(j);
    }

    // The reverse of UpdateUtil.decodePayload: "%" and "+" marked, URL-encoded, then each character as its code
    String encode(String json) {
        StringBuilder out = new StringBuilder();
        for (char c : URLEncoder.encode(json.replace("%", "1#1").replace("+", "2#2"), UTF_8).toCharArray()) {
            out.append(codes.get(c));
        }
        return out.toString();
    }

    synchronized Reply register(String did) {
        JSONObject reply = new JSONObject();
        if (did.isEmpty()) {
            reply.put("code", -1);
            reply.put("result", "No device id");
            return new Reply(200, "application/json", reply.toJSONString());
        }
        JSONObject user = registered.get(did);
        reply.put("code", user != null ? -20 : 0);
        if (user == null) {
            user = new JSONObject();
            user.put("user_id", 1000 + registered.size());
            user.put("user_name", did);
            user.put("password", "111111");
            user.put("user_status", -1);
            user.put("enabledLive", true);
            user.put("enabledVoD", true);
            registered.put(did, user);
        }
        reply.put("user_name", user.get("user_name"));
        return new Reply(200, "application/json", reply.toJSONString());
    }

    Reply login(Map<String, String> params) throws IOException {
        JSONObject user = null;
        if (params.containsKey("username")) {
            for (JSONObject u : users()) {
                if (u.getString("user_name").equals(params.get("username")) && u.getString("password").equals(params.get("password"))) {
                    user = u;
                }
            }
        } else {
            user = registered.get(params.getOrDefault("did", ""));
        }
        JSONObject reply = new JSONObject();
        // A refused login still carries the (empty) service block, as the service's server always sends it
        if (user == null) {
            reply.put("code", -1);
            reply.put("result", params.containsKey("username") ? "Wrong user name or password" : "Unknown device");
            reply.put("service", new JSONObject());
            return new Reply(200, "application/json", reply.toJSONString());
        }
        // An account whose data says "service": false has none: no service block and no token
        if (Boolean.FALSE.equals(user.get("service"))) {
            reply.put("code", 0);
            reply.put("result", "No service for this account");
            return new Reply(200, "application/json", reply.toJSONString());
        }
        String token = new BigInteger(128, random).toString(16);
        tokens.add(token);
        JSONObject service = new JSONObject();
        service.put("token", token);
        service.put("auth_url", HOST + "/login");
        for (String name : new String[]{"ch", "vod", "epg", "update", "message"}) {
            service.put(name + "_url", HOST + "/" + name);
        }
        for (String key : SERVICE_KEYS) {
            if (user.containsKey(key)) {
                service.put(key, user.get(key));
            }
        }
        JSONObject account = new JSONObject();
        account.put("user_id", user.get("user_id"));
        account.put("user_name", user.get("user_name"));
        account.put("user_status", user.get("user_status"));
        // "days" left from now; none means no limit
        account.put("EndTime", user.containsKey("days") ? System.currentTimeMillis() + (long) (user.getDoubleValue("days") * 86400000) : 0);
        reply.put("code", 0);
        reply.put("result", "OK");
        reply.put("service", service);
        reply.put("user", account);
        return new Reply(200, "application/json", reply.toJSONString());
    }

    Reply customUser(String id) throws IOException {
        JSONObject reply = new JSONObject();
        reply.put("code", "-1");
        for (JSONObject u : users()) {
            if (String.valueOf(u.get("user_id")).equals(id)) {
                JSONObject reseller = new JSONObject();
                reseller.put("name", u.getString("reseller"));
                reseller.put("phone", u.getString("telephone"));
                reseller.put("im", u.getString("website"));
                reply.put("code", "0");
                reply.put("reseller", reseller);
            }
        }
        return new Reply(200, "application/json", reply.toJSONString());
    }

    List<JSONObject> users() throws IOException {
        List<JSONObject> users = JSON.parseArray(read("users.json"), JSONObject.class);
        users.addAll(registered.values());
        return users;
    }

    // Programme times are minutes in the data, laid one after another from the channel's "start" offset to now
    String epg() throws IOException {
        long now = System.currentTimeMillis() / 60000 * 60000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONArray channels = JSON.parseArray(read("epg.json"));
        for (int c = 0; c < channels.size(); c++) {
            JSONObject channel = channels.getJSONObject(c);
            long start = now + channel.getLongValue("start") * 60000;
            JSONArray programmes = channel.getJSONArray("epg");
            for (int i = 0; i < programmes.size(); i++) {
                JSONObject programme = programmes.getJSONObject(i);
                long end = start + programme.getLongValue("minutes") * 60000;
                String id = channel.get("chid") + "-" + i;
                programme.put("id", id);
                programme.put("start", format.format(new Date(start)));
                programme.put("end", format.format(new Date(end)));
                programme.put("playbackUrl", channel.getBooleanValue("catchup") && end <= now ? HOST + "/media/pb/" + id + ".m3u8" : "");
                start = end;
            }
        }
        return channels.toJSONString();
    }

    String update() throws IOException {
        JSONObject update = JSON.parseObject(read("update.json"));
        if (versionCode != null) {
            update.getJSONObject("release").put("versionCode", versionCode);
            update.put("incompatibleVersion", incompatibleVersion);
        }
        return update.toJSONString();
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(data.resolve(name)), UTF_8);
    }

    Reply file(String name, String type) throws IOException {
        Path file = data.resolve(name);
        return Files.isRegularFile(file) ? new Reply(200, type, Files.readAllBytes(file)) : new Reply(404, "text/plain", "Not found");
    }

    static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(ISO_8859_1);
    }

    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(UTF_8));
        }
    }
}
