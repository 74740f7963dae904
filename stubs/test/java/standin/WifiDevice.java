// Stand-in for a Wi-Fi device on its own access point (192.168.10.1:2000 in the app): a socket server on
// 127.0.0.1 that takes the credentials frame of the AP-mode set-up, answers with its result code and
// closes on the close frame. Frame layout: utils.ConfigPacket (7-byte header, then the body).
package standin;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public final class WifiDevice implements Closeable {
  /** The home network the device can join. */
  public volatile String homeSsid;
  public volatile String homePassword;
  /** When set, it takes frames but never answers (a device that hangs). */
  public volatile boolean silent;
  /** The names and passwords it was given, in order. */
  public final List<String> received = new CopyOnWriteArrayList<>();

  private final ServerSocket server;

  public WifiDevice(String homeSsid, String homePassword) throws IOException {
    this.homeSsid = homeSsid;
    this.homePassword = homePassword;
    server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
    Thread t = new Thread(this::serve, "wifi-device");
    t.setDaemon(true);
    t.start();
  }

  public int port() {
    return server.getLocalPort();
  }

  private void serve() {
    while (!server.isClosed()) {
      try (Socket s = server.accept()) {
        talk(s);
      } catch (IOException ignored) {
        // the app went away, or the device was closed
      }
    }
  }

  private void talk(Socket s) throws IOException {
    DataInputStream in = new DataInputStream(s.getInputStream());
    OutputStream out = s.getOutputStream();
    while (true) {
      byte[] head = new byte[7];
      in.readFully(head);
      if ((head[0] & 0xFF) != 0xA5 || (head[1] & 0xFF) != 0x5A) return;
      int length = ((head[2] & 0xFF) << 8) | (head[3] & 0xFF);
      byte[] body = new byte[length - 7];
      in.readFully(body);
      int command = head[5];
      if (command == 0x02) return; // close: the device leaves its access point
      if (command != 0x01 || silent) continue;
      String[] credentials = credentials(body);
      String ssid = credentials[0], pwd = credentials[1];
      received.add(ssid + "/" + pwd);
      int code = !ssid.equals(homeSsid) ? 1 : pwd.equals(homePassword) ? 0 : 2;
      out.write(new byte[] {(byte) 0xA5, 0x5A, 0, 8, 1, 0x71, (byte) code, (byte) code});
      out.flush();
    }
  }

  /** Name and password from a body of the app's credentials: each one length byte and its UTF-8 bytes. */
  static String[] credentials(byte[] body) {
    int ssidLength = body[0] & 0xFF;
    return new String[] {new String(body, 1, ssidLength, StandardCharsets.UTF_8),
        new String(body, 2 + ssidLength, body[1 + ssidLength] & 0xFF, StandardCharsets.UTF_8)};
  }

  @Override
  public void close() throws IOException {
    server.close();
  }
}
