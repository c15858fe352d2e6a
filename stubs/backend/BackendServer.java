// Stand-in for the app's backend (not servable here): a small HTTP server on 127.0.0.1 keeping users, goods, carts and orders in memory.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * The server the app talks to (api_base_url in res/values/config.xml, port 18808).
 *
 * Protocol:
 * - POST /api/v8.app, application/x-www-form-urlencoded. The call is chosen by the fields
 *   "module" and "act" only; appid, device_id and sign are accepted and ignored. The reply is
 *   {"errcode":"200","msg":"操作成功","data":...}; a refused call has another errcode ("400")
 *   with the reason in msg; an unknown module/act gets errcode "404".
 * - POST /api/c1.uploadmultipartfile/index (multipart): every part with a filename is stored;
 *   the reply is data{save:[paths], succ:[paths]} with paths "/uploads/<name>", which the app
 *   sends back in later calls and which GET /uploads/<name> serves.
 * - GET /goods/detail/<goods id>: the goods detail page (goods_info.detail_url).
 * - GET /invite/<invite code>: the invite page (invited/getinfo url); GET /uploads/qrcode_<invite code>.png
 *   its image (the qrcode of invited/getinfo and banner/getshareads).
 * - GET /article/<article id>: the article page (article_url of the article lists and share/sharenews).
 *
 * Modules: a module family implements {@link Module} (names() + call(module, act, params, store))
 * and is listed in stubs/META-INF/services/backend.Module; the server loads all listed classes
 * with ServiceLoader, so a new family needs a new class and one line in that file, nothing else.
 * State lives in one {@link Store} per server (seeded from /backend/seed.json); modules may add
 * their own records to it. Identity is the plain user id field (user_id / buyer_id / seller_id).
 *
 * SMS: no gateway. The code is printed ("SMS code for <phone>: 123456") and kept; tests in the
 * same JVM read it with {@link #smsCode(String)}.
 *
 * Calls run one at a time on the server's single dispatcher thread.
 */
public class BackendServer {

    private final HttpServer http;
    private final Store store;
    private final Map<String, Module> modules = new HashMap<String, Module>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(int port) throws IOException {
        File uploads = Files.createTempDirectory("backend-uploads").toFile();
        store = new Store(port, uploads);
        for (Module m : ServiceLoader.load(Module.class, BackendServer.class.getClassLoader())) {
            for (String name : m.names()) modules.put(name, m);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/v8.app", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                onCall(ex);
            }
        });
        http.createContext("/api/c1.uploadmultipartfile/index", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                onUpload(ex);
            }
        });
        http.createContext("/uploads/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                onFile(ex);
            }
        });
        http.createContext("/goods/detail/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                onGoodsPage(ex);
            }
        });
        http.createContext("/invite/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                sendPage(ex, InviteModule.invitePage(store, ex.getRequestURI().getPath().substring("/invite/".length())));
            }
        });
        http.createContext("/article/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                sendPage(ex, ContentModule.articlePage(store, ex.getRequestURI().getPath().substring("/article/".length())));
            }
        });
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                sendJson(ex, new Reply("404", "未知的请求地址: " + ex.getRequestURI().getPath(), null));
            }
        });
        http.start();
    }

    /** Starts a server on 127.0.0.1:port with fresh seeded state. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend cannot listen on port " + port, e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public Store getStore() {
        return store;
    }

    /** The last SMS code sent to phone and not used yet, or null. */
    public String smsCode(String phone) {
        return store.smsCodes.get(phone);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18808;
        start(port);
        System.out.println("Backend listening on http://127.0.0.1:" + port + "/");
    }

    // ---- handlers -------------------------------------------------------------------------

    private void onCall(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), fields);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), fields);
        String module = fields.containsKey("module") ? fields.get("module").trim() : "";
        String act = fields.containsKey("act") ? fields.get("act").trim() : "";
        Reply reply = null;
        Module m = modules.get(module);
        if (m != null) {
            try {
                reply = m.call(module, act, new Params(fields), store);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = new Reply("500", "服务器内部错误: " + e, null);
            }
        }
        if (reply == null) reply = new Reply("404", "未知的接口: " + module + "/" + act, null);
        sendJson(ex, reply);
    }

    private void onUpload(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            sendJson(ex, Reply.fail("请使用multipart/form-data上传"));
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        List<String> paths = new ArrayList<String>();
        for (byte[][] part : splitMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1))) {
            String head = new String(part[0], StandardCharsets.UTF_8);
            int f = head.indexOf("filename=\"");
            if (f < 0) continue;                      // text parts (sign) are ignored
            String name = head.substring(f + 10);
            name = name.substring(0, Math.max(0, name.indexOf('"'))).trim();
            name = name.substring(name.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "");
            if (name.length() == 0) name = "file.jpg";
            String stored = store.newId() + "_" + name;
            Files.write(new File(store.uploadDir, stored).toPath(), part[1]);
            paths.add("/uploads/" + stored);
        }
        if (paths.isEmpty()) {
            sendJson(ex, Reply.fail("没有上传的文件"));
            return;
        }
        sendJson(ex, Reply.ok("上传成功", Reply.map("save", paths, "succ", paths)));
    }

    private void onFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/uploads/".length());
        if (name.startsWith("qrcode_") && name.endsWith(".png")) {
            byte[] png = InviteModule.qrcodePng(store, name.substring(7, name.length() - 4));
            if (png == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "image/png", png);
            return;
        }
        File f = new File(store.uploadDir, name);
        // The seed data's pictures ship as placeholder images under /backend/uploads/.
        InputStream seeded = BackendServer.class.getResourceAsStream("/backend/uploads/" + name);
        if (name.contains("/") || name.contains("..") || (!f.isFile() && seeded == null)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
        send(ex, 200, type, f.isFile() ? Files.readAllBytes(f.toPath()) : readAll(seeded));
    }

    private void onGoodsPage(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/goods/detail/".length());
        Store.Goods g = store.goods.get(id);
        if (g == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(g.goods_name))
                .append("</title></head><body><h3>").append(esc(g.goods_name)).append("</h3><p>")
                .append(esc(g.short_desc)).append("</p>");
        for (String img : g.img_list) {
            html.append("<img style=\"width:100%\" src=\"").append(esc(store.url(img))).append("\">");
        }
        html.append("</body></html>");
        send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- plumbing -------------------------------------------------------------------------

    /** Sends an HTML page, or 404 when html is null. */
    private static void sendPage(HttpExchange ex, String html) throws IOException {
        if (html == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void sendJson(HttpExchange ex, Reply reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.length() == 0) return;
        for (String pair : s.split("&")) {
            if (pair.length() == 0) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    /** The parts of a multipart body as {header bytes, content bytes}. */
    private static List<byte[][]> splitMultipart(byte[] body, byte[] delim) {
        List<byte[][]> parts = new ArrayList<byte[][]>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;   // closing delimiter
            start += 2;                                                                        // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next - 2;                                                                // CRLF before the next delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd >= 0 && headEnd < end) {
                byte[] head = java.util.Arrays.copyOfRange(body, start, headEnd);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
                parts.add(new byte[][]{head, content});
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
