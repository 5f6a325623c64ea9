// Stand-in for the app's REST backend (URLS.MAIN_URL) and DeviceIdService's appdownloads URL: a loopback
// HTTP server on a port each run picks, working on the in-memory state loaded from backend-data.json.
package com.quasatia.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class BackendStub {

    private static HttpServer server;
    private static JsonObject db;
    /** Set by a test: getprofile answers leave out the business's profile; reset() clears it. */
    public static volatile boolean profileMissing;

    private BackendStub() {
    }

    /** Starts the server once and points "quasatia.main_url" and "quasatia.device_url" at it. */
    public static synchronized void start() {
        if (server != null) return;
        if (db == null) reset();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/service/", BackendStub::handle);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/service/";
        System.setProperty("quasatia.main_url", base);
        System.setProperty("quasatia.device_url", base + "appdownloads");
    }

    /** Reloads the data file, dropping devices, subscriptions, redemptions, mystery claims and stamps. */
    public static synchronized void reset() {
        try (Reader r = new InputStreamReader(BackendStub.class.getResourceAsStream("backend-data.json"),
                StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        profileMissing = false;
    }

    /** A copy of a recorded list, as the requests sent it: "devices", "subscriptions" or "redemptions". */
    public static synchronized JsonArray recorded(String key) {
        return db.getAsJsonArray(key).deepCopy();
    }

    private static void handle(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String body = buf.toString("UTF-8").trim();
        String path = ex.getRequestURI().getPath();
        JsonObject out;
        synchronized (BackendStub.class) {
            out = reply(path.substring(path.lastIndexOf('/') + 1),
                    body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
        }
        byte[] b = out == null ? new byte[0] : out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(out == null ? 404 : 200, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static JsonObject reply(String name, JsonObject in) {
        JsonArray list;
        JsonObject b, o;
        switch (name) {
            case "appdownloads":
                list = db.getAsJsonArray("devices");
                boolean known = find(list, "device_id", str(in, "device_id")) != null;
                if (!known) list.add(in);
                return msg(true, known ? "Device already exists on server" : "Device stored successfully");
            case "categorylist":
                o = new JsonObject();
                o.add("category", db.get("categories"));
                JsonObject res = ok(o);
                res.addProperty("status", "true");
                return res;
            case "searchprofiles":
                return search(in);
            case "getprofile":
                b = find(db.getAsJsonArray("businesses"), "id", str(in, "id"));
                if (b == null) return msg(false, "Profile not found");
                o = new JsonObject();
                if (!profileMissing) o.add("profile", plain(b));
                if (b.has("coupon")) o.add("coupon", b.get("coupon"));
                if (b.has("offer")) o.add("offer", b.get("offer"));
                if (b.has("loyaltycard")) o.add("loyaltycard", card(b));
                JsonObject m = b.getAsJsonObject("mystery");
                boolean win = m != null && !m.get("claimed").getAsBoolean();
                o.addProperty("mystery_winner", win);
                if (win) {
                    m.addProperty("claimed", true);
                    JsonObject prize = m.deepCopy();
                    prize.remove("claimed");
                    o.add("mystery", prize);
                }
                return ok(o);
            case "subscribers":
                list = db.getAsJsonArray("subscriptions");
                if (!str(in, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return msg(false, "Enter valid Email id");
                if (find(list, "id", str(in, "id"), "email", str(in, "email")) != null)
                    return msg(false, "This email is already subscribed to this business");
                list.add(in);
                return msg(true, "Subscribed successfully");
            case "unsubscribers":
                list = db.getAsJsonArray("subscriptions");
                o = find(list, "id", str(in, "id"), "email", str(in, "email"));
                if (o == null) return msg(false, "No subscription found for this email");
                list.remove(o);
                return msg(true, "Unsubscribed successfully");
            case "coupenredeemlog":
                b = find(db.getAsJsonArray("businesses"), "id", str(in, "business_id"));
                if (b == null || !b.has("coupon") || !str(b.getAsJsonObject("coupon"), "id").equals(str(in, "coupon_id")))
                    return msg(false, "This business has no such coupon");
                db.getAsJsonArray("redemptions").add(in);
                return msg(true, "Coupon redeemed successfully");
            case "cms":
                list = new JsonArray();
                for (JsonElement e : db.getAsJsonArray("cms"))
                    if (!in.has("cms_title") || str(in, "cms_title").equalsIgnoreCase(str(e.getAsJsonObject(), "cms_title")))
                        list.add(e);
                return ok(list);
            case "getloyaltycard":
                list = new JsonArray();
                JsonArray ids = in.has("loyaltycard_id") ? in.getAsJsonArray("loyaltycard_id") : new JsonArray();
                for (JsonElement id : ids) {
                    b = cardOwner(id.getAsString());
                    if (b == null) continue;
                    o = new JsonObject();
                    o.add("profile", plain(b));
                    o.add("loyaltycard", card(b));
                    list.add(o);
                }
                return ok(list);
            case "redeemloyaltycard":
                b = cardOwner(str(in, "loyaltycard_id"));
                if (b == null || !str(b, "id").equals(str(in, "profile_id"))) return msg(false, "Loyalty card not found");
                o = b.getAsJsonObject("loyaltycard");
                if (!str(o, "verification_code").equals(str(in, "verification_code")))
                    return msg(false, "Invalid verification code");
                int used = o.get("stamps").getAsInt();
                boolean free = in.has("is_free_card") && in.get("is_free_card").getAsBoolean();
                if (free != (used >= o.get("card_purchase_count").getAsInt()))
                    return msg(false, free ? "Use every stamp before claiming the free item" : "Every stamp is used: claim your free item");
                o.addProperty("stamps", free ? 0 : used + 1);
                return msg(true, free ? "Enjoy your free item" : "Stamp added");
            default:
                return null;
        }
    }

    /** type category/business/location/latlong/discount; rows nearest first, ten from row pageno (0 means 1). */
    private static JsonObject search(JsonObject in) {
        String type = str(in, "type");
        double lat = num(in, "latitude"), lon = num(in, "longitude");
        String loc = str(in, "location").trim().toLowerCase();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray("businesses")) {
            JsonObject b = e.getAsJsonObject();
            boolean hit;
            switch (type) {
                case "category":
                    hit = str(b, "category_id").equals(str(in, "id"));
                    break;
                case "business":
                    hit = str(b, "name").toLowerCase().contains(str(in, "title").toLowerCase());
                    break;
                case "location":
                    hit = str(b, "address").toLowerCase().contains(loc) || loc.equalsIgnoreCase(str(b, "city"))
                            || loc.equalsIgnoreCase(str(b, "state")) || loc.equals(str(b, "zip"));
                    break;
                case "discount":
                    hit = b.has("offer") && str(b.getAsJsonObject("offer"), "of_discount_type").equals(str(in, "discount_type"));
                    break;
                default:
                    hit = true;
            }
            if (!hit) continue;
            JsonObject r = plain(b);
            r.addProperty("category", str(find(db.getAsJsonArray("categories"), "id", str(b, "category_id")), "cat_name"));
            r.addProperty("of_discount_type", b.has("offer") ? str(b.getAsJsonObject("offer"), "of_discount_type") : "");
            double d = Double.isNaN(lat) || Double.isNaN(lon) ? 0 : miles(lat, lon, num(b, "latitude"), num(b, "longitude"));
            r.addProperty("distance", Math.round(d * 100) / 100.0);
            rows.add(r);
        }
        rows.sort(Comparator.comparingDouble(r -> r.get("distance").getAsDouble()));
        JsonArray data = new JsonArray();
        double page = num(in, "pageno");
        for (int i = Math.max(0, Double.isNaN(page) ? 0 : (int) page - 1), n = i + 10; i < n && i < rows.size(); i++)
            data.add(rows.get(i));
        return ok(data);
    }

    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 3958.8 * Math.asin(Math.sqrt(a));
    }

    /** The business without its coupon, offer, loyalty card and mystery blocks. */
    private static JsonObject plain(JsonObject b) {
        JsonObject p = b.deepCopy();
        for (String k : new String[]{"coupon", "offer", "loyaltycard", "mystery"}) p.remove(k);
        return p;
    }

    /** The business's loyalty card as the app sees it: no code or stamp count, with its status. */
    private static JsonObject card(JsonObject b) {
        JsonObject c = b.getAsJsonObject("loyaltycard").deepCopy();
        c.remove("verification_code");
        c.remove("stamps");
        boolean expired = expired(c);
        c.addProperty("status", expired ? 0 : 1);
        c.addProperty("status_flag", expired ? "Expired" : "Active");
        return c;
    }

    private static boolean expired(JsonObject card) {
        return str(card, "expiry_date").compareTo(LocalDate.now().toString()) < 0;
    }

    private static JsonObject cardOwner(String cardId) {
        for (JsonElement e : db.getAsJsonArray("businesses")) {
            JsonObject b = e.getAsJsonObject();
            if (b.has("loyaltycard") && str(b.getAsJsonObject("loyaltycard"), "id").equals(cardId)) return b;
        }
        return null;
    }

    /** The first element whose keys hold the given values (as text; any case). */
    private static JsonObject find(JsonArray list, String... keyValues) {
        outer:
        for (JsonElement e : list) {
            for (int i = 0; i < keyValues.length; i += 2)
                if (!str(e.getAsJsonObject(), keyValues[i]).equalsIgnoreCase(keyValues[i + 1])) continue outer;
            return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = msg(true, null);
        o.add("data", data);
        return o;
    }

    private static JsonObject msg(boolean status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        if (message != null) o.addProperty("message", message);
        return o;
    }
}
