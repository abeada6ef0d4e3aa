package net.zallevel.dangerzone.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Starts the server as the README says: client.Start in a working directory whose Settings.sand
 * sets DedicatedServer=true. Nothing in the game stops a server from inside, so it is ended as a
 * process.
 */
public class DedicatedServerTest {

	@Test
	public void startRunsAServerThatReportsItsTickTime() throws Exception {
		Path dir = Files.createTempDirectory("dz2server");
		Files.write(dir.resolve("Settings.sand"), "DedicatedServer=true\nWorldName=serverworld\n"
				.getBytes(StandardCharsets.UTF_8));
		Files.write(dir.resolve("ToyBox.sand"), "TickRate=20\nTickWorld=true\nDebugPrints=false\n"
				.getBytes(StandardCharsets.UTF_8));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process server = new ProcessBuilder(java, "-Djava.library.path=" + System.getProperty("java.library.path"),
				"-cp", System.getProperty("java.class.path"), "net.zallevel.dangerzone.client.Start")
				.directory(dir.toFile()).redirectErrorStream(true).start();
		// A server that never reports is ended after a minute, which ends its output.
		CompletableFuture.runAsync(server::destroyForcibly, CompletableFuture.delayedExecutor(60, TimeUnit.SECONDS));
		StringBuilder output = new StringBuilder();
		int reports = 0;
		try {
			BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
			String line;
			// Two reports a second apart, with whatever the server printed between them.
			while (reports < 2 && (line = out.readLine()) != null) {
				output.append(line).append('\n');
				if (line.startsWith("Server tick time ")) {
					reports++;
				}
			}
		} finally {
			server.destroy();
		}
		assertTrue(server.waitFor(20, TimeUnit.SECONDS));
		try (Stream<Path> files = Files.walk(dir)) {
			files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
		assertTrue(output.toString(), reports == 2);
		assertTrue(output.toString(), output.indexOf(" Server\n") > 0);
		// Between the reports the loop prints nothing, so an operator can read them.
		assertFalse(output.toString(), output.toString().contains("I'm here?"));
	}
}
