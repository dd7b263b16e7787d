// Stand-in for the Bukkit API: only the members the mod calls, run through the stand-in game.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String name);
}
