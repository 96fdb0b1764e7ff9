/*
 * Sends the MessageNotify template to online holders of the notify permission, but only when the
 * boolean option notify is true. With the switch off nothing is sent, and the method still returns
 * true.
 */
package de.zalsaria.ClearChat.Notify;

import static de.zalsaria.ClearChat.main.cfg;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Local implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Does nothing and reports success; the message work happens in the static Local method.
        return true;
    }

    public static boolean Local(CommandSender sender, Command cmd, String label, String args[]) {


        if (cfg.getBoolean("notify")) {

            for (Player p : Bukkit.getOnlinePlayers()) {
                if (p.hasPermission(cfg.getString("PermissionNotify"))) {
                    // Substitution order as in Global: prefix first, then & to §, then the sender
                    // name, so only template and prefix get colour translation.
                    p.sendMessage(cfg.getString("MessageNotify").replaceAll("%prefix%", cfg.getString("Prefix")).replaceAll("&", "§").replaceAll("%sender%", sender.getName()));
                }
            }
        }
        return true;
    }
}
