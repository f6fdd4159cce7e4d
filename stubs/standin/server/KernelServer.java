/*
 * Stand-in for the kernel server: the remote host behind com.ralbenex.network (NetProcesser's commands and the
 * design-template config files that DesignTemplet fetches with Volley), which cannot be had here. A small working
 * server on 127.0.0.1 (com.sun.net.httpserver), pointed at by the system property ralbenex.kernel.server.
 *
 * POST /kernel with {"cmd": NetProCmd index, "action": the service's action number, "body": request JSON}.
 * Each command keeps its items in memory (REGIST creates users in the USER store); an added item gets a generated
 * numeric "id". What each action does:
 *   add      stores the body as a new item                       -> {"id": id, "list": [item]}
 *   change   merges the body into the item named by its "id"     -> {"id": id, "list": [item]}
 *   del      removes the items whose fields equal all body fields -> {"count": n}
 *   query    (fetch, list) items whose fields equal all body fields -> {"list": [items]}
 *   search   items whose fields contain every body value (case-insensitive) -> {"list": [items]}
 *   publish  (custom design) copies the design named by "id" into the goods store, with "designid" -> {"id", "list"}
 *   sign     (AOP_PAY) builds an order string from the body      -> {"result": {"paymentInfoEnc", "signurlencode"}}
 * Every answer has errCode and err: 0 and "ok" with status 200, or the HTTP status (400 bad request, 404 nothing
 * found) as errCode with a message.
 * GET /<path> serves the file <dir>/<path> (e.g. designtemplet/config/ch/<dtcid>.json), 404 if there is none.
 * put(cmd, item) stores an item directly, as the operators of the real server fill what the app only reads
 * (config, goods classes, design templates).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbenex.network.NetProCmd;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class KernelServer extends LoopbackServer {

    private static final Map<String, String> OPS = new HashMap<>();

    static {
        ops(NetProCmd.CMD.AOP_PAY, "1 sign");
        ops(NetProCmd.CMD.COMMON_CONFIG, "3 query", "5 query");
        ops(NetProCmd.CMD.CUSTOM_DESIGN, "1 add", "2 change", "3 del", "4 query", "5 publish", "6 query", "7 query",
                "13 change", "14 query", "15 query", "16 search", "17 change");
        ops(NetProCmd.CMD.DESIGN_TEMPLET, "6 query");
        ops(NetProCmd.CMD.GOODS_FEEDBACK, "1 add", "2 query");
        ops(NetProCmd.CMD.FOLLOW, "1 add", "2 del", "3 query", "4 query");
        ops(NetProCmd.CMD.GOODS_INFO, "1 add", "2 change", "3 del", "4 query", "5 query", "6 query", "7 search");
        ops(NetProCmd.CMD.GOODS_CLASS, "4 query");
        ops(NetProCmd.CMD.GOODS_COLLECTION, "1 add", "2 del", "3 query");
        ops(NetProCmd.CMD.USER, "1 change", "2 query", "3 change", "4 change");
        ops(NetProCmd.CMD.REGIST, "1 add");
    }

    private static void ops(NetProCmd.CMD cmd, String... actions) {
        for (String a : actions) {
            String[] p = a.split(" ");
            OPS.put(cmd.getIndex() + "/" + p[0], p[1]);
        }
    }

    private final Map<String, Map<Long, JsonObject>> stores = new HashMap<>();
    private long lastId;

    public KernelServer() throws IOException {
        this(0, null);
    }

    public KernelServer(int port) throws IOException {
        this(port, null);
    }

    /** port 0 picks a free port; dir is the folder of the files served by GET (null: a new temporary folder). */
    public KernelServer(int port, File dir) throws IOException {
        super(port, dir, "kernel-server");
    }

    /** "127.0.0.1:port", the value for the system property ralbenex.kernel.server. */
    public String address() {
        return "127.0.0.1:" + port();
    }

    /** Stores an item under a command and returns it with its generated id. */
    public synchronized JsonObject put(NetProCmd.CMD cmd, JsonObject item) {
        JsonObject copy = item.deepCopy();
        copy.addProperty("id", ++lastId);
        store(cmd.getIndex()).put(lastId, copy);
        return copy;
    }

    @Override
    void handle(HttpExchange ex) throws IOException {
        try {
            if ("POST".equals(ex.getRequestMethod()) && "/kernel".equals(ex.getRequestURI().getPath())) {
                JsonObject req = JsonParser.parseString(new String(readAll(ex.getRequestBody()),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject reply;
                synchronized (this) {
                    reply = command(req.get("cmd").getAsInt(), req.get("action").getAsInt(),
                            req.has("body") ? req.getAsJsonObject("body") : new JsonObject());
                }
                int status = reply.get("errCode").getAsInt() == 0 ? 200 : reply.get("errCode").getAsInt();
                send(ex, status, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(ex.getRequestMethod())) {
                File f = new File(dir, ex.getRequestURI().getPath()).getCanonicalFile();
                if (f.isFile() && f.getPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    send(ex, 200, f.getName().endsWith(".json") ? "application/json" : "application/octet-stream",
                            Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "application/json", error(404, "no file " + ex.getRequestURI().getPath())
                            .toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 405, "application/json", error(405, "method not allowed").toString()
                        .getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "application/json", error(400, "bad request: " + e).toString()
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject command(int cmd, int action, JsonObject body) {
        String op = OPS.get(cmd + "/" + action);
        if (op == null) {
            return error(400, "unknown command " + cmd + "/" + action);
        }
        Map<Long, JsonObject> items = store(cmd == NetProCmd.CMD.REGIST.getIndex() ? NetProCmd.CMD.USER.getIndex() : cmd);
        JsonObject reply = ok();
        JsonArray list = new JsonArray();
        switch (op) {
            case "add": {
                JsonObject item = body.deepCopy();
                item.addProperty("id", ++lastId);
                items.put(lastId, item);
                reply.addProperty("id", lastId);
                list.add(item);
                reply.add("list", list);
                return reply;
            }
            case "change":
            case "publish": {
                if (!body.has("id")) {
                    return error(400, "no id");
                }
                JsonObject item = items.get(body.get("id").getAsLong());
                if (item == null) {
                    return error(404, "no item " + body.get("id"));
                }
                if (op.equals("publish")) {
                    JsonObject goods = put(NetProCmd.CMD.GOODS_INFO, item);
                    goods.addProperty("designid", item.get("id").getAsLong());
                    item = goods;
                } else {
                    for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                        item.add(e.getKey(), e.getValue().deepCopy());
                    }
                }
                reply.add("id", item.get("id"));
                list.add(item);
                reply.add("list", list);
                return reply;
            }
            case "del": {
                if (body.size() == 0) {
                    return error(400, "nothing named");
                }
                int count = 0;
                for (Iterator<JsonObject> it = items.values().iterator(); it.hasNext(); ) {
                    if (matches(it.next(), body, false)) {
                        it.remove();
                        count++;
                    }
                }
                if (count == 0) {
                    return error(404, "nothing matches " + body);
                }
                reply.addProperty("count", count);
                return reply;
            }
            case "query":
            case "search":
                for (JsonObject item : items.values()) {
                    if (matches(item, body, op.equals("search"))) {
                        list.add(item);
                    }
                }
                reply.add("list", list);
                return reply;
            default: // sign
                return sign(body, reply);
        }
    }

    /** An Alipay order string from the payment request (pubid, old: out trade no, tot: total, name: subject). */
    private static JsonObject sign(JsonObject body, JsonObject reply) {
        for (String k : new String[]{"pubid", "old", "tot", "name"}) {
            if (!body.has(k)) {
                return error(400, "no " + k);
            }
        }
        try {
            String info = "out_trade_no=" + enc(body.get("old").getAsString())
                    + "&total_amount=" + enc(body.get("tot").getAsString())
                    + "&subject=" + enc(body.get("name").getAsString())
                    + "&passback_params=" + enc(body.get("pubid").getAsString());
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(info.getBytes(StandardCharsets.UTF_8));
            JsonObject result = new JsonObject();
            result.addProperty("paymentInfoEnc", info);
            result.addProperty("signurlencode", enc(Base64.getEncoder().encodeToString(digest)));
            reply.add("result", result);
            return reply;
        } catch (Exception e) {
            return error(500, e.toString());
        }
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static boolean matches(JsonObject item, JsonObject filter, boolean contains) {
        for (Map.Entry<String, JsonElement> e : filter.entrySet()) {
            JsonElement v = item.get(e.getKey());
            if (v == null) {
                return false;
            }
            String have = v.isJsonPrimitive() ? v.getAsString() : v.toString();
            String want = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            if (contains ? !have.toLowerCase(Locale.ROOT).contains(want.toLowerCase(Locale.ROOT)) : !have.equals(want)) {
                return false;
            }
        }
        return true;
    }

    private Map<Long, JsonObject> store(int cmd) {
        return stores.computeIfAbsent(String.valueOf(cmd), k -> new LinkedHashMap<>());
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", 0);
        o.addProperty("err", "ok");
        return o;
    }

    private static JsonObject error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errCode", code);
        o.addProperty("err", message);
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
