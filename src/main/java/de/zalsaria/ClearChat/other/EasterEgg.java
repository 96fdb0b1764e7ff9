/*
 * Replies only to the sender with the configured prefix followed by a fixed blue line; no other
 * player sees it.
 */
package de.zalsaria.ClearChat.other;

import static de.zalsaria.ClearChat.main.cfg;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class EasterEgg implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return true;
    }

    public static boolean EasterEgg(CommandSender sender, Command cmd, String label, String args[]) {

    // Only the prefix passes through & to § translation; the fixed text already carries its §
    // colour code.
    sender.sendMessage(cfg.getString("Prefix").replaceAll("&", "§") + " §9You want to clear my chat?");
    return true;

    }
}
