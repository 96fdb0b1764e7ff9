/*
 * Clears the chat of every online player when the sender has PermissionGlobal and ToggleGlobal is
 * on. Without permission, the sender is told so and the attempt is passed to the Notify.Global
 * handler.
 */
package de.zalsaria.ClearChat.Clear;

import de.zalsaria.ClearChat.main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Global implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		return true;
	}
		
	public static boolean Clear(CommandSender sender, Command cmd,
			String label, String[] args)
       {
	 	 if (sender.hasPermission(main.cfg.getString("PermissionGlobal")))
	 	   {
	 		   // This if has no braces, so the whole loop is its body and the else below belongs
	 		   // to it.
	 		   if(main.cfg.getBoolean("ToggleGlobal"))
	 		   
	 		   for (Player player : Bukkit.getOnlinePlayers()){
	 			   if(player.hasPermission(main.cfg.getString("PermissionBypass"))){
	 				  // Bypass holders keep their chat and only receive the notice. %prefix% is
	 				  // replaced before & is translated, so color codes in Prefix work; e.g.
	 				  // "&3Server" becomes "§3Server".
	 				  player.sendMessage(main.cfg.getString("MessageGlobal").replaceAll("%prefix%", main.cfg.getString("Prefix")).replaceAll("&", "§").replaceAll("%sender%", sender.getName()));
	 			   }else{
			        // 100 blank lines push earlier messages out of view.
			        for (int i = 0; i < 100; i++){
			        	player.sendMessage(" ");	
			        }
			        player.sendMessage(main.cfg.getString("MessageGlobal").replaceAll("%prefix%", main.cfg.getString("Prefix")).replaceAll("&", "§").replaceAll("%sender%", sender.getName()));
			      }
			 }
	 		     else{
	 		     sender.sendMessage(main.cfg.getString("MessageToggleOFF").replaceAll("%prefix%", main.cfg.getString("Prefix")).replaceAll("&", "§"));
	 	 }
			 }else{
			 sender.sendMessage(main.cfg.getString("MessageNoPermission").replaceAll("%prefix%", main.cfg.getString("Prefix")).replaceAll("&", "§"));
			 de.zalsaria.ClearChat.Notify.Global.Global(sender, cmd, label, args);
		   }

	 	 
	 	  return true;
      }

}
