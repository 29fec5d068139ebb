// Stand-in for the maker's servers: answers each request with the file that the run's data folder holds for its
// host and path (<data>/<host>[_<port>]/<path>; a file <path>.401 answers with status 401; 404 where none),
// and records every request for a test to read.
// The JVM's http.proxyHost/http.proxyPort settings send every HTTP request of a test or a start to it.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StubServer {

    public static class Request {
        public final String method;
        public final String url;
        public final String body;

        Request(String method, String url, String body) {
            this.method = method;
            this.url = url;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + url + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static StubServer running;

    private final HttpServer server;
    private volatile File dataDir;
    private final List<Request> requests = new ArrayList<Request>();

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the port of http.proxyPort (once per JVM) and makes it answer from dataDir. */
    public static synchronized StubServer start(File dataDir) throws IOException {
        if (running == null) {
            running = new StubServer(Integer.parseInt(System.getProperty("http.proxyPort", "18089")));
        }
        running.dataDir = dataDir;
        running.clear();
        return running;
    }

    public synchronized List<Request> requests() {
        return new ArrayList<Request>(requests);
    }

    public synchronized void clear() {
        requests.clear();
    }

    /** The file that answers a URL: <data>/<host>[_<port>]/<path>. */
    public static File fileFor(File dataDir, URI uri) {
        String host = uri.getHost() + (uri.getPort() > 0 ? "_" + uri.getPort() : "");
        return new File(new File(dataDir, host), uri.getPath() == null ? "" : uri.getPath());
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        if (uri.getHost() == null) {
            uri = URI.create("http://" + exchange.getRequestHeaders().getFirst("Host") + uri);
        }
        String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
        synchronized (this) {
            requests.add(new Request(exchange.getRequestMethod(), uri.toString(), body));
        }
        File file = fileFor(dataDir, uri);
        int status = 200;
        if (!file.isFile() && new File(file.getPath() + ".401").isFile()) {
            file = new File(file.getPath() + ".401");
            status = 401;
        }
        byte[] answer = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes("UTF-8");
        String type = file.getName().endsWith(".html") ? "text/html" : "application/json";
        exchange.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
        exchange.sendResponseHeaders(file.isFile() ? status : 404, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
