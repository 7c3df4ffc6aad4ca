/*
 * Stand-in for the game's leaderboard server, which this project does not have: a plain board
 * kept in memory and served over HTTP on this machine. A request with ?name=..&score=.. adds that
 * entry; every answer is the board sorted by score, best first, at most 100 lines of name:score.
 * Start it before the game with: java stubs/leaderboard/LeaderboardServer.java 8642
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

public final class LeaderboardServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        List<String> names = new ArrayList<>();
        List<Long> scores = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String name = null;
            String score = null;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("name=")) {
                    name = pair.substring(5);
                } else if (pair.startsWith("score=")) {
                    score = pair.substring(6);
                }
            }
            StringBuilder board = new StringBuilder();
            int status = 200;
            synchronized (names) {
                try {
                    if (name != null && score != null) {
                        long value = Long.parseLong(score);
                        int at = 0;
                        while (at < scores.size() && scores.get(at) >= value) {
                            at++;
                        }
                        names.add(at, name);
                        scores.add(at, value);
                    }
                    for (int i = 0; i < names.size() && i < 100; i++) {
                        board.append(names.get(i)).append(':').append(scores.get(i)).append('\n');
                    }
                } catch (NumberFormatException e) {
                    status = 400;
                }
            }
            byte[] reply = board.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }
}
