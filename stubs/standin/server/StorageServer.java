/*
 * Stand-in for the cloud storage server that RetrofitFactory talks to (https://storage.example/…, https://files.example/,
 * https://file.example/…, https://file.storage.example/…), which cannot be had here: the per-user cloud index JSON,
 * file upload and download, the error-log upload, the AI-erase config JSON and the AI-erase service itself.
 * A small working server on 127.0.0.1 (com.sun.net.httpserver); the app is pointed at it by the system property
 * ralbenex.storage.server (RetrofitFactory rewrites scheme, host and port of each request and keeps the path).
 *
 * POST <any path>, multipart/form-data with the parts RetrofitFactory.getMultipartBodyBuilder builds:
 *   "uuid" (object key below the folder), "folder", "file" (kind: img, json, txt) and "file" with a filename (bytes)
 *   -> stores the bytes at <dir>/<folder>/<uuid> and answers {"presignedUrl": "<address>/<key>", "key": key}
 *      with key = folder + "/" + uuid (400 when a part is missing or the key leaves the folder).
 * POST <any path>, multipart/form-data with "image" and "mask" (the AI erase request of getImageMultipartBody):
 *   needs Basic authorization (401 with a Basic challenge otherwise; when <dir>/android_config/aidelobject.json
 *   exists, name and password must match its "name" and "password"); answers image/png: the image with every
 *   pixel under a light mask pixel replaced by the mean colour of the pixels outside the mask.
 * GET /<path> serves the file <dir>/<path> (the index <folder>/<hash>/<hash>.json, uploaded files,
 *   android_config/aidelobject.json), 404 if there is none.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StorageServer extends LoopbackServer {


    public StorageServer() throws IOException {
        this(0, null);
    }

    /** port 0 picks a free port; dir is the folder of the stored files (null: a new temporary folder). */
    public StorageServer(int port, File dir) throws IOException {
        super(port, dir, "storage-server");
    }

    /** "http://127.0.0.1:port", the value for the system property ralbenex.storage.server. */
    public String address() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    void handle(HttpExchange ex) throws IOException {
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                File f = inside(ex.getRequestURI().getPath());
                if (f != null && f.isFile()) {
                    send(ex, 200, f.getName().endsWith(".json") ? "application/json" : "application/octet-stream",
                            Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/plain", ("no file " + ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
                }
            } else if ("POST".equals(ex.getRequestMethod())) {
                Map<String, Part> parts = parse(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
                if (parts.containsKey("image") && parts.containsKey("mask")) {
                    erase(ex, parts);
                } else {
                    upload(ex, parts);
                }
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void upload(HttpExchange ex, Map<String, Part> parts) throws IOException {
        Part uuid = parts.get("uuid");
        Part folder = parts.get("folder");
        Part bytes = parts.get("file#bytes");
        if (uuid == null || folder == null || bytes == null) {
            send(ex, 400, "text/plain", "uuid, folder and file are needed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String key = folder.text() + "/" + uuid.text();
        File target = inside(key);
        if (target == null) {
            send(ex, 400, "text/plain", ("bad key " + key).getBytes(StandardCharsets.UTF_8));
            return;
        }
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), bytes.data);
        JsonObject reply = new JsonObject();
        reply.addProperty("presignedUrl", address() + "/" + key);
        reply.addProperty("key", key);
        send(ex, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void erase(HttpExchange ex, Map<String, Part> parts) throws IOException {
        if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
            ex.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"storage\"");
            send(ex, 401, "text/plain", new byte[0]);
            return;
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(parts.get("image").data));
        BufferedImage mask = ImageIO.read(new ByteArrayInputStream(parts.get("mask").data));
        if (image == null || mask == null) {
            send(ex, 400, "text/plain", "image and mask must be images".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int w = image.getWidth(), h = image.getHeight();
        boolean[] masked = new boolean[w * h];
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int m = mask.getRGB(x * mask.getWidth() / w, y * mask.getHeight() / h);
                int light = (((m >> 16) & 0xff) + ((m >> 8) & 0xff) + (m & 0xff)) / 3;
                if (light > 127) {
                    masked[y * w + x] = true;
                } else {
                    int c = image.getRGB(x, y);
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
            }
        }
        int fill = n == 0 ? 0xff000000 : 0xff000000 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out.setRGB(x, y, masked[y * w + x] ? fill : image.getRGB(x, y));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(out, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private boolean authorized(String header) throws IOException {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        File config = new File(dir, "android_config/aidelobject.json");
        if (!config.isFile()) {
            return true;
        }
        JsonObject c = com.google.gson.JsonParser.parseString(
                new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        String expected = (c.has("name") ? c.get("name").getAsString() : "") + ":"
                + (c.has("password") ? c.get("password").getAsString() : "");
        return expected.equals(new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8));
    }

    /** The file for a path below the folder, or null when the path leaves it. */
    private File inside(String path) throws IOException {
        File f = new File(dir, path).getCanonicalFile();
        return f.getPath().startsWith(dir.getCanonicalPath() + File.separator) ? f : null;
    }

    private static final class Part {
        final String name;
        final String filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Parts by name; a "file" part with a filename is kept as "file#bytes", beside the "file" text part. */
    private static Map<String, Part> parse(String contentType, byte[] body) {
        Map<String, Part> parts = new HashMap<>();
        Matcher bm = contentType == null ? null : BOUNDARY.matcher(contentType);
        if (bm == null || !bm.find()) {
            return parts;
        }
        byte[] delimiter = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = new byte[Math.max(0, next - 2 - (headersEnd + 4))];
            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
            Matcher nm = NAME.matcher(headers);
            if (nm.find()) {
                Matcher fm = FILENAME.matcher(headers);
                String filename = fm.find() ? fm.group(1) : null;
                String name = nm.group(1);
                parts.put(filename != null && "file".equals(name) ? "file#bytes" : name, new Part(name, filename, data));
            }
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
