/*
 * Notifies online holders of PermissionNotify with the MessageNotifyReload template, naming the
 * sender. other.Reload calls it right after refusing a sender who lacks the reload permission.
 */
package de.zalsaria.ClearChat.Notify;

import static de.zalsaria.ClearChat.main.cfg;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Reload implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return true;
    }

    public static boolean Reload(CommandSender sender, Command cmd, String label, String args[]) {

        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.hasPermission(cfg.getString("PermissionNotify"))) {
                // Same template pipeline as the other notifiers, but reads the MessageNotifyReload
                // key instead of MessageNotify.
                p.sendMessage(cfg.getString("MessageNotifyReload").replaceAll("%prefix%", cfg.getString("Prefix")).replaceAll("&", "§").replaceAll("%sender%", sender.getName()));
            }
        }
        return true;
    }
}
