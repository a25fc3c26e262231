/*
 * Runs a JDK HttpServer on the loopback address at a port the system picks, records the JSON body
 * of each POST and serves file to any other request. The constructor rewrites Constant.statUrl, so
 * the server must exist before the code under test sends events.
 */
package com.abc.testadmob;

import android.content.Context;

import com.abc.testadmob.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tests' statistics server on a free loopback port, with the app's setting pointed at it:
 * it keeps each event posted, and answers a GET with the bytes of {@link #file}.
 */
public class TestServer {

	/**
	 * Filled on the server's handler thread while await iterates it on the test thread; a
	 * copy-on-write list lets both proceed without locking.
	 */
	public final List<JSONObject> events = new CopyOnWriteArrayList<>();
	/**
	 * Read on each request, so a test can swap it between requests.
	 */
	public byte[] file = new byte[0];
	private final HttpServer server;

	public TestServer(Context context) throws IOException {
		// Port 0 lets the system pick a free port, and backlog 0 uses the system default.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] answer = file;
			// A POST body must parse as a JSON object; otherwise the handler throws and no 200 is
			// sent.
			if ("POST".equals(exchange.getRequestMethod())) {
				try {
					events.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
				} catch (Exception e) {
					throw new IOException(e);
				}
				answer = new byte[0];
			}
			// -1 means no body. For example, a GET with a 3-byte file gets length 3, while a POST
			// or an empty file gets no body.
			exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		// The handler at "/" answers every path, so "/dian" only mirrors the path the app posts
		// to.
		Constant.getInstance(context).statUrl = url("/dian");
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Waits up to five seconds for the event with this number. */
	public JSONObject await(int dian) throws InterruptedException {
		// 100 rounds of 50 ms make the five seconds; the earliest event with the number wins.
		for (int i = 0; i < 100; i++) {
			for (JSONObject event : events) {
				if (event.optInt("dian") == dian) {
					return event;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no event " + dian + " in " + events);
	}

	public void stop() {
		server.stop(0);
	}
}
