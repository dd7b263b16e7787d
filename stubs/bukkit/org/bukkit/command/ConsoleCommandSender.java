// Stand-in for the Bukkit API: only the members the mod calls, run through the stand-in game.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
