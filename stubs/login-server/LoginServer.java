// Stand-in for the login server, which can't be had here. A login is a licence to use the app,
// so this stand-in refuses every login: it answers "Error:01", the code the app reads as "no
// account matches". The app's login_url setting points at it.
// Start: java stubs/login-server/LoginServer.java [port]   (port 8765 by default)

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LoginServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/login", exchange -> {
            byte[] body = "Error:01".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Login stand-in refusing every login on http://localhost:" + port + "/login");
    }
}
