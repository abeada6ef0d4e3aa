// Stand-in for the game's site (Common.DANGERZONEGAME): serves the files of one folder, "/" as its
// index.html, as the news window (NewsPanel) asks for them (/latestnews.html first). A path with no
// file there, or one that leads outside the folder, is answered 404.
//
// Run from the repository root: java stubs/NewsSite.java [port [folder]]
// (port 0 picks a free one; folder defaults to stubs/news). It prints the site's address, which the
// game takes with -Ddz2.site=<address>.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class NewsSite {
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		Path folder = Paths.get(args.length > 1 ? args[1] : "stubs/news").toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			Path file = folder.resolve((path.endsWith("/") ? path + "index.html" : path).substring(1)).normalize();
			if (!file.startsWith(folder) || !Files.isRegularFile(file)) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = Files.readAllBytes(file);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
	}
}
