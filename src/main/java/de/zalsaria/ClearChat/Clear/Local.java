/*
 * Clears the sender's own chat when PermissionLocal is granted and ToggleLocal is on. Without
 * permission, MessageNoPermission is sent and the attempt goes to the Notify.Local handler.
 */
package de.zalsaria.ClearChat.Clear;

import de.zalsaria.ClearChat.main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Local implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		return true;
	}

	public static boolean Local(CommandSender sender, Command cmd,
			String label, String[] args)
        {
	  		   if (sender.hasPermission(main.cfg.getString("PermissionLocal")))
	   		   {
	   		   if(main.cfg.getBoolean("ToggleLocal"))
	   		   {
	      		    if (!(sender instanceof Player)){
	    			sender.sendMessage("You must be a Player to Clears your Local Chat!");
	    			return true;
	    		    }
	      		    // 100 blank lines push earlier messages out of view before the confirmation is
	      		    // shown.
	      		    for (int i = 0; i < 100; i++){
	      			sender.sendMessage(" ");	
	      			}
	      			// %prefix% goes in first so & codes inside Prefix are translated too.
	      			sender.sendMessage(main.cfg.getString("MessageLocal").replaceAll("%prefix%", main.cfg.getString("Prefix")).replaceAll("&", "§"));
	   		   
	       	  }else{
	       		 sender.sendMessage(main.cfg.getString("MessageToggleOFF").replaceAll("%prefix%", main.cfg.getString("Prefix")).replaceAll("&", "§"));
	       	  }
	       	  }else{
	       		sender.sendMessage(main.cfg.getString("MessageNoPermission").replaceAll("%prefix%", main.cfg.getString("Prefix")).replaceAll("&", "§"));
	       		// Called only after the refusal message has been sent to the sender.
	       		de.zalsaria.ClearChat.Notify.Local.Local(sender, cmd, label, args);
	       	   }

	       	  
	       	  return true;
           }

}
