package net.zallevel.dangerzone.client;

/**
 * The player's account as the game knows it: only the name is used.
 */
public class User {
	public String username;

	public User(String username, String sessionId) {
		this.username = username;
	}
}
