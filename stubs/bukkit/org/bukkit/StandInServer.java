// Stand-in for the Bukkit API: only the members the mod calls, run through the stand-in game.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import net.minecraft.client.Minecraft;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

/** The server, its console and its players, all backed by the running stand-in MinecraftServer. */
public class StandInServer implements Server {
    private final Console console = new Console();

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null || commandLine == null) {
            return false;
        }
        ICommandSender as = server;
        if (sender instanceof OnlinePlayer) {
            as = ((OnlinePlayer) sender).entity;
        }
        String line = commandLine.startsWith("/") ? commandLine.substring(1) : commandLine;
        return server.func_71187_D().func_71556_a(as, line) != 0;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public Player getPlayerExact(String name) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        if (server == null || name == null) {
            return null;
        }
        for (EntityPlayerMP player : server.func_71203_ab().field_72404_b) {
            // Names match case-sensitively here, unlike Bukkit's getPlayerExact, which ignores
            // case.
            if (name.equals(player.func_70005_c_())) {
                return new OnlinePlayer(player);
            }
        }
        return null;
    }

    /** Whether bukkit-permissions.txt in the game dir lists the node for the player (re-read every call). */
    static boolean listed(String playerName, String node) {
        Minecraft mc = Minecraft.func_71410_x();
        File file = new File(mc != null ? mc.field_71412_D : new File("."), "bukkit-permissions.txt");
        if (!file.isFile()) {
            return false;
        }
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] pair = line.split("\\s+");
                if (pair.length == 2 && pair[0].equalsIgnoreCase(playerName) && pair[1].equals(node)) {
                    return true;
                }
            }
        } catch (IOException e) {
            System.err.println("[bukkit] cannot read " + file + ": " + e);
        }
        return false;
    }

    /** The server console: op, holds every node. */
    public static class Console implements ConsoleCommandSender {
        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }

    /** An online player: ops hold every node, others the nodes bukkit-permissions.txt lists for them. */
    public static class OnlinePlayer implements Player {
        final EntityPlayerMP entity;

        OnlinePlayer(EntityPlayerMP entity) {
            this.entity = entity;
        }

        public String getName() {
            return entity.func_70005_c_();
        }

        public boolean isOp() {
            MinecraftServer server = MinecraftServer.func_71276_C();
            return server != null && server.func_71203_ab().func_152596_g(entity.func_146103_bH());
        }

        @Override
        public boolean hasPermission(String name) {
            return isOp() || listed(getName(), name);
        }
    }
}
