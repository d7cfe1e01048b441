// Stand-in for the online paste service that /schem share uploads to: not product code.
package standin.paste;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Keeps each body POSTed to /name and answers with the link where a GET returns the same bytes. */
public final class PasteServer {

    private PasteServer() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("Paste stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Starts it on the loopback address at that port (0: a free one). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Map<String, byte[]> pastes = new HashMap<>();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = pastes.get(path);
            if (exchange.getRequestMethod().equals("POST")) {
                String key = "/" + pastes.size() + path;
                pastes.put(key, exchange.getRequestBody().readAllBytes());
                body = ("http://127.0.0.1:" + server.getAddress().getPort() + key).getBytes(StandardCharsets.UTF_8);
            }
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body == null ? new byte[0] : body);
            }
        });
        server.start();
        return server;
    }
}
