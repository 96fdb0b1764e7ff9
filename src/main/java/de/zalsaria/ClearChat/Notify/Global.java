/*
 * Tells each online player who holds the permission named by PermissionNotify that the sender ran
 * a command, using the MessageNotify template. Unlike Local, it does not check the notify switch.
 */
package de.zalsaria.ClearChat.Notify;

import static de.zalsaria.ClearChat.main.cfg;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Global implements CommandExecutor {


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return true;
    }

    public static boolean Global(CommandSender sender, Command cmd, String label, String args[]) {


        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.hasPermission(cfg.getString("PermissionNotify"))) {
                // Prefix is substituted before & becomes §, so colour codes written inside the
                // prefix are translated too; %sender% is filled last, so a name keeps any literal
                // &.
                p.sendMessage(cfg.getString("MessageNotify").replaceAll("%prefix%", cfg.getString("Prefix")).replaceAll("&", "§").replaceAll("%sender%", sender.getName()));
            }
        }
    return true;
}
}
