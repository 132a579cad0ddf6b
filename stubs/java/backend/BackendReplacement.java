// Replacement for the VPN backend and its DNS-over-HTTPS config records, servers that can't be had
// here. A JDK HTTP server on 127.0.0.1 only, answering the endpoints the VPN library and the app's billing calls make, from the
// data file stubs/backend-data.json, each answer computed from the request. A run points the code
// at it with the system property vpnlib.backend.url (VpnlibCore.backendUrlProperty) set to the
// base URL that start() gives. One handler per path: add a line to start() and a method for more.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendReplacement {
    private static String baseUrl;
    private static JsonObject data;
    /** Tickets are signed with a key made at each start, so they hold for one run only. */
    private static final byte[] ticketKey = new byte[32];

    static {
        new SecureRandom().nextBytes(ticketKey);
    }

    /** Starts the replacement once, on a free port of 127.0.0.1, and gives its base URL. */
    public static synchronized String start() throws IOException {
        if (baseUrl != null) {
            return baseUrl;
        }
        data = JsonParser.parseString(Files.readString(Paths.get("stubs", "backend-data.json"))).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        handle(server, "/api/cpi/ip-lookup", BackendReplacement::ipLookup);
        handle(server, "/api/v2/vns/recmd-nodes", BackendReplacement::recommendedNodes);
        handle(server, "/api/v1/nodes/country-list", BackendReplacement::countryList);
        handle(server, "/api/v1/vns/ticket", BackendReplacement::ticket);
        handle(server, "/api/v1/users", BackendReplacement::users);
        handle(server, "/resolve", BackendReplacement::dnsQuery);
        handle(server, "/dns-query", BackendReplacement::dnsQuery);
        handle(server, "/api/billing/users/login", BackendReplacement::userLogin);
        handle(server, "/api/billing/users/skus", BackendReplacement::userSkus);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("backend replacement at " + start());
    }

    /** The request as its handler sees it: query or form parameters and headers. */
    public static final class Request {
        public final HttpExchange exchange;
        public final Map<String, String> params = new HashMap<>();
        public String body = "";

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            parse(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!body.startsWith("{")) {
                    parse(body);
                }
            }
        }

        private void parse(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        public String param(String key) {
            return params.getOrDefault(key, "");
        }

        public String header(String key) {
            String v = exchange.getRequestHeaders().getFirst(key);
            return v == null ? "" : v;
        }
    }

    /** Registers one path; the handler gives the whole JSON reply, whose "code" (if any) is the HTTP status. */
    public static void handle(HttpServer server, String path, Function<Request, ? extends JsonElement> handler) {
        server.createContext(path, exchange -> {
            JsonElement reply;
            try {
                reply = handler.apply(new Request(exchange));
            } catch (RuntimeException e) {
                reply = envelope(500, e.toString(), null);
            }
            int status = reply.isJsonObject() && reply.getAsJsonObject().has("code")
                    ? reply.getAsJsonObject().get("code").getAsInt() : 200;
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    public static JsonObject envelope(int code, String message, JsonElement payload) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("success", code == 200);
        r.addProperty("message", message);
        r.add("data", payload);
        return r;
    }

    static JsonObject ipLookup(Request r) {
        JsonObject info = new JsonObject();
        info.addProperty("ip", r.exchange.getRemoteAddress().getAddress().getHostAddress());
        info.addProperty("info", r.header("User-Agent"));
        return envelope(200, "ok", info);
    }

    /** The least loaded nodes of a country ("all": of every country), as many as the count header asks. */
    static JsonObject recommendedNodes(Request r) {
        String country = r.param("country").isEmpty() ? "all" : r.param("country");
        int count = r.header("count").isEmpty() ? 10 : Integer.parseInt(r.header("count"));
        JsonArray vip = new JsonArray();
        nodes(country).stream()
                .sorted(Comparator.comparingInt((JsonObject n) -> n.get("load").getAsInt()))
                .limit(count)
                .forEach(n -> vip.add(vip(n, r.param("device_id"), "1")));
        JsonObject d = new JsonObject();
        d.addProperty("country", country);
        d.add("vip", vip);
        return envelope(200, "ok", d);
    }

    static JsonObject countryList(Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement c : data.getAsJsonArray("countries")) {
            JsonObject e = new JsonObject();
            e.addProperty("country", c.getAsJsonObject().get("country").getAsString());
            e.addProperty("total", c.getAsJsonObject().getAsJsonArray("nodes").size());
            list.add(e);
        }
        return envelope(200, "ok", list);
    }

    /** A ticket for the node at the asked address, for the asking device, valid for an hour. */
    static JsonObject ticket(Request r) {
        JsonObject n = nodes("all").stream().filter(x -> x.get("ip").getAsString().equals(r.param("ip")))
                .findFirst().orElse(null);
        if (n == null || r.param("device_id").isEmpty()) {
            return envelope(404, "no node " + r.param("ip") + " for this device", null);
        }
        JsonObject v = vip(n, r.param("device_id"), "0");
        JsonObject t = new JsonObject();
        for (String key : new String[] {"country", "icon", "ip", "sn", "ticket", "title", "vip"}) {
            t.add(key, v.get(key));
        }
        t.addProperty("port", n.get("port").getAsLong());
        t.addProperty("expire_time", System.currentTimeMillis() / 1000 + 3600);
        return envelope(200, "ok", t);
    }

    /** Registers the device as a free user and gives every node to it. */
    static JsonObject users(Request r) {
        String device = r.param("device_id");
        if (device.isEmpty()) {
            return envelope(400, "device_id missing", null);
        }
        JsonObject user = new JsonObject();
        user.addProperty("bundle", r.header("bundle"));
        user.addProperty("platform", r.param("platform"));
        user.addProperty("union_id", device);
        user.addProperty("username", "guest-" + device);
        JsonObject role = new JsonObject();
        role.addProperty("account_type", "free");
        role.addProperty("status", 0);
        role.addProperty("title", "Free");
        user.add("role", role);
        JsonArray vip = new JsonArray();
        nodes("all").forEach(n -> vip.add(vip(n, device, "0")));
        user.add("vip", vip);
        return envelope(200, "ok", user);
    }

    /** DNS-over-HTTPS JSON: the config TXT records, the forwarder CNAME, and A records of node host names. */
    static JsonObject dnsQuery(Request r) {
        String name = r.param("name").replaceAll("\\.$", "");
        String type = r.param("type").toUpperCase();
        List<String> answers = new ArrayList<>();
        int typeId = type.equals("TXT") ? 16 : type.equals("CNAME") ? 5 : 1;
        if (type.equals("TXT") && name.equals("svc.cfg.api.dnsconf.example")) {
            List<String> domains = new ArrayList<>();
            data.getAsJsonArray("apiDomains").forEach(d -> domains.add(d.getAsString()));
            answers.add(quoted(Base64.getEncoder().encodeToString(
                    (String.join(",", domains) + ".").getBytes(StandardCharsets.UTF_8))));
        } else if (type.equals("CNAME") && name.equals("svc.cfg.forwarder.dnsconf.example")) {
            answers.add(data.get("forwarder").getAsString() + ".");
        } else if (type.equals("TXT") && name.equals("svc.list.cnt.dnsconf.example")) {
            List<String> counts = new ArrayList<>();
            for (JsonElement c : data.getAsJsonArray("countries")) {
                counts.add(c.getAsJsonObject().get("country").getAsString() + ":"
                        + c.getAsJsonObject().getAsJsonArray("nodes").size());
            }
            answers.add(quoted(String.join(":", counts)));
        } else if (type.equals("TXT") && name.matches("svc\\.list\\.[a-z]+-\\d+\\.dnsconf\\.example")) {
            // Shard n of a country holds its nodes i with i % shards == n, shards being a tenth of
            // the node count (at least 1, at most 20).
            String[] cc = name.split("\\.")[2].split("-");
            List<JsonObject> nodes = nodes(cc[0]);
            int shards = Math.max(1, Math.min(20, nodes.size() / 10));
            List<String> ips = new ArrayList<>();
            for (int i = 0; i < nodes.size(); i++) {
                if (i % shards == Integer.parseInt(cc[1])) {
                    ips.add(String.valueOf(ipNumber(nodes.get(i).get("ip").getAsString())));
                }
            }
            if (!ips.isEmpty()) {
                answers.add(quoted(String.join(";", ips)));
            }
        } else if (type.equals("A")) {
            nodes("all").stream().filter(n -> n.get("hostname").getAsString().equals(name))
                    .forEach(n -> answers.add(n.get("ip").getAsString()));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", answers.isEmpty() ? 3 : 0);
        reply.addProperty("TC", false);
        reply.addProperty("RD", true);
        reply.addProperty("RA", true);
        reply.addProperty("AD", false);
        reply.addProperty("CD", false);
        JsonArray list = new JsonArray();
        for (String a : answers) {
            JsonObject answer = new JsonObject();
            answer.addProperty("name", name + ".");
            answer.addProperty("type", typeId);
            answer.addProperty("TTL", 300);
            answer.addProperty("data", a);
            list.add(answer);
        }
        if (!answers.isEmpty()) {
            reply.add("Answer", list);
        }
        return reply;
    }

    /**
     * The app's billing login: checks the signed request and the user in its body, then answers
     * the VIP state, which is a purchase check that this replacement always refuses.
     */
    static JsonObject userLogin(Request r) {
        if (!signedByApp(r)) {
            return envelope(401, "bad signature", null);
        }
        JsonObject user = JsonParser.parseString(r.body).getAsJsonObject().getAsJsonObject("fbUser");
        if (user == null || !user.has("uid") || !user.get("uid").getAsString().equals(r.header("Dy-Uid"))) {
            return envelope(400, "no user", null);
        }
        return envelope(403, "VIP refused: no purchase can be verified here", null);
    }

    /** The app's product ids for a user (a signed request with a uid): the list in the data file. */
    static JsonElement userSkus(Request r) {
        if (!signedByApp(r)) {
            return envelope(401, "bad signature", null);
        }
        if (r.param("uid").isEmpty()) {
            return envelope(400, "no uid", null);
        }
        return data.getAsJsonArray("billingSkus");
    }

    /**
     * Recomputes the app's request signature: the query parameters but sig, decoded with every
     * character but letters, digits and ._+- made '_', sorted by name and joined as k=v&k=v; then
     * HMAC-SHA1 with the key "<tt>&" over METHOD&enc(path)&enc(query). The Dy-* headers must be there.
     */
    static boolean signedByApp(Request r) {
        if (r.param("package").isEmpty() || r.param("v").isEmpty() || r.header("Dy-InstallId").isEmpty()
                || !r.exchange.getRequestHeaders().containsKey("Dy-Uid") || !r.exchange.getRequestHeaders().containsKey("Dy-Token")) {
            return false;
        }
        List<String[]> pairs = new ArrayList<>();
        for (String pair : r.exchange.getRequestURI().getRawQuery().split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!key.equals("sig")) {
                pairs.add(new String[] {key, value.replaceAll("[^A-Za-z0-9._+-]", "_")});
            }
        }
        pairs.sort(Comparator.comparing(p -> p[0]));
        StringBuilder query = new StringBuilder();
        for (String[] p : pairs) {
            query.append(query.length() == 0 ? "" : "&").append(p[0]).append('=').append(p[1]);
        }
        String base = r.exchange.getRequestMethod().toUpperCase() + "&"
                + URLEncoder.encode(r.exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8) + "&"
                + URLEncoder.encode(query.toString(), StandardCharsets.UTF_8);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((r.param("tt") + "&").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sig = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
            return sig.equals(r.param("sig"));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JsonObject> nodes(String country) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("countries")) {
            String cc = c.getAsJsonObject().get("country").getAsString();
            if (country.equals("all") || country.equalsIgnoreCase(cc)) {
                c.getAsJsonObject().getAsJsonArray("nodes").forEach(n -> {
                    JsonObject node = n.getAsJsonObject().deepCopy();
                    node.addProperty("country", cc);
                    out.add(node);
                });
            }
        }
        return out;
    }

    /** A node as the API's "vip" entry, with its ticket for this device. */
    private static JsonObject vip(JsonObject n, String device, String recmd) {
        String ip = n.get("ip").getAsString();
        JsonObject v = new JsonObject();
        for (String key : new String[] {"country", "title", "hostname", "ip", "type"}) {
            v.add(key, n.get(key));
        }
        v.addProperty("icon", n.get("country").getAsString());
        v.addProperty("port", n.get("port").getAsString());
        v.addProperty("recmd", recmd);
        v.addProperty("sort", n.get("load").getAsInt());
        v.addProperty("vip", "0");
        v.addProperty("sn", sign("sn|" + ip).substring(0, 12));
        v.addProperty("ticket", device.isEmpty() ? "" : sign("ticket|" + device + "|" + ip));
        return v;
    }

    private static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ticketKey, "HmacSHA256"));
            byte[] out = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : out) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long ipNumber(String ip) {
        long n = 0;
        for (String part : ip.split("\\.")) {
            n = n * 256 + Integer.parseInt(part);
        }
        return n;
    }

    private static String quoted(String s) {
        return "\"" + s + "\"";
    }
}
