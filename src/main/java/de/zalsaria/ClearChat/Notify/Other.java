/*
 * Sends the MessageNotify template to every online player holding the PermissionNotify permission,
 * naming the sender, without consulting the notify switch.
 */
package de.zalsaria.ClearChat.Notify;

import static de.zalsaria.ClearChat.main.cfg;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Other implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return true;
    }

    /**
     * Only the sender's name is read; cmd, label and args are accepted but not used.
     */
    public static boolean other(CommandSender sender, Command cmd, String label, String args[]) {



            for (Player p : Bukkit.getOnlinePlayers()) {
                // The permission name is read from cfg for each player, so after a reload replaces
                // cfg the next call uses the new value.
                if (p.hasPermission(cfg.getString("PermissionNotify"))) {
                    p.sendMessage(cfg.getString("MessageNotify").replaceAll("%prefix%", cfg.getString("Prefix")).replaceAll("&", "§").replaceAll("%sender%", sender.getName()));
                }
            }
            return true;
    }

}
