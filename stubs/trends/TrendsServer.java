package trends;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the public trends feed, which can't be had here: serves the keywords that it is
 * given as the feed's RSS, one item a keyword, on 127.0.0.1.
 * Usage: TrendsServer PORT KEYWORD...
 */
public class TrendsServer {

    public static void main(String[] args) throws Exception {
        String[] keywords = new String[args.length - 1];
        System.arraycopy(args, 1, keywords, 0, keywords.length);
        start(Integer.parseInt(args[0]), keywords);
    }

    /**
     * Starts serving on the port (0 for any free one); getAddress().getPort() tells which.
     */
    public static HttpServer start(int port, String... keywords) throws Exception {
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Daily Search Trends</title>");
        for (String keyword : keywords) {
            rss.append("<item><title>").append(keyword.replace("&", "&amp;").replace("<", "&lt;")).append("</title></item>");
        }
        byte[] body = rss.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/rss+xml");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
