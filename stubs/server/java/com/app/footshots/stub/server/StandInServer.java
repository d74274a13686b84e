/*
 * Stand-in for the app's backend server, which cannot be had. It answers the one endpoint the app
 * calls, POST <origin>/fadmin/footshot/web_service (the part "method" picks the operation), from
 * state kept in memory that starts empty, and serves the pictures uploaded to it at
 * <origin>/uploads/images/<name>. Written from the app's callers and models only; see Backend for
 * the operations. Ad rows come from stubs/server/ads.json.
 *
 * Tests: StandInServer s = StandInServer.start(0); System.setProperty("footshots.server", s.origin());
 * ... s.stop();   Command line: java ... com.app.footshots.stub.server.StandInServer [port]
 */
package com.app.footshots.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StandInServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final String origin;
    private final Backend backend;
    /** Uploaded and generated pictures by file name. */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private StandInServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
        this.origin = "http://127.0.0.1:" + http.getAddress().getPort();
        this.backend = new Backend(this);
    }

    /** Starts the server on 127.0.0.1 at the given port (0 = a free port). */
    public static StandInServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            StandInServer server = new StandInServer(http, pool);
            http.createContext("/fadmin/footshot/web_service", server::serviceExchange);
            http.createContext("/uploads/images/", server::imageExchange);
            http.createContext("/fadmin/images/", server::imageExchange);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start on port " + port, e);
        }
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String origin() {
        return origin;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        StandInServer server = start(port);
        System.out.println("Stand-in server at " + server.origin());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }

    // ---- pictures ----

    /** Absolute URL of a stored picture; "" for none. */
    String imageUrl(String name) {
        return name == null || name.isEmpty() ? "" : origin + "/uploads/images/" + name;
    }

    void putImage(String name, byte[] bytes) {
        images.put(name, bytes);
    }

    byte[] image(String name) {
        return images.get(name);
    }

    // ---- HTTP ----

    private void serviceExchange(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            byte[] body = readAll(ex.getRequestBody());
            Multipart.Req req;
            if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
                req = Multipart.parse(ex.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                req = new Multipart.Req();
                String q = ex.getRequestURI().getRawQuery();
                if (q != null) {
                    Multipart.parseUrlEncoded(q, req);
                }
            }
            answer = backend.handle(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = new JsonObject();
            answer.addProperty("err_code", 300);
            answer.addProperty("message", "Something went wrong, please try again.");
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void imageExchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        readAll(ex.getRequestBody());
        byte[] bytes = images.get(name);
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".webp") ? "image/webp" : "image/jpeg";
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) {
                os.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[16384];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    // ---- placeholder pictures (ads, users without a picture) ----

    /** A plain PNG of one colour, w x h pixels. */
    static byte[] solidPng(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        for (int y = 0; y < h; y++) {
            raw.write(row, 0, row.length);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = new byte[13];
        putInt(ihdr, 0, w);
        putInt(ihdr, 4, h);
        ihdr[8] = 8;  // bit depth
        ihdr[9] = 2;  // truecolour
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    /** Width and height of a PNG, JPEG or GIF picture, or null when they cannot be read. */
    static int[] imageSize(byte[] b) {
        if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P') {
            return new int[]{readInt(b, 16), readInt(b, 20)};
        }
        if (b.length > 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return new int[]{(b[6] & 0xff) | (b[7] & 0xff) << 8, (b[8] & 0xff) | (b[9] & 0xff) << 8};
        }
        if (b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            int i = 2;
            while (i + 9 < b.length) {
                if ((b[i] & 0xff) != 0xff) {
                    i++;
                    continue;
                }
                int marker = b[i + 1] & 0xff;
                int len = (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
                if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                    int h = (b[i + 5] & 0xff) << 8 | (b[i + 6] & 0xff);
                    int w = (b[i + 7] & 0xff) << 8 | (b[i + 8] & 0xff);
                    return new int[]{w, h};
                }
                i += 2 + len;
            }
        }
        return null;
    }

    private static int readInt(byte[] b, int off) {
        return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
    }
}
