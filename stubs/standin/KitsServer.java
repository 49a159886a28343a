/*
 * Each request is read as a form plus an authtoken header, then logged and answered under the
 * server's lock and sent back as JSON; a path with no answer gets a 404 with an empty body.
 * validatelogin maps a fresh UUID token to its school, and every other /kitsresources/ call needs
 * that token together with the same schoolCode in its form, or is refused. Issued kits and titles
 * are written into the in-memory copy of the data, in a "given" object per child and scheme, so
 * later lists, reports and details show them until reset reloads the file.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Stand-in for the kits web service and, under /aadhaar/, for the Aadhaar authentication service:
 * neither can be had here. An HTTP server on 127.0.0.1 (the JDK's own) that answers the endpoints
 * of WebServiceRouting that the app calls, form-encoded in and JSON out, computed from its data
 * file stubs/kits-data.json and from what savekitsdata records.
 * Lists that the app reads up to size()-1 end with a totals entry that the app does not show.
 */
public final class KitsServer {

    private static final String REFUSED_SESSION = "Session expired. Please log in again.";

    private final HttpServer http;
    private final File dataFile;
    private JsonObject data;
    /** Auth tokens handed out by validatelogin and not yet logged out, with their school. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** Paths of the requests received since the last reset, in order. */
    public final List<String> requests = new ArrayList<>();
    /** Form fields and auth token of the last request. */
    public Map<String, String> lastForm;
    public String lastToken;

    private KitsServer(File dataFile) throws IOException {
        this.dataFile = dataFile;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on a free port of 127.0.0.1 with the project's data file. */
    public static KitsServer start() throws IOException {
        return new KitsServer(new File(System.getProperty("basedir", "."), "stubs/kits-data.json"));
    }

    /** Address that the app's service addresses point at, ending in "/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Reloads the data file, forgetting sessions, recorded kits and requests. */
    public synchronized void reset() throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        sessions.clear();
        requests.clear();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String token = exchange.getRequestHeaders().getFirst("authtoken");
        JsonObject answer;
        synchronized (this) {
            requests.add(path);
            lastForm = form;
            lastToken = token;
            answer = answer(path, form, token);
        }
        byte[] body = answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> form, String token) {
        switch (path) {
            case "/kitsresources/validatelogin":
                return validateLogin(form);
            case "/masters/helpdesk":
                return helpdesk();
            case "/aadhaar/mobilebio":
            case "/aadhaar/mobileirispid":
                return authenticate(form.get("uId"), form.get("pid"));
            default:
                if (!path.startsWith("/kitsresources/")) {
                    return null;
                }
        }
        JsonObject school = sessions.get(token);
        if (school == null || !text(school, "schoolCode").equals(form.get("schoolCode"))) {
            return refusal(REFUSED_SESSION);
        }
        String scheme = form.getOrDefault("schemetype", "");
        switch (path) {
            case "/kitsresources/logout":
                sessions.remove(token);
                return reply("Logged out successfully");
            case "/kitsresources/childlist":
                return childList(children(school, form.get("childClass"), null, null), scheme);
            case "/kitsresources/childlistfilter":
                return childList(children(school, form.get("childClass"), form.get("motherUid"), form.get("selectiontype")), scheme);
            case "/kitsresources/childlistreport":
                return classReport(form.get("childClass"), children(school, form.get("childClass"), null, null), scheme);
            case "/kitsresources/childdetails":
            case "/kitsresources/childdetailsreport":
                return childDetails(child(school, form.get("childId")), scheme);
            case "/kitsresources/savekitsdata":
                return saveKits(child(school, form.get("childId")), scheme, form);
            default:
                return null;
        }
    }

