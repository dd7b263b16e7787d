package com.welnoza.eisenswiki.network;

import java.lang.reflect.Method;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Optional bridge to the Bukkit API on hybrid servers, so EisensWiki can ask
 * Bukkit's permission system about a player's permission nodes instead of
 * only the vanilla op list. Uses reflection exclusively: if Bukkit isn't
 * present, the check falls back to the vanilla op check.
 */
public final class BukkitPermissionBridge {

    private static final Logger logger = LogManager.getLogger("EisensWiki");

    /**
     * Same one-shot detection as BukkitCommandBridge: the first call decides for the rest of the
     * run.
     */
    private static boolean checked = false;
    private static boolean available = false;

    private static Object bukkitServer;
    private static Method getPlayerExactMethod;
    private static Method hasPermissionMethod;

    private BukkitPermissionBridge() {}

    private static void init() {
        if (checked) return;
        checked = true;
        try {
            Class<?> bukkitClass = Class.forName("org.bukkit.Bukkit");
            Class<?> permissibleClass = Class.forName("org.bukkit.permissions.Permissible");

            Method getServer = bukkitClass.getMethod("getServer");
            bukkitServer = getServer.invoke(null);
            getPlayerExactMethod = bukkitServer.getClass().getMethod("getPlayerExact", String.class);
            // hasPermission is taken from the Permissible interface, so it applies to whatever
            // player class the server returns.
            hasPermissionMethod = permissibleClass.getMethod("hasPermission", String.class);
            available = true;
        } catch (Throwable t) {
            available = false;
        }
    }

    /**
     * @return whether the player has the given permission node, according to
     *         Bukkit's permission system if available; otherwise whether the
     *         player is an op in vanilla.
     */
    public static boolean hasPermission(EntityPlayerMP player, String permissionNode) {
        // The vanilla op check is the fallback when Bukkit is absent, has no player by that name,
        // or its call throws.
        init();
        if (available) {
            try {
                Object bukkitPlayer = getPlayerExactMethod.invoke(bukkitServer, player.func_70005_c_());
                if (bukkitPlayer != null) {
                    return (Boolean) hasPermissionMethod.invoke(bukkitPlayer, permissionNode);
                }
            } catch (Throwable t) {
                logger.warn("EisensWiki: Bukkit permission check failed for '{}' on {}", permissionNode, player.func_70005_c_(), t);
            }
        }
        MinecraftServer server = MinecraftServer.func_71276_C();
        // Without a running server this is always false.
        return server != null && server.func_71203_ab().func_152596_g(player.func_146103_bH());
    }
}
