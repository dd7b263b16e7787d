package com.welnoza.eisenswiki.network;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Queues client-requested commands and executes them at the start of the server's
 * next tick. Each command is first offered to {@link BukkitCommandBridge}; if that
 * does not handle it, it runs through the server's command manager.
 */
public class ServerCommandQueue {

    private static final Logger logger = LogManager.getLogger("EisensWiki");

    private static class QueuedCommand {
        final String command;
        /** Non-null -> execute as this online player; null -> execute as console. */
        final String asPlayerUsername;

        QueuedCommand(String command, String asPlayerUsername) {
            this.command = command;
            this.asPlayerUsername = asPlayerUsername;
        }
    }

    private static final Queue<QueuedCommand> PENDING = new ConcurrentLinkedQueue<QueuedCommand>();

    public static void enqueue(String command) {
        PENDING.add(new QueuedCommand(command, null));
    }

    /** Queues a command to execute as the given online player, by username. */
    public static void enqueueAsPlayer(String command, String username) {
        PENDING.add(new QueuedCommand(command, username));
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.START) {
            return;
        }
        QueuedCommand queued;
        while ((queued = PENDING.poll()) != null) {
            MinecraftServer server = MinecraftServer.func_71276_C();
            if (server == null) {
                continue;
            }

            String command = queued.command.replaceAll("(?U)\\s+", " ").trim();
            if (BukkitCommandBridge.dispatch(command, queued.asPlayerUsername)) {
                continue;
            }

            ICommandSender sender = server;
            if (queued.asPlayerUsername != null) {
                EntityPlayerMP player = server.func_71203_ab().func_152612_a(queued.asPlayerUsername);
                if (player == null) {
                    continue; // Player is no longer online.
                }
                sender = player;
            }
            logger.info("EisensWiki: executing as {}: >>>{}<<<", sender.func_70005_c_(), command);
            server.func_71187_D().func_71556_a(sender, command);
        }
    }
}
