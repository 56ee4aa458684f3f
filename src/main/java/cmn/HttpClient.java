/*
 * get and post both open a connection with 15-second connect and read timeouts, then read the
 * whole reply through read, which disconnects in a finally block. Error statuses come back as a
 * Response rather than an exception, so callers must check statusCode. Connection and I/O failures
 * still throw IOException.
 */
package cmn;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Plain HTTP GET/POST over HttpURLConnection. */
public final class HttpClient {
  public static final class Response {
    public final int statusCode;
    public final byte[] body;

    public Response(int statusCode, byte[] body) {
      this.statusCode = statusCode;
      this.body = body;
    }
  }

  public static final HttpClient instance = new HttpClient();

  public static HttpClient getInstance() {
    return instance;
  }

  /** GET with optional extra headers. */
  public Response get(Map<String, String> headers, String url, boolean useCaches)
      throws IOException {
    HttpURLConnection connection = open(url);
    // When true, HttpURLConnection may answer from an installed response cache.
    connection.setUseCaches(useCaches);
    if (headers != null) {
      for (Map.Entry<String, String> header : headers.entrySet()) {
        connection.setRequestProperty(header.getKey(), header.getValue());
      }
    }
    return read(connection);
  }

  public Response post(String url, byte[] body, String contentType) throws IOException {
    HttpURLConnection connection = open(url);
    connection.setDoOutput(true);
    connection.setRequestMethod("POST");
    connection.setRequestProperty("Content-Type", contentType);
    // Fixed-length streaming sends the body unbuffered with Content-Length set to body.length;
    // writing a different number of bytes fails the request.
    connection.setFixedLengthStreamingMode(body.length);
    // The output stream is closed before read asks for the response code.
    try (OutputStream out = connection.getOutputStream()) {
      out.write(body);
    }
    return read(connection);
  }

  private static HttpURLConnection open(String url) throws IOException {
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setConnectTimeout(15000);
    connection.setReadTimeout(15000);
    return connection;
  }

  private static Response read(HttpURLConnection connection) throws IOException {
    try {
      int status = connection.getResponseCode();
      // Statuses of 400 and above carry their body on the error stream. getErrorStream can return
      // null when there is no body, which leaves an empty array.
      InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      if (in != null) {
        try (InputStream stream = in) {
          byte[] buffer = new byte[8192];
          // The body is copied in 8192-byte chunks until read returns -1 at the end of the stream.
          for (int n; (n = stream.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
          }
        }
      }
      return new Response(status, body.toByteArray());
    } finally {
      connection.disconnect();
    }
  }
}
