// Replacement for the catalogue web service the app talks to; it can't be had here.
// StoreService is a small HTTP server on the loopback address: POST /catalog takes the app's
// multipart request (one part "params" with a "function" part header and {"IMPORTING":{...}} JSON)
// and answers a multipart body whose first part is {"EXPORTING":{...}}; GET /images/<name> serves
// the placeholder PNGs in stubs/images. Catalogue answers come from Catalog (stubs/catalog.json);
// contact requests are checked, kept in memory and printed.
package stubs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

import org.codehaus.jackson.map.ObjectMapper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StoreService {

    static final String CATALOG_FUNC = "00163E0136C01EE0AE8B059433A71727";
    static final String INQUIRY_FUNC = "00163E0136C01EE0AE8B059433A73727";
    /** The exact text (sic) the app takes as a stored inquiry. */
    static final String SAVED = "SAVE SUCCESSFULL";

    private final HttpServer server;
    private final ExecutorService pool;
    private final Catalog catalog;
    private final File images;
    private final ObjectMapper json = new ObjectMapper();
    private final List<Map<String, Object>> inquiries = new CopyOnWriteArrayList<>();

    private StoreService(int port) throws IOException {
        File dir = new File(System.getProperty("stubs.dir", "stubs"));
        catalog = new Catalog(new File(dir, "catalog.json"));
        images = new File(dir, "images");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/catalog", this::catalogCall);
        server.createContext("/images/", this::image);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-service");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.start();
    }

    /** Starts the service on the loopback address; port 0 picks a free port. */
    public static StoreService start(int port) {
        try {
            return new StoreService(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The URL the app should post to, e.g. http://localhost:8089/catalog. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/catalog";
    }

    /** The IMPORTING maps of the contact requests received and kept, oldest first. */
    public List<Map<String, Object>> inquiries() {
        return List.copyOf(inquiries);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        StoreService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Catalogue stub service running at " + service.url());
    }

    private void catalogCall(HttpExchange ex) throws IOException {
        try {
            if (!"/catalog".equals(ex.getRequestURI().getPath())) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "POST");
                send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            int status = 200;
            Map<String, Object> out;
            try {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                MimeMultipart request = new MimeMultipart(new ByteArrayDataSource(body, type == null ? "multipart/form-data" : type));
                BodyPart params = request.getBodyPart(0);
                String[] function = params.getHeader("function");
                String func = function == null ? "" : function[0].trim();
                Map<String, Object> in = Catalog.map(json.readValue(params.getInputStream(), Map.class).get("IMPORTING"));
                if (CATALOG_FUNC.equals(func)) {
                    out = catalog.answer(in, imageBase(ex));
                } else if (INQUIRY_FUNC.equals(func)) {
                    out = inquiry(in);
                } else {
                    out = message("UNKNOWN FUNCTION '" + func + "'");
                }
            } catch (MessagingException | IOException | RuntimeException e) {
                status = 400;
                out = message("BAD REQUEST: " + e.getMessage());
            }
            String boundary = "stub-" + UUID.randomUUID();
            // The app parses this without the boundary parameter, so the body must begin with it.
            String answer = "--" + boundary + "\r\nContent-Type: application/json; charset=UTF-8\r\n\r\n"
                    + json.writeValueAsString(Map.of("EXPORTING", out)) + "\r\n--" + boundary + "--\r\n";
            send(ex, status, "multipart/mixed; boundary=" + boundary, answer.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** Keeps and prints a contact request if the fields the app's form requires are there. */
    private Map<String, Object> inquiry(Map<String, Object> in) throws IOException {
        List<String> missing = new ArrayList<>();
        for (String field : new String[] {"IN_LAST_NAME", "IN_FIRST_NAME", "IN_COMPANY", "IN_COUNTRY"}) {
            if (Catalog.text(in.get(field)).isBlank()) {
                missing.add(field);
            }
        }
        if (Catalog.text(Catalog.map(in.get("IN_EMAIL")).get("CONTENT")).isBlank()) {
            missing.add("IN_EMAIL.CONTENT");
        }
        if (!missing.isEmpty()) {
            return message("MANDATORY FIELDS MISSING: " + String.join(", ", missing));
        }
        inquiries.add(in);
        long type = Catalog.number(in.get("IN_INQUIRY_TYPE"));
        System.out.println("Inquiry #" + inquiries.size() + " (" + (type == 1 ? "contact me" : type == 2 ? "try / get it" : "type " + type)
                + ") for solution " + Catalog.text(in.get("IN_PPMS_KEY")) + ": " + json.writeValueAsString(in));
        return message(SAVED);
    }

    private void image(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/images/".length());
            File file = new File(images, name);
            if (!"GET".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Allow", "GET");
                send(ex, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
            } else if (!name.matches("[A-Za-z0-9_-][A-Za-z0-9._-]*\\.png") || !file.isFile()) {
                send(ex, 404, "text/plain", ("no image " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "image/png", Files.readAllBytes(file.toPath()));
            }
        } finally {
            ex.close();
        }
    }

    /** http://<Host header>/images/ so that image URLs reach this server the way the app did. */
    private String imageBase(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || !host.matches("[A-Za-z0-9.\\-:\\[\\]]+")) {
            host = "localhost:" + server.getAddress().getPort();
        }
        return "http://" + host + "/images/";
    }

    private static Map<String, Object> message(String text) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("OUT_MESSAGE", text);
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
