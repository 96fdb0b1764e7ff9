/*
 * Sends a fixed identifier string to the sender and returns false, while onCommand returns false
 * without sending anything.
 */
package de.zalsaria.ClearChat.other;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Identitification implements CommandExecutor {


    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        return false;
    }

    public static boolean ID(CommandSender sender, Command cmd, String label, String args[]) {

        sender.sendMessage("cc29005");

        return false;
    }
}
