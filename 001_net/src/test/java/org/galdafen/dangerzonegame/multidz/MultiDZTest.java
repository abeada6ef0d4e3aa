/*
 * Drives the MultiDZ launcher through its buttons and checks what it leaves in the working
 * directory: the default world deleted, an "OUCH!" dialog when none exists, a served zip
 * downloaded and unpacked, and zip entries escaping the target skipped. Each click builds a fresh
 * launcher, presses one button and disposes it, so steps share state only through files and the
 * dz2.download property. Results are polled with Wait.until rather than checked right after the
 * click.
 */
package org.galdafen.dangerzonegame.multidz;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import net.zallevel.dangerzone.Wait;

/** The launcher works in its current folder, which for the tests is the working directory. */
public class MultiDZTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Relative, so it resolves against the working directory where the launcher works.
	 */
	private static final File WORLD = new File("level");

	@Test
	public void deleteWorldRemovesTheFolderWithWhatItHolds() throws Exception {
		write(new File(WORLD, "world.dat"), "seed");
		write(new File(WORLD, "DIM-0/chunk"), "blocks");
		click("Delete Default World (FOREVER)");
		Wait.until(() -> !WORLD.exists());
	}

	@Test
	public void deleteWorldWithoutAWorldSaysSo() throws Exception {
		// Clears any world a previous test left, so the button finds none.
		deleteAll(WORLD);
		click("Delete Default World (FOREVER)");
		Wait.until(() -> ouch() != null);
		// Closing it keeps a later ouch() call from finding this dialog.
		ouch().dispose();
	}

	@Test(timeout = 120000)
	public void downloadReplacesTheGameWithTheServersLatestZip() throws Exception {
		File served = tmp.newFolder("served");
		write(new File(served, "LinuxLauncher.sh"), "echo new\n");
		write(new File(served, "Settings.sand"), "PlayerName=New\n");
		write(new File(served, "DZ2_lib/dangerzone.jar"), "new jar");
		// A leftover under DZ2_lib that the download has to clear away.
		write(new File("DZ2_lib/old/old.jar"), "old jar");
		// Runs DownloadServer.java as a source program on port 0, letting the system pick a free
		// port, packing its zip from served.
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				new File("../../../stubs/DownloadServer.java").getPath(), "0", served.getPath())
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		try {
			// The server's first output line is the archive's address; null means it ended before
			// printing.
			String address = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
			assertNotNull("the stand-in did not start", address);
			System.setProperty("dz2.download", address);
			click("Download DZ2");
			Wait.until(() -> same("LinuxLauncher.sh", served) && same("Settings.sand", served)
					&& same("DZ2_lib/dangerzone.jar", served));
			assertFalse(new File("DZ2_lib/old").exists());

			// An error from the server unpacks nothing, not even the zip the last download left.
			System.setProperty("dz2.download", address.replace("Latest.zip", "Gone.zip"));
			click("Download DZ2");
			// Once the earlier files are gone, the pause below gives a late unpack of the old
			// Latest.zip time to show.
			Wait.until(() -> !new File("LinuxLauncher.sh").exists());
			Thread.sleep(1000);
			assertFalse(new File("LinuxLauncher.sh").exists());
		} finally {
			System.clearProperty("dz2.download");
			server.destroy();
			// Removes what the downloads created, whether or not the test passed.
			for (String name : new String[] { "DZ2_lib", "Latest.zip", "LinuxLauncher.sh", "Settings.sand" }) {
				deleteAll(new File(name));
			}
		}
	}

	@Test
	public void unzipSkipsAnEntryThatPointsOutsideTheFolder() throws Exception {
		File zip = tmp.newFile("Latest.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			// The first entry climbs out of dest through "..", the second stays inside.
			for (String name : new String[] { "../outside.txt", "DZ2_lib/inside.txt" }) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes(StandardCharsets.UTF_8));
				out.closeEntry();
			}
		}
		File dest = new File(tmp.getRoot(), "game");
		MultiDZ.unzip(zip.getPath(), dest.getPath());
		assertTrue(new File(dest, "DZ2_lib/inside.txt").exists());
		assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
	}

	private static void click(String button) throws Exception {
		// invokeAndWait runs the build and click on the event thread and returns when they finish.
		SwingUtilities.invokeAndWait(() -> {
			MultiDZ launcher = new MultiDZ();
			for (Component c : launcher.getContentPane().getComponents()) {
				// Only the content pane's direct children are searched; every button with that
				// exact text is clicked.
				if (c instanceof JButton && ((JButton) c).getText().equals(button)) {
					((JButton) c).doClick();
				}
			}
			launcher.dispose();
		});
	}

	/**
	 * Returns the first showing dialog titled "OUCH!", or null.
	 */
	private static Dialog ouch() {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing() && "OUCH!".equals(((Dialog) w).getTitle())) {
				return (Dialog) w;
			}
		}
		return null;
	}

	/**
	 * A read error counts as not yet equal, so Wait.until keeps polling.
	 */
	private static boolean same(String name, File served) {
		try {
			File got = new File(name);
			return got.exists() && Arrays.equals(Files.readAllBytes(got.toPath()),
					Files.readAllBytes(new File(served, name).toPath()));
		} catch (IOException e) {
			return false;
		}
	}

	private static void write(File file, String text) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * listFiles is null for a plain file or missing path, so children are removed before their
	 * folder; failed deletes are ignored.
	 */
	private static void deleteAll(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteAll(f);
			}
		}
		file.delete();
	}
}
