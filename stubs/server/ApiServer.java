package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the app's API server. Answers GET /splash and GET /more_apps with the data file
 * (every "{base}" in it replaced by this server's own address, so the icon URLs follow its port),
 * serves the icons beside the data file under /icons/ and a privacy page under /privacy, and keeps
 * and prints the bodies of POST /register.
 *
 * Run from the project's root: java stubs/server/ApiServer.java [port (8080)] [datafile (stubs/server/apps.json)]
 */
public class ApiServer {

    /** Bodies of the registrations received, oldest first. */
    public final List<String> registrations = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ApiServer(int port, Path data) throws IOException {
        final String json = new String(Files.readAllBytes(data), StandardCharsets.UTF_8);
        final Path icons = data.resolveSibling("icons");
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            String type = "application/json";
            byte[] body;
            if (path.equals("/splash") || path.equals("/more_apps")) {
                body = json.replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/register") && exchange.getRequestMethod().equals("POST")) {
                String registration = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                registrations.add(registration);
                System.out.println("Registered: " + registration);
                body = "{\"status\":true}".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/icons/") && Files.isRegularFile(icons.resolve(Paths.get(path).getFileName()))) {
                type = "image/png";
                body = Files.readAllBytes(icons.resolve(Paths.get(path).getFileName()));
            } else if (path.equals("/privacy")) {
                type = "text/html";
                body = "<h1>Privacy policy</h1><p>This stand-in server keeps nothing.</p>".getBytes(StandardCharsets.UTF_8);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = new ApiServer(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/apps.json"));
        System.out.println("API server stand-in on http://localhost:" + server.port() + "/");
    }
}
