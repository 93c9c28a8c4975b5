/*
 * Stands for the app's content servers: every *.example host the code calls (http and https) is answered by this one
 * small HTTP server on 127.0.0.1. start() picks a free port and makes it the JVM's http and https proxy, so the app's
 * URLs, written as they are, reach it through HttpURLConnection (the app's own HTTP code, Glide, FileDownloader).
 * For https it answers CONNECT and then speaks TLS with a self-signed certificate (made with the JDK's keytool into
 * target/localserver/, SAN = the HOSTS below) that it installs as the JVM's trust store and default SSLContext
 * (Robolectric runs need conscryptMode=OFF, src/test/resources/robolectric.properties: with Conscrypt as the first
 * provider the JDK's TLS classes fail to initialise).
 * It answers by path on any host (Content holds the data and the rules, MediaFiles makes the files):
 *   getapp_adview_isdisplay.php       ad switch {J_return,J_data}: J_return false = ads on (the default; setAdsOn)
 *   kyHomeResDate.php                 home categories {isRequest,data:[CategoryItem{id,name,e_name,type,arrData}]}
 *   kyHomeCenterResData.php?page=N    hot feed, 20 templates a page, 45 in all, then empty pages
 *   v3_getTypeResData.php?page&type   one category's templates (26 each, type 1..3; -1 = the hot list), paged 20
 *   sreach_v1_dynamicResData.php      POST key,page: templates whose name holds key, paged 20
 *   getSreach_key.php?type=1|2|3      suggested keyword {isRequest,data} for templates / PIP / music
 *   v3_getMusicPhotoData.php          music albums: 8 templates, photo counts 2..9, respath ..N_direction_D_ressimple.svga
 *   getPipResVideoData.php?page&type  picture-in-picture templates (25), paged 20
 *   sreach_v1_coverResData.php        POST key,page: PIP templates by name
 *   getmusic_data.php?page&size       music {J_return,J_data:[ContentItem]}, 45 tracks, paged 20 (J_return false when empty)
 *   getSearchMusic_V3.php             POST temp,page: tracks by name
 *   video_akugetStartvideoData.php    opening clips (25), paged 20
 *   getVideoDataV3.php?page&userid    video feed {J_return,J_data:[FeedItem]}, 45 videos, paged 20
 *   bizhuan_cm_getComment.php?videoid&page, bizhuan_cm_getReplyComment.php?...commentid&page
 *                                     {J_return,J_data:"[CommentInfo...]"} newest first, paged 20
 *   bizhuan_cm_publishi.php, bizhuan_cm_replycm.php   POST a comment / reply (content Base64), kept
 *   cm_addlook.php, cm_addgood.php, cm_adddown.php, user_addfollow.php   counters and follows it keeps
 *   bizhuan_phone_load.php            POST phone,password (Base64): login (seed user 13800138000 / 123456)
 *   bizhuan_phone_reg.php             POST phone,password (Base64)[,nickname]: registration, answered like the login
 *   bizhuan_user_load.php             POST loadType,nickname,image,sex,openId: third-party user
 *   adduserCount.php                  POST ResId: template use count (stats)
 *   getTxtPngList.php                 text stickers {J_return,data:[VideoInfo]}
 *   ...app_version.php                JSON body {app_packName,app_versionCode} -> AppVersionBean (setNewestVersion)
 *   *.html                            small policy / web pages
 *   files: *.svga, *.pag, *.png, *.jpg, *.mp3, *.aac, *.m4a, *.mp4, *.ttf (see MediaFiles)
 * Tests start it with com.zenravio.navku.TestServer.start() (src/test), the start command with AppLauncher.
 * requests() / lastRequest(pathSuffix) give what it received; reset() restores comments, counters, users,
 * the ad switch and the newest version. These calls go to the running server over HTTP (/__localserver/...), so they
 * work from any class loader (plain JUnit or a Robolectric sandbox) whichever one started it.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class LocalServer {

    /** The host names the TLS certificate carries: every host the app's code names. */
    static final String[] HOSTS = {"app.media.example", "api.videoapp.example", "app.example", "api.example",
            "api.site.example", "app.site.example", "app.site-host.example", "a1.site-host.example", "site.example",
            "control.example", "policy.example", "pages.service.example", "web.mediahost.example", "res.example",
            "res.backend.example", "media.example", "video.example", "app.mediahost.example", "rs1.mediahost.example",
            "rs1.media.example", "rs1.example", "rs1.fontres.example", "files.example", "cdn.example", "svga.example",
            "stats.example", "app.service.example", "api.backend.example", "api.sticker.example",
            "app.wallpaper-host.example", "rs1.wallpaper-host.example", "api.wallpaper.example",
            "res.wallpaper.example", "localhost"};
    static final String PASSWORD = "localserver";
    private static final String CONTROL = "/__localserver/";
    private static final Gson GSON = new Gson();

    private static int port;
    private static Content content;
    private static SSLContext tls;
    private static final List<Request> log = new ArrayList<>();

    private LocalServer() {
    }

    /** What the server received: one request. */
    public static class Request {
        public String method;
        public String scheme;
        public String host;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> form = new LinkedHashMap<>();
        public String body = "";

        /** A form field, else a query parameter. */
        public String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        @Override
        public String toString() {
            return method + " " + scheme + "://" + host + path + " " + query + " " + form;
        }
    }

    /**
     * Starts the server once per JVM (a second call, from this or another class loader, finds it by the
     * localserver.port property) and points the JVM's proxies and trust store at it. Returns the port.
     */
    public static synchronized int start() {
        if (port != 0) {
            return port;
        }
        String running = System.getProperty("localserver.port");
        if (running != null && control("ping", "") != null) {
            port = Integer.parseInt(running);
            return port;
        }
        try {
            File dir = new File(System.getProperty("user.dir"), "target/localserver");
            dir.mkdirs();
            tls = setupTls(dir);
            MediaFiles media = new MediaFiles(dir);
            content = new Content(media);
            ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "localserver");
                t.setDaemon(true);
                return t;
            });
            pool.execute(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        pool.execute(() -> serve(s));
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            port = server.getLocalPort();
            String p = String.valueOf(port);
            System.setProperty("localserver.port", p);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", p);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", p);
            return port;
        } catch (Exception e) {
            throw new IllegalStateException("localserver: " + e, e);
        }
    }

    /** Everything received since the last reset (control calls aside), oldest first. */
    public static List<Request> requests() {
        start();
        String json = control("requests", "");
        return GSON.fromJson(json, new TypeToken<List<Request>>() {
        }.getType());
    }

    /** The last request whose path ends with pathSuffix, or null. */
    public static Request lastRequest(String pathSuffix) {
        List<Request> all = requests();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.endsWith(pathSuffix)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** Forgets the requests and restores comments, counters, users, ads on and the newest version (1). */
    public static void reset() {
        start();
        control("reset", "");
    }

    /** The versionCode app_version.php calls the newest: a newer one than the app's gives J_return true. */
    public static void setNewestVersion(int versionCode) {
        start();
        control("version", String.valueOf(versionCode));
    }

    /** The ad switch getapp_adview_isdisplay.php reports (on by default). */
    public static void setAdsOn(boolean on) {
        start();
        control("ads", String.valueOf(on));
    }

    private static String control(String command, String arg) {
        try {
            URL url = new URL("http://127.0.0.1:" + System.getProperty("localserver.port") + CONTROL + command
                    + "?arg=" + URLEncoder.encode(arg, "UTF-8"));
            HttpURLConnection c = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
            c.setConnectTimeout(2000);
            try (InputStream in = c.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static String onControl(String command, String arg) {
        switch (command) {
            case "requests":
                synchronized (log) {
                    return GSON.toJson(log);
                }
            case "reset":
                synchronized (log) {
                    log.clear();
                }
                content.reset();
                return "ok";
            case "version":
                content.newestVersion = Integer.parseInt(arg);
                return "ok";
            case "ads":
                content.adsOn = Boolean.parseBoolean(arg);
                return "ok";
            default:
                return "ok";
        }
    }

    // ---- TLS ----

    private static SSLContext setupTls(File dir) throws Exception {
        File keys = new File(dir, "localserver-" + Integer.toHexString(String.join(",", HOSTS).hashCode()) + ".p12");
        if (!keys.exists()) {
            StringBuilder san = new StringBuilder("SAN=");
            for (String h : HOSTS) {
                san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
            }
            File tmp = new File(dir, keys.getName() + "." + System.nanoTime());
            String keytool = System.getProperty("java.home") + "/bin/keytool";
            Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "localserver", "-keyalg", "RSA",
                    "-keysize", "2048", "-validity", "3650", "-dname", "CN=localserver", "-ext", san.toString(),
                    "-keystore", tmp.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IOException("keytool: " + out);
            }
            tmp.renameTo(keys);
        }
        KeyStore key = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(keys)) {
            key.load(in, PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12", "SUN");
        trust.load(null, null);
        trust.setCertificateEntry("localserver", key.getCertificate("localserver"));
        File trustFile = new File(dir, "truststore.p12");
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(key, PASSWORD.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trust);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        return ctx;
    }

    // ---- HTTP ----

    private static void serve(Socket socket) {
        Socket s = socket;
        try {
            s.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String scheme = "http";
            String tunnelHost = null;
            while (true) {
                String line = readLine(in);
                if (line == null) {
                    return;
                }
                if (line.isEmpty()) {
                    continue;
                }
                String[] parts = line.split(" ");
                Map<String, String> headers = new LinkedHashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int c = h.indexOf(':');
                    if (c > 0) {
                        headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
                    }
                }
                if (parts[0].equals("CONNECT")) {
                    tunnelHost = parts[1].contains(":") ? parts[1].substring(0, parts[1].indexOf(':')) : parts[1];
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, tunnelHost, 443, true);
                    ssl.setUseClientMode(false);
                    ssl.startHandshake();
                    s = ssl;
                    in = new BufferedInputStream(ssl.getInputStream());
                    out = ssl.getOutputStream();
                    scheme = "https";
                    continue;
                }
                if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                byte[] body = readBody(in, headers);
                Request req = parse(parts[0], parts.length > 1 ? parts[1] : "/", scheme, tunnelHost, headers, body);
                Response res;
                if (req.path.startsWith(CONTROL)) {
                    res = Response.text(200, "text/plain", onControl(req.path.substring(CONTROL.length()),
                            req.query.getOrDefault("arg", "")));
                } else {
                    synchronized (log) {
                        log.add(req);
                    }
                    res = content.handle(req, headers.get("range"));
                }
                res.write(out, req.method.equals("HEAD"));
                if ("close".equalsIgnoreCase(headers.get("connection"))) {
                    return;
                }
            }
        } catch (Exception e) {
            // the client went away, or a handshake failed: drop the connection
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Request parse(String method, String target, String scheme, String tunnelHost,
                                 Map<String, String> headers, byte[] body) throws IOException {
        Request r = new Request();
        r.method = method;
        r.scheme = scheme;
        r.host = tunnelHost != null ? tunnelHost : headers.getOrDefault("host", "");
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            r.host = target.substring(target.indexOf("//") + 2, slash < 0 ? target.length() : slash);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        if (r.host.contains(":")) {
            r.host = r.host.substring(0, r.host.indexOf(':'));
        }
        int q = target.indexOf('?');
        r.path = decode(q < 0 ? target : target.substring(0, q));
        if (q >= 0) {
            parseForm(target.substring(q + 1), r.query);
        }
        String type = headers.getOrDefault("content-type", "");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, r.form);
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            parseMultipart(text, type.substring(type.indexOf("boundary=") + 9), r.form);
        } else {
            r.body = text;
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static void parseMultipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + boundary.replace("\"", ""))) {
            int name = part.indexOf("name=\"");
            int split = part.indexOf("\r\n\r\n");
            if (name < 0 || split < 0) {
                continue;
            }
            String value = part.substring(split + 4);
            into.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while (true) {
                        String t = readLine(in);
                        if (t == null || t.isEmpty()) {
                            return out.toByteArray();
                        }
                    }
                }
                out.write(readN(in, n));
                readLine(in);
            }
        }
        String len = headers.get("content-length");
        return len == null ? new byte[0] : readN(in, Integer.parseInt(len));
    }

    private static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) {
                throw new IOException("short body");
            }
            off += r;
        }
        return b;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One answer: status, type and bytes; files answer byte ranges. */
    static final class Response {
        int status;
        String type;
        byte[] body;
        String range;

        static Response text(int status, String type, String body) {
            Response r = new Response();
            r.status = status;
            r.type = type + "; charset=utf-8";
            r.body = body.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Response json(Object data) {
            return text(200, "application/json", Content.GSON.toJson(data));
        }

        static Response file(String type, byte[] bytes, String rangeHeader) {
            Response r = new Response();
            r.status = 200;
            r.type = type;
            r.body = bytes;
            r.range = rangeHeader;
            return r;
        }

        void write(OutputStream out, boolean head) throws IOException {
            byte[] b = body;
            String extra = "";
            if (range != null && range.startsWith("bytes=") && b.length > 0) {
                String[] se = range.substring(6).split(",")[0].split("-", -1);
                long start = se[0].isEmpty() ? b.length - Long.parseLong(se[1]) : Long.parseLong(se[0]);
                long end = se[0].isEmpty() || se[1].isEmpty() ? b.length - 1 : Math.min(Long.parseLong(se[1]), b.length - 1);
                if (start >= b.length) {
                    status = 416;
                    extra = "Content-Range: bytes */" + b.length + "\r\n";
                    b = new byte[0];
                } else {
                    status = 206;
                    extra = "Content-Range: bytes " + start + "-" + end + "/" + b.length + "\r\n";
                    byte[] part = new byte[(int) (end - start + 1)];
                    System.arraycopy(b, (int) start, part, 0, part.length);
                    b = part;
                }
            }
            String reason = status == 200 ? "OK" : status == 206 ? "Partial Content" : status == 404 ? "Not Found" : "Status";
            String head0 = "HTTP/1.1 " + status + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                    + b.length + "\r\nAccept-Ranges: bytes\r\n" + extra + "\r\n";
            out.write(head0.getBytes(StandardCharsets.ISO_8859_1));
            if (!head) {
                out.write(b);
            }
            out.flush();
        }
    }
}
