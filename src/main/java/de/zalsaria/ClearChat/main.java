/*
 * Sets up the chat-clearing plugin and routes its /cc command. On enable it stores the plugin
 * configuration in the static cfg field, which the clear handlers read for permissions, toggles
 * and message texts, and then rebuilds config.yml from the bundled update.yml template. onCommand
 * picks a handler from the single argument: global, help, reload, ombra, iD and check each have
 * their own handler. Any other argument list goes to Other. checkUpdate asks a web API for the
 * latest version and compares it with the version in the plugin description.
 */
package de.zalsaria.ClearChat;

import de.zalsaria.ClearChat.Clear.Global;
import de.zalsaria.ClearChat.Clear.Local;
import de.zalsaria.ClearChat.Clear.Other;
import de.zalsaria.ClearChat.other.EasterEgg;
import de.zalsaria.ClearChat.other.Help;
import de.zalsaria.ClearChat.other.Identitification;
import de.zalsaria.ClearChat.other.Reload;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class main extends JavaPlugin implements CommandExecutor {

	/**
	 * Shared with Global, Local and Other, which read it as main.cfg; it stays null until onEnable
	 * runs, so every command depends on the plugin having been enabled.
	 */
	public static FileConfiguration cfg;
	
	
	@Override
    public void onEnable()
    {
		System.out.print("=============================");
		System.out.print("          ClearChat          ");
		System.out.print("       Produced by Ombra     ");
		System.out.print("                             ");
		System.out.print("         Version: 1.2        ");
		System.out.print("=============================");
		// The configuration object is stored first; saveDefaultConfig then writes config.yml only
		// when the file does not exist yet.
		cfg = getConfig();
		saveDefaultConfig();
		
			try{
			// Any failure while rebuilding config.yml is printed and swallowed, so enabling
			// carries on with the configuration already loaded.
			this.createNewConfig(this);
			
			
		}catch(Exception e){e.printStackTrace();}
    }
	
	
	/**
	 * Always returns true, so the server never prints the command's usage text. Zero arguments
	 * clears the sender's own chat, and every argument list not matched below, including two or
	 * more arguments, falls through to Other, which reads args[0] as a player name.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
		if (cmd.getName().equalsIgnoreCase("cc"))
        {
	      if (args.length == 0)
	      {
	    	 Local.Local(sender, cmd, label, args);
	      }
	      else if (args.length == 1 && args[0].equalsIgnoreCase("global"))
	      {
	    	  Global.Clear(sender, cmd, label, args);
	      }
	      else if (args.length == 1 && args[0].equalsIgnoreCase("help"))
	      {
	    	  Help.HelpPage(sender, cmd, label, args);
	      }
	      else if (args.length == 1 && args[0].equalsIgnoreCase("reload"))
	      {
	    	  Reload.Reload(sender, cmd, label, args);
	      }
	      else if (args.length == 1 && args[0].equalsIgnoreCase("ombra"))
	      {
	    	  EasterEgg.EasterEgg(sender, cmd, label, args);
	      }
	      else if (args.length == 1 && args[0].equals("iD"))
	      {
	    	  Identitification.ID(sender, cmd, label, args);
	      }
	      else if (args.length == 1 && args[0].equalsIgnoreCase("check"))
	      {
	    	  if (sender.hasPermission(cfg.getString("PermissionCheck")))
	    	  {
	    		  Player p = sender instanceof Player ? (Player) sender : null;
	    		  // The web request runs on its own thread, so the server does not wait for it.
	    		  new Thread(() -> { synchronized (this) { player = p; checkUpdate(); } }).start();
	    	  } else {
	    		  sender.sendMessage(cfg.getString("MessageNoPermission").replaceAll("%prefix%", cfg.getString("Prefix")).replaceAll("&", "§"));
	    	  }
	      } else {
	    	  Other.other(sender, cmd, label, args);
	      }
      }
	 return true;
    }
		
	// Rewrites config.yml from the bundled update.yml template, keeping the current values
	@SuppressWarnings("deprecation")
	public void createNewConfig(JavaPlugin plugin) throws Exception
	{
		FileConfiguration templateCfg = YamlConfiguration.loadConfiguration(getClass().getResourceAsStream("/update.yml"));
		FileConfiguration currentCfg = plugin.getConfig();
		// getKeys(true) counts nested paths as well, and equal counts are taken to mean nothing
		// needs rewriting, even when the key names differ.
		if(templateCfg.getKeys(true).size() == currentCfg.getKeys(true).size())
		{
			return;
		}
		// Defaults for every placeholder; values found in the current config overwrite them below.
		HashMap<String, Object> values = new HashMap<String, Object>();
		values.put("Prefix", "&3Server &6>>");
		values.put("MessageLocal", "%prefix% &cYou cleared your Chat");
		values.put("MessageGlobal", "%prefix% &cThe Globalchat has been cleared by %sender%");
		values.put("MessageOther1", "%prefix% &cSuccessfully cleared the Chat of %player%");
		values.put("MessageOther2", "%prefix% &cYour Chat was been cleared by %sender%");
		values.put("MessageNotOnline", "%prefix% &cThe Player %player% is not online!");
		values.put("MessageNoPermission", "%prefix% &cYou dont have the Permission to use that!");
		values.put("MessageReload", "%prefix% &aReload complete");
		values.put("MessageHelp", "&6/cc &f+ [global | name | reload]");
		values.put("MessageBypass", "%prefix% You cannot Clear the Chat of %player%");
		values.put("MessageNotify", "%prefix% Player %sender% tried to clear the Chat");
		values.put("MessageNotifyReload", "%prefix% Player %sender% tried to Reload ClearChat");
		values.put("MessageNotifyUpdate", "%prefix% A new Version is online -> %version%");
		values.put("MessageToggleOFF", "%prefix% &cThis Function is deactivated!");
		values.put("PermissionLocal", "ClearChat.local");
		values.put("PermissionGlobal", "ClearChat.global");
		values.put("PermissionOther", "ClearChat.other");
		values.put("PermissionReload", "ClearChat.reload");
		values.put("PermissionBypass", "ClearChat.Bypass");
		values.put("PermissionHelp", "ClearChat.Help");
		values.put("PermissionNotify", "ClearChat.Notify");
		values.put("PermissionNotifyUpdate", "ClearChat.Notify.Update");
		values.put("PermissionCheck", "ClearChat.Check");
		
		for(String key : plugin.getConfig().getKeys(true))
		{
			if(key.contains("."))
			{
				// Placeholders match only the last path segment, e.g. "Messages.Local.Text" splits
				// into three parts and its value is stored under "Text", so two paths with the
				// same last segment overwrite each other.
				String lastSegment = key.split("\\.")[key.split("\\.").length-1];
				values.put(lastSegment,currentCfg.get(key));
			}
			else
			{
				values.put(key,currentCfg.get(key));
			}
		}
		File f = new File(getDataFolder(), "config.yml");
		// The old file is removed first, so current values survive only through the values map.
		if(f.exists()) f.delete();
		f.createNewFile();
		String data;
		try (BufferedReader br = new BufferedReader(new InputStreamReader(getClass().getResourceAsStream("/update.yml")));
		// Append mode on a freshly created empty file, with autoflush after every println.
		PrintWriter pw = new PrintWriter(new FileWriter(f,true),true)) {
		while((data=br.readLine()) != null)
		{
			String toPrint = data;
			for(String key : values.keySet())
			{
				if(toPrint.contains("%" + key +"%"))
				{
					// Values are turned into text by concatenation, e.g. a line holding %Prefix%
					// with the default gets &3Server &6>> in its place.
					toPrint = toPrint.replaceAll("%" + key +"%", values.get(key)+"");
				}
			}
			pw.println(toPrint);
		}
		}
		}
	
	/**
	 * Console tag for update-check output only; chat messages use the Prefix config entry.
	 */
	public static String prefix = "[ClearChat] ";
	 
	/**
	 * Sent as the resource parameter of the update query.
	 */
	public static int resource = 29005;
	    /**
	     * Receives the update notice when set; while null, the notice goes to the console only.
	     */
	    private Player player;
	 
	    public void checkUpdate() {
	        System.out.println(prefix + "Checking for updates...");
	        try {
	            HttpURLConnection con = (HttpURLConnection) new URL("http://www.spigotmc.org/api/general.php").openConnection();
	            con.setDoOutput(true);
	            con.setRequestMethod("POST");
	            try (OutputStream out = con.getOutputStream()) { out.write(("key=YOUR_SPIGOT_API_KEY&resource=" + resource).getBytes("UTF-8")); }
	            // Only the first response line is read and taken as the latest version.
	            String version;
	            try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()))) { version = in.readLine(); } finally { con.disconnect(); }
	            // Any difference from the description version, newer or older, counts as an
	            // update; an empty response yields a null version, and the resulting exception
	            // lands in the catch below.
	            if (version.equalsIgnoreCase(this.getDescription().getVersion()) == false){
	            	System.out.print("[Security Control] A new Update is available! Version" + version);
	            	if (getConfig().getBoolean("NotifyUpdate") && player != null && player.hasPermission(getConfig().getString("PermissionNotifyUpdate")))
	    			{
	    				// & becomes a section sign before %version% and %prefix% are filled in, so
	    				// any & codes inside the Prefix value are sent as typed.
	    				player.sendMessage(getConfig().getString("MessageNotifyUpdate").replaceAll("&", "§").replaceAll("%version%", version).replaceAll("%prefix%", getConfig().getString("Prefix")));
	    			}
	            }else{
	               System.out.println(prefix + "You're running the newest plugin version!");
	            }
	        } catch(Exception ex) {
	            // Every failure, network or empty response, ends here with one line on standard
	            // error and no rethrow.
	            System.err.println(prefix + "Failed to check for updates on spigotmc.org");
	        }
	    }
}
