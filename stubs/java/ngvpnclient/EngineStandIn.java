// Stand-in for the native VPN engine libngvpnclient, which can't be had here. The JNI shim
// stubs/native/ngvpnclient.c hands every native call of QulityTestor and NgVpnService on to this
// class. It reports a test result for each server it is given, "connects" to the first usable one,
// counts the bytes it reads from the tunnel and stops when told. It sends nothing anywhere.
package ngvpnclient;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class EngineStandIn {
    /** In ngvpnclient.c: reads what the tunnel holds without blocking, gives the byte count. */
    static native long drainTun(int fd);

    private static final Map<Long, EngineStandIn> instances = new ConcurrentHashMap<>();
    private static final AtomicLong nextId = new AtomicLong(1);
    /** Every address and domain that a running engine was told to leave out of the tunnel. */
    public static final Set<String> bypassed = ConcurrentHashMap.newKeySet();

    private final int tunFd;
    private final List<JsonObject> servers = new ArrayList<>();
    private final JsonArray results = new JsonArray();
    private final AtomicLong sent = new AtomicLong();
    private volatile boolean stopped;
    private volatile String status = "NotConnect";
    private volatile int errCode;
    private volatile String errMsg = "";
    private volatile JsonObject connected;

    private EngineStandIn(int tunFd) {
        this.tunFd = tunFd;
    }

    public static long create(int tunFd) {
        long id = nextId.getAndIncrement();
        instances.put(id, new EngineStandIn(tunFd));
        return id;
    }

    public static int addServers(long id, String json) {
        EngineStandIn e = get(id);
        for (JsonElement s : JsonParser.parseString(json).getAsJsonArray()) {
            e.servers.add(s.getAsJsonObject());
        }
        return e.servers.size();
    }

    public static void stop(long id) {
        EngineStandIn e = instances.get(id);
        if (e != null) {
            e.stopped = true;
        }
    }

    public static void destroy(long id) {
        stop(id);
        instances.remove(id);
    }

    public static void bypass(long id, String ipOrDomain) {
        get(id);
        bypassed.add(ipOrDomain);
    }

    /** Tests each server in turn: one with an IPv4 address, a port and a ticket connects. */
    public static void runTest(long id) {
        EngineStandIn e = get(id);
        long start = System.currentTimeMillis();
        for (JsonObject s : e.servers) {
            if (e.stopped) {
                break;
            }
            boolean ok = usable(s);
            JsonObject r = stat(s, ok ? "Connected" : "Error");
            r.addProperty("conn_time", System.currentTimeMillis() - start);
            r.addProperty("test_count", 1);
            r.addProperty("test_received", ok ? 1 : 0);
            r.addProperty("test_score", ok ? 100 : 0);
            r.addProperty("test_timestamp", System.currentTimeMillis());
            e.results.add(r);
        }
    }

    public static String testStatistic(long id) {
        return get(id).results.toString();
    }

    /** Connects to the first usable server, then counts the tunnel's bytes until stopped. */
    public static void runVpn(long id) throws InterruptedException {
        EngineStandIn e = get(id);
        JsonObject server = e.servers.stream().filter(EngineStandIn::usable).findFirst().orElse(null);
        if (server == null) {
            e.errCode = 1; // JNI_VPN_ERROR_NON_CONNECTED
            e.errMsg = "no server to connect";
            e.status = "Error";
            return;
        }
        e.connected = stat(server, "Connected");
        e.status = "Connected";
        while (!e.stopped) {
            if (e.tunFd >= 0) {
                e.sent.addAndGet(drainTun(e.tunFd));
            }
            Thread.sleep(100);
        }
        e.errCode = 11; // JNI_VPN_ERROR_STOP_BY_USER
        e.errMsg = "stopped";
        e.status = "Stopped";
    }

    public static String vpnStatistic(long id) {
        EngineStandIn e = get(id);
        JsonObject r = new JsonObject();
        r.addProperty("status", e.status);
        r.addProperty("err_code", e.errCode);
        r.addProperty("err_msg", e.errMsg);
        if (e.connected != null) {
            JsonObject data = e.connected.deepCopy();
            data.addProperty("total_sent", e.sent.get());
            data.addProperty("total_recv", 0);
            r.add("data", data);
        }
        return r.toString();
    }

    private static EngineStandIn get(long id) {
        EngineStandIn e = instances.get(id);
        if (e == null) {
            throw new IllegalStateException("no engine instance " + id);
        }
        return e;
    }

    private static boolean usable(JsonObject s) {
        int port = s.has("port") ? s.get("port").getAsInt() : 0;
        return str(s, "ip").matches("(\\d{1,3}\\.){3}\\d{1,3}") && port > 0 && port < 65536
                && !str(s, "ticket").isEmpty();
    }

    private static JsonObject stat(JsonObject s, String status) {
        JsonObject r = new JsonObject();
        for (String key : new String[] {"country", "title", "hostname", "ip", "ext"}) {
            r.addProperty(key, str(s, key));
        }
        r.addProperty("port", s.has("port") ? s.get("port").getAsInt() : 0);
        r.addProperty("st", str(s, "type"));
        r.addProperty("status", status);
        return r;
    }

    private static String str(JsonObject s, String key) {
        return s.has(key) && !s.get(key).isJsonNull() ? s.get(key).getAsString() : "";
    }
}
