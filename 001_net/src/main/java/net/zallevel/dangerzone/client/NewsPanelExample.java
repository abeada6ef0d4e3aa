package net.zallevel.dangerzone.client;

/**
 * Opens the news window through its public call. Nothing in the game calls NewsPanel; this shows how.
 */
public class NewsPanelExample {

	public static void main(String[] args) {
		NewsPanel.start();
	}
}
