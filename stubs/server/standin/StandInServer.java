/*
 * Stand-in server for the app's backend, the IP-location service and the prayer-times service,
 * for runs and tests on this machine. It is not part of the app.
 *
 * It answers under the paths of all three (the app swaps only scheme, host and port of its base
 * URLs), from the data files in stubs/server/data; "{base}" in them becomes this server's address:
 *   GET  /public/api/HomeSlider | Librarie | Awrad | Studio | Setting   -> data/<name>.json
 *   POST /public/api/set_firebaseToken {"token":"..."}  -> {"status":true}; the token is kept
 *   GET  /json                                           -> data/location.json
 *   GET  /v1/calendarByCity?city=&country=&method=&month=&year=
 *                                  -> one entry per day of the month, from prayer-times.properties
 *   GET  /files/<name>                                   -> data/files/<name>
 *   anything else                                        -> 404
 *
 * By hand, from the project root: java stubs/server/standin/StandInServer.java [port] [dataDir]
 * (port defaults to 8080, 0 picks a free one; dataDir defaults to stubs/server/data).
 * Written in Java 8 syntax because Maven compiles it as test source with -source 1.8.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private static final String API = "/public/api/";
    private static final List<String> DATA_LISTS = Arrays.asList("HomeSlider", "Librarie", "Awrad", "Studio", "Setting");
    private static final Pattern TOKEN = Pattern.compile("\"token\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]*");
    private static final DateTimeFormatter READABLE = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final String JSON = "application/json; charset=utf-8";

    private final HttpServer server;
    private final File dataDir;
    private final List<String> tokens = new CopyOnWriteArrayList<>();
    private final AtomicInteger requests = new AtomicInteger();

    private StandInServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts serving dataDir on 127.0.0.1:port (0 = any free port). */
    public static StandInServer start(int port, File dataDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer stand = new StandInServer(http, dataDir);
        http.createContext("/", stand::handle);
        http.start();
        return stand;
    }

    /** "http://127.0.0.1:PORT", no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Firebase tokens received so far, in order. */
    public List<String> tokens() {
        return Collections.unmodifiableList(new ArrayList<>(tokens));
    }

    /** Requests answered so far, whatever their status. */
    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/data");
        System.out.println(start(port, dataDir).baseUrl());
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = route(ex);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            reply = json(500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
        try {
            requests.incrementAndGet(); // counted before the client can see the answer
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } finally {
            ex.close();
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        if ("GET".equals(method)) {
            if (path.startsWith(API) && DATA_LISTS.contains(path.substring(API.length()))) {
                return json(200, data(path.substring(API.length()) + ".json"));
            }
            // Gives the same location file whatever address asks, whereas an IP-location service
            // answers for the caller's address.
            if (path.equals("/json")) return json(200, data("location.json"));
            if (path.equals("/v1/calendarByCity")) return calendar(query(ex.getRequestURI().getRawQuery()));
            if (path.startsWith("/files/")) return file(path.substring("/files/".length()));
        } else if ("POST".equals(method) && path.equals(API + "set_firebaseToken")) {
            return token(ex.getRequestBody());
        }
        return json(404, "{\"error\":\"not found\"}");
    }

    private String data(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dataDir, name).toPath());
        return new String(bytes, StandardCharsets.UTF_8).replace("{base}", baseUrl());
    }

    private Reply calendar(Map<String, String> query) throws IOException {
        YearMonth month;
        try {
            month = YearMonth.of(Integer.parseInt(query.get("year")), Integer.parseInt(query.get("month")));
        } catch (RuntimeException e) {
            return json(400, "{\"code\":400,\"status\":\"BAD_REQUEST\",\"data\":\"Please specify a valid month and year.\"}");
        }
        Properties times = new Properties();
        try (Reader in = Files.newBufferedReader(new File(dataDir, "prayer-times.properties").toPath(), StandardCharsets.UTF_8)) {
            times.load(in);
        }
        String city = query.containsKey("city") ? query.get("city").trim().toLowerCase(Locale.ROOT) : "";
        // Only city picks the times, falling back to the default entry. No line here reads the
        // country or the method, on which the prayer-times service's results depend.
        String[] day1 = times.getProperty(city, times.getProperty("default")).split(",");
        LocalTime fajr = LocalTime.parse(day1[0].trim());
        LocalTime isha = LocalTime.parse(day1[1].trim());
        String zone = " (" + day1[2].trim() + ")";
        StringBuilder json = new StringBuilder("{\"code\":200,\"status\":\"OK\",\"data\":[");
        // Gives only Fajr and Isha, each one minute later per day than the day-1 value (05:00 on
        // day 1 becomes 05:09 on day 10). The prayer-times service computes a full set of timings
        // for each day.
        for (int day = 1; day <= month.lengthOfMonth(); day++) {
            json.append(day > 1 ? "," : "")
                    .append("{\"timings\":{\"Fajr\":\"").append(fajr.plusMinutes(day - 1)).append(zone)
                    .append("\",\"Isha\":\"").append(isha.plusMinutes(day - 1)).append(zone)
                    .append("\"},\"date\":{\"readable\":\"").append(READABLE.format(month.atDay(day))).append("\"}}");
        }
        return json(200, json.append("]}").toString());
    }

    private Reply file(String name) throws IOException {
        File file = new File(new File(dataDir, "files"), name);
        if (!FILE_NAME.matcher(name).matches() || !file.isFile()) return json(404, "{\"error\":\"not found\"}");
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".pdf") ? "application/pdf"
                : lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".wav") ? "audio/wav"
                : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(file.toPath()));
    }

    private Reply token(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            body.write(buf, 0, n);
        }
        Matcher m = TOKEN.matcher(new String(body.toByteArray(), StandardCharsets.UTF_8));
        if (!m.find()) return json(400, "{\"status\":false}");
        String token = m.group(1).replaceAll("\\\\(.)", "$1");
        tokens.add(token);
        System.out.println("firebase token #" + tokens.size() + ": " + token);
        return json(200, "{\"status\":true}");
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw == null) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(key, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static Reply json(int status, String body) {
        return new Reply(status, JSON, body.getBytes(StandardCharsets.UTF_8));
    }
}
