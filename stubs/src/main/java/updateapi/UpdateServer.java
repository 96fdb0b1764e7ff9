/*
 * Stand-in for the update web API, not the real one: listens on 127.0.0.1 at the given port and
 * answers a POST to /api/general.php (form field resource=ID) with the latest version given at
 * start for that ID, or with nothing for an unknown ID.
 *   java -cp stubs-1.0.jar updateapi.UpdateServer PORT ID=VERSION ...
 * The plug-in reaches it through the JVM's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT
 */
package updateapi;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

public class UpdateServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
		System.out.println("Update API stand-in on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts it on port (0: any free one) with ID=VERSION pairs. */
	public static HttpServer start(int port, String... latest) throws IOException {
		Map<String, String> versions = new HashMap<>();
		for (String pair : latest) {
			String[] idAndVersion = pair.split("=", 2);
			versions.put(idAndVersion[0], idAndVersion[1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/api/general.php", exchange -> {
			if (!exchange.getRequestMethod().equals("POST")) {
				exchange.sendResponseHeaders(405, -1);
				exchange.close();
				return;
			}
			String resource = "";
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (field.startsWith("resource=")) {
					resource = URLDecoder.decode(field.substring(9), StandardCharsets.UTF_8);
				}
			}
			byte[] answer = versions.getOrDefault(resource, "").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}
}
