/*
 * Stand-in for the game server's API (not the real one): a plug-in's plugin.yml.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginDescriptionFile {

	private final FileConfiguration yml;

	public PluginDescriptionFile(InputStream in) {
		yml = YamlConfiguration.loadConfiguration(in);
	}

	public String getName() {
		return yml.getString("name");
	}

	public String getMain() {
		return yml.getString("main");
	}

	public String getVersion() {
		return yml.getString("version");
	}

	/** The declared commands, by name. */
	public Map<?, ?> getCommands() {
		return yml.get("commands") instanceof Map<?, ?> commands ? commands : Map.of();
	}
}
