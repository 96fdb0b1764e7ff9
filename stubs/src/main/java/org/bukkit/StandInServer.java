/*
 * Stand-in for the game server (the host program), not the real one: it loads the plug-ins in
 * plugins/, then reads console lines from standard input until its end:
 *   join NAME [PERMISSION ...]     NAME comes online holding those permissions
 *   [as NAME] LABEL [ARG ...]      the command, run by the console or by that online player
 * A message to a player is printed as "[NAME] text", one to the console as it stands.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer {

	final Map<String, Player> players = new LinkedHashMap<>();
	final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final CommandSender console = new Sender("CONSOLE", null);

	public StandInServer() {
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer();
		File folder = new File("plugins");
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }), folder);
		}
		System.out.println();
		System.out.println("Done: " + server.plugins.keySet() + " loaded; type join NAME [PERMISSION ...] or [as NAME] LABEL [ARG ...]");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.console(line);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	/** Loads the plug-in whose plugin.yml the class loader holds, with its data folder in folder. */
	public void load(ClassLoader loader, File folder) throws Exception {
		PluginDescriptionFile description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new PluginDescriptionFile(in);
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, description.getName()));
		plugins.put(description.getName(), plugin);
		plugin.onEnable();
	}

	/** Runs one console line. */
	public void console(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty()) {
			return;
		}
		if (words[0].equals("join") && words.length > 1) {
			Set<String> permissions = new HashSet<>();
			for (String permission : Arrays.copyOfRange(words, 2, words.length)) {
				permissions.add(permission.toLowerCase());
			}
			players.put(words[1].toLowerCase(), new Online(words[1], permissions));
			return;
		}
		CommandSender sender = console;
		if (words[0].equals("as") && words.length > 2) {
			sender = Bukkit.getPlayer(words[1]);
			if (sender == null) {
				System.out.println(words[1] + " is not online");
				return;
			}
			words = Arrays.copyOfRange(words, 2, words.length);
		}
		String name = words[0].toLowerCase();
		for (Plugin plugin : plugins.values()) {
			if (plugin.getDescription().getCommands().containsKey(name)) {
				plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
				return;
			}
		}
		System.out.println("Unknown command: " + words[0]);
	}

	/** The console, holding every permission (permissions null), or a player. */
	private static class Sender implements CommandSender {

		private final String name;
		private final Set<String> permissions;

		Sender(String name, Set<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		@Override
		public void sendMessage(String message) {
			System.out.println(message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return permissions == null || permissions.contains(permission.toLowerCase());
		}

		@Override
		public String getName() {
			return name;
		}
	}

	private static class Online extends Sender implements Player {

		Online(String name, Set<String> permissions) {
			super(name, permissions);
		}

		@Override
		public void sendMessage(String message) {
			System.out.println("[" + getName() + "] " + message);
		}
	}
}
