/*
 * Reloads the ClearChat plugin's config when the sender has the PermissionReload permission and
 * ToggleReload is on. It then replaces the shared static cfg, so every class reading cfg sees the
 * new values. Denied senders get MessageNoPermission, and notify holders are then alerted through
 * the notifier Reload.
 */
package de.zalsaria.ClearChat.other;

import static de.zalsaria.ClearChat.main.cfg;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Reload implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return true;
    }

    public static boolean Reload(CommandSender sender, Command cmd, String label, String args[]) {

        if (sender.hasPermission(cfg.getString("PermissionReload"))) {

            if (cfg.getBoolean("ToggleReload")) {

                Bukkit.getPluginManager().getPlugin("ClearChat").reloadConfig();
                // reloadConfig gives the plugin a new config object, so cfg must be reassigned;
                // otherwise it would keep the values loaded before.
                cfg = Bukkit.getPluginManager().getPlugin("ClearChat").getConfig();

                // Reads cfg, which now holds the reloaded config.
                sender.sendMessage(cfg.getString("MessageReload").replaceAll("%prefix%", cfg.getString("Prefix")).replaceAll("&", "§"));

            } else {
                // The switch is read from the old config, since nothing was reloaded on this path.
                sender.sendMessage(cfg.getString("MessageToggleOFF").replaceAll("%prefix%", cfg.getString("Prefix")).replaceAll("&", "§"));
            }
        } else {
            sender.sendMessage(cfg.getString("MessageNoPermission").replaceAll("%prefix%", cfg.getString("Prefix")).replaceAll("&", "§"));
            // Fully qualified because this class is also named Reload.
            de.zalsaria.ClearChat.Notify.Reload.Reload(sender, cmd, label, args);

        }
        return true;
    }
}
