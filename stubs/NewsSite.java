// Stand-in for the game's site (Common.DANGERZONEGAME): a home page and a latest-news page
// (/latestnews.html) that link to each other, as the news window (NewsPanel) shows them.
//
// Run: java stubs/NewsSite.java [port]   (port 0 picks a free one)
// It prints the site's address, which the game takes with -Ddz2.site=<address>.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class NewsSite {
	static final String HOME = "<html><head><title>DZ2</title></head><body>"
			+ "<h1>Welcome to DZ2</h1><p>A block-building game.</p>"
			+ "<p><a href=\"/latestnews.html\">Latest news</a></p></body></html>";
	static final String LATEST = "<html><head><title>DZ2 news</title></head><body>"
			+ "<h1>Latest news</h1><p>Alpha 1.3.0 Test Build 2 is out.</p>"
			+ "<p><a href=\"/\">Home</a></p></body></html>";

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String page = path.equals("/") ? HOME : path.equals("/latestnews.html") ? LATEST : null;
			if (page == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] body = page.getBytes(StandardCharsets.UTF_8);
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
