// Stand-in for the Bukkit API: only the members the mod calls, run through the stand-in game.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
}
