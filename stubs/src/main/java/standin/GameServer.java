/*
 * Stand-in for the games' ad and score servers, which are not to be had: a plain HTTP server on this machine's
 * loopback. Each game's setting (its .jad) points it here. It serves an ad feed with one text ad and one image ad,
 * the ad image, and answers score submissions and top-list requests from what it was sent: the submitted payloads
 * are opaque to it, so the top list numbers the submissions it received.
 * Start: java -cp stubs/target/classes standin.GameServer [port]   (port 8090 when none is given)
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class GameServer {

    private final HttpServer server;
    /** Score submissions received, in order. */
    public final List<String> submissions = new ArrayList<String>();

    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String base = "http://127.0.0.1:" + getPort() + "/";
        byte[] body;
        String type = "text/plain";
        if (path.endsWith("adrequest.jsp")) {
            type = "text/xml";
            body = ("<ad_response><text_ad><alive_time>60</alive_time><text_ad_text>Play more games</text_ad_text>"
                    + "<text_ad_link>" + base + "more</text_ad_link></text_ad><image_ad><alive_time>60</alive_time>"
                    + "<image_ad_src>" + base + "ad.png</image_ad_src><image_ad_link>" + base + "more</image_ad_link>"
                    + "</image_ad></ad_response>").getBytes("UTF-8");
        } else if (path.endsWith("ad.png")) {
            type = "image/png";
            body = png(120, 30);
        } else if (path.endsWith("submit_new.jsp")) {
            synchronized (submissions) {
                submissions.add(query);
                body = ("Score received: #" + submissions.size()).getBytes("UTF-8");
            }
        } else if (path.endsWith("topScore.jsp")) {
            // lines joined by "@", the reply ended by CRLF
            StringBuilder list = new StringBuilder();
            synchronized (submissions) {
                for (int i = 0; i < submissions.size(); i++) {
                    list.append(i == 0 ? "" : "@").append(i + 1).append(". submission #").append(i + 1);
                }
            }
            body = (list.length() == 0 ? "1. -\r\n" : list + "\r\n").getBytes("UTF-8");
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A one-colour PNG of the given size. */
    private static byte[] png(int width, int height) throws IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics graphics = image.getGraphics();
        graphics.setColor(new java.awt.Color(0x3060C0));
        graphics.fillRect(0, 0, width, height);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Stand-in ad and score server on 127.0.0.1:" + server.getPort());
    }
}
