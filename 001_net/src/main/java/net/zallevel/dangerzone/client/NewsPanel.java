package net.zallevel.dangerzone.client;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import net.zallevel.dangerzone.utils.DZ2Crash;

import org.galdafen.dangerzonegame.dangerutils.Common;
import org.galdafen.dangerzonegame.dangerutils.GeneralUtils;

/**
 * Stand-alone Swing window that shows the game's news page, with a menu to switch between the home
 * page and the latest news.
 */
public class NewsPanel {

	/**
	 * Assigned only inside the runnable in start. Calling setCurrentPage before that runnable has
	 * run throws a NullPointerException.
	 */
	private static JEditorPane page;

	public static void start() {
		// All Swing setup runs on the event dispatch thread.
		SwingUtilities.invokeLater(() -> {

			final String latestnews = Common.DANGERZONEGAME + "/latestnews.html";

			JFrame frame = new JFrame("DangerZoneGame");
			// Closing this window ends the whole JVM, not just the panel.
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(640, 480);
			frame.setLocationRelativeTo(null);
			try {
				frame.setIconImage(GeneralUtils
						.inputstreamtoimageicon(
								DZ2.rmff.readMyFuckingFile("/logo.png"))
								.getImage());
			} catch (IOException e) {
				// If the logo fails to load, the error is reported and the window still opens,
				// without an icon.
				DZ2Crash.crashReport(e);
			}

			page = new JEditorPane();

			/**
			 * Menu bar, etc.
			 */
			JMenuBar bar = new JMenuBar();
			JMenu menu = new JMenu("Home");
			JMenuItem homeitem = new JMenuItem("Take me home!");
			homeitem.addActionListener(e -> setCurrentPage(Common.DANGERZONEGAME));
			JMenuItem newsitem = new JMenuItem("Latest news!");
			newsitem.addActionListener(e -> setCurrentPage(latestnews));
			menu.add(homeitem);
			menu.add(newsitem);
			bar.add(menu);
			frame.setJMenuBar(bar);
			// End menu bar and etc.

			page.setEditable(false);
			setCurrentPage(latestnews);

			// Add a hyperlink listener for if/when the user clicks hyperlinks
			page.addHyperlinkListener(e -> {
				// The pane only fires hyperlink events because it is not editable. Only clicks
				// (ACTIVATED) are handled; hover enter and exit events are ignored.
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
					try {
						// Set the page to the new one.
						page.setPage(e.getURL());
					} catch (IOException ex) {
						// Crash report
						DZ2Crash.crashReport(ex);
						JOptionPane.showMessageDialog(frame,
								"FUCK!!! " + ex.getMessage());
					}
				}
			});

			// Put the editor pane in a scroll pane and add.
			JScrollPane scroll = new JScrollPane(page);
			scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			frame.getContentPane().add(scroll, BorderLayout.CENTER);

			// Show
			frame.setVisible(true);
		});
	}

	/**
	 * Sets the editor pane to a certain page, or displays an error if the page could not load.
	 * @param address The page that the user wants to load.
	 */
	private static void setCurrentPage(String address) {
		try {
			// A malformed address throws MalformedURLException, which is an IOException, so it
			// takes the same error path as a failed load.
			URL url = new URL(address);
			page.setPage(url);
		} catch (IOException e) {
			// On failure, the pane's content is replaced by an HTML error page that shows the
			// requested address and the exception message.
			page.setContentType("text/html");
			page.setText("<html><body>" + "<h1>Sucks to suck buddy.</h1>"
					+ "<p>Could not load " + address + ":</p>" + "<pre>"
					+ e.getMessage() + "</pre></body></html>");
			DZ2Crash.crashReport(e);
		}
	}
}
