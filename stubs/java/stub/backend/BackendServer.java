// Backend stand-in (plain JDK com.sun.net.httpserver) on localhost:8000: the app's API host (dev.course.example), Qiniu's upload host (upload.course.example), uploaded files under /files/, and plain pages for every other host (the H5 pages).
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Starts the stand-in once per JVM and dispatches each request on its Host header and path.
 */
public class BackendServer {
    public static final int PORT = 8000;
    /** JVM-wide marker, so a second class loader (e.g. another Robolectric sandbox) does not bind again. */
    private static final String RUNNING = "stub.backend.running";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpServer server;
    private static BackendApi api;
    private static final boolean LOG = Boolean.getBoolean("stub.backend.log");

    public static synchronized void start() {
        if (server != null || System.getProperty(RUNNING) != null) return;
        try {
            api = new BackendApi(seed());
            final HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
            s.createContext("/", BackendServer::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes the daemon flag of the thread that starts it, so the
            // server never keeps a finished test or start command alive.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            System.setProperty(RUNNING, "http://127.0.0.1:" + PORT);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start on port " + PORT + ": " + e, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** The seed data (stubs/seed.json, or the file named by -Dstub.seed), as the IM stand-in reads it too. */
    public static JsonObject seed() throws IOException {
        String seedPath = System.getProperty("stub.seed", "stubs/seed.json");
        return new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The user's entry of their current school, as the login answers it; the IM stand-in names users by it. */
    public static JsonObject currentSchool(JsonObject user) {
        return BackendApi.currentSchool(user);
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in listening on http://127.0.0.1:" + PORT
                + " (api http://dev.course.example:" + PORT + "/, upload http://upload.course.example:" + PORT
                + "/, pages http://h5.course.example:" + PORT + "/)");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.toLowerCase().replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            if (LOG) System.out.println("[backend] " + method + " " + host + path);
            if (host.startsWith("upload.")) {
                if (!"POST".equals(method)) {
                    send(ex, 405, "application/json", "{\"error\":\"method not allowed\"}");
                    return;
                }
                Multipart form = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
                Object[] reply = api.upload(form.fields, form.fileName, form.file);
                ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
                // Qiniu's SDK parses the body only under this exact content type.
                send(ex, (Integer) reply[0], "application/json", GSON.toJson((JsonElement) reply[1]));
            } else if (path.startsWith("/files/")) {
                byte[] data = api.file(path.substring("/files/".length()));
                if (data == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "no such file: " + path);
                } else {
                    ex.getResponseHeaders().set("Content-Type", mime(path));
                    if ("HEAD".equals(method)) {
                        ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                        ex.sendResponseHeaders(200, -1);
                    } else {
                        ex.sendResponseHeaders(200, data.length);
                        try (OutputStream os = ex.getResponseBody()) {
                            os.write(data);
                        }
                    }
                }
            } else if (isApiHost(host) && path.equals("/stub/app")) {
                // The stand-in's own switch, no app endpoint: a POSTed JSON object changes fields of
                // the release that unauth/device/android/update answers (e.g. {"build":"14","force":true}).
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonObject changes = text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(api.publishApp(changes)));
            } else if (isApiHost(host) && (path.startsWith("/unauth/") || path.startsWith("/mobile/"))) {
                JsonObject params = new JsonObject();
                addQuery(params, ex.getRequestURI().getRawQuery());
                String ctype = ex.getRequestHeaders().getFirst("Content-Type");
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (ctype != null && ctype.startsWith("application/x-www-form-urlencoded")) {
                    addQuery(params, text);
                } else if (text.startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                        params.add(e.getKey(), e.getValue());
                    }
                }
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
                JsonObject reply = api.call(path.substring(1), params, token);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply));
            } else if (isApiHost(host)) {
                send(ex, 404, "application/json; charset=utf-8", "{\"code\":404,\"desc\":\"no such endpoint: " + path + "\",\"data\":null}");
            } else {
                // Any path on any host that is neither the upload host nor an API host answers 200
                // with a generated page. In this stub the page holds only the decoded address, the
                // host and an empty stopPageMedia, so an H5 address always loads here; real H5
                // pages have their own content and scripts.
                send(ex, 200, "text/html; charset=utf-8", page(host, ex.getRequestURI().toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", "backend stand-in error: " + e);
        } finally {
            ex.close();
        }
    }

    private static boolean isApiHost(String host) {
        return host.startsWith("dev.") || host.startsWith("api.") || host.equals("localhost") || host.equals("127.0.0.1");
    }

    /** The plain page served for every H5 address: it names the page and has the global the app calls. */
    private static String page(String host, String uri) {
        String title;
        try {
            title = URLDecoder.decode(uri, "UTF-8");
        } catch (Exception e) {
            title = uri;
        }
        title = title.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<script>function stopPageMedia(){}</script></head><body><h1>" + title + "</h1>"
                + "<p>" + host + "</p></body></html>";
    }

    static String mime(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private static void addQuery(JsonObject params, String raw) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.addProperty(k, v);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A multipart/form-data body as Qiniu's SDK sends it: text fields plus one file part. */
    static class Multipart {
        final Map<String, String> fields = new LinkedHashMap<>();
        String fileName;
        byte[] file;

        static Multipart parse(String contentType, byte[] body) {
            Multipart m = new Multipart();
            if (contentType == null || !contentType.contains("boundary=")) return m;
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].trim();
            if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) break;
                int end = next - 2; // CRLF before the next delimiter
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > end) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                String name = attr(head, "name");
                String fname = attr(head, "filename");
                // Any part that carries a filename is taken as the file, whatever its field name,
                // and a later such part replaces an earlier one. Qiniu's form upload reads the
                // file only from the field named file.
                if (fname != null) {
                    m.fileName = fname;
                    m.file = content;
                } else if (name != null) {
                    m.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
            return m;
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher mt = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return mt.find() ? mt.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pat, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) {
                    if (data[i + j] != pat[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
