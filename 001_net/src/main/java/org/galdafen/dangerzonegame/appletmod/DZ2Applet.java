/*
 * Runs the game inside an applet. A Canvas fills the applet, and once that canvas gets its native
 * peer, a dedicated thread attaches the LWJGL display to it, initializes the game and loops
 * ticking and rendering. The loop ends when the running flag drops or the canvas stops being
 * displayable. Resizes from the AWT thread are stored under the applet's lock and applied on the
 * game thread at the start of the next frame. stopgame joins that thread, so the game's destroy
 * finishes before the canvas loses its peer.
 */
package org.galdafen.dangerzonegame.appletmod;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import net.zallevel.dangerzone.client.DZ2;

import org.lwjgl.opengl.Display;

public class DZ2Applet extends Applet implements Runnable {
	private static final long serialVersionUID = 6705214970663861190L;

	private Canvas display_parent;
	
	private Thread gameThread;
	private DZ2 game;
	/**
	 * Volatile because stopgame writes it on the AWT thread while the game thread reads it every
	 * frame, and the game thread also clears it when it fails.
	 */
	private volatile boolean running = false;
	
	// Fields for tracking window resize state
	private volatile boolean resizePending = false;
	/**
	 * Written by the resize listener and read by the game loop under the same applet lock, so the
	 * loop never sees a width from one resize paired with a height from another.
	 */
	private volatile int newWidth = 0;
	private volatile int newHeight = 0;
	
	public void init(){
		this.setLayout(new BorderLayout());
		try{
			display_parent = new Canvas() {
				public void addNotify() {
					super.addNotify();
					// Starting here means the game thread begins only once the canvas has a native
					// peer.
					startgame();
				}
				public void removeNotify() {
					// Stopping first lets the game thread finish and clean up while the canvas
					// still has its peer.
					stopgame();
					super.removeNotify();
				}
			};
			
			// Use the applet's size initially
			display_parent.setSize(getWidth(), getHeight());

			this.add(display_parent, BorderLayout.CENTER);
			display_parent.setFocusable(true);
			display_parent.requestFocus();
			display_parent.setIgnoreRepaint(true);
			
			// Add component listener to track resize events
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					// Thread-safe storage of new dimensions
					synchronized(DZ2Applet.this) {
						newWidth = getWidth();
						newHeight = getHeight();
						resizePending = true;
					}
				}
			});
			
			this.setVisible(true);
		}catch(Exception e){
			System.err.println("Failed to create display: " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException("Unable to create display", e);
		}
	}
	private void startgame()
	{
		if (running){
			System.out.println("already running!");
			return;
		}
		
		running = true;
		gameThread = new Thread(this, "DangerZone-Applet");
		gameThread.start();
	}
	private void stopgame()
	{
		running = false;
		try{
		// join blocks the calling AWT thread until the loop sees running as false and game.destroy
		// has run.
		if (gameThread != null)
			gameThread.join();
		}catch(InterruptedException e){
			System.err.println("Error stopping LWJGL: " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	public void start()
	{
		if (!running){
			startgame();
		}
	}
	public void stop()
	{
		if (running){
			stopgame();
		}
	}
	
	public void destroy()
	{
		if (running){
			stopgame();
		}
		
		// Removing the canvas triggers removeNotify and so stopgame again; the thread has already
		// ended, so join returns at once.
		remove(display_parent);
	}
	
	
	public void update(Graphics g) {
	    // paint does nothing, thus avoiding flickers
	    paint(g);
	}

	public void paint(Graphics g) {
	    // do nothing
	}

	@Override
	public void run() {
		try
		{
			game = new DZ2();
			game.canvas = display_parent;
				
				DZ2.randomTitleText();
				Display.setParent(display_parent);
			
			game.init();
		}catch(Exception e){
			System.err.println("Failed to initialize game: " + e.getMessage());
			e.printStackTrace();
			// Clearing the flag lets a later start() try again.
			running = false;
			return;
		}
		
		// Game loop
		while (running && display_parent.isDisplayable())
		{
			try {
				// Handle resize event
				if (resizePending) {
					synchronized(DZ2Applet.this) {
						// Update the parent canvas size
						display_parent.setSize(newWidth, newHeight);
						
						// Update game dimensions
						DZ2.width = newWidth;
						DZ2.height = newHeight;
						
						// Update viewport
						game.updateViewport();
						
						resizePending = false;
					}
				}
				
				if (Display.wasResized()) {
						game.updateViewport();
				}

				DZ2.timer.advanceTime();
				// The timer may count zero or several ticks per frame, so updates keep their own
				// pace while rendering happens once per pass.
				for (int i = 0; i < DZ2.timer.ticks; i++)
					game.tick();
				game.render(DZ2.timer.partialTick);
				Display.update();
			} catch (Exception e) {
				System.err.println("Error in game loop: " + e.getMessage());
				e.printStackTrace();
				// Any exception ends the loop, but game.destroy below still runs.
				running = false;
			}
		}
		
		try
		{
			game.destroy();
		}catch(Exception e){
			System.err.println("Error during cleanup: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
