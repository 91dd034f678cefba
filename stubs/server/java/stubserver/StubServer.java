package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Working replacement for the app's back ends: one plain JDK HTTP server on 127.0.0.1, ports 80, 81
 * and 82, serving every *.example host (stubs/server/hosts points them here).
 * Routes by Host and path: dynamic areas go to their handler (ROUTES), everything else is a static
 * file under the data folder, data/&lt;host&gt;/&lt;path&gt; (system property stub.data).
 */
public class StubServer {

    /** 监听的端口: the ports that the app's URLs name */
    private static final int[] PORTS = {80, 81, 82};
    /** JVM-wide marker: the class may be loaded by several sandbox class loaders in one JVM */
    private static final String RUNNING = "stub.running";
    /** System property: comma-separated path prefixes that the stub answers with 503 (switched off) */
    public static final String OFF = "stub.off";
    /** System property: comma-separated path prefixes whose answers break off halfway */
    public static final String CUT = "stub.cut";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** 一个动态区域 */
    interface Handler {
        Resp handle(Req req) throws IOException;
    }

    /** 路由: host ("" = any), path prefix, handler; the first match wins */
    private static final List<Object[]> ROUTES = new ArrayList<>();
    /** The older version's back end (com.belretro): every *.ashx request */
    private static BelretroHandler sBelretro;

