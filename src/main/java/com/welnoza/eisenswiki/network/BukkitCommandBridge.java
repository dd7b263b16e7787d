package com.welnoza.eisenswiki.network;

import java.lang.reflect.Method;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Optional bridge allowing EisensWiki to dispatch commands through the Bukkit
 * API when running on a hybrid server. Uses reflection exclusively -- if
 * Bukkit is not present, dispatch returns false so the caller can use vanilla
 * command dispatch instead.
 */
public final class BukkitCommandBridge {

    private static final Logger logger = LogManager.getLogger("EisensWiki");

    /**
     * checked is set before the lookup, so a failed lookup is never retried. The result holds
     * until the class is unloaded.
     */
    private static boolean checked = false;
    private static boolean available = false;

    private static Object bukkitServer;
    private static Method dispatchCommandMethod;
    private static Method getConsoleSenderMethod;
    private static Method getPlayerExactMethod;

    private BukkitCommandBridge() {}

    /**
     * Throwable is caught so that a missing class or method of any kind just marks Bukkit as
     * unavailable.
     */
    private static void init() {
        if (checked) return;
        checked = true;
        try {
            Class<?> bukkitClass = Class.forName("org.bukkit.Bukkit");
            Class<?> senderClass = Class.forName("org.bukkit.command.CommandSender");

            Method getServer = bukkitClass.getMethod("getServer");
            bukkitServer = getServer.invoke(null);
            // Methods are looked up on the runtime class of the server object.
            dispatchCommandMethod = bukkitServer.getClass().getMethod("dispatchCommand", senderClass, String.class);
            getConsoleSenderMethod = bukkitServer.getClass().getMethod("getConsoleSender");
            getPlayerExactMethod = bukkitServer.getClass().getMethod("getPlayerExact", String.class);
            available = true;
            logger.info("EisensWiki: Bukkit detected (hybrid server) - commands will dispatch through Bukkit's command map");
        } catch (Throwable t) {
            available = false;
            logger.info("EisensWiki: no Bukkit found - using vanilla command dispatch");
        }
    }

    public static boolean isAvailable() {
        init();
        return available;
    }

    /**
     * Returns false only when Bukkit is absent. A null username dispatches as the console. An
     * unknown player or a failed dispatch still returns true.
     */
    public static boolean dispatch(String command, String asPlayerUsername) {
        init();
        if (!available) {
            return false;
        }
        try {
            Object sender;
            if (asPlayerUsername != null) {
                sender = getPlayerExactMethod.invoke(bukkitServer, asPlayerUsername);
                if (sender == null) {
                    return true; // no Bukkit player with that name -- nothing to do
                }
            } else {
                sender = getConsoleSenderMethod.invoke(bukkitServer);
            }
            logger.info("EisensWiki: dispatching via Bukkit as {}: >>>{}<<<",
                    asPlayerUsername != null ? asPlayerUsername : "CONSOLE", command);
            dispatchCommandMethod.invoke(bukkitServer, sender, command);
        } catch (Throwable t) {
            logger.warn("EisensWiki: Bukkit dispatch failed for command '{}'", command, t);
        }
        return true; // handled -- don't fall back to vanilla if Bukkit itself errored
    }
}