    private JsonObject validateLogin(Map<String, String> form) {
        for (JsonElement element : data.getAsJsonArray("schools")) {
            JsonObject school = element.getAsJsonObject();
            if (text(school, "schoolCode").equals(form.get("schoolCode")) && text(school, "passcode").equals(form.get("passcode"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, school);
                JsonObject answer = reply("Login successful");
                answer.addProperty("authToken", token);
                for (String field : new String[]{"displayName", "aadhaarNo", "minClass", "maxClass"}) {
                    answer.add(field, school.get(field));
                }
                return answer;
            }
        }
        return refusal("Invalid user code or password");
    }

    /** Entry 0 carries the answer's status, the contacts follow. */
    private JsonObject helpdesk() {
        JsonArray beans = new JsonArray();
        JsonObject status = new JsonObject();
        status.addProperty("responseToken", "yes");
        status.addProperty("responseMessage", "Helpdesk contacts");
        beans.add(status);
        for (JsonElement contact : data.getAsJsonArray("helpdesk")) {
            beans.add(contact.deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.add("helpDeskBean", beans);
        return answer;
    }

    /**
     * Plain stand-in for the Aadhaar check: status 100 when the device captured (Resp errCode 0)
     * and the UID is a known mother's; the biometrics themselves are not matched.
     */
    private JsonObject authenticate(String uid, String pidXml) {
        JsonObject answer = new JsonObject();
        String errCode, errInfo;
        try {
            Element resp = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(pidXml.getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName("Resp").item(0);
            errCode = resp.getAttribute("errCode");
            errInfo = resp.getAttribute("errInfo");
        } catch (Exception e) {
            errCode = "-1";
            errInfo = "PID data could not be read";
        }
        boolean known = false;
        for (JsonElement school : data.getAsJsonArray("schools")) {
            for (JsonElement child : school.getAsJsonObject().getAsJsonArray("children")) {
                known |= text(child.getAsJsonObject(), "motherUid").equals(uid);
            }
        }
        if (!errCode.equals("0")) {
            answer.addProperty("authStatus", "300");
            answer.addProperty("authReason", "Biometric capture failed: " + errInfo);
        } else if (!known) {
            answer.addProperty("authStatus", "998");
            answer.addProperty("authReason", "Aadhaar number not found");
        } else {
            answer.addProperty("authStatus", "100");
            answer.addProperty("authReason", "Authentication successful");
        }
        return answer;
    }

    /**
     * Children of one class; with a search text, only those whose roll id (selection type 2) or
     * mother's UID (any other type, the QR scan included) is that text.
     */
    private List<JsonObject> children(JsonObject school, String childClass, String search, String selectionType) {
        List<JsonObject> found = new ArrayList<>();
        String key = "2".equals(selectionType) ? "rollId" : "motherUid";
        for (JsonElement element : school.getAsJsonArray("children")) {
            JsonObject child = element.getAsJsonObject();
            if (text(child, "childClass").equals(childClass) && (search == null || text(child, key).equalsIgnoreCase(search.trim()))) {
                found.add(child);
            }
        }
        return found;
    }

    private JsonObject child(JsonObject school, String childId) {
        for (JsonElement element : school.getAsJsonArray("children")) {
            if (text(element.getAsJsonObject(), "childId").equals(childId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject childList(List<JsonObject> children, String scheme) {
        if (children.isEmpty()) {
            return refusal("No children found for the given details");
        }
        JsonObject answer = reply("Children found: " + children.size());
        answer.add("childDetails", childRows(children, scheme));
        return answer;
    }

    private JsonObject classReport(String childClass, List<JsonObject> children, String scheme) {
        if (children.isEmpty()) {
            return refusal("No children found in class " + childClass);
        }
        JsonObject answer = reply("Report of class " + childClass);
        answer.addProperty("totalStudents", String.valueOf(children.size()));
        answer.add("childDetails", childRows(children, scheme));
        JsonArray received = new JsonArray();
        int given = 0, total = 0;
        for (JsonElement element : kits(scheme)) {
            String kitId = text(element.getAsJsonObject(), "kitId");
            int count = 0;
            for (JsonObject child : children) {
                count += givenKits(child, scheme).has(kitId) ? 1 : 0;
            }
            received.add(label(text(element.getAsJsonObject(), "kitName"), count + " of " + children.size()));
            given += count;
            total += children.size();
        }
        received.add(label("All kits", given + " of " + total));
        answer.add("receivedList", received);
        return answer;
    }

    /** One row a child, then the class's totals. */
    private JsonArray childRows(List<JsonObject> children, String scheme) {
        JsonArray rows = new JsonArray();
        int received = 0, total = 0;
        for (JsonObject child : children) {
            int kits = kits(scheme).size();
            int given = givenKits(child, scheme).size();
            rows.add(childRow(child, given, kits));
            received += given;
            total += kits;
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("childName", "Total");
        totals.addProperty("receivedItems", String.valueOf(received));
        totals.addProperty("pendingItems", String.valueOf(total - received));
        totals.addProperty("totalKits", String.valueOf(total));
        totals.addProperty("totalReceivedKits", "-");
        rows.add(totals);
        return rows;
    }

    private JsonObject childRow(JsonObject child, int given, int kits) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"childId", "childName", "childClass", "aadhaarAvailable"}) {
            row.add(field, child.get(field));
        }
        row.addProperty("receivedItems", String.valueOf(given));
        row.addProperty("pendingItems", String.valueOf(kits - given));
        row.addProperty("totalKits", String.valueOf(kits));
        row.addProperty("totalReceivedKits", given == kits ? "t" : "f");
        return row;
    }

    private JsonObject childDetails(JsonObject child, String scheme) {
        if (child == null) {
            return refusal("Child not found");
        }
        JsonObject details = new JsonObject();
        details.add("childName", child.get("childName"));
        details.add("childClass", child.get("childClass"));
        details.add("childGender", child.get("gender"));
        details.add("motherName", child.get("motherName"));
        details.add("motherId", child.get("motherUid"));
        details.add("motherMobileNumber", child.get("motherMobile"));
        JsonObject given = givenKits(child, scheme);
        JsonArray kits = new JsonArray();
        for (JsonElement element : kits(scheme)) {
            JsonObject kit = element.getAsJsonObject().deepCopy();
            JsonElement date = given.get(text(kit, "kitId"));
            kit.addProperty("isGiven", date == null ? "NO" : "YES");
            kit.addProperty("receivedDate", date == null ? "-" : date.getAsString());
            kits.add(kit);
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("kitName", "Total");
        totals.addProperty("isGiven", given.size() + " of " + kits(scheme).size());
        kits.add(totals);
        details.add("kitsList", kits);

        JsonObject answer = reply("Child details");
        answer.add("studentDetailsLits", details);
        boolean books = scheme.equalsIgnoreCase("B");
        answer.addProperty("issuedTitles", books ? issuedTitles(child, "textbooks") : "");
        answer.addProperty("issuedWorkTitles", books ? issuedTitles(child, "workbooks") : "");
        answer.add("textBookTitlesList", books ? pendingTitles(child, "textbooks", "textbookId", "textbookTitle") : new JsonArray());
        answer.add("workBookTitlesList", books ? pendingTitles(child, "workbooks", "workbookId", "workbookTitle") : new JsonArray());
        return answer;
    }

    /**
     * Records today as the date of each kit in "5#7#" that the scheme has and the child lacks, and
     * the textbook and workbook ids (JSON arrays) that are titles of the child's class.
     */
    private JsonObject saveKits(JsonObject child, String scheme, Map<String, String> form) {
        if (child == null) {
            return refusal("Child not found");
        }
        JsonObject record = record(child, scheme);
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        int saved = 0;
        for (String kitId : form.getOrDefault("kitId", "").split("#")) {
            for (JsonElement kit : kits(scheme)) {
                if (text(kit.getAsJsonObject(), "kitId").equals(kitId) && !record.getAsJsonObject("kits").has(kitId)) {
                    record.getAsJsonObject("kits").addProperty(kitId, today);
                    saved++;
                }
            }
        }
        saved += saveTitles(child, record, "textbooks", form.get("textbookid"));
        saved += saveTitles(child, record, "workbooks", form.get("workbookid"));
        if (saved == 0) {
            return refusal("Nothing new to save for " + text(child, "childName"));
        }
        return reply("Kits issued to <b>" + text(child, "childName") + "</b> successfully");
    }

    private int saveTitles(JsonObject child, JsonObject record, String kind, String ids) {
        if (ids == null || ids.trim().isEmpty()) {
            return 0;
        }
        int saved = 0;
        JsonArray given = record.getAsJsonArray(kind);
        for (JsonElement id : JsonParser.parseString(ids).getAsJsonArray()) {
            for (JsonElement title : titles(child, kind)) {
                if (title.getAsJsonObject().get("id").equals(id) && !given.contains(id)) {
                    given.add(id);
                    saved++;
                }
            }
        }
        return saved;
    }

    private String issuedTitles(JsonObject child, String kind) {
        JsonArray given = givenTitles(child, kind);
        StringBuilder names = new StringBuilder();
        for (JsonElement title : titles(child, kind)) {
            if (given.contains(title.getAsJsonObject().get("id"))) {
                names.append(names.length() > 0 ? ", " : "").append(text(title.getAsJsonObject(), "title"));
            }
        }
        return names.toString();
    }

    /** The class's titles not yet given to the child, then their count. */
    private JsonArray pendingTitles(JsonObject child, String kind, String idField, String titleField) {
        JsonArray given = givenTitles(child, kind);
        JsonArray list = new JsonArray();
        for (JsonElement title : titles(child, kind)) {
            if (!given.contains(title.getAsJsonObject().get("id"))) {
                JsonObject entry = new JsonObject();
                entry.addProperty(idField, title.getAsJsonObject().get("id").getAsString());
                entry.addProperty(titleField, text(title.getAsJsonObject(), "title"));
                list.add(entry);
            }
        }
        JsonObject totals = new JsonObject();
        totals.addProperty(idField, "-");
        totals.addProperty(titleField, list.size() + " titles");
        list.add(totals);
        return list;
    }

    private JsonArray kits(String scheme) {
        JsonArray kits = data.getAsJsonObject("kits").getAsJsonArray(scheme.toUpperCase());
        return kits == null ? new JsonArray() : kits;
    }

    private JsonArray titles(JsonObject child, String kind) {
        JsonArray titles = data.getAsJsonObject(kind).getAsJsonArray(text(child, "childClass"));
        return titles == null ? new JsonArray() : titles;
    }

    private JsonObject givenKits(JsonObject child, String scheme) {
        return record(child, scheme).getAsJsonObject("kits");
    }

    private JsonArray givenTitles(JsonObject child, String kind) {
        return record(child, "B").getAsJsonArray(kind);
    }

    /** What the child was given under a scheme: {"kits": {id: date}, "textbooks": [], "workbooks": []}. */
    private JsonObject record(JsonObject child, String scheme) {
        if (!child.has("given")) {
            child.add("given", new JsonObject());
        }
        JsonObject given = child.getAsJsonObject("given");
        String key = scheme.toUpperCase();
        if (!given.has(key)) {
            given.add(key, new JsonObject());
        }
        JsonObject record = given.getAsJsonObject(key);
        if (!record.has("kits")) {
            record.add("kits", new JsonObject());
        }
        for (String kind : new String[]{"textbooks", "workbooks"}) {
            if (!record.has(kind)) {
                record.add(kind, new JsonArray());
            }
        }
        return record;
    }

    private static JsonObject label(String name, String value) {
        JsonObject label = new JsonObject();
        label.addProperty("labelName", name);
        label.addProperty("labelValue", value);
        return label;
    }

    private static JsonObject reply(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("responseToken", "yes");
        answer.addProperty("responseMessage", message);
        return answer;
    }

    private static JsonObject refusal(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("responseToken", "no");
        answer.addProperty("responseMessage", message);
        return answer;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> parseForm(InputStream body) throws IOException {
        Map<String, String> form = new HashMap<>();
        String text = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
