// Stand-in for the mall's backend, which can't be had: a small HTTP server on loopback that answers
// the app's *Web requests (POST /mall/api, form field jsonData) over in-memory state seeded from
// stubs/mallserver/seed.json, and serves placeholder images (/img/…) and uploaded photos (/upload/…).
package mallserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class MallServer {
    static final Logger LOG = Logger.getLogger("mallserver");

    /** A refused request: the reply keeps {@code code} and carries bussinessCode + msg. */
    static class Refusal extends RuntimeException {
        final String code, bussinessCode;

        Refusal(String code, String bussinessCode, String msg) {
            super(msg);
            this.code = code;
            this.bussinessCode = bussinessCode;
        }

        Refusal(String bussinessCode, String msg) {
            this("200", bussinessCode, msg);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final MallData data;
    private final CatalogService catalog;
    private final AccountService account;
    private final Map<String, BufferedImage> images = new HashMap<>();

    private MallServer(int port, String seedFile) throws IOException {
        data = new MallData(seedFile);
        catalog = new CatalogService(data);
        account = new AccountService(data);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    route(ex);
                } catch (Exception e) {
                    LOG.warning("request failed: " + e);
                    send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                }
            }
        });
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
    }

    public static MallServer start(int port, String seedFile) throws IOException {
        MallServer s = new MallServer(port, seedFile);
        s.http.start();
        LOG.info("mall server on http://127.0.0.1:" + s.getPort() + "/mall/api");
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(System.getProperty("mjb.server.port", "18089")),
                System.getProperty("mjb.seed", "stubs/mallserver/seed.json"));
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            send(ex, 200, "image/png", image(path.substring(5)));
        } else if (path.startsWith("/upload/")) {
            byte[] b;
            synchronized (data) {
                b = data.uploads.get(path.substring(8));
            }
            if (b == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
        } else if (path.equals("/mall/api") && "POST".equals(ex.getRequestMethod())) {
            api(ex);
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
            multipart(body, param(ct, "boundary"), form, files);
        } else {
            String cs = param(ct, "charset");
            urlEncoded(new String(body, StandardCharsets.ISO_8859_1), cs == null ? "UTF-8" : cs, form);
        }
        // session cookie: hand one out when the request carries none
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null || !cookie.contains("JSESSIONID="))
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + UUID.randomUUID().toString().replace("-", "").toUpperCase() + "; Path=/");
        String host = ex.getRequestHeaders().getFirst("Host");
        String reply = answer(form, files, "http://" + (host != null ? host : "127.0.0.1:" + getPort()));
        send(ex, 200, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /** Decodes one request and dispatches it on action + method; returns the reply envelope. */
    String answer(Map<String, String> form, Map<String, byte[]> files, String base) {
        String action = null, method = null;
        try {
            synchronized (data) {
                data.base = base;
                if (!form.containsKey("jsonData") && "5".equals(form.get("cmdno"))) {
                    action = "cmdno";
                    method = "5";
                    return ok(catalog.eventGoods(form));
                }
                JsonObject req = JsonParser.parseString(form.get("jsonData")).getAsJsonObject();
                JsonObject header = req.getAsJsonObject("header");
                JsonObject body = req.getAsJsonObject("body");
                JsonObject d = body != null && body.get("data") != null && body.get("data").isJsonObject()
                        ? body.getAsJsonObject("data") : new JsonObject();
                action = MallData.str(header, "action");
                method = MallData.str(header, "method");
                String key = action + "." + method;
                JsonElement r = catalog.call(key, d);
                if (r == null) r = account.call(key, header, d, files.get("image"));
                if (r == null) throw new Refusal("500", "500", "未知的服务：" + key);
                return ok(r);
            }
        } catch (Refusal r) {
            LOG.info(action + "." + method + " refused: " + r.bussinessCode + " " + r.getMessage());
            return envelope(r.code, r.bussinessCode, r.getMessage(), null);
        } catch (RuntimeException e) {
            LOG.warning(action + "." + method + " failed: " + e);
            return envelope("500", "500", "请求数据有误", null);
        }
    }

    private static String ok(JsonElement d) {
        return envelope("200", "200", "", d);
    }

    static String envelope(String code, String bussinessCode, String msg, JsonElement d) {
        JsonObject result = new JsonObject();
        result.addProperty("bussinessCode", bussinessCode);
        result.addProperty("msg", msg);
        JsonObject body = new JsonObject();
        body.add("result", result);
        if (d != null) body.add("data", d);
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("body", body);
        return o.toString();
    }

    // ---- request decoding ----

    private static void urlEncoded(String s, String charset, Map<String, String> form) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), charset);
            form.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), charset));
        }
    }

    private static void multipart(byte[] b, String boundary, Map<String, String> form, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int i = indexOf(b, delim, 0);
        while (i >= 0) {
            int start = i + delim.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(b, delim, start), hEnd = indexOf(b, crlf2, start);
            if (next < 0 || hEnd < 0) break;
            String headers = new String(b, start, hEnd - start, StandardCharsets.ISO_8859_1);
            byte[] content = Arrays.copyOfRange(b, hEnd + 4, Math.max(hEnd + 4, next - 2));
            String name = param(headers, "name"), filename = param(headers, "filename");
            if (filename != null) {
                files.put(name, content);
            } else {
                String cs = param(headers, "charset");
                form.put(name, new String(content, cs == null ? StandardCharsets.UTF_8 : java.nio.charset.Charset.forName(cs)));
            }
            i = next;
        }
    }

    /** Value of {@code key=value} or {@code key="value"} inside a header line, or null. */
    private static String param(String header, String key) {
        if (header == null) return null;
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(\"([^\"]*)\"|[^;\\s]+)").matcher(header);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        }
    }

    /** Placeholder picture for /img/NAME.png: one solid shape coloured by the name, a circle for shops (s…). */
    private byte[] image(String name) throws IOException {
        BufferedImage img;
        synchronized (images) {
            img = images.get(name);
            if (img == null) {
                img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = img.createGraphics();
                g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f));
                if (name.startsWith("s")) g.fillOval(8, 8, 144, 144);
                else g.fillRoundRect(6, 6, 148, 148, 24, 24);
                g.dispose();
                images.put(name, img);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
