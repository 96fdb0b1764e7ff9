/*
 * Stand-in for the game server's API (not the real one): YAML parsed by SnakeYAML.
 */
package org.bukkit.configuration.file;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	/** An empty stream gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(InputStream in) {
		YamlConfiguration config = new YamlConfiguration();
		if (new Yaml().load(in) instanceof Map<?, ?> root) {
			config.root = root;
		}
		return config;
	}
}
