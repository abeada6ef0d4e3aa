// Stand-in for the game's download server: serves Latest.zip, which the launcher (MultiDZ) downloads
// and unzips. The archive is packed at start from a game folder: the launcher scripts, the settings
// files and DZ2_lib/ (the game's jar and libraries, as `mvn -B verify` builds them).
//
// Run from the repository root: java stubs/DownloadServer.java [port [folder]]
// (port 0 picks a free one; folder defaults to the current one). It prints the archive's address,
// which the launcher takes with -Ddz2.download=<address>.

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DownloadServer {
	static final List<String> GAME_FILES = List.of("LinuxLauncher.sh", "WindowsLauncher.bat",
			"Settings.sand", "ToyBox.sand", "README.TXT", "DZ2_lib");

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Path folder = Paths.get(args.length > 1 ? args[1] : ".");
		byte[] zip = pack(folder);

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			if (exchange.getRequestURI().getPath().endsWith("/Latest.zip")) {
				exchange.getResponseHeaders().set("Content-Type", "application/zip");
				exchange.sendResponseHeaders(200, zip.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(zip);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		});
		server.start();
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/htdocs/Latest.zip");
	}

	static byte[] pack(Path folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (String name : GAME_FILES) {
				Path top = folder.resolve(name);
				if (!Files.exists(top)) {
					continue;
				}
				try (Stream<Path> paths = Files.walk(top)) {
					for (Path path : (Iterable<Path>) paths.sorted()::iterator) {
						String entry = folder.relativize(path).toString().replace('\\', '/');
						if (Files.isDirectory(path)) {
							zip.putNextEntry(new ZipEntry(entry + "/"));
						} else {
							zip.putNextEntry(new ZipEntry(entry));
							Files.copy(path, zip);
						}
						zip.closeEntry();
					}
				}
			}
		}
		return bytes.toByteArray();
	}
}
