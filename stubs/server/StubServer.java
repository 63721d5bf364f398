// Stand-in server for the two servers the alert screen calls and that can't be had here: the
// weather API (restapi.amap.com/v3/weather/weatherInfo) and the health endpoint
// (http://203.0.113.10/time-eye/healthy). It is an HTTP proxy on 127.0.0.1 that never dials out:
// the JVM's proxy settings send OkHttp here. CONNECT restapi.amap.com:443 is answered with TLS
// (the keystore's certificate); forecasts come from a data file, dated from today.
// Usage: java StubServer.java PORT FORECASTS_TSV KEYSTORE_P12
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
  /** adcode city province dayweather nightweather daytemp nighttemp daywind nightwind daypower nightpower */
  static final List<String[]> forecasts = new ArrayList<>();
  static SSLContext tls;

  public static void main(String[] args) throws Exception {
    for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
      if (!line.isEmpty() && !line.startsWith("#")) {
        forecasts.add(line.split("\t"));
      }
    }
    char[] password = "changeit".toCharArray();
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(args[2])) {
      keyStore.load(in, password);
    }
    KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keys.init(keyStore, password);
    tls = SSLContext.getInstance("TLS");
    tls.init(keys.getKeyManagers(), null, null);

    ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
    System.out.println("stub server ready on 127.0.0.1:" + server.getLocalPort());
    while (true) {
      Socket socket = server.accept();
      new Thread(() -> serve(socket)).start();
    }
  }

  static void serve(Socket socket) {
    try (Socket s = socket) {
      String[] request = readRequestLine(s.getInputStream());
      if (!"CONNECT".equals(request[0])) {
        answer(request[1], s.getOutputStream());
      } else if ("restapi.amap.com:443".equals(request[1])) {
        s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        try (Socket tunnel = tls.getSocketFactory().createSocket(s, null, true)) {
          answer(readRequestLine(tunnel.getInputStream())[1], tunnel.getOutputStream());
        }
      } else {
        respond(s.getOutputStream(), "404 Not Found", "{}");
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /** Reads the head up to its blank line; returns the request line's words. */
  static String[] readRequestLine(InputStream in) throws IOException {
    ByteArrayOutputStream head = new ByteArrayOutputStream();
    int b;
    while ((b = in.read()) >= 0) {
      head.write(b);
      if (head.toString(StandardCharsets.US_ASCII).endsWith("\r\n\r\n")) {
        break;
      }
    }
    return head.toString(StandardCharsets.US_ASCII).split("\r\n")[0].split(" ");
  }

  static void answer(String target, OutputStream out) throws IOException {
    URI uri = URI.create(target);
    if ("/time-eye/healthy".equals(uri.getPath())) {
      respond(out, "200 OK", "{\"status\":\"UP\",\"time\":\"" + LocalDateTime.now().withNano(0) + "\"}");
    } else if ("/v3/weather/weatherInfo".equals(uri.getPath())) {
      // The key parameter is never read, so any key gets forecasts; the real weather API answers
      // an unknown key with status 0.
      respond(out, "200 OK", weather(parameter(uri.getQuery(), "city")));
    } else {
      respond(out, "404 Not Found", "{}");
    }
  }

  static String parameter(String query, String name) {
    for (String pair : query == null ? new String[0] : query.split("&")) {
      if (pair.startsWith(name + "=")) {
        return pair.substring(name.length() + 1);
      }
    }
    return null;
  }

  static String weather(String adcode) {
    StringBuilder casts = new StringBuilder();
    String[] city = null;
    LocalDate day = LocalDate.now();
    for (String[] row : forecasts) {
      if (row[0].equals(adcode)) {
        city = row;
        casts.append(casts.length() == 0 ? "" : ",").append(String.format(
          "{\"date\":\"%s\",\"week\":\"%d\",\"dayweather\":\"%s\",\"nightweather\":\"%s\",\"daytemp\":\"%s\","
            + "\"nighttemp\":\"%s\",\"daywind\":\"%s\",\"nightwind\":\"%s\",\"daypower\":\"%s\",\"nightpower\":\"%s\"}",
          day, day.getDayOfWeek().getValue(), row[3], row[4], row[5], row[6], row[7], row[8], row[9], row[10]));
        day = day.plusDays(1);
      }
    }
    if (city == null) {
      return "{\"status\":\"0\",\"info\":\"INVALID_PARAMS\",\"infocode\":\"20000\"}";
    }
    String reportTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:00:00"));
    return String.format("{\"status\":\"1\",\"count\":\"1\",\"info\":\"OK\",\"infocode\":\"10000\",\"forecasts\":[{"
      + "\"city\":\"%s\",\"adcode\":\"%s\",\"province\":\"%s\",\"reporttime\":\"%s\",\"casts\":[%s]}]}",
      city[1], adcode, city[2], reportTime, casts);
  }

  static void respond(OutputStream out, String status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json;charset=UTF-8\r\nContent-Length: "
      + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
    out.write(bytes);
    out.flush();
  }
}
