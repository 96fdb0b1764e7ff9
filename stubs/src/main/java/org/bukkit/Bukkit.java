/*
 * Stand-in for the game server's API (not the real one): the static entry point the plug-in calls,
 * answered by the running StandInServer.
 */
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static StandInServer server;

	private Bukkit() {
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.players.values();
	}

	/** The online player of that name, in any case, or null. */
	public static Player getPlayer(String name) {
		return server.players.get(name.toLowerCase());
	}

	public static PluginManager getPluginManager() {
		return server.plugins::get;
	}
}
