package com.renvatec.cdms.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Stands in for the CDMS app's backend server, which can't be had here (PLAN.md section 4).
 * It answers the app's form POSTs (and the uploadservice multipart upload) on 127.0.0.1 from
 * the state in cdms-data.json (class path root), which the calls change; each instance loads
 * a fresh copy. Stored files are served back at GET /files/&lt;id&gt;.
 */
public class StandInServer extends NanoHTTPD {

    private static final String[] CASE_KEYS = {"id", "refNo", "statusId", "address_line1", "address_line2",
            "city", "state", "country", "pincode", "phone", "description", "dateAssigned", "dateVisited",
            "dateCompleted", "latitude", "longitude"};
    private static final String[] FORM_KEYS = {"caseId", "dateInstruction", "dateVisit", "surveyLocation",
            "consigner", "consignee", "buyer", "totalPackages", "contactPerson", "mobile", "carrier", "invoiceNo",
            "invoiceDate", "grNo", "grDate", "from", "to", "truckNo", "vehicleStatus", "dateDelivery",
            "openDelivery", "dateAccident"};
    private static final String[] HISTORY_KEYS = {"id", "statusId", "statusName", "comment", "dateAdded", "username"};
    private static final String[] NOTIFICATION_KEYS = {"title", "message", "dateAdded", "isRead"};
    /** Case-list filter code (the app's caseStatus) to statusId. */
    private static final Map<String, String> FILTERS = Map.of("1", "1", "2", "12", "3", "13", "4", "3");
    private static final Map<String, String> STATUS_NAMES = Map.of("1", "Pending", "12", "Reopened",
            "13", "Submitted", "3", "Completed");

    private final JsonObject data;

    public StandInServer(int port) {
        super("127.0.0.1", port);
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("cdms-data.json")) {
            if (in == null) throw new IOException("cdms-data.json is not on the class path");
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/";
    }

