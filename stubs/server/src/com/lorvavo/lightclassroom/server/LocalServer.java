/*
 * Each request is read whole by handle and sent down the first matching branch: files/ by name for
 * any method, the page for GET, the token, the root multipart upload, and last Backend.call, which
 * gets the path without its leading slash, the token header and one form built from the query,
 * then from a non-multipart body (body values win on repeated keys). A null reply gives 404, and a
 * RuntimeException gives 500 with its text. start and stop, both synchronized, set and clear the
 * shared static server state. The placeholder bytes are built once, when the class loads.
 */
package com.lorvavo.lightclassroom.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Local replacement of the app's backend server, on the JDK's HTTP server, bound to 127.0.0.1 only.
 * It answers:
 * - every form POST of RetrofitAppService and RetrofitService (Backend) in the BaseEntity envelope;
 * - upload/getQnToken, and a multipart POST to "/" (fields token, key, file) in place of Qiniu's upload
 *   server, answering {"key":..,"hash":..};
 * - GET files/NAME: an uploaded file, else a small placeholder made here for the kind its name ends with
 *   (png/jpg, mp3/wav/amr, mp4, pdf, apk), so images, media and downloads stay on this machine;
 * - GET / and GET share/license: the app's web pages (stubs/server/web/index.html), one page whose script
 *   picks its part from the address's hash route (#/plan, #/unitTest ...) or path.
 * start(port) runs it in this JVM and returns the base URL for the setting lightclassroom.server; main runs
 * it alone. The data comes from stubs/server/data under the working directory, or from the folder the
 * setting lightclassroom.server.data names.
 */
public final class LocalServer {
    private static final Pattern FIELD_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static HttpServer server;
    private static Backend backend;
    private static String baseUrl;
    private static File web;
    private static final Map<String, byte[]> PLACEHOLDERS = new HashMap<>();
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        try {
            placeholder("image/png", png(), "png", "jpg", "jpeg");
            placeholder("audio/wav", wav(), "wav", "mp3", "amr");
            placeholder("video/mp4", mp4(), "mp4");
            placeholder("application/pdf", pdf(), "pdf");
            placeholder("application/vnd.android.package-archive", new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, "apk");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private LocalServer() {
    }

    /**
     * Starts the server on the port (0 = a free one) and returns its base URL, "http://127.0.0.1:PORT/".
     * While it runs, later calls return the running server's URL, with its state as it is.
     */
    public static synchronized String start(int port) throws IOException {
        if (server != null) return baseUrl;
        File data = new File(System.getProperty("lightclassroom.server.data", "stubs/server/data")).getAbsoluteFile();
        if (!data.isDirectory()) throw new IOException("no server data folder " + data);
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
        backend = new Backend(data, base);
        web = new File(data.getParentFile(), "web");
        s.createContext("/", LocalServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-server");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
        baseUrl = base;
        return base;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        backend = null;
        baseUrl = null;
    }

    /** The last verify code made for the mobile (index/verifycode), which an SMS would have carried. */
    public static String verifyCode(String mobile) {
        Backend b = backend;
        return b == null ? null : b.lastCode(mobile);
    }

    public static void main(String[] args) throws IOException {
        String base = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Local server for the app: " + base);
        System.out.println("Run the app against it with -Dlightclassroom.server=" + base);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Backend b = backend;
            if (path.startsWith("/files/")) {
                String name = path.substring("/files/".length());
                byte[] file = b.file(name);
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
                if (file == null) file = PLACEHOLDERS.get(ext);
                if (file == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, TYPES.getOrDefault(ext, "application/octet-stream"), file);
            } else if (ex.getRequestMethod().equals("GET") && (path.equals("/") || path.equals("/share/license"))) {
                send(ex, 200, "text/html; charset=utf-8", Files.readAllBytes(new File(web, "index.html").toPath()));
            } else if (path.equals("/upload/getQnToken")) {
                send(ex, 200, "application/json; charset=utf-8", b.qiniuToken().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/") && contentType.startsWith("multipart/form-data")) {
                upload(ex, b, body, contentType);
            } else {
                Map<String, String> form = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), form);
                if (!contentType.startsWith("multipart/")) parseForm(new String(body, StandardCharsets.UTF_8), form);
                String reply = b.call(path.substring(1), form, ex.getRequestHeaders().getFirst("token"));
                if (reply == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Qiniu's form upload; failures answer as Qiniu does, {"error":..} with an HTTP error status. */
    private static void upload(HttpExchange ex, Backend b, byte[] body, String contentType) throws IOException {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        Map<String, byte[]> parts = m.find() ? multipart(body, m.group(1)) : new HashMap<String, byte[]>();
        byte[] token = parts.get("token"), key = parts.get("key");
        String reply;
        int status = 200;
        try {
            reply = Backend.GSON.toJson(b.upload(token == null ? "" : new String(token, StandardCharsets.UTF_8),
                    key == null ? null : new String(key, StandardCharsets.UTF_8), parts.get("file")));
        } catch (Backend.Fail f) {
            status = f.code;
            reply = Backend.GSON.toJson(Backend.o("error", f.getMessage()));
        }
        ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        send(ex, status, "application/json", reply.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) continue;
            Matcher m = FIELD_NAME.matcher(part.substring(0, headerEnd));
            if (!m.find()) continue;
            String data = part.substring(headerEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            parts.put(m.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static void parseForm(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- placeholder files

    private static void placeholder(String type, byte[] bytes, String... extensions) {
        for (String ext : extensions) {
            PLACEHOLDERS.put(ext, bytes);
            TYPES.put(ext, type);
        }
    }

    /** An 8 x 8 solid blue-grey PNG. */
    private static byte[] png() throws IOException {
        int size = 8, row = 1 + size * 3;
        byte[] raw = new byte[size * row];
        for (int i = 0; i < raw.length; i++) {
            int x = i % row;
            raw[i] = x == 0 ? 0 : (byte) new int[]{0x5b, 0x7d, 0xa8}[(x - 1) % 3];
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
            z.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        pngChunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).array());
        pngChunk(out, "IDAT", zipped.toByteArray());
        pngChunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        d.writeInt(data.length);
        d.write(name);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** Half a second of silence: 8 kHz, 8-bit mono WAV. */
    private static byte[] wav() {
        int samples = 4000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put(ascii("RIFF")).putInt(36 + samples).put(ascii("WAVEfmt ")).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put(ascii("data")).putInt(samples);
        while (b.hasRemaining()) b.put((byte) 0x80);
        return b.array();
    }

    /** An MP4 header with no tracks: an ftyp box and an empty free box. */
    private static byte[] mp4() {
        return ByteBuffer.allocate(32).putInt(24).put(ascii("ftypisom")).putInt(0x200).put(ascii("isommp41"))
                .putInt(8).put(ascii("free")).array();
    }

    /** A one-page PDF with one line of text. */
    private static byte[] pdf() {
        String text = "BT /F1 18 Tf 40 60 Td (Placeholder) Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 240 140] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return ascii(pdf.toString());
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }
}
