// Replacement football server (a stand-in for the one the app was built against): it answers the
// app's form-encoded POSTs from a JSON data file, serves the stream pages its links name and plain
// placeholder images.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * Data file (see data.json): "{base}" anywhere in it becomes this server's own address
 * http://127.0.0.1:port. Matches and fixtures name their clubs by key of "clubs" and give their
 * date as "day_offset", days from today in the server's zone (system property stub.zone, default
 * GMT+7, the zone the app converts match times from); "minute_offset" sets a kick-off that many
 * minutes after the server starts, kept within today. The server turns these into the nested
 * objects the app reads. The system property stub.turn_on, read on every home request, overrides
 * the file's turn_on.
 */
public class FootballServer implements HttpHandler {
    private static final int PAGE_SIZE = 15;
    private static final int TOP_COMMENTS = 5;

    private final HttpServer server;
    private final JSONObject data;

    private FootballServer(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    public static FootballServer start(int port, File dataFile) throws IOException, JSONException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        FootballServer footballServer = new FootballServer(http, new JSONObject(text.replace("{base}", base)));
        footballServer.resolve();
        http.createContext("/", footballServer);
        http.start();
        return footballServer;
    }

    public static void main(String[] args) throws Exception {
        FootballServer footballServer = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Football server at http://127.0.0.1:" + footballServer.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void resolve() throws JSONException {
        LocalDateTime now = LocalDateTime.now(ZoneId.of(System.getProperty("stub.zone", "GMT+7")));
        LocalDate today = now.toLocalDate();
        List<JSONObject> items = new ArrayList<>(list("matches"));
        items.addAll(list("fixtures"));
        for (JSONObject item : items) {
            LocalDate day = today.plusDays(item.getInt("day_offset"));
            item.put("date", new JSONObject().put("id", dateId(day.getYear(), day.getMonthValue(), day.getDayOfMonth()))
                    .put("day", day.getDayOfMonth()).put("month", day.getMonthValue()).put("year", day.getYear()));
            if (item.has("minute_offset")) {
                LocalDateTime kickOff = now.plusMinutes(item.getInt("minute_offset"));
                LocalTime time = kickOff.toLocalDate().equals(today) ? kickOff.toLocalTime() : LocalTime.of(23, 59);
                item.put("hour", time.getHour()).put("minute", time.getMinute());
            }
        }
        for (JSONObject table : list("tables")) {
            items.addAll(list(table.getJSONArray("detail")));
        }
        for (JSONObject item : items) {
            for (String key : new String[]{"club", "club_one", "club_two"}) {
                if (item.has(key)) {
                    item.put(key, data.getJSONObject("clubs").getJSONObject(item.getString(key)));
                }
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/livefootball/api/live_football.php")) {
                send(exchange, 200, "application/json", api(form(exchange)).toString());
            } else if (path.equals("/GAME/news_app/game_bonus.php")) {
                send(exchange, 200, "application/json", new JSONObject().put("data", data.getJSONArray("games")).toString());
            } else if (path.startsWith("/page/") && data.getJSONObject("pages").has(path.substring(6))) {
                send(exchange, 200, "text/html", data.getJSONObject("pages").getString(path.substring(6)));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", image(path.substring(5)));
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private JSONObject api(Map<String, String> p) throws JSONException {
        String method = String.valueOf(p.get("method"));
        int index = number(p, "index");
        int date = dateId(number(p, "year"), number(p, "month"), number(p, "day"));
        switch (method) {
            case "GET_HOME_MAIN":
                return new JSONObject().put("turn_on", Integer.getInteger("stub.turn_on", data.getInt("turn_on")))
                        .put("matches", new JSONArray(matchesOn(date)))
                        .put("news", page(news(), 0, PAGE_SIZE))
                        .put("highlights", page(list("highlights"), 0, 4));
            case "GET_LIST_NEWS":
                return answer(page(news(), index, PAGE_SIZE));
            case "GET_LIST_HIGHLIGHT":
                return answer(page(list("highlights"), index, PAGE_SIZE));
            case "GET_CONTENT_NEWS":
                return new JSONObject().put("data", data.getJSONObject("news_content").optString(p.get("news_id"), ""))
                        .put("comments", page(comments(number(p, "news_id")), 0, TOP_COMMENTS));
            case "GET_LIST_MATCH":
                return answer(page(matchesOn(date), index, PAGE_SIZE));
            case "GET_LIST_FIXTURES_MATCH":
                int tournamentId = number(p, "tournament_id");
                return answer(page(sorted(filter("fixtures", f -> dateOf(f) >= date
                        && (tournamentId == -1 || f.optInt("tournament_id") == tournamentId))), index, PAGE_SIZE));
            case "GET_MATCH_DETAIL":
                return answer(new JSONArray(filter("links", l -> l.optInt("match_id") == number(p, "match_id"))));
            case "GET_LIST_COUNTRY":
                return answer(data.getJSONArray("countries"));
            case "GET_LIST_TOURNAMENT":
                return answer(data.getJSONArray("tournaments"));
            case "GET_LIST_SEASON":
                return answer(new JSONArray(filter("seasons", s -> s.optInt("tournament_id") == number(p, "tournament_id"))));
            case "GET_LIST_ROUND":
                return answer(new JSONArray(filter("rounds", r -> r.optInt("season_id") == number(p, "season_id"))));
            case "GET_FILTER_TABLES":
                JSONArray filters = new JSONArray();
                for (JSONObject tournament : list("tournaments")) {
                    filters.put(new JSONObject(tournament.toString()).put("seasons",
                            new JSONArray(filter("seasons", s -> s.optInt("tournament_id") == tournament.optInt("id")))));
                }
                return answer(filters);
            case "GET_LIST_TABLES":
                return answer(new JSONArray(filter("tables", t -> t.optInt("season_id") == number(p, "season_id"))));
            case "UPDATE_VIEW_HIGHLIGHT":
                List<JSONObject> highlights = filter("highlights", h -> h.optInt("id") == number(p, "highlight_id"));
                for (JSONObject highlight : highlights) {
                    highlight.put("view", highlight.getInt("view") + 1);
                }
                return answer(highlights.isEmpty() ? 0 : 1);
            case "CHECK_ADS":
                return new JSONObject().put("is_ads", data.getInt("is_ads"));
            case "GET_LIST_COMMENT":
                return answer(page(comments(number(p, "news_id")), index, PAGE_SIZE));
            case "SEND_COMMENT":
                String name = p.getOrDefault("name", "").trim();
                String content = p.getOrDefault("content", "").trim();
                if (name.isEmpty() || content.isEmpty() || filter("news", n -> n.optInt("id") == number(p, "news_id")).isEmpty()) {
                    return answer(0);
                }
                int id = 0;
                for (JSONObject comment : list("comments")) {
                    id = Math.max(id, comment.getInt("id"));
                }
                data.getJSONArray("comments").put(new JSONObject().put("id", id + 1).put("news_id", number(p, "news_id"))
                        .put("name", name).put("content", content).put("date", System.currentTimeMillis()));
                return answer(1);
            default:
                return answer(new JSONArray());
        }
    }

    private List<JSONObject> news() throws JSONException {
        List<JSONObject> news = list("news");
        for (JSONObject item : news) {
            item.put("number_comment", comments(item.getInt("id")).size());
        }
        return news;
    }

    /**
     * A news item's comments, newest first.
     */
    private List<JSONObject> comments(int newsId) {
        List<JSONObject> comments = filter("comments", c -> c.optInt("news_id") == newsId);
        comments.sort(Comparator.comparingLong((JSONObject c) -> c.optLong("date")).thenComparingInt(c -> c.optInt("id")).reversed());
        return comments;
    }

    private List<JSONObject> matchesOn(int date) {
        return sorted(filter("matches", m -> dateOf(m) == date));
    }

    /**
     * Matches and fixtures by date, then kick-off time.
     */
    private static List<JSONObject> sorted(List<JSONObject> items) {
        items.sort(Comparator.comparingLong(m -> dateOf(m) * 10000L + m.optInt("hour") * 100 + m.optInt("minute")));
        return items;
    }

    private static int dateOf(JSONObject item) {
        return item.optJSONObject("date").optInt("id");
    }

    private static int dateId(int year, int month, int day) {
        return year * 10000 + month * 100 + day;
    }

    private List<JSONObject> filter(String key, Predicate<JSONObject> test) {
        List<JSONObject> result = new ArrayList<>(list(key));
        result.removeIf(test.negate());
        return result;
    }

    private List<JSONObject> list(String key) {
        return list(data.optJSONArray(key));
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            result.add(array.optJSONObject(i));
        }
        return result;
    }

    private static JSONArray page(List<JSONObject> items, int from, int count) {
        JSONArray result = new JSONArray();
        for (int i = Math.max(from, 0); i < items.size() && i - from < count; i++) {
            result.put(items.get(i));
        }
        return result;
    }

    private static JSONObject answer(Object value) throws JSONException {
        return new JSONObject().put("data", value);
    }

    private static int number(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> result = new HashMap<>();
        byte[] body = exchange.getRequestBody().readAllBytes();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                result.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return result;
    }

    /**
     * A 64x64 PNG of one colour, chosen from the name so each image keeps its own colour.
     */
    private static byte[] image(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        send(exchange, code, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
