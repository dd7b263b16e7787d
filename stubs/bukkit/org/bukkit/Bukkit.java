// Stand-in for the Bukkit API: only the members the mod calls, run through the stand-in game.
package org.bukkit;

public final class Bukkit {
    private static final Server SERVER = new StandInServer();

    private Bukkit() {}

    public static Server getServer() {
        return SERVER;
    }
}
