/*
 * Checks the news window against a small HTTP server started as a separate Java process that
 * serves two pages from a temporary folder. The first test points Common.DANGERZONEGAME at that
 * server, opens NewsPanel, finds the JEditorPane in the window titled DangerZoneGame and polls its
 * text until the news appears. It then activates the page's link and expects the home page. The
 * second test points the address at a port with no listener and expects the error text. After each
 * test the static address is restored and the news window is disposed.
 */
package net.zallevel.dangerzone.client;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.galdafen.dangerzonegame.dangerutils.Common;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import net.zallevel.dangerzone.Wait;

public class NewsPanelTest {
	@ClassRule
	public static TemporaryFolder pages = new TemporaryFolder();

	private static Process site;
	private static String address;
	private static final String DEFAULT = Common.DANGERZONEGAME;

	@BeforeClass
	public static void startSite() throws Exception {
		Files.write(pages.newFile("latestnews.html").toPath(), "<html><body><p>Tested news.</p><a href=\"/\">Home</a></body></html>"
				.getBytes(StandardCharsets.UTF_8));
		Files.write(pages.newFile("index.html").toPath(), "<html><body><p>Tested home.</p></body></html>"
				.getBytes(StandardCharsets.UTF_8));
		// Starts java on a single source file. Port 0 lets the server pick a free port, and its
		// stderr goes to the test's output.
		site = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				new File("../../../stubs/NewsSite.java").getPath(), "0", pages.getRoot().getPath())
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Blocks until the server prints its first line, which is the address it serves; the
		// result is null if the process exits first.
		address = new BufferedReader(new InputStreamReader(site.getInputStream())).readLine();
		assertNotNull("the stand-in did not start", address);
	}

	@AfterClass
	public static void stopSite() {
		site.destroy();
	}

	@After
	public void closeNews() {
		// Common.DANGERZONEGAME is static, so the default is put back for the tests that come
		// after.
		Common.DANGERZONEGAME = DEFAULT;
		for (Frame f : Frame.getFrames()) {
			if ("DangerZoneGame".equals(f.getTitle())) {
				f.dispose();
			}
		}
	}

	/**
	 * With a timeout JUnit runs the test on another thread, so all work on the pane goes through
	 * invokeAndWait.
	 */
	@Test(timeout = 60000)
	public void showsTheLatestNewsAndFollowsItsLink() throws Exception {
		Common.DANGERZONEGAME = address;
		NewsPanel.start();
		JEditorPane page = newsPane();
		Wait.until(() -> text(page).contains("Tested news."));
		AtomicReference<URL> link = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			HTMLDocument doc = (HTMLDocument) page.getDocument();
			// Reads the href of the first a tag, here "/", and resolves it against the current
			// page to get the site root.
			String href = (String) doc.getIterator(HTML.Tag.A).getAttributes().getAttribute(HTML.Attribute.HREF);
			try {
				link.set(new URL(page.getPage(), href));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			// Fires ACTIVATED on the event thread, the same event a click on the link would fire.
			page.fireHyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED, link.get()));
		});
		Wait.until(() -> text(page).contains("Tested home."));
	}

	@Test(timeout = 60000)
	public void showsTheErrorPageForAnAddressThatDoesNotAnswer() throws Exception {
		// Binding port 0 on loopback finds a free port. Closing the socket at the end of the try
		// leaves nothing listening on that port.
		try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			Common.DANGERZONEGAME = "http://127.0.0.1:" + free.getLocalPort();
		}
		NewsPanel.start();
		JEditorPane page = newsPane();
		Wait.until(() -> text(page).contains("Could not load " + Common.DANGERZONEGAME + "/latestnews.html"));
	}

	/** The pane of the news window, once it shows, with the logo as its icon. */
	private static JEditorPane newsPane() throws InterruptedException {
		AtomicReference<JFrame> news = new AtomicReference<>();
		// Polls until a showing frame titled DangerZoneGame exists; if there are several, the last
		// one found is kept.
		Wait.until(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && "DangerZoneGame".equals(f.getTitle())) {
					news.set((JFrame) f);
				}
			}
			return news.get() != null;
		});
		assertNotNull("no icon", news.get().getIconImage());
		return find(news.get().getContentPane());
	}

	private static JEditorPane find(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JEditorPane) {
				return (JEditorPane) child;
			}
			// Searches depth-first through nested containers and returns the first JEditorPane
			// found.
			if (child instanceof Container && find((Container) child) != null) {
				return find((Container) child);
			}
		}
		return null;
	}

	private static String text(JEditorPane page) {
		// The document is read on the event thread. Checked exceptions are wrapped so the reader
		// can be used inside Wait.until's lambda.
		AtomicReference<String> text = new AtomicReference<>("");
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					text.set(page.getDocument().getText(0, page.getDocument().getLength()));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return text.get();
	}
}
