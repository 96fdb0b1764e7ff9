/*
 * Stand-in for the game server's API (not the real one): finds loaded plug-ins by name.
 */
package org.bukkit.plugin;

public interface PluginManager {

	Plugin getPlugin(String name);
}
