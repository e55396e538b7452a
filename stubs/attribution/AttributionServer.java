package attribution;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the outside ad-attribution server that the deep-link attribution request asks.
 * GET /?link=LINK answers the link's query parameters as the attribution fields, a JSON object;
 * a link with none can't be attributed and gets status 400. It listens on this machine only.
 * Run: java stubs/attribution/AttributionServer.java PORT
 */
public final class AttributionServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("attribution stand-in on http://localhost:" + args[0] + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String link = parameters(exchange.getRequestURI().getRawQuery()).get("link");
            Map<String, String> fields = link == null ? Map.of() : parameters(URI.create(link).getRawQuery());
            StringBuilder json = new StringBuilder();
            for (Map.Entry<String, String> field : fields.entrySet()) {
                json.append(json.length() == 0 ? '{' : ',').append(quote(field.getKey())).append(':').append(quote(field.getValue()));
            }
            byte[] body = (fields.isEmpty() ? "no attribution for this link" : json.append('}').toString()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(fields.isEmpty() ? 400 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> parameters(String rawQuery) {
        Map<String, String> parameters = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                parameters.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return parameters;
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