    /** The live state (same layout as cdms-data.json), for tests that want to look or change it. */
    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println(server.baseUrl());
    }

    /** A refusal: the reply carries {"message": ...} in error. */
    private static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refusal(String message) {
            super(message);
        }
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        String path = session.getUri().replaceAll("/+", "/").replaceFirst("^/", "");
        if (path.startsWith("files/")) return file(path.substring("files/".length()));
        boolean list = path.matches("cases/get(Cases|CaseImages|CaseDocuments|CaseHistory|Notifications)API");
        Map<String, String> files = new HashMap<>();
        try {
            if (session.getMethod() == Method.POST) session.parseBody(files);
            Map<String, String> p = new HashMap<>();
            session.getParameters().forEach((k, v) -> p.put(k, v.isEmpty() || v.get(0) == null ? "" : v.get(0).trim()));
            JsonElement out = call(path, p, files);
            if (out == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "No API " + path);
            // As the app's list handlers expect, an empty page is refused with a message.
            if (list && out.getAsJsonArray().size() == 0) throw new Refusal("No records found");
            return reply(out, null, list);
        } catch (Refusal r) {
            return reply(null, r.getMessage(), list);
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
        }
    }

    private JsonElement call(String path, Map<String, String> p, Map<String, String> files) throws IOException {
        switch (path) {
            case "users/validateLoginAPI": return login(p);
            case "cases/mapUserToFCMAPI": {
                JsonObject user = user(p);
                if (p.getOrDefault("fcmId", "").isEmpty()) throw new Refusal("FCM id is required");
                user.addProperty("fcmId", p.get("fcmId"));
                return message("FCM id mapped to the user");
            }
            case "cases/getNotificationsCountAPI": {
                String userId = str(user(p), "userId");
                JsonObject o = new JsonObject();
                o.addProperty("count", String.valueOf(all("notifications",
                        n -> str(n, "userId").equals(userId) && str(n, "isRead").equals("false")).size()));
                return o;
            }
            case "cases/checkMobileAppLogStatusAPI": {
                JsonObject o = new JsonObject();
                o.addProperty("logStatus", String.valueOf(Boolean.parseBoolean(str(data, "logStatus"))));
                return o;
            }
            case "cases/getCasesAPI": return cases(p);
            case "cases/getCaseAPI": return caseJson(ownCase(p));
            case "cases/getSurveyFormAPI": return surveyForm(ownCase(p));
            case "cases/getCaseImagesAPI": return documents(p, "image");
            case "cases/getCaseDocumentsAPI": return documents(p, "documents");
            case "cases/getCaseHistoryAPI": {
                String caseId = str(ownCase(p), "id");
                return page(all("history", h -> str(h, "caseId").equals(caseId)), p, HISTORY_KEYS);
            }
            case "cases/getNotificationsAPI": {
                String userId = str(user(p), "userId");
                return page(all("notifications", n -> str(n, "userId").equals(userId)), p, NOTIFICATION_KEYS);
            }
            case "cases/saveSurveyLocationAPI": {
                JsonObject c = openCase(p);
                if (p.getOrDefault("longitude", "").isEmpty() || p.getOrDefault("latitude", "").isEmpty())
                    throw new Refusal("Longitude and latitude are required");
                c.addProperty("longitude", p.get("longitude"));
                c.addProperty("latitude", p.get("latitude"));
                return message("Survey location saved");
            }
            case "cases/saveSurveyFormAPI": return saveSurveyForm(p);
            case "cases/uploadSurveyDocumentsAPI": return upload(p, files);
            case "cases/submitSurveyAPI": return submit(p);
            default: return null;
        }
    }

    // ---- endpoints ----

    private JsonElement login(Map<String, String> p) {
        String userId = p.getOrDefault("userId", ""), encoded = p.getOrDefault("password", "");
        if (userId.isEmpty() || encoded.isEmpty()) throw new Refusal("User id and password are required");
        String password;
        try {
            password = new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Refusal("Invalid user id or password");
        }
        JsonObject user = first("users", u -> str(u, "userId").equals(userId));
        if (user == null || !str(user, "password").equals(password)) throw new Refusal("Invalid user id or password");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"userId", "firstName", "lastName", "email"}) o.addProperty(k, str(user, k));
        return o;
    }

    private JsonElement cases(Map<String, String> p) {
        String userId = str(user(p), "userId");
        String statusId;
        try {
            statusId = FILTERS.get(str(new JsonParser().parse(p.getOrDefault("filters", "")).getAsJsonObject(), "caseStatus"));
        } catch (RuntimeException e) {
            statusId = null;
        }
        if (statusId == null) throw new Refusal("Unknown case status filter");
        String s = statusId;
        JsonArray out = new JsonArray();
        for (JsonObject c : slice(all("cases", c -> str(c, "userId").equals(userId) && str(c, "statusId").equals(s)), p))
            out.add(caseJson(c));
        return out;
    }

    private JsonElement documents(Map<String, String> p, String type) {
        String caseId = str(ownCase(p), "id");
        JsonArray out = new JsonArray();
        for (JsonObject d : slice(all("documents", d -> str(d, "caseId").equals(caseId) && str(d, "type").equals(type)), p)) {
            JsonObject o = new JsonObject();
            String url = baseUrl() + "files/" + str(d, "id");
            o.addProperty("id", str(d, "id"));
            o.addProperty("caseId", caseId);
            o.addProperty("documentType", type);
            o.addProperty("title", str(d, "title"));
            o.addProperty("imgSrc", url);
            o.addProperty("downloadUrl", url);
            o.addProperty("fileSize", size(Base64.getDecoder().decode(str(d, "content")).length));
            o.addProperty("isRemovable", false);
            o.addProperty("isOnLocal", false);
            o.addProperty("shouldShowDeleteButton", false);
            out.add(o);
        }
        return out;
    }

    private JsonElement surveyForm(JsonObject c) {
        JsonObject form = first("surveyForms", f -> str(f, "caseId").equals(str(c, "id")));
        JsonObject o = new JsonObject();
        for (String k : FORM_KEYS) o.addProperty(k, form == null ? "" : str(form, k));
        o.addProperty("caseId", str(c, "id"));
        if (form == null) o.addProperty("dateInstruction", str(c, "dateAssigned"));
        return o;
    }

    private JsonElement saveSurveyForm(Map<String, String> p) {
        JsonObject c = openCase(p);
        JsonObject form;
        try {
            form = new JsonParser().parse(p.getOrDefault("data", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal("Survey data is missing or not valid JSON");
        }
        JsonObject stored = new JsonObject();
        for (String k : FORM_KEYS) stored.addProperty(k, str(form, k));
        stored.addProperty("caseId", str(c, "id"));
        JsonArray forms = data.getAsJsonArray("surveyForms");
        JsonObject old = first("surveyForms", f -> str(f, "caseId").equals(str(c, "id")));
        if (old != null) forms.remove(old);
        forms.add(stored);
        return message("Survey form saved");
    }

    private JsonElement upload(Map<String, String> p, Map<String, String> files) throws IOException {
        JsonObject c = openCase(p);
        String type = p.getOrDefault("type", "");
        if (!type.equals("image") && !type.equals("documents")) throw new Refusal("Unknown document type: " + type);
        Map<Integer, String> parts = new TreeMap<>();
        files.forEach((field, tmp) -> {
            if (field.matches("file\\d+")) parts.put(Integer.parseInt(field.substring(4)), field);
        });
        if (parts.isEmpty()) throw new Refusal("No files received");
        for (String field : parts.values()) {
            String name = p.getOrDefault(field, field);
            int cut = name.indexOf("##");
            JsonObject d = new JsonObject();
            d.addProperty("id", nextId("documents"));
            d.addProperty("caseId", str(c, "id"));
            d.addProperty("type", type);
            d.addProperty("title", cut < 0 ? name : name.substring(0, cut));
            d.addProperty("fileName", cut < 0 ? name : name.substring(cut + 2));
            d.addProperty("mimeType", getMimeTypeForFile(str(d, "fileName")));
            d.addProperty("content", Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(files.get(field)))));
            data.getAsJsonArray("documents").add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("caseId", str(c, "id"));
        o.addProperty("message", parts.size() + (type.equals("image") ? " image(s)" : " document(s)") + " uploaded");
        return o;
    }

    private JsonElement submit(Map<String, String> p) {
        JsonObject user = user(p), c = openCase(p);
        c.addProperty("statusId", "13");
        JsonObject h = new JsonObject();
        h.addProperty("id", nextId("history"));
        h.addProperty("caseId", str(c, "id"));
        h.addProperty("statusId", "13");
        h.addProperty("statusName", STATUS_NAMES.get("13"));
        h.addProperty("comment", "Survey submitted");
        h.addProperty("dateAdded", new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.ENGLISH).format(new Date()));
        h.addProperty("username", str(user, "firstName") + " " + str(user, "lastName"));
        JsonArray history = new JsonArray();
        history.add(h);
        history.addAll(data.getAsJsonArray("history"));
        data.add("history", history);
        return message("Survey submitted for " + str(c, "refNo"));
    }

    private Response file(String id) {
        JsonObject d = first("documents", x -> str(x, "id").equals(id));
        if (d == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "No file " + id);
        byte[] bytes = Base64.getDecoder().decode(str(d, "content"));
        Response r = newFixedLengthResponse(Response.Status.OK, str(d, "mimeType"), new ByteArrayInputStream(bytes), bytes.length);
        r.addHeader("Content-Disposition", "inline; filename=\"" + str(d, "fileName") + "\"");
        return r;
    }

    // ---- state helpers ----

    private JsonObject user(Map<String, String> p) {
        JsonObject user = first("users", u -> str(u, "userId").equals(p.getOrDefault("userId", "")));
        if (user == null) throw new Refusal("Unknown user");
        return user;
    }

    private JsonObject ownCase(Map<String, String> p) {
        String userId = str(user(p), "userId");
        JsonObject c = first("cases", x -> str(x, "id").equals(p.getOrDefault("caseId", "")) && str(x, "userId").equals(userId));
        if (c == null) throw new Refusal("Case not found");
        return c;
    }

    /** A case of the user that is still with the surveyor (Pending or Reopened). */
    private JsonObject openCase(Map<String, String> p) {
        JsonObject c = ownCase(p);
        if (!str(c, "statusId").equals("1") && !str(c, "statusId").equals("12"))
            throw new Refusal("Case " + str(c, "refNo") + " is " + STATUS_NAMES.get(str(c, "statusId")) + " and can't be changed");
        return c;
    }

    private JsonObject caseJson(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : CASE_KEYS) o.addProperty(k, str(c, k));
        String id = str(c, "id");
        o.addProperty("statusName", STATUS_NAMES.getOrDefault(str(c, "statusId"), ""));
        o.addProperty("isSurveyFormFilled", String.valueOf(first("surveyForms", f -> str(f, "caseId").equals(id)) != null));
        o.addProperty("uploadedImagesCount", String.valueOf(all("documents", d -> str(d, "caseId").equals(id) && str(d, "type").equals("image")).size()));
        o.addProperty("uploadedDocumentsCount", String.valueOf(all("documents", d -> str(d, "caseId").equals(id) && str(d, "type").equals("documents")).size()));
        return o;
    }

    private List<JsonObject> all(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject first(String table, Predicate<JsonObject> test) {
        List<JsonObject> found = all(table, test);
        return found.isEmpty() ? null : found.get(0);
    }

    private String nextId(String table) {
        long max = 0;
        for (JsonObject o : all(table, x -> true)) max = Math.max(max, Long.parseLong(str(o, "id")));
        return String.valueOf(max + 1);
    }

    /** The page'th run of limit items (page is 1-based; defaults page 1, limit 10). */
    private static List<JsonObject> slice(List<JsonObject> items, Map<String, String> p) {
        long page = Math.max(1, number(p.get("page"), 1)), limit = Math.max(1, number(p.get("limit"), 10));
        long from = Math.min(items.size(), (page - 1) * limit);
        return items.subList((int) from, (int) Math.min(items.size(), from + limit));
    }

    private static JsonArray page(List<JsonObject> items, Map<String, String> p, String[] keys) {
        JsonArray out = new JsonArray();
        for (JsonObject item : slice(items, p)) {
            JsonObject o = new JsonObject();
            for (String k : keys) o.addProperty(k, str(item, k));
            out.add(o);
        }
        return out;
    }

    private static long number(String s, long fallback) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String size(long bytes) {
        if (bytes < 1024) return bytes + " B";
        if (bytes < 1024 * 1024) return String.format(Locale.ENGLISH, "%.2f KB", bytes / 1024.0);
        return String.format(Locale.ENGLISH, "%.2f MB", bytes / (1024.0 * 1024));
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static Response reply(JsonElement response, String error, boolean list) {
        JsonObject body = new JsonObject(), config = new JsonObject(), err = new JsonObject();
        config.addProperty("apiStatus", "true");
        config.addProperty("minSupportVersion", "1");
        if (error != null) err.addProperty("message", error);
        body.add("config", config);
        body.add("response", response != null ? response : list ? new JsonArray() : new JsonObject());
        body.add("error", err);
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", body.toString());
    }
}
