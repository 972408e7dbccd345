/*
 * Stand-in for the app's content server (album XML, tracks, images, events, remote config
 * values): a small HTTP file server on this machine over a root folder (sample data:
 * stubs/content). GET sends the file, HEAD only its Content-Length, a missing file gives 404.
 * Run alone: java -cp target/classes contentserver.ContentServer [root]
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ContentServer {
    public static final int PORT = 8737;

    private final HttpServer server;
    private final Path root;

    private ContentServer(HttpServer server, Path root) {
        this.server = server;
        this.root = root.toAbsolutePath().normalize();
    }

    /** Starts serving root on localhost:port and returns the running server. */
    public static ContentServer start(int port, Path root) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            ContentServer content = new ContentServer(http, root);
            http.createContext("/", content::handle);
            http.start();
            return content;
        } catch (IOException e) {
            throw new UncheckedIOException("cannot serve on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            // getPath() gives the URL-decoded path ("%20" becomes a space)
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            String method = exchange.getRequestMethod();
            if (!method.equals("GET") && !method.equals("HEAD")) {
                exchange.sendResponseHeaders(405, -1);
            } else if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
            } else if (method.equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(Files.size(file)));
                exchange.sendResponseHeaders(200, -1);
            } else {
                exchange.sendResponseHeaders(200, Files.size(file));
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file, body);
                }
            }
        }
    }

    public static void main(String[] args) {
        Path root = Paths.get(args.length > 0 ? args[0] : "stubs/content");
        start(PORT, root);
        System.out.println("Serving " + root.toAbsolutePath() + " on http://localhost:" + PORT + "/");
    }
}
