/*
 * Stand-in for the game server's API (not the real one): the console or a player.
 */
package org.bukkit.command;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String permission);

	String getName();
}
