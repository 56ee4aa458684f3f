// Stands in for the vendor's servers that core talks to (the update-XML server that
// UpdateChecker.baseUrl points at, the crash-report and image hosts): an HTTP server on this
// machine's loopback address that answers each path with what its user gave it and records the
// requests it got.
package cmn;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer implements Closeable {
  /** A recorded request: method, path with query, body. */
  public static final class Request {
    public final String method;
    public final String uri;
    public final byte[] body;

    Request(String method, String uri, byte[] body) {
      this.method = method;
      this.uri = uri;
      this.body = body;
    }
  }

  public final HttpServer server;
  public final Map<String, Object[]> answers = new ConcurrentHashMap<>();
  public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

  public StandInServer() throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  /** http://127.0.0.1:port */
  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  /** Answers requests for the path (query ignored) with this status and body. */
  public void serve(String path, int status, byte[] body) {
    answers.put(path, new Object[] {status, body});
  }

  private void handle(HttpExchange exchange) throws IOException {
    byte[] body;
    try (InputStream in = exchange.getRequestBody()) {
      body = in.readAllBytes();
    }
    requests.add(new Request(exchange.getRequestMethod(), exchange.getRequestURI().toString(), body));
    Object[] answer = answers.get(exchange.getRequestURI().getPath());
    int status = answer == null ? 404 : (Integer) answer[0];
    byte[] out = answer == null ? new byte[0] : (byte[]) answer[1];
    exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
    try (OutputStream stream = exchange.getResponseBody()) {
      stream.write(out);
    }
  }

  @Override
  public void close() {
    server.stop(0);
  }
}
