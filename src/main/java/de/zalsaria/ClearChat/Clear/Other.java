/*
 * Clears the chat of the player named in args[0] when the sender has PermissionOther and
 * ToggleOther is on. main sends every unrecognised argument list here, so extra arguments are
 * ignored. An offline target or one holding PermissionBypass only produces a message to the
 * sender. Otherwise the target gets blank lines and a notice, and the sender gets a confirmation.
 */
package de.zalsaria.ClearChat.Clear;

import de.zalsaria.ClearChat.main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Other implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		return true;
	}
	
	public static boolean other(CommandSender sender, Command cmd,
			String label, String[] args)
	   {
	  		 if (sender.hasPermission(main.cfg.getString("PermissionOther")))
	   	 	   {
	  			   if(main.cfg.getBoolean("ToggleOther")){
			       // The player is looked up by name anew on each use instead of being stored
			       // once.
			       if (Bukkit.getPlayer(args[0]) == null){
			    	   sender.sendMessage(main.cfg.getString("MessageNotOnline").replaceAll("%prefix%", main.cfg.getString("Prefix")).replaceAll("&", "§").replaceAll("%player%", args[0]));
			       }
			       else if (Bukkit.getPlayer(args[0]).hasPermission(main.cfg.getString("PermissionBypass"))){
			    	   // The target is left untouched; only the sender learns the bypass blocked
			    	   // it.
			    	   sender.sendMessage(main.cfg.getString("MessageBypass").replaceAll("%prefix%", main.cfg.getString("Prefix")).replaceAll("&", "§").replaceAll("%player%", args[0]));
			       }
			       else{
			    	   
			      // Runs i from 1 to 100, so exactly 100 blank lines reach the target.
			      for (int i = 1; i < 101; i++){
			  		Bukkit.getPlayer(args[0]).sendMessage(" ");	
			  		}
			      sender.sendMessage(main.cfg.getString("MessageOther1").replaceAll("%prefix%", main.cfg.getString("Prefix")).replaceAll("&", "§").replaceAll("%player%", args[0]));
			      // %sender% is filled after & is translated, so & in a sender's name stays
			      // literal.
			      Bukkit.getPlayer(args[0]).sendMessage(main.cfg.getString("MessageOther2").replaceAll("%prefix%", main.cfg.getString("Prefix")).replaceAll("&", "§").replaceAll("%sender%", sender.getName()));
			       }
	  		   
	  	 	  }
	  			   else{
	  				   sender.sendMessage(main.cfg.getString("MessageToggleOFF").replaceAll("%prefix%", main.cfg.getString("Prefix")).replaceAll("&", "§"));
	  			   }
	  	 	   }else{
	  			 sender.sendMessage(main.cfg.getString("MessageNoPermission").replaceAll("%prefix%", main.cfg.getString("Prefix")).replaceAll("&", "§"));
	  			 // The refused attempt is handed to the Notify.Other handler with the original
	  			 // arguments.
	  			 de.zalsaria.ClearChat.Notify.Other.other(sender, cmd, label, args);
	  	 	  }

	  	 	  
	  	 	  return true;
	      }

}