    /**
     * Starts the server once per JVM; later calls (from any class loader) return at once. A port
     * that is already bound is taken as a stub that already runs there.
     */
    public static void start() {
        synchronized (System.getProperties()) {
            if (System.getProperty(RUNNING) != null) {
                return;
            }
            InteractHandler interact = new InteractHandler(dataDir());
            PaperHandler paper = new PaperHandler(dataDir());
            ROUTES.add(new Object[]{"portal.example", "/IGI/", interact});
            ROUTES.add(new Object[]{"paper.example", "/szb/netpaper/", paper});
            ROUTES.add(new Object[]{"paper.example", "/web/szb/", paper});
            ROUTES.add(new Object[]{"", "/sms/", new SmsHandler()});
            ROUTES.add(new Object[]{"news.example", "/appSearch/servlet/nomalsearch/searchById", new SearchByIdHandler()});
            NewsHandler news = new NewsHandler();
            ROUTES.add(new Object[]{"news.example", "/pvs.html", news});
            ROUTES.add(new Object[]{"news.example", "/appSearch/servlet/scyl_search", news});
            ROUTES.add(new Object[]{"", "/ids/service", new IdsHandler()});
            ROUTES.add(new Object[]{"uniapp.example", "/api/latestPackage", new UniAppHandler()});
            ROUTES.add(new Object[]{"", BelretroUserHandler.ICONS, BelretroUserHandler.ICON_FILES});
            try {
                sBelretro = new BelretroHandler();
                ROUTES.add(new Object[]{"points.example", "/IGI/point/", new PointsHandler(dataDir())});
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            for (int port : PORTS) {
                try {
                    HttpServer server = HttpServer.create(
                            new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
                    server.createContext("/", StubServer::serve);
                    server.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "stub-server-" + port);
                        t.setDaemon(true);
                        return t;
                    }));
                    server.start();
                } catch (BindException e) {
                    System.err.println("stub server: port " + port + " already bound, taken as running");
                } catch (IOException e) {
                    throw new IllegalStateException("stub server cannot listen on " + port, e);
                }
            }
            System.setProperty(RUNNING, "true");
        }
    }

    /** Switches a path prefix off (503) or on again; read per request, so it works across class loaders. */
    public static void setOff(String pathPrefix, boolean off) {
        setListed(OFF, pathPrefix, off);
    }

    /** Answers under a path prefix break off halfway (a dropped connection), or again go whole. */
    public static void setCut(String pathPrefix, boolean cut) {
        setListed(CUT, pathPrefix, cut);
    }

    private static void setListed(String property, String pathPrefix, boolean on) {
        synchronized (System.getProperties()) {
            List<String> list = new ArrayList<>();
            for (String s : System.getProperty(property, "").split(",")) {
                if (!s.isEmpty() && !s.equals(pathPrefix)) {
                    list.add(s);
                }
            }
            if (on) {
                list.add(pathPrefix);
            }
            System.setProperty(property, String.join(",", list));
        }
    }

    /** Whether a path starts with one of the prefixes listed in the property */
    private static boolean listed(String property, String path) {
        for (String prefix : System.getProperty(property, "").split(",")) {
            if (!prefix.isEmpty() && path.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** 数据目录 */
    static Path dataDir() {
        return Paths.get(System.getProperty("stub.data", "stubs/server/data"));
    }

    private static void serve(HttpExchange ex) throws IOException {
        Resp resp;
        String path = "";
        try {
            Req req = new Req(ex);
            path = req.path;
            resp = route(req);
        } catch (Exception e) {
            e.printStackTrace();
            resp = new Resp(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body, 0, listed(CUT, path) ? resp.body.length / 2 : resp.body.length);
        }
    }

    private static Resp route(Req req) throws IOException {
        if (listed(OFF, req.path)) {
            return Resp.status(503);
        }
        if (BelretroHandler.owns(req.path)) {
            return sBelretro.handle(req);
        }
        for (Object[] r : ROUTES) {
            if ((r[0].equals("") || r[0].equals(req.host)) && req.path.startsWith((String) r[1])) {
                return ((Handler) r[2]).handle(req);
            }
        }
        return Resp.file(dataDir().resolve(req.host), req.path);
    }

    /** 一个请求: method, host (no port), base "http://host[:port]", path, params (query and form), files */
    static final class Req {
        final String method;
        final String host;
        final String base;
        final String path;
        final Headers headers;
        final Map<String, String> params = new LinkedHashMap<>();
        /** 上传的文件: part name, file name, bytes */
        final List<Object[]> files = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String hostHeader = ex.getRequestHeaders().getFirst("Host");
            if (hostHeader == null) {
                hostHeader = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            base = "http://" + hostHeader;
            host = hostHeader.replaceFirst(":\\d+$", "");
            // "//app/x" arrives as authority "app" and path "/x": join them, and fold repeated slashes
            URI uri = ex.getRequestURI();
            String raw = uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            path = raw.replaceAll("/{2,}", "/");
            headers = ex.getRequestHeaders();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            }
        }

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int getInt(String key, int def) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                params.put(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        /** multipart/form-data: text parts go to params, parts with a file name to files */
        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delim = "--" + boundary;
            int pos = text.indexOf(delim);
            while (pos >= 0) {
                int start = pos + delim.length();
                if (text.startsWith("--", start)) {
                    break;
                }
                int headEnd = text.indexOf("\r\n\r\n", start);
                int next = text.indexOf("\r\n" + delim, headEnd);
                if (headEnd < 0 || next < 0) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                String name = head.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next);
                if (head.contains("filename=\"")) {
                    files.add(new Object[]{name, head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"), data});
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = next + 2;
            }
        }
    }

    /** 一个回答 */
    static final class Resp {
        final int status;
        final String type;
        final byte[] body;

        Resp(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Resp json(Object o) {
            return new Resp(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
        }

        static Resp html(String s) {
            return new Resp(200, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Resp status(int status) {
            return new Resp(status, "text/plain", new byte[0]);
        }

        /** A file under root by URL path (a directory gives its index.html), or 404; ".." never leaves root */
        static Resp file(Path root, String urlPath) throws IOException {
            Path p = root.resolve(Req.decode(urlPath).replaceFirst("^/+", "")).normalize();
            if (Files.isDirectory(p)) {
                p = p.resolve("index.html");
            }
            if (!p.startsWith(root.normalize()) || !Files.isRegularFile(p)) {
                return status(404);
            }
            return new Resp(200, contentType(p.toString()), Files.readAllBytes(p));
        }
    }

    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        Map<String, String> types = new HashMap<>();
        types.put("json", "application/json; charset=utf-8");
        types.put("html", "text/html; charset=utf-8");
        types.put("js", "application/javascript; charset=utf-8");
        types.put("css", "text/css; charset=utf-8");
        types.put("png", "image/png");
        types.put("jpg", "image/jpeg");
        types.put("jpeg", "image/jpeg");
        types.put("gif", "image/gif");
        types.put("mp4", "video/mp4");
        String t = types.get(ext);
        return t == null ? "application/octet-stream" : t;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
