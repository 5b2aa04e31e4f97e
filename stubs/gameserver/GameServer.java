// Stand-in for the game's server, which can't be had: it records each POST /device/register/ and
// serves the files of one folder (the notification images). Run it alone with
//   java stubs/gameserver/GameServer.java [port] [folder]
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {

    /** The bodies of the registrations received, oldest first. */
    public final List<String> registrations = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    /** Listens on this machine's loopback; port 0 takes a free one. */
    public GameServer(int port, Path files) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/device/register/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            registrations.add(body);
            System.out.println("registered device: " + body);
            reply(exchange, 200, "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/", exchange -> {
            Path file = files.resolve(exchange.getRequestURI().getPath().substring("/files/".length()));
            boolean found = Files.isRegularFile(file);
            reply(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
        });
        server.start();
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path files = Paths.get(args.length > 1 ? args[1] : "src/main/res/drawable");
        GameServer server = new GameServer(port, files);
        System.out.println("game server stand-in at " + server.baseUrl());
    }
}
