// Stand-in for the Bukkit API: only the members the mod calls, run through the stand-in game.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
}
