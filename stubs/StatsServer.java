/*
 * Stand-in for the statistics server that NetWork.dian reports to: it listens on 127.0.0.1 at the
 * given port, prints each event body that it receives on a line of its own, and answers 200.
 * Run: java stubs/StatsServer.java 8765
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StatsServer {

	public static void main(String[] args) throws Exception {
		final HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			System.out.println(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		System.out.println("StatsServer listening on 127.0.0.1:" + args[0]);
	}
}
