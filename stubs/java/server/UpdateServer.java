// Stand-in for the game's update server (Control9500/checkVersion.jsp and the update zip it hands
// out), on a loopback port. zip may be replaced or set to null (the download then answers 404).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the given files once, then serves on a free loopback port: checkVersion answers status 0
 * with download link and zip size only for a query with this gameId and a versionId other than
 * newest, otherwise status 1.
 */
public class UpdateServer {
	private final HttpServer server;
	private final String gameId;
	private final String newest;
	public volatile byte[] zip;
	public volatile String lastRequest;

	public UpdateServer(String gameId, String newest, File... files) throws IOException {
		this.gameId = gameId;
		this.newest = newest;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			for (File file : files) {
				out.putNextEntry(new ZipEntry(file.getName()));
				out.write(Files.readAllBytes(file.toPath()));
			}
		}
		zip = bytes.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/Control9500/checkVersion.jsp", this::checkVersion);
		server.createContext("/Control9500/download.zip", this::download);
		server.start();
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/Control9500/";
	}

	public String checkVersionUrl() {
		return base() + "checkVersion.jsp";
	}

	public void stop() {
		server.stop(0);
	}

	private void checkVersion(HttpExchange exchange) throws IOException {
		lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI();
		String query = "&" + exchange.getRequestURI().getQuery() + "&";
		byte[] body = zip;
		String json = "{\"status\":1}";
		if (query.contains("&gameId=" + gameId + "&") && !query.contains("&versionId=" + newest + "&")) {
			json = "{\"status\":0,\"nextVersion\":\"" + newest + "\",\"download\":\"" + base()
					+ "download.zip\",\"size\":\"" + (body == null ? 0 : body.length) + "\"}";
		}
		send(exchange, 200, json.getBytes("UTF-8"));
	}

	private void download(HttpExchange exchange) throws IOException {
		byte[] body = zip;
		send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
