package org.galdafen.dangerzonegame.appletmod;

import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import net.zallevel.dangerzone.client.DZ2;

/**
 * Does the part of a browser's applet runner for DZ2Applet: a frame holds the applet, which is
 * given init and start, and stop and destroy when the frame closes.
 */
public class AppletHost {

	public static void main(String[] args) {
		DZ2Applet applet = new DZ2Applet();
		applet.setPreferredSize(new Dimension(DZ2.width, DZ2.height));
		JFrame frame = new JFrame("DZ2Applet");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
			}
		});
		frame.add(applet);
		frame.pack();
		frame.setVisible(true);
		applet.init();
		applet.start();
	}
}
