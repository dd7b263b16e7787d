// Stand-in for Minecraft 1.7.10: only the members the mod and the stand-in game call.
package net.minecraft.server;

import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.util.IChatComponent;

/** The integrated server: a player list, a command manager, and the console as "Server". */
public class MinecraftServer implements ICommandSender {
    private static MinecraftServer instance;
    private final ServerCommandManager commandManager = new ServerCommandManager();
    private final ServerConfigurationManager configManager = new ServerConfigurationManager();

    public MinecraftServer() {
        instance = this;
    }

    /** getServer: null until a server starts. */
    public static MinecraftServer func_71276_C() {
        return instance;
    }

    /** getConfigurationManager */
    public ServerConfigurationManager func_71203_ab() {
        return configManager;
    }

    /** getCommandManager */
    public ServerCommandManager func_71187_D() {
        return commandManager;
    }

    @Override
    public String func_70005_c_() {
        return "Server";
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        System.out.println("[console] " + message.func_150260_c());
    }

    @Override
    public boolean func_70003_b(int level, String commandName) {
        return true;
    }
}
