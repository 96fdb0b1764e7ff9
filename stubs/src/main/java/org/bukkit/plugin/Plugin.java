/*
 * Stand-in for the game server's API (not the real one): a loaded plug-in.
 */
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin extends CommandExecutor {

	PluginDescriptionFile getDescription();

	FileConfiguration getConfig();

	void reloadConfig();
}
