/*
 * Shows a fixed help page to the sender after two checks in order: first the permission named by
 * PermissionHelp, then the ToggleHelp switch. A sender without permission gets
 * MessageNoPermission, and a permitted sender with the switch off gets MessageToggleOFF.
 */
package de.zalsaria.ClearChat.other;

import static de.zalsaria.ClearChat.main.cfg;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Help implements CommandExecutor {

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        return true;

    }

    public static boolean HelpPage(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender.hasPermission(cfg.getString("PermissionHelp"))) {
            if (cfg.getBoolean("ToggleHelp")) {

                // These lines are hard-coded with § codes rather than read from cfg, so editing
                // the config does not change them.
                sender.sendMessage("§9ClearChat §7- Help Page");
                sender.sendMessage("§7=========================");
                sender.sendMessage("§9/cc §7Clears the Local Chat");
                sender.sendMessage("§9/cc global §7Clears the Global Chat");
                sender.sendMessage("§9/cc [player] §7Clears the other Player Chat");
                sender.sendMessage("§9/cc reload §7Reload the ClearChat config");
                sender.sendMessage("§9/cc help §7Shows this Help Page");
            } else {
                // Prefix goes in before & is translated, so colour codes in the prefix render as
                // well.
                sender.sendMessage(cfg.getString("MessageToggleOFF").replaceAll("%prefix%", cfg.getString("Prefix")).replaceAll("&", "§"));
            }
        } else {
            sender.sendMessage(cfg.getString("MessageNoPermission").replaceAll("%prefix%", cfg.getString("Prefix")).replaceAll("&", "§"));
        }

        // All three branches end here, so the result is true whatever was sent.
        return true;
    }

}
